/*
 * WebView subclass whose four constructors all pass their context through getFixedContext before
 * reaching WebView. On API 21 and 22 that context is replaced by one made with
 * createConfigurationContext and an empty Configuration; every other version gets the caller's
 * context unchanged.
 */
package com.evsafen.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class JieUILollipopFixedWebView extends WebView {
    public JieUILollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public JieUILollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public JieUILollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public JieUILollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    // 在 Android 5.x 上改用新的 Configuration 建立 Context。
    private static Context getFixedContext(Context context) {
        // The upper bound is exclusive, so API 23 and later skip the swap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
