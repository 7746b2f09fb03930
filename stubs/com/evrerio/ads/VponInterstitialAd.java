// Stand-in for the Vpon ad SDK (com.evrerio.ads): only what the app calls; it loads a plain placeholder ad.
package com.evrerio.ads;

import android.content.Context;

public class VponInterstitialAd {
    private VponAdListener listener;

    public VponInterstitialAd(Context context, String adId) {}

    public void setAdListener(VponAdListener listener) { this.listener = listener; }
    public void loadAd(VponAdRequest request) { VponAdRequest.load(listener, null); }

    /** The ad is shown and at once closed. */
    public void show() {
        VponAdRequest.post(() -> { if (listener != null) listener.onAdClosed(); });
    }
}
