// Stand-in for the Google Mobile Ads SDK: only what the app calls; it loads a plain placeholder ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) { super(context); }
}
