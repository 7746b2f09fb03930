/*
 * Loads and shows Vpon banner, native and interstitial ads through the JieAdLoader methods, using
 * ad unit ids read from string resources in the constructor. Banner and native loads run on the
 * current activity's UI thread. Once loaded, they replace the contents of the given layout, fade
 * the ad in and pass it to the response. A banner that fails to load falls back to a native ad.
 * Interstitials follow a two-step order: loadInterstitialAd marks the ad as ready, then
 * showInterstitialAd shows it once and routes its closing to the stored callback. Below Android
 * Lollipop every load returns without doing anything.
 */
package com.evsafen.vpon.util;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAdLoader;
import com.evsafen.ui.util.JieAnimation;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.util.JieResource;
import com.evsafen.vpon.view.JieVponNativeAdViewHolder;
import com.evrerio.ads.VponAdListener;
import com.evrerio.ads.VponAdRequest;
import com.evrerio.ads.VponAdSize;
import com.evrerio.ads.VponBanner;
import com.evrerio.ads.VponInterstitialAd;
import com.evrerio.ads.VponNativeAd;

public class JieVponLoader extends JieAdLoader {

    /**
     * Holds only the most recent interstitial. It stays null until the first loadInterstitialAd
     * call on Lollipop or later.
     */
    private VponInterstitialAd interstitialAd = null;
    private boolean isInterstitialAdLoaded = false;
    /**
     * Set by showInterstitialAd and read when the interstitial closes. A later show replaces it.
     */
    private JieCallback closeCallback = null;

    public JieVponLoader() {
        nativeId = JieResource.getString(R.string.vponNativeId);
        bannerId = JieResource.getString(R.string.vponBannerId);
        interstitialId = JieResource.getString(R.string.vponInterstitialId);
    }

    @Override
    public void initAd(JieActivity activity) {

    }

    //=====NativeAd_or_BannerAd=====
    @Override
    public void loadAd(RelativeLayout adLayout, JieResponse response) {
        // Passing -1 reaches the default branch, so this overload picks a banner or a native ad at
        // random.
        loadAd(adLayout,-1, response);
    }

    @Override
    public void loadAd(RelativeLayout adLayout, int adType, JieResponse response) {
        // 0 always asks for a banner and 1 always asks for a native ad. Any other value, such as
        // -1, lets getHalFProbability choose between the two.
        switch (adType){
            case 0:
                loadBannerAd(adLayout, response);
                break;
            case 1:
                loadNativeAd(adLayout, response);
                break;
            default:
                if(JieRandomTools.getHalFProbability()){
                    loadBannerAd(adLayout, response);
                }else{
                    loadNativeAd(adLayout, response);
                }
                break;
        }
    }

    //=====NativeAd=====
    @Override
    public void loadNativeAd(RelativeLayout adLayout, JieResponse response) {
        loadNativeAd(adLayout, R.layout.jie_ui_layout_native_ad, response);
    }

