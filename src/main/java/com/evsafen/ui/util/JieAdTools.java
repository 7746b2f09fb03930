/*
 * Picks ad loaders from the static defaultService and forwards each ad call to them, printing a
 * message and doing nothing (or returning false) when a loader is null. A primary loader serves
 * body, native, banner and interstitial ads, while a separate exit loader supplies the
 * interstitial shown when the main activity closes. defaultService and onlyShowBodyBannerAd are
 * static, so they must be set before an instance is built or a body ad is requested. showExitAd
 * finishes the activity either at once or from the exit ad's close callback, after a loading
 * delay.
 */
package com.evsafen.ui.util;

import android.widget.RelativeLayout;

import com.evsafen.gms.util.JieAdMobLoader;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIMainActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.vpon.util.JieVponLoader;

public class JieAdTools {
    public static final String SERVICE_VPON = "vpon";
    public static final String SERVICE_ADMOB = "adMob";
    public static final String SERVICE_HW = "HW";
    private JieAdLoader adLoader = null;
    public JieAdLoader exitAdLoader = null;
    /**
     * Read only by the constructor, so a change affects only instances built afterwards.
     */
    public static String defaultService = SERVICE_ADMOB;
    /**
     * Body types passed to loadAd(layout, bodyType, callback).
     */
    public static final int TYPE_BANNER_ONLY = 0;
    public static final int TYPE_BANNER_NATIVE = 1;
    /**
     * When true, loadAd with a bodyType always asks for TYPE_BANNER_ONLY, whatever type the caller
     * passed.
     */
    public static boolean onlyShowBodyBannerAd = false;



    /**
     * Any defaultService other than the adMob and vpon keys, SERVICE_HW included, matches no case
     * and leaves both loaders null, so every forwarding call only prints. With adMob selected,
     * exit ads still come from a Vpon loader.
     */
    public JieAdTools(){
        switch (defaultService){
            case SERVICE_ADMOB:
                adLoader = new JieAdMobLoader();
                exitAdLoader = new JieVponLoader();
                break;
            case SERVICE_VPON:
                adLoader = new JieVponLoader();
                exitAdLoader = new JieVponLoader();
                break;
        }
    }

    /**
     * Prints "<name> =  null" and returns false for a missing loader, which lets each public
     * method skip the call.
     */
    private boolean checkAdLoader(JieAdLoader adLoader, String name){
        if(adLoader == null){
            JiePrint.print(name + " =  null");
            return false;
        }
        return true;
    }
    public void initAd(JieActivity currentActivity) {
        if(checkAdLoader(adLoader, "adLoader")){
            adLoader.initAd(currentActivity);
        }
    }
    public void loadAd(RelativeLayout adLayout, JieResponse callback) {
        if(checkAdLoader(adLoader, "adLoader")) {
            adLoader.loadAd(adLayout, callback);
        }
    }
    public void loadAd(RelativeLayout adLayout, int bodyType, JieResponse callback){
        if(checkAdLoader(adLoader, "adLoader")) {
            if (onlyShowBodyBannerAd) {
                adLoader.loadAd(adLayout, TYPE_BANNER_ONLY, callback);
            } else {
                adLoader.loadAd(adLayout, bodyType, callback);
            }
        }
    }
    public void loadNativeAd(final RelativeLayout adLayout, final JieResponse callback) {
        if(checkAdLoader(adLoader, "adLoader")) {
            adLoader.loadNativeAd(adLayout, callback);
        }
    }

    public void loadNativeAd(final RelativeLayout adLayout, int nativeAdViewResource, final JieResponse callback) {
        if(checkAdLoader(adLoader, "adLoader")) {
            adLoader.loadNativeAd(adLayout, nativeAdViewResource, callback);
        }
    }


    public void loadBannerAd(final RelativeLayout adLayout, final JieResponse callback) {
        if(checkAdLoader(adLoader, "adLoader")) {
            adLoader.loadBannerAd(adLayout, callback);
        }
    }
    public void loadInterstitialAd(){
        if(checkAdLoader(adLoader, "adLoader")) {
            adLoader.loadInterstitialAd();
        }
    }

    public void loadInterstitialAd(JieResponse callback) {
        if(checkAdLoader(adLoader, "adLoader")) {
            adLoader.loadInterstitialAd(callback);
        }
    }

    /**
     * With no loader this returns false, the same answer as when no interstitial is loaded.
     */
    public boolean isInterstitialAdLoaded(){
        if(checkAdLoader(adLoader, "adLoader")) {
            return adLoader.isInterstitialAdLoaded();
        }
        return false;
    }
    /**
     * The result is the loader's report of whether the ad was shown, or false when there is no
     * loader.
     */
    public boolean showInterstitialAd(){
        if(checkAdLoader(adLoader, "adLoader")) {
            return adLoader.showInterstitialAd();
        }
        return false;
    }
    public boolean showInterstitialAd(JieCallback closeCallback){
        if(checkAdLoader(adLoader, "adLoader")) {
            return adLoader.showInterstitialAd(closeCallback);
        }
        return false;
    }

    /**
     * Goes through exitAdLoader, not adLoader, so the exit interstitial is loaded apart from the
     * one used elsewhere.
     */
    public void loadExitAd(){
        if(checkAdLoader(exitAdLoader, "exitAdLoader")) {
            exitAdLoader.loadInterstitialAd();
        }
    }

    /**
     * Without an exit loader, or when EvsaFenTools.checkEnableAd() is false, the activity finishes
     * immediately with no ad.
     */
    public void showExitAd(final JieUIMainActivity mainActivity){
        if(checkAdLoader(exitAdLoader, "exitAdLoader")) {
            if (EvsaFenTools.checkEnableAd()) {
                // A false result means the ad was not shown, so the activity finishes now; on
                // true, finishing waits for the close callback below.
                if (!exitAdLoader.showInterstitialAd(new JieCallback() {
                    @Override
                    public void onComplete(Object data, JiePassObject passObject) {
                        // The close callback posts to the UI thread before touching views. It
                        // shows a quitting tip, collapses the app bar, shows loading, and finishes
                        // through JieDelayCall.delay(1.0, ...).
                        JieActivity.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JieTips.show(JieResource.getString(R.string.quitting), JieColor.orange);
                                mainActivity.appBarLayout.setExpanded(false);
                                mainActivity.showLoading();
                                JieDelayCall.delay(1.0, new JieCallback() {
                                    @Override
                                    public void onComplete(Object data, JiePassObject passObject) {
                                        mainActivity.finish();
                                    }
                                });
                            }
                        });
                    }
                })) {
                    mainActivity.finish();
                }
            } else {
                mainActivity.finish();
            }
        } else {
            mainActivity.finish();
        }
    }

}
