/*
 * Shows one location on a map, titled from slot 1 when present and otherwise from the location's
 * name. Slot 0 must hold the JieLocation, because it is used right away without a check. A
 * location at exactly 0.0, 0.0 counts as unsupported: an alert appears whose button finishes the
 * screen and shows an interstitial ad. Any other location gets a body banner ad. A toolbar item
 * opens the nearby-services screen, and the hotel action always uses the stored location.
 */
package com.evsafen.ui.activity;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUILocationMapContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;

public class JieUILocationMapActivity extends JieUIActivity {

    private JieLocation location = null;

    private JieUILocationMapContent locationMapContent = null;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        // Loaded at start so the ad is ready for the later showInterstitialAd calls in the alert
        // callback and the menu handler.
        loadInterstitialAd(); // 預先載入插頁式廣告

        location = (JieLocation) passObject.getObject(0);

        if (passObject.contains(1)) {
            // 有標題時
            setTitle(passObject.getString(1));
            // With a title in slot 1, the location name moves to the subtitle.
            setSubtitle(location.name);
        } else {
            setTitle(location.name);
        }


        locationMapContent = new JieUILocationMapContent();
        locationMapContent.location = location;
        addBodyContent(locationMapContent);

        // Both coordinates must equal 0.0 exactly; the map content has already been added before
        // the alert is shown.
        if (location.lat == 0.0 && location.lng == 0.0) {

            JieAlert.show("很抱歉", "此地點不支援地圖", null, "返回", new JieCallback() {

                @Override
                public void onComplete(Object object, JiePassObject passObject) {

                    JieUILocationMapActivity.this.finish();
                    JieUILocationMapActivity.this.showInterstitialAd(); // 顯示插頁式廣告

                }
            });

        } else {
            // 啟用主內容Banner廣告
            enableBodyBannerAd();
        }


    }


    // -- Menu -------------------------------------

    @Override
    protected void addToolbarHotelMenu() {
        super.addToolbarHotelMenu();

        addToolbarMenu("導航/街景與周邊服務", R.drawable.ic_directions);
    }

    @Override
    protected void clickToolbarMenu(int position) {
        super.clickToolbarMenu(position);

        // The item is matched by position, not by title, so this relies on the item added in
        // addToolbarHotelMenu sitting at index 1.
        if (position == 1) { // 導航/街景與周邊服務

            openActivity(JieUINearbyActivity.class, location);

            showInterstitialAd(); // 顯示插頁式廣告

        }

    }

    @Override
    public void openHotelSiteActivity(JieLocation location) {
        // The location argument is ignored; the location this screen was opened with is always
        // passed on.
        super.openHotelSiteActivity(this.location);
    }


}
