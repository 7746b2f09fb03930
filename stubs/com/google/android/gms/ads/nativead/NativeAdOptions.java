// Stand-in for the Google Mobile Ads SDK: only what the app calls; it loads a plain placeholder ad.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;

    public static class Builder {
        public Builder setAdChoicesPlacement(int placement) { return this; }
        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
