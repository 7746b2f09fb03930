/*
 * Route query screen. A header content holds the from and to stations plus date and time, the body
 * lists past queries, and the floating button runs doQuery. Other screens send picks back through
 * returnView, where slot 0 selects which field slot 1 replaces. Toolbar items either clear the
 * query history, after a confirmation and possibly an interstitial ad, or locate the user and
 * offer the nearest station as origin. The static JieMetroCityDAO.currentCity decides the title
 * and subtitle.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.R;
import com.evsafen.metro.content.JieMetroQueryRouteContent;
import com.evsafen.metro.content.JieMetroQueryRouteListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

public class JieMetroQueryRouteActivity extends JieUIActivity {
    private ArrayList<JieMetroStation> stationList = null;

    public JieMetroQueryRouteContent queryRouteContent = null;
    private JieMetroQueryRouteListContent queryRouteListContent = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        // The interstitial is loaded up front because clearing the history may show it.
        loadInterstitialAd();

        // Taoyuan gets a timetable title; every other city gets the route query title.
        if (JieMetroCityDAO.currentCity.equals("Taoyuan")) {
            setTitle("時刻表查詢");
        } else {
            setTitle("路線查詢");
        }
        if (JieMetroCityDAO.defaultCity.equals("Taiwan")) {
            setSubtitle(JieMetroCityDAO.getCityLabel(JieMetroCityDAO.currentCity));
        }

        // When no station is passed in, the first entry of this list becomes the origin, so an
        // empty list fails on get(0).
        stationList = JieMetroStationDAO.getStationList();

        // The header height is the toolbar height plus 250 dp converted to pixels.
        updateHeaderContentHeight(getToolbarHeight() + EvsaFenTools.dpToPx(250));
        queryRouteContent = new JieMetroQueryRouteContent();
        if (passObject.getObject(0) != null) {
            queryRouteContent.fromStation = (JieMetroStation) passObject.getObject(0);
            JieTips.show("已設定" + queryRouteContent.fromStation.name + "為出發站", JieColor.green);
        } else {
            queryRouteContent.fromStation = stationList.get(0);
        }
        // The destination is derived from whichever origin was just chosen.
        queryRouteContent.toStation = JieMetroStationDAO.getDefaultQueryStation(queryRouteContent.fromStation);
        addHeaderContent(queryRouteContent);

        // Both completion callbacks are empty and do nothing after the content is attached.
        addHeaderContentCompleteCallback(new JieCallback() {
            @Override
            public void onComplete(Object obj, JiePassObject passObject) {

            }
        });

        queryRouteListContent = new JieMetroQueryRouteListContent();
        addBodyContent(queryRouteListContent);
        addBodyContentCompleteCallback(new JieCallback() {
            @Override
            public void onComplete(Object obj, JiePassObject passObject) {

            }
        });

        enableFloatingActionButton(false, new JieCallback() {
            @Override
            public void onComplete(Object obj, JiePassObject passObject) {
                doQuery();
            }
        });

        enableBodyBannerAd();
    }

    public void doQuery() {
        // Stations are compared by name. Equal names only show an error. Otherwise the query is
        // stored first and the history list refreshed, then the route screen opens with both
        // stations, the date and the time.
        if (!queryRouteContent.fromStation.name.equals(queryRouteContent.toStation.name)) {
            JieMetroQueryDAO.insertQuery(queryRouteContent.fromStation, queryRouteContent.toStation);
            queryRouteListContent.update();
            openActivity(JieMetroRouteActivity.class, queryRouteContent.fromStation, queryRouteContent.toStation, queryRouteContent.date, queryRouteContent.time);
        } else {
            JieTips.show("出發與到達站不能相同喔！", JieColor.red);
        }
    }

    @Override
    protected void returnView(JiePassObject passObject) {
        super.returnView(passObject);
        // Both slots must be non-null. Type 0 sets the origin, 1 the destination, 2 the date and 3
        // the time; e.g. (1, station) replaces toStation. Any other type changes nothing, but the
        // header is still updated.
        if (passObject.getObject(0) != null && passObject.getObject(1) != null) {
            int type = passObject.getInt(0);
            switch (type) {
                case 0:
                    queryRouteContent.fromStation = (JieMetroStation) passObject.getObject(1);
                    break;
                case 1:
                    queryRouteContent.toStation = (JieMetroStation) passObject.getObject(1);
                    break;
                case 2:
                    queryRouteContent.date = passObject.getString(1);
                    break;
                case 3:
                    queryRouteContent.time = passObject.getString(1);
                    break;

            }
            queryRouteContent.update();
        }
    }

    @Override
    protected void addToolbarHotelMenu() {
        // These two items are added before the base hotel items, and clickToolbarMenu matches them
        // by these exact titles.
        addToolbarMenu("清除查詢記錄", R.drawable.ic_delete);
        addToolbarMenu("最近車站", R.drawable.ic_my_location);

        super.addToolbarHotelMenu();
    }

    @Override
    protected void clickToolbarMenu(int position, String title) {
        super.clickToolbarMenu(position, title);
        // Branches match on the menu title, so they depend on the exact labels added in
        // addToolbarHotelMenu.
        if (title.equals("最近車站")) {
            showLoading();
            JieTips.show("正在定位中...");
            JieLocationTools.getLocation(new JieResponse() {
                @Override
                public void onSuccess(Object obj, JiePassObject passObject) {
                    // The location callback reports either "lastLocation" or "changedLocation".
                    // Only the first closes the loading view and offers a station; the second
                    // stops location updates.
                    if (obj.equals("lastLocation")) {
                        closeLoading();
                        // The nearest station is the first entry of a fresh getStationList call,
                        // not of the stationList field.
                        JieMetroStation station = JieMetroStationDAO.getStationList().get(0);
                        // If that station is already the origin, only a tip is shown. Otherwise
                        // the user must confirm before fromStation changes and the header
                        // refreshes.
                        if (queryRouteContent.fromStation.name.equals(station.name)) {
                            JieTips.show("目前出發車站『" + queryRouteContent.fromStation.name + "』已經是目前最近的車站", JieColor.lightGreen);
                        } else {
                            JieTips.show("最近車站：" + station.name + "\n是否要設定為出發車站？", "設定為出發車站", JieColor.primary, new JieCallback() {
                                @Override
                                public void onComplete(Object obj, JiePassObject passObject) {
                                    queryRouteContent.fromStation = station;
                                    JieTips.show("已設定 『" + queryRouteContent.fromStation.name + "』為出發車站", JieColor.green);
                                    queryRouteContent.update();
                                }
                            });
                        }
                    } else if (obj.equals("changedLocation")) {
                        JieLocationTools.stopUpdate();
                    }
                }

                @Override
                public void onFailure(String result, JiePassObject passObject) {
                    closeLoading();
                    JieTips.show(result, JieColor.red);
                }
            });
        } else if (title.equals("清除查詢記錄")) {
            JieTips.show("要清除所有查詢記錄嗎？", "清除查詢記錄", JieColor.red, new JieCallback() {
                @Override
                public void onComplete(Object obj, JiePassObject passObject) {
                    // showInterstitialAd returns a flag. When it is true, clearing runs from the
                    // ad's callback; when it is false, clearing runs immediately below.
                    boolean result = showInterstitialAd(new JieCallback() {
                        @Override
                        public void onComplete(Object obj, JiePassObject passObject) {
                            doClearQuery();
                        }
                    });
                    if (!result) {
                        doClearQuery();
                    }
                }
            });
        }
    }

    private void doClearQuery() {
        // The stored history is cleared, then the body list is updated so it shows the empty
        // history.
        JieMetroQueryDAO.clear();
        JieTips.show("已清除所有查詢記錄", JieColor.orange);

        queryRouteListContent.update();
    }

    @Override
    public void openHotelSiteActivity(JieLocation cityLocation) {
        super.openHotelSiteActivity(JieMetroCityDAO.getCurrentCityLication()); // 使用目前城市的位置，不使用傳入的位置
    }
}
