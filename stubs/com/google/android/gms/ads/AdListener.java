// Stand-in for the Google Mobile Ads SDK: only what the app calls; it loads a plain placeholder ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdClicked() {}
}
