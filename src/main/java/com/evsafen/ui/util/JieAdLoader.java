/*
 * Contract for an ad provider: a loader initialises against an activity, fills a RelativeLayout
 * with body, native or banner ads, and loads then shows interstitials, reporting through
 * JieResponse callbacks. The show methods return a boolean, and JieAdTools finishes the activity
 * itself when that is false.
 */
package com.evsafen.ui.util;

import android.widget.RelativeLayout;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;

abstract public class JieAdLoader{
    /**
     * Per-format ad unit ids, which stay empty strings until a subclass assigns them.
     */
    protected String nativeId = "";
    protected String bannerId = "";
    protected String interstitialId = "";
    abstract public void initAd(JieActivity currentActivity);
    abstract public void loadAd(RelativeLayout adLayout, JieResponse callback);
    abstract public void loadAd(RelativeLayout adLayout, int bodyType, JieResponse callback);
    abstract public void loadNativeAd(final RelativeLayout adLayout, int nativeAdViewResource, final JieResponse callback);
    abstract public void loadNativeAd(final RelativeLayout adLayout, final JieResponse callback);
    abstract public void loadBannerAd(final RelativeLayout adLayout, final JieResponse callback);
    abstract public void loadInterstitialAd();
    abstract public void loadInterstitialAd(JieResponse callback);
    abstract public boolean isInterstitialAdLoaded();
    abstract public boolean showInterstitialAd();
    abstract public boolean showInterstitialAd(JieCallback closeCallback);
}
