/*
 * Small TextView helpers for sp-based sizing, bold toggling and picking a font size by how many
 * lines the text wraps to.
 */
package com.evsafen.ui.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.evsafen.ui.handler.JieCallback;

public class JieTextViewTools {

    public static void setSize(TextView textView, int sizeSP) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSP);
    }

    /**
     * Reads getLineCount only after JieDelayCall.delay(0.05, ...), since the count is 0 before
     * layout. One line or fewer takes largeSize, two take middleSize, and three or more take
     * smallSize.
     */
    public static void setAutoSize(final TextView textView, final int largeSize, final int middleSize, final int smallSize) {
        JieDelayCall.delay(0.05, new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject) {
                if (textView.getLineCount() <= 1) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeSize);
                } else if (textView.getLineCount() == 2) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, middleSize);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallSize);
                }
            }
        });
    }

    public static void setBlod(TextView textView) {
        setBlod(textView, true);
    }

    public static void setBlod(TextView textView, boolean isBold) {
        if (isBold) {
            // A null typeface with a style keeps the default family and applies only that style.
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }

}
