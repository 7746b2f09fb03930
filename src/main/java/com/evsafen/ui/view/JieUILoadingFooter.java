/*
 * Inflates the loading footer layout through the activity and appends it to activity.footerLayout,
 * making that footer visible as soon as the object is built; nothing here removes or hides it.
 */
package com.evsafen.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;

/**
 * 讀取動畫。
 */
public class JieUILoadingFooter {

    protected JieUIActivity activity = null;

    public RelativeLayout loadingFooterLayout = null;

    public JieUILoadingFooter(JieUIActivity activity) {
        this.activity = activity;
        loadingFooterLayout = (RelativeLayout)this.activity.getLayoutInflater(R.layout.jie_ui_layout_loading_footer);
        this.activity.footerLayout.addView(loadingFooterLayout);
        this.activity.footerLayout.setVisibility(View.VISIBLE);
    }
}
