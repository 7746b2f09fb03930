// Stand-in for the Vpon ad SDK (com.evrerio.ads): only what the app calls; it loads a plain placeholder ad.
package com.evrerio.ads;

import android.os.Handler;
import android.os.Looper;

public class VponAdRequest {
    /** Set by a test: every Vpon load then reports onAdFailedToLoad(NO_FILL). */
    public static boolean failLoads = false;
    static final int NO_FILL = 3;

    /** Runs r later on the main thread, as the SDK answers. */
    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** Reports the load to l later: failure when failLoads, else onLoaded then onAdLoaded. */
    static void load(VponAdListener l, Runnable onLoaded) {
        post(() -> {
            if (failLoads) { if (l != null) l.onAdFailedToLoad(NO_FILL); return; }
            if (onLoaded != null) onLoaded.run();
            if (l != null) l.onAdLoaded();
        });
    }

    public static class Builder {
        public Builder setAutoRefresh(boolean autoRefresh) { return this; }
        public VponAdRequest build() { return new VponAdRequest(); }
    }
}
