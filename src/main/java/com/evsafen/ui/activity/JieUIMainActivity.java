/*
 * Serves as the entry screen: it sets up ads, the navigation drawer button and a quit flow.
 * initView starts the ad SDK before the base setup, then enables the navigation button and
 * preloads both an interstitial and an exit ad. On devices below API 21 it also installs an
 * updated security provider through Google Play services. Every activity opened from here is
 * followed by an interstitial ad. Pressing back with the drawer closed shows a dialog offering a
 * bug report, a rating or quitting, and quitting shows the exit ad held in exitAdTools.
 */
package com.evsafen.ui.activity;

import android.os.Build;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.evsafen.ui.R;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAdTools;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieResource;

public class JieUIMainActivity extends JieUIActivity {

    private JieAdTools exitAdTools = null;


    @Override
    protected void initView(JiePassObject passObject) {
        // 初始化廣告-------

        new JieAdTools().initAd(this);

        // ------------------------

        super.initView(passObject);

        enableNavigationButton();
        loadInterstitialAd();
        loadExitAd();

        // 修補SSL問題
        fixSSL();

    }


    /**
     * 修補SSL問題
     * <p>
     * API 21 以下透過 Google Play 服務安裝更新的安全提供者。
     */
    private void fixSSL() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // api21

            JiePrint.print("載入SSL修正(API" +Build.VERSION.SDK_INT +" < API20)");

            try {
                // installIfNeeded runs synchronously on the calling thread; both Play services
                // exceptions are only logged, and startup continues without the update.
                ProviderInstaller.installIfNeeded(this);

            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                JiePrint.print(e);

            }

        }

    }

    @Override
    public void openActivity(Class<?> activityClass, Object... objects) {
        super.openActivity(activityClass, objects);

        // The ad is shown after super has launched the target activity, for every activity opened
        // from this screen.
        showInterstitialAd(); // 顯示插頁式廣告

    }


    // -- Ad ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 載入離開廣告
     */
    protected void loadExitAd() {
        // The instance is kept in a field so that the same tools that loaded the exit ad can show
        // it from the back-press dialog; onBackPressed therefore relies on initView having called
        // loadExitAd.
        exitAdTools = new JieAdTools();
        exitAdTools.loadExitAd();

    }


    // -- Back Button ------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {

        if (isNavigetionOpen()) {

            super.onBackPressed(); // 抽屜選單開啟時交由父類別處理

        } else {

            // The dialog title is the quit text, a space, the app name and a question mark.
            JieAlert.showItems(JieResource.getString(R.string.quit) + " " + EvsaFenTools.getAppName() + "?", new String[]{
                    JieResource.getString(R.string.quit_bug_report),
                    JieResource.getString(R.string.quit_rate_us),
                    JieResource.getString(R.string.quit),

            }, new JieCallback() {
                @Override
                public void onComplete(Object showItemIndexObject, JiePassObject passObject) {
                    // Index matches the item array: 0 report, 1 rate, 2 quit; -1 (dismissed) does nothing.
                    int position = JieUIMainActivity.this.getInt(showItemIndexObject);

                    if (position == 0) { // 回饋
                        EvsaFenTools.openReport();

                    } else if (position == 1) { // 評分
                        EvsaFenTools.openGooglePlay(EvsaFenTools.getPackageName());

                    } else if (position == 2) { // 退出

                        // No finish() is called here; the quit choice only hands this activity to
                        // showExitAd.
                        exitAdTools.showExitAd(JieUIMainActivity.this);

                    }

                }

            });

        }

    }


}
