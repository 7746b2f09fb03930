// Stand-in for the Vpon ad SDK (com.evrerio.ads): only what the app calls; it loads a plain placeholder ad.
package com.evrerio.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class VponNativeAd {
    private OnNativeAdLoadedListener loadedListener;
    private VponAdListener listener;

    public VponNativeAd(Context context, String adId) {}

    public void withNativeAdLoadedListener(OnNativeAdLoadedListener l) { loadedListener = l; }
    public void setAdListener(VponAdListener listener) { this.listener = listener; }

    /**
     * Always yields the same fixed placeholder data.
     */
    public void loadAd(VponAdRequest request) {
        VponAdRequest.load(listener, () -> { if (loadedListener != null) loadedListener.onNativeAdLoaded(new NativeAdData()); });
    }

    /**
     * Does nothing here, while the real SDK tracks clicks and impressions on the registered view.
     */
    public void registerViewForInteraction(View view) {}

    public static void downloadAndDisplayImage(Drawable image, ImageView view) { view.setImageDrawable(image); }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAdData data);
    }

    /** The placeholder ad every successful load gives. */
    public static class NativeAdData {
        private final Drawable icon = new ColorDrawable(Color.LTGRAY);

        NativeAdData() {}
        public Drawable getIcon() { return icon; }
        public String getTitle() { return "Placeholder ad"; }
        public String getBody() { return "Placeholder ad body text."; }
        public String getCallToAction() { return "Open"; }
    }
}
