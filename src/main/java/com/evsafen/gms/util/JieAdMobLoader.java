/*
 * Loads AdMob banner, native and interstitial ads for the current activity, and falls back to
 * another source when a load fails. loadAd picks banner or native for a layout. A failed banner is
 * retried as a native ad with the default layout, and a failed native ad is handed to
 * JieVponLoader. Banner and native requests are posted to the UI thread and answer through the
 * caller's JieResponse. An interstitial stays in mInterstitialAd from load until it is shown and
 * dismissed, and the next one is then loaded at once; showInterstitialAd turns to the Vpon loader
 * only while no AdMob interstitial is held.
 */
package com.evsafen.gms.util;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evsafen.gms.view.JieAdMobNativeAdViewHolder;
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
import com.evsafen.vpon.util.JieVponLoader;

public class JieAdMobLoader extends JieAdLoader
{
    /**
     * Null whenever no AdMob interstitial is ready; isInterstitialAdLoaded reads this, and
     * showInterstitialAd then turns to vponInterstitialLoader.
     */
    private InterstitialAd mInterstitialAd = null;
    /**
     * Set only when showInterstitialAd actually shows an AdMob ad, and run after that ad is
     * dismissed; it is never cleared, so it keeps the last caller's callback.
     */
    private JieCallback closeCallback = null;
    /**
     * Replaced by a new loader on each AdMob interstitial load failure and never reset, so once
     * set it serves every show call made while mInterstitialAd is null.
     */
    private JieVponLoader vponInterstitialLoader = null;

    /**
     * Reads the three ad unit ids from string resources into fields inherited from JieAdLoader;
     * every later request uses them.
     */
    public JieAdMobLoader()
    {
        nativeId = JieResource.getString(R.string.nativeId);
        bannerId = JieResource.getString(R.string.bannerId);
        interstitialId = JieResource.getString(R.string.interstitialId);
    }

