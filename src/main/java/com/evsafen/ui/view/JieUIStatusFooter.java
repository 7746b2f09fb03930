/*
 * Builds a status bar from the status footer layout, with a description text and a value text that
 * can be turned into a tappable button. One constructor adds it to the activity's own footer with
 * a primary background; the other adds it to a given LinearLayout and keeps the layout's
 * background. enableValueButton and disableValueButton keep the public flag in step with the click
 * listener registered on the activity.
 */
package com.evsafen.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;

/**
 * 狀態區塊。
 */
public class JieUIStatusFooter {

    protected JieUIActivity activity = null;

    /**
     * Read by JieUIUpdateTimerStatusFooter.startTimer, which does nothing while this is true.
     */
    public boolean enableValueButton = false;

    public RelativeLayout statusFooterLayout = null;
    public TextView descTextView = null;
    public TextView valueTextView = null;

    public JieUIStatusFooter(JieUIActivity activity) {
        this.activity = activity;
        statusFooterLayout = (RelativeLayout)this.activity.getLayoutInflater(R.layout.jie_ui_layout_status_footer);
        statusFooterLayout.setBackgroundColor(JieColor.primary);
        descTextView = statusFooterLayout.findViewById(R.id.descTextView);
        valueTextView = statusFooterLayout.findViewById(R.id.valueTextView);
        this.activity.footerLayout.addView(statusFooterLayout);
        this.activity.footerLayout.setVisibility(View.VISIBLE);
    }

    public JieUIStatusFooter(JieUIActivity activity, LinearLayout footerLayout) {
        this.activity = activity;
        statusFooterLayout = (RelativeLayout)this.activity.getLayoutInflater(R.layout.jie_ui_layout_status_footer);
        descTextView = statusFooterLayout.findViewById(R.id.descTextView);
        valueTextView = statusFooterLayout.findViewById(R.id.valueTextView);
        footerLayout.addView(statusFooterLayout);
        footerLayout.setVisibility(View.VISIBLE);
    }

    public void enableValueButton(JieCallback clickCallback) {
        enableValueButton = true;
        // Outlined rounded look built from 15 dp and 1 dp sizes with transparent and white colors,
        // marking the text as a button.
        valueTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(15), JieColor.transparent, EvsaFenTools.dpToPx(1), JieColor.white));
        this.activity.addClickListener(valueTextView, clickCallback);
    }

    public void disableValueButton() {
        enableValueButton = false;
        // Clearing the background drops the outline so the text reads as plain status again.
        valueTextView.setBackground(null);
        this.activity.removeClickListener(valueTextView);
    }
}
