/*
 * Shows the metro map for the current city, optionally centered on a station passed in slot 0,
 * with a body banner ad. The city label becomes the subtitle only when the default city is Taiwan.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroMapContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;

public class JieMetroMapActivity extends JieUIActivity {
    private JieMetroMapContent mapContent = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        setTitle("捷運地圖");
        if (JieMetroCityDAO.defaultCity.equals("Taiwan")) {
            setSubtitle(JieMetroCityDAO.getCityLabel(JieMetroCityDAO.currentCity));
        }

        mapContent = new JieMetroMapContent();
        // Without a station in slot 0, mapContent.station stays null.
        if (passObject.contains(0)) {
            mapContent.station = (JieMetroStation) passObject.getObject(0);
        }
        addBodyContent(mapContent);
        enableBodyBannerAd();
    }

    @Override
    public void openHotelSiteActivity(JieLocation cityLocation) {
        super.openHotelSiteActivity(JieMetroCityDAO.getCurrentCityLication()); // 使用目前城市的位置，不使用傳入的位置
    }
}
