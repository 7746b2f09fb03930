/*
 * Holds static state for a route update pass over metro stations. updateRoute resets two station
 * indexes to zero, reloads the station list from JieMetroStationDAO and calls getRoute. getRoute
 * prints the pair at those indexes and schedules a delayed callback with an empty body, so one
 * call prints only pair 0 → 0 and leaves routeList empty.
 */
package com.evsafen.metro.data.updater;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import java.util.ArrayList;

public class JieMetroKaohsiungUpdater {
    /**
     * 路線
     */
    private static ArrayList<JieMetroRoute> routeList = new ArrayList<JieMetroRoute>();

    /**
     * 車站
     */
    private static ArrayList<JieMetroStation> stationList;

    /**
     * 用來計算更新車站
     */
    private static int updateCountFrom;
    private static int updateCountTo;

    public static void updateRoute() {
        updateCountFrom = 0;
        updateCountTo = 0;
        stationList = JieMetroStationDAO.getStationList();
        routeList = new ArrayList<JieMetroRoute>();
        getRoute();
    }

    private static void getRoute() {
        // With an empty station list, ArrayList.get throws IndexOutOfBoundsException here, since
        // both indexes start at 0.
        final JieMetroStation fromSataton = stationList.get(updateCountFrom);
        final JieMetroStation toStation = stationList.get(updateCountTo);

        JiePrint.print(updateCountFrom + "." + fromSataton.name + " → " + updateCountTo + "." + toStation.name);

        JieDelayCall.delay(0, new JieCallback() {
            @Override
            public void onComplete(Object data, JiePassObject p) {
            }
        });
    }

}
