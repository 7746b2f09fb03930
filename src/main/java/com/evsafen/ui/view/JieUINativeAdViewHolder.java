/*
 * List row for native ads that shows the AD tag and value badge and hides the arrow when built, so
 * its layout must include tagTextView and valueTextView. enableMedia hides lineLayout, while
 * disableMedia hides mediaLayout and restores the line only when mediaLayout has been set.
 */
package com.evsafen.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import com.evsafen.ui.R;

/**
 * 原生廣告列表排列。
 */
public class JieUINativeAdViewHolder extends JieUIListItemViewHolder {

    protected LinearLayout mediaLayout = null;

    public JieUINativeAdViewHolder(View itemView) {
        super(itemView);

        tagTextView.setVisibility(View.VISIBLE);
        tagTextView.setText(" AD ");
        valueTextView.setVisibility(View.VISIBLE);
        if(arrowImageView != null) {
            arrowImageView.setVisibility(View.GONE);
        }
    }

    public void enableTopMedia() {
        enableMedia(R.id.topMediaLayot, R.id.topMediaView);
    }

    public void enableBottimMedia() {
        enableMedia(R.id.bottomMediaLayot, R.id.bottomMediaView);
    }

    protected void enableMedia(int mediaLayoutId, int mediaViewId) {
        lineLayout.setVisibility(View.GONE);
    }

    public void disableMedia() {
        if(mediaLayout != null){
            mediaLayout.setVisibility(View.GONE);
            lineLayout.setVisibility(View.VISIBLE);
        }
    }
}