    @Override
    public void loadNativeAd(final RelativeLayout adLayout, final int nativeAdViewResource, final JieResponse response) {
        // Below Lollipop nothing is created and the response is never called.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The ad and its views are built on the UI thread of JieActivity.currentActivity, so a
            // current activity must exist when this runs.
            JieActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final VponNativeAd nativeAd = new VponNativeAd(JieActivity.currentActivity, nativeId);
                    nativeAd.withNativeAdLoadedListener(new VponNativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(VponNativeAd.NativeAdData nativeAdData) {
                            // The holder inflates the list item layout and fills it from the
                            // loaded ad data.
                            final JieVponNativeAdViewHolder adViewHolder = new JieVponNativeAdViewHolder(JieActivity.currentActivity.getLayoutInflater(R.layout.jie_ui_layout_list_item));
                            adViewHolder.setNativeAdData(nativeAd,nativeAdData);

                            // A null layout is allowed. The ad is then only handed to the
                            // response.
                            if (adLayout != null) {
                                adLayout.removeAllViews();
                                adLayout.addView(adViewHolder.itemView);
                                adLayout.setVisibility(View.VISIBLE);
                                JieAnimation.fadeIn(adViewHolder.itemView, 500);
                            }

                            if (response != null) {
                                response.onSuccess(adViewHolder);
                            }
                        }
                    });
                    nativeAd.setAdListener(new VponAdListener(){
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }
                    });
                    nativeAd.loadAd(new VponAdRequest.Builder().build());
                }
            });
        }
    }

    //=====BannerAd=====
    @Override
    public void loadBannerAd(final RelativeLayout adLayout, final JieResponse response) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JieUIActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The banner is created before its listener is attached. The listener then
                    // adds this same banner view to the layout once it loads.
                    final VponBanner vponBanner = new VponBanner(JieActivity.currentActivity, bannerId, VponAdSize.SMART_BANNER);
                    vponBanner.setAdListener(new VponAdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            if (adLayout != null) {
                                adLayout.removeAllViews();
                                adLayout.addView(vponBanner);
                                adLayout.setVisibility(View.VISIBLE);
                                JieAnimation.fadeIn(vponBanner, 500);
                            }

                            if (response != null) {
                                // The response receives the banner view itself, while the native
                                // path passes the view holder.
                                response.onSuccess(vponBanner);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Retries with a native ad into the same layout and response. The
                            // banner listener therefore never reports a failure to the response
                            // directly.
                            loadNativeAd(adLayout,response);
                        }
                    });

                    VponAdRequest.Builder builder = new VponAdRequest.Builder();
                    builder.setAutoRefresh(true);
                    vponBanner.loadAd(builder.build());
                }
            });
        }
    }

    //=====InterstitialAd=====
    @Override
    public void loadInterstitialAd() {
        // Loads with no response, so readiness can only be checked through isInterstitialAdLoaded.
        loadInterstitialAd(null);

    }

    @Override
    public void loadInterstitialAd(final JieResponse response) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each call creates a new interstitial and drops the old one, which is not loaded yet.
            interstitialAd = new VponInterstitialAd(JieActivity.currentActivity,interstitialId);
            isInterstitialAdLoaded = false;

            VponAdRequest.Builder builder = new VponAdRequest.Builder();
            interstitialAd.setAdListener(new VponAdListener() {
                @Override
                public void onAdLoaded() {
                    // This flag is what isInterstitialAdLoaded reports; a new load or a show sets
                    // it back to false.
                    isInterstitialAdLoaded = true;
                    if(response != null){
                        response.onSuccess(null);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if(response != null){
                        // On failure the flag stays false, so showInterstitialAd returns false
                        // until a later load succeeds.
                        response.onFailure("Vpon InterstitialAd載入失敗");
                    }
                }

                @Override
                public void onAdClosed() {
                    // Uses the callback stored by the latest showInterstitialAd call. It is null
                    // when the ad was shown without one.
                    if(closeCallback != null){
                        closeCallback.onComplete();
                    }
                }
            });
            interstitialAd.loadAd(builder.build());
        }
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Returns false before any load on Lollipop or later, when no interstitial exists yet.
        if(interstitialAd != null){
            return isInterstitialAdLoaded;
        }
        return false;
    }

    @Override
    public boolean showInterstitialAd() {
        return showInterstitialAd(null);
    }

    @Override
    public boolean showInterstitialAd(JieCallback closeCallback) {
        // All three conditions must hold: an interstitial exists, it has loaded, and
        // EvsaFenTools.isAllowShowAd(true) agrees. Otherwise nothing is shown and the result is
        // false.
        if(interstitialAd != null && isInterstitialAdLoaded() && EvsaFenTools.isAllowShowAd(true)){
            try{
                // The callback is stored before show so that onAdClosed finds it.
                this.closeCallback = closeCallback;
                // A shown ad can't be shown again.
                isInterstitialAdLoaded = false;
                interstitialAd.show();
                return true;
            }catch(Exception e){
                // A failing show is logged and the method returns false. The flag is already
                // cleared, so a new load is needed before the next show.
                JiePrint.print(e);
            }
        }
        return false;
    }
}
