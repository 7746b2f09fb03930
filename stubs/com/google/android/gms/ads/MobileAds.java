// Stand-in for the Google Mobile Ads SDK: only what the app calls; it loads a plain placeholder ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Set by a test: every AdMob load then reports onAdFailedToLoad. */
    public static boolean failLoads = false;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /**
     * Ignored here; the real SDK sets the ad volume.
     */
    public static void setAppVolume(float volume) {}

    /** Runs r later on the main thread, as the SDK answers. */
    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static LoadAdError noFill() { return new LoadAdError(3, "No fill."); }
}
