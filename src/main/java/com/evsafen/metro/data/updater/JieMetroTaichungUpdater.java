/*
 * Collects a route for every ordered pair of metro stations and saves the kept routes to the local
 * file MetroRouteTaichung.data. updateRoute resets the pair indexes and loads stations from
 * JieMetroStationDAO. getRoute then queries JieMetroTaichungDAO for the current pair; its success
 * callback moves to the next pair and calls getRoute again, so requests run one at a time. The
 * indexes, station list and collected routes are static fields shared by every call, so calling
 * updateRoute during a run resets the pass.
 */
package com.evsafen.metro.data.updater;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.data.city.JieMetroTaichungDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import java.util.ArrayList;

public class JieMetroTaichungUpdater {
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

    /**
     * 將每個車站及其他車站路線取回
     */
    private static void getRoute() {
        final JieMetroStation fromSataton = stationList.get(updateCountFrom);
        final JieMetroStation toStation = stationList.get(updateCountTo);

        JiePrint.print(updateCountFrom + "." + fromSataton.name + " → " + updateCountTo + "." + toStation.name);

        JieDelayCall.delay(0, new JieCallback() {
            @Override
            public void onComplete(Object data, JiePassObject p) {
                // Reads the pair again through the static indexes, which only change in a callback
                // after this request, so it matches fromSataton and toStation.
                JieMetroTaichungDAO.queryRouteFromServer(stationList.get(updateCountFrom), stationList.get(updateCountTo), new JieResponse() {
                    @Override
                    public void onSuccess(Object data, JiePassObject p) {
                        JieMetroRoute route = (JieMetroRoute) data;
                        route.fromStationNumber = fromSataton.number;
                        route.toStationNumber = toStation.number;
                        // Routes whose data is the text "null" are not kept, but the walk still
                        // moves to the next pair.
                        if (!route.data.equals("null")) {
                            routeList.add(route);
                        }
                        // Advances like a nested loop that includes same-station pairs: with 3
                        // stations the order is (0,0),(0,1),(0,2),(1,0) … (2,2), which makes 9
                        // queries, and then the else branch saves.
                        if (updateCountTo < stationList.size() - 1) {
                            updateCountTo++;
                            getRoute();
                        } else if (updateCountFrom < stationList.size() - 1) {
                            updateCountFrom++;
                            updateCountTo = 0;
                            getRoute();
                        } else {
                            JieLocalData localData = new JieLocalData("MetroRouteTaichung.data");
                            int index = 0;
                            for (JieMetroRoute savedRoute : routeList) {
                                JiePrint.print("(" + index + "/" + routeList.size() + ")" + savedRoute.fromStationName + " - " + savedRoute.toStationName + " = " + savedRoute.data);
                                localData.add(savedRoute);
                                index++;
                            }
                            localData.save();
                            JiePrint.print("finish");
                        }
                    }

                    @Override
                    public void onFailure(String msg, JiePassObject p) {
                        // Requests the same pair again, since neither index has changed.
                        JiePrint.print("++++++++++查詢失敗重試++++++++++" + msg);
                        getRoute();
                    }
                });
            }
        });
    }

}
