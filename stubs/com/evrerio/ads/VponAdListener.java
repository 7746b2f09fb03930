// Stand-in for the Vpon ad SDK (com.evrerio.ads): only what the app calls; it loads a plain placeholder ad.
package com.evrerio.ads;

public abstract class VponAdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdClosed() {}
}
