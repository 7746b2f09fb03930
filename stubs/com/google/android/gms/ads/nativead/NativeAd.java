// Stand-in for the Google Mobile Ads SDK: only what the app calls; it loads a plain placeholder ad.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

/** The placeholder ad every successful load gives. */
public class NativeAd {
    private final Image image = new Image(new ColorDrawable(Color.LTGRAY));

    public String getHeadline() { return "Placeholder ad"; }
    public String getBody() { return "Placeholder ad body text."; }
    public String getCallToAction() { return "Open"; }
    public Image getIcon() { return image; }
    public List<Image> getImages() { return Collections.singletonList(image); }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) { this.drawable = drawable; }
        public Drawable getDrawable() { return drawable; }
    }
}
