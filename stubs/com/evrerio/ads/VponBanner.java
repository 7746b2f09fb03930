// Stand-in for the Vpon ad SDK (com.evrerio.ads): only what the app calls; it loads a plain placeholder ad.
package com.evrerio.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VponBanner extends RelativeLayout {
    private VponAdListener listener;

    public VponBanner(Context context, String bannerId, VponAdSize size) { super(context); }

    public void setAdListener(VponAdListener listener) { this.listener = listener; }

    /**
     * Nothing is requested: success always shows a grey placeholder label, not a served ad.
     */
    public void loadAd(VponAdRequest request) {
        VponAdRequest.load(listener, () -> {
            setBackgroundColor(Color.LTGRAY);
            TextView label = new TextView(getContext());
            label.setText("Placeholder ad");
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        });
    }
}
