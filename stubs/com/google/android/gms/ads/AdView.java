// Stand-in for the Google Mobile Ads SDK: only what the app calls; it loads a plain placeholder ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener listener;
    private AdSize size;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize size) { this.size = size; }
    public void setAdUnitId(String id) {}
    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            // Without a listener this stub shows nothing, whereas the real AdView still displays
            // the ad.
            if (listener == null) return;
            if (MobileAds.failLoads) { listener.onAdFailedToLoad(MobileAds.noFill()); return; }
            setBackgroundColor(Color.LTGRAY);
            TextView label = new TextView(getContext());
            label.setText("Placeholder ad");
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (size != null) setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
            listener.onAdLoaded();
        });
    }
}