    /**
     * Starts the Mobile Ads SDK with an empty completion listener, so nothing waits for
     * initialization, then sets ad audio to 0.1 on the SDK's 0 to 1 volume scale.
     */
    @Override
    public void initAd(JieActivity context)
    {
        MobileAds.initialize(context, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {

            }
        });
        MobileAds.setAppVolume(0.1f);
    }

    @Override
    public void loadAd(RelativeLayout adLayout, JieResponse response)
    {
        // -1 matches neither case below, so this overload lets the random branch choose the
        // format.
        loadAd(adLayout, -1, response);
    }

    @Override
    public void loadAd(RelativeLayout adLayout, int type, JieResponse response)
    {
        // Type 0 always gives a banner and 1 a native ad; any other value, such as the -1 above,
        // takes a banner when JieRandomTools.getHalFProbability() returns true and a native ad
        // otherwise.
        switch (type) {
            case 0:
                loadBannerAd(adLayout, response);
                break;
            case 1:
                loadNativeAd(adLayout, response);
                break;
            default:
                if (JieRandomTools.getHalFProbability()) {
                    loadBannerAd(adLayout, response);
                } else {
                    loadNativeAd(adLayout, response);
                }
                break;
        }
    }

    @Override
    public void loadNativeAd(RelativeLayout adLayout, JieResponse response)
    {
        loadNativeAd(adLayout, R.layout.jie_ui_layout_native_ad, response);
    }

    @Override
    public void loadNativeAd(RelativeLayout adLayout, int nativeAdViewId, JieResponse response)
    {
        // The whole request, including view inflation, runs on the UI thread, so callers may start
        // it from any thread and the callbacks below can touch adLayout directly.
        JieUIActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdLoader.Builder builder = new AdLoader.Builder(JieActivity.currentActivity, nativeId);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                        @Override
                                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                                            // The inflated layout's root must be a NativeAdView,
                                            // or this cast throws; the holder binds the ad's
                                            // assets into the child with id itemLayout.
                                            NativeAdView nativeAdView = (NativeAdView) JieActivity.currentActivity.getLayoutInflater(nativeAdViewId);
                                            JieAdMobNativeAdViewHolder holder = new JieAdMobNativeAdViewHolder(nativeAdView.findViewById(R.id.itemLayout));
                                            holder.setNativeAdData(unifiedNativeAd, nativeAdView);

                                            // adLayout may be null when the caller only wants the
                                            // holder through response; otherwise its previous ad
                                            // is replaced, the layout is made visible and the new
                                            // view is faded in.
                                            if (adLayout != null) {
                                                adLayout.removeAllViews();
                                                adLayout.addView(nativeAdView);
                                                adLayout.setVisibility(View.VISIBLE);
                                                JieAnimation.fadeIn(nativeAdView, 500);
                                            }
                                            if (response != null) {
                                                response.onSuccess(holder);
                                            }
                                        }
                                    }
                );
                // Places the AdChoices icon in the top-right corner of the native ad view.
                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build();
                builder.withNativeAdOptions(adOptions);
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // All failure handling sits inside this check, so with no response there
                        // is neither a report nor a Vpon attempt; the two listed messages are not
                        // reported but still go on to Vpon with the same layout, layout id and
                        // response.
                        if (response != null) {
                            String errorMsg = adError.getMessage();
                            if (!(errorMsg.equals("No ad config.") || errorMsg.equals("Error building request URL."))) {
                                JiePrint.print("NativeAd載入失敗 = " + adError.getMessage());
                                response.onFailure("NativeAd載入失敗");
                            }
                            JieVponLoader vponLoader = new JieVponLoader();
                            vponLoader.loadNativeAd(adLayout, nativeAdViewId, response);
                        }
                    }
                }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void loadBannerAd(RelativeLayout adLayout, JieResponse response)
    {
        JieUIActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdView adView = new AdView(JieActivity.currentActivity);
                // getFullWidthAdaptiveSize makes the banner span the screen width; a new AdView is
                // built on every call.
                adView.setAdSize(getFullWidthAdaptiveSize());
                adView.setAdUnitId(bannerId);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (adLayout != null) {
                            adLayout.removeAllViews();
                            adLayout.addView(adView);
                            adLayout.setVisibility(View.VISIBLE);
                            JieAnimation.fadeIn(adView, 500);
                        }
                        if (response != null) {
                            response.onSuccess(adView);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        String errorMsg = adError.getMessage();
                        // Except for the two listed messages the failure is reported, then the
                        // same layout and response are retried as a native ad, which may in turn
                        // fall through to Vpon, so one response can get onFailure and later
                        // onSuccess.
                        if (response != null && !(errorMsg.equals("No ad config.") || errorMsg.equals("Error building request URL."))) {
                            response.onFailure(" BannerAd載入失敗 = " + adError.getMessage());
                        }
                        loadNativeAd(adLayout, response);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // A click starts a fresh banner request into the same layout; when it
                        // loads, removeAllViews swaps out the clicked banner.
                        loadBannerAd(adLayout, response);
                    }
                });
            }
        });
    }

    /**
     * Converts the screen width from pixels to density-independent units, truncating, and asks
     * AdMob for an anchored adaptive banner of that width in the current orientation; for example
     * 1080 pixels at density 2.625 gives 411.43, cast to 411.
     */
    private AdSize getFullWidthAdaptiveSize() {
        Display display = JieActivity.currentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(JieActivity.currentActivity, adWidth);
    }

    @Override
    public void loadInterstitialAd()
    {
        // Used for the automatic reload after a dismissal, where no caller waits for the result.
        loadInterstitialAd(null);
    }

    @Override
    public void loadInterstitialAd(JieResponse response)
    {
        // Until onAdLoaded runs, isInterstitialAdLoaded stays false and a show call can only use a
        // Vpon loader.
        InterstitialAd.load(JieActivity.currentActivity, interstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                super.onAdLoaded(interstitialAd);
                // Kept until it is shown and dismissed; the next one is then loaded.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        super.onAdDismissedFullScreenContent();
                        // A shown ad can't be shown again.
                        mInterstitialAd = null;
                        // The reload starts before closeCallback runs and finishes later, so a
                        // show made right after a dismissal may find nothing ready.
                        loadInterstitialAd();
                        if (closeCallback != null){
                            closeCallback.onComplete();
                        }
                    }
                });
                if (response != null){
                    // Success carries no payload; the ad waits in mInterstitialAd for
                    // showInterstitialAd.
                    response.onSuccess(null);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                if (response != null){
                    response.onFailure("InterstitialAd載入失敗 = " + adError.getMessage());
                }
                // After the failure is reported, the same response goes to a new Vpon loader, so
                // the caller can receive a second answer from that load.
                vponInterstitialLoader = new JieVponLoader();
                vponInterstitialLoader.loadInterstitialAd(response);
            }
        });
    }

    @Override
    public boolean isInterstitialAdLoaded()
    {
        // True from a successful AdMob load until that ad is dismissed; a ready Vpon interstitial
        // does not count.
        return mInterstitialAd != null;
    }

    @Override
    public boolean showInterstitialAd()
    {
        return showInterstitialAd(null);
    }

    @Override
    public boolean showInterstitialAd(JieCallback callback) {
        // A held AdMob ad takes priority and is shown only when EvsaFenTools.isAllowShowAd(true)
        // agrees; a refusal returns false without trying Vpon.
        if (mInterstitialAd != null) {
            if (isInterstitialAdLoaded() && EvsaFenTools.isAllowShowAd(true)) {
                closeCallback = callback;
                mInterstitialAd.show(JieActivity.currentActivity);
                return true;
            }
        } else if (vponInterstitialLoader != null) {
            // Reached only when no AdMob ad is held and an earlier AdMob failure created a Vpon
            // loader; that loader's result is returned as is.
            return vponInterstitialLoader.showInterstitialAd(callback);
        }
        return false;
    }
}
