/*
 * Shows details for the list of stations in slot 0; when that slot is null the activity finishes.
 * The header gets the whole list, while the body, the floating button and both toolbar actions use
 * only the first entry. The floating button switches the current city and opens the route query,
 * except for "NewTaipei" and "LightKaohsiung" stations.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.R;
import com.evsafen.metro.content.JieMetroStationDetailContent;
import com.evsafen.metro.content.JieMetroStationDetailListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

public class JieMetroStationDetailActivity extends JieUIActivity {

    private ArrayList<JieMetroStation> stationList = null;

    private JieMetroStationDetailContent stationDetailContent = null;
    private JieMetroStationDetailListContent stationDetailListContent = null;

    @Override
    protected void initView(JiePassObject jiePassObject) {
        super.initView(jiePassObject);
        loadInterstitialAd();

        setTitle("車站資訊");

        if (jiePassObject.getObject(0) != null) {
            // Element 0 is read everywhere after this, so the list must not be empty.
            stationList = (ArrayList<JieMetroStation>) jiePassObject.getObject(0);

            updateHeaderContentHeight(getToolbarHeight() + EvsaFenTools.dpToPx(150));
            stationDetailContent = new JieMetroStationDetailContent();
            stationDetailContent.stationList = stationList;
            addHeaderContent(stationDetailContent);

            stationDetailListContent = new JieMetroStationDetailListContent();
            // Only the first station's details fill the body list.
            stationDetailListContent.station = stationList.get(0);
            addBodyContent(stationDetailListContent);

            // No floating button is added for these two city codes, so route queries cannot start
            // from them here.
            if (!stationDetailListContent.station.city.equals("NewTaipei") && !stationDetailListContent.station.city.equals("LightKaohsiung")) {
                enableFloatingActionButton(false, new JieCallback() {
                    @Override
                    public void onComplete(Object o, JiePassObject jiePassObject) {
                        // The shared current city is switched to this station's city before the
                        // route query opens with that station.
                        JieMetroCityDAO.currentCity = stationList.get(0).city;
                        JiePrint.print(stationList.get(0).city);
                        openActivity(JieMetroQueryRouteActivity.class, stationList.get(0));
                    }
                });
                // The button takes the first station's own color value.
                updateFloatingActionButtonColor(JieColor.getColor(stationList.get(0).color));
            }
        } else {
            finish();
        }
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("車站地圖", R.drawable.ic_map);
        addToolbarMenu("導航/街景與周邊服務", R.drawable.ic_directions);
    }

    @Override
    protected void clickToolbarMenu(int position) {
        super.clickToolbarMenu(position);
        // Positions 1 and 2 follow the order in which addToolbarMenu adds the map and nearby
        // items.
        if (position == 1) {
            openActivity(JieMetroMapActivity.class, stationList.get(0));
        } else if (position == 2) {
            openActivity(JieUINearbyActivity.class, JieMetroStationDAO.getStationCityLocation(stationList.get(0)));
        }
    }

    @Override
    public void openHotelSiteActivity(JieLocation location) {
        // The location argument is ignored in favour of the first station's city location.
        super.openHotelSiteActivity(JieMetroStationDAO.getStationCityLocation(stationList.get(0)));
    }
}
