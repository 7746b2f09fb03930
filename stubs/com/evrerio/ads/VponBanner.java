// Stand-in for the Vpon ad SDK (com.evrerio.ads): only what the app calls; it loads a plain placeholder ad.
package com.evrerio.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class VponBanner extends RelativeLayout {
    private VponAdListener listener;

    public VponBanner(Context context, String bannerId, VponAdSize size) { super(context); }

    public void setAdListener(VponAdListener listener) { this.listener = listener; }

    public void loadAd(VponAdRequest request) {
        VponAdRequest.load(listener, () -> {
            setBackgroundColor(Color.LTGRAY);
            setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        });
    }
}
