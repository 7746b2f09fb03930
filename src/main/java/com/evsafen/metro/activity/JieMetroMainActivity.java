/*
 * Start screen of the metro app, built on the weather main activity, with a floating button whose
 * action depends on JieMetroCityDAO.defaultCity. Before any view is built, createView checks the
 * launching Intent for a from and to station pair; if both resolve to stations it opens the route
 * screen and finishes, and the main view is never created. onResume sets the static currentCity
 * back to defaultCity, replacing any city a launch query or another screen set.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroMainListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.weather.activity.JieWeatherMainActivity;

import java.util.ArrayList;

public class JieMetroMainActivity extends JieWeatherMainActivity {
    private JieMetroMainListContent mainListContent = null;

    @Override
    protected void createView(JiePassObject passObject) {
        // The normal view is built only when checkDefaultQuery returns false.
        if (!checkDefaultQuery()) {
            super.createView(passObject);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentCity is shared static state, so every screen opened next from here starts with
        // the default city.
        JieMetroCityDAO.currentCity = JieMetroCityDAO.defaultCity;
    }

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        mainListContent = new JieMetroMainListContent();
        addBodyContent(mainListContent);
        enableFloatingActionButton(enableHeaderOrBodyBannerAd(), new JieCallback() {
            @Override
            public void onComplete(Object obj, JiePassObject passObject) {
                // Taiwan opens the city picker in mode 0, NewTaipei goes to a timetable selection,
                // and any other default city opens the route query directly.
                if (JieMetroCityDAO.defaultCity.equals("Taiwan")) {
                    openActivity(JieMetroCityActivity.class, 0);
                } else if (JieMetroCityDAO.defaultCity.equals("NewTaipei")){
                    JieMetroNewTaipeiDAO.selectTimeTable(JieMetroMainActivity.this);
                } else {
                    openActivity(JieMetroQueryRouteActivity.class);
                }
            }
        });
    }

    // 若 Intent 帶有出發站與到達站，直接開啟路線頁面
    private boolean checkDefaultQuery() {
        boolean result = false;
        boolean hasQuery = false;
        try {
            // Intent extras use the keys "0" to "4" for from station, to station, city, date and
            // time; only the first two are required.
            if (getIntent().getStringExtra(String.valueOf(0)) != null &&
                    getIntent().getStringExtra(String.valueOf(1)) != null) {
                hasQuery = true;
                String fromStationName = getIntent().getStringExtra(String.valueOf(0));
                String toStationName = getIntent().getStringExtra(String.valueOf(1));
                if (getIntent().getStringExtra(String.valueOf(2)) != null) {
                    JieMetroCityDAO.currentCity = getIntent().getStringExtra(String.valueOf(2));
                } else {
                    // Missing extras fall back to Taipei for the city, today as yyyy/MM/dd for the
                    // date and 05:00 for the time.
                    JieMetroCityDAO.currentCity = "Taipei";
                }
                String date = JieDateTools.getTodayString("yyyy/MM/dd");
                if (getIntent().getStringExtra(String.valueOf(3)) != null) {
                    date = getIntent().getStringExtra(String.valueOf(3));
                }
                String time = "05:00";
                if (getIntent().getStringExtra(String.valueOf(4)) != null) {
                    time = getIntent().getStringExtra(String.valueOf(4));
                }

                JiePrint.print("fromStationName = " + fromStationName + ", toStationName = " + toStationName + ", city = " + JieMetroCityDAO.currentCity);
                // Stations are looked up by name alone, with the other two filters empty. The
                // first match of each list is used; if either list is empty, result stays false
                // and the main screen is built.
                ArrayList<JieMetroStation> fromStationList = JieMetroStationDAO.getStationListByParams("", "", fromStationName);
                ArrayList<JieMetroStation> toStationList = JieMetroStationDAO.getStationListByParams("", "", toStationName);
                if (fromStationList.size() > 0 && toStationList.size() > 0) {
                    openActivity(JieMetroRouteActivity.class, fromStationList.get(0), toStationList.get(0), date, time);
                    // finish removes this activity, so going back from the route screen does not
                    // land on it.
                    finish();
                    result = true;
                }
            }
        } catch (Exception ex) {
            JiePrint.print(ex);
            // 已帶有查詢參數時，發生錯誤也不建立主畫面
            result = hasQuery;
        }

        return result;
    }
}
