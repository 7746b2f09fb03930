/*
 * Shows one location on a map: initMap places a marker for the location field and moves the view
 * to it. Tapping a marker whose tag is a JieLocation shows a tip with its name. Confirming the tip
 * takes the same path as tapping the info window, which opens JieUINearbyActivity with that
 * location and then shows an interstitial ad.
 */
package com.evsafen.ui.content;

import com.google.android.gms.maps.model.Marker;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.vo.JieLocation;

/**
 * 位置地圖頁面，繼承自{@link JieUIMapContent}
 */
public class JieUILocationMapContent extends JieUIMapContent {

    /**
     * Must be set before initMap runs, since both the marker and the camera move use it.
     */
    public JieLocation location = null;

    @Override
    public void initMap() {
        addMarker(location);
        moveTo(location);
    }

    @Override
    public void clickMarker(final Marker marker) {
        // Markers without a JieLocation tag are ignored.
        JieLocation location = (JieLocation) marker.getTag();
        if (location != null) {
            JieTips.show(location.name, "導航/街景與週邊服務", JieColor.accent, new JieCallback() {
                @Override
                public void onComplete(Object object, JiePassObject passObject) {
                    clickInfoWindow(marker);
                }
            });
        }
    }

    @Override
    public void clickInfoWindow(Marker marker) {
        openActivity(JieUINearbyActivity.class, (JieLocation) marker.getTag());

        // 顯示插頁式廣告
        activity.showInterstitialAd();
    }
}
