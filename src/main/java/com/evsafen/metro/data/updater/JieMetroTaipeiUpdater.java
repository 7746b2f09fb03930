/*
 * Builds Taipei metro data in two separate passes driven by callbacks. updateStation posts to the
 * web.metro.taipei line menu API and turns the reply into stations with parseStationList. It then
 * requests each station's detail in turn, fills in address and coordinates through
 * parseStationDetail, and at the end prints every station as JSON. updateRoute instead reloads
 * stations from JieMetroStationDAO, and getRoute queries JieMetroTaipeiDAO for every ordered
 * station pair before saving the kept routes to MetroRouteTaipei.data. Both passes use the same
 * static stationList, so running them at once would mix their lists.
 */
package com.evsafen.metro.data.updater;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.data.city.JieMetroTaipeiDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JieHttpClientPayload;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroTaipeiUpdater {
    /**
     * 路線
     */
    private static ArrayList<JieMetroRoute> routeList = new ArrayList<JieMetroRoute>();

    /**
     * 車站
     */
    private static ArrayList<JieMetroStation> stationList;

    public static void updateStation() {
        // Sent with a JSON content type and the site's own Origin and Referer, in the form of a
        // same-origin browser call.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Host", "web.metro.taipei");
        headers.put("Origin", "https://web.metro.taipei");
        headers.put("Referer", "https://web.metro.taipei/pages/tw/ticketroutetimequery");
        headers.put("Sec-Fetch-Mode", "cors");
        headers.put("Sec-Fetch-Site", "same-origin");
        headers.put("Content-Type", "application/json");
        String payloadStr = "{\"LineID\":\"0\",\"Lang\":\"tw\"}";
        JieHttpClientPayload.post("https://web.metro.taipei/apis/metrostationapi/menuline", headers, payloadStr, new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject p) {
                stationList = parseStationList(data.toString());
                // Starts the detail pass at index 0; an empty parsed list makes stationList.get
                // throw here.
                updateCount = 0;
                updateStationDetail(stationList.get(updateCount));
            }

            @Override
            public void onFailure(String msg, JiePassObject p) {
                // On failure only the message is printed, and no detail request is made.
                JiePrint.print(msg);
            }
        });
    }

    /**
     * Position in stationList of the station whose detail request is in flight. It is reset in
     * updateStation and advanced only in updateStationDetail's success callback.
     */
    private static int updateCount;

    private static void updateStationDetail(final JieMetroStation station) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Host", "web.metro.taipei");
        headers.put("Origin", "https://web.metro.taipei");
        // The Referer and the request body are both built from the station's sid.
        headers.put("Referer", "https://web.metro.taipei/pages/tw/station/" + station.sid);
        headers.put("Sec-Fetch-Mode", "cors");
        headers.put("Sec-Fetch-Site", "same-origin");
        headers.put("Content-Type", "application/json");
        JieHttpClientPayload.post("https://web.metro.taipei/apis/metrostationapi/stationdetail", headers, "{\"SID\":\"" + station.sid + "\",\"Lang\":\"tw\"}", new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject p) {
                JieMetroStation stationDatail = parseStationDetail(station, data.toString());
                // parseStationDetail fills in and returns the same station object, so this writes
                // that object back at its own index.
                stationList.set(updateCount, stationDatail);
                // The next station is requested only after this reply is stored. After the last
                // one, every station is printed as a JSON line ending in a comma.
                if (updateCount < stationList.size() - 1) {
                    updateCount++;
                    updateStationDetail(stationList.get(updateCount));
                } else {
                    for (JieMetroStation item : stationList) {
                        JiePrint.print(JieObjectTools.objectToJSON(item) + ",");
                    }
                }
            }

            @Override
            public void onFailure(String msg, JiePassObject p) {
                // A failed detail request prints the message and ends the pass, so stations after
                // it get no address or coordinates.
                JiePrint.print(msg);
            }
        });
    }

    /**
     * Expects a top-level JSON array of lines, each with a LineName and a LineStations array.
     * order counts stations within one line and restarts at 0 for the next line, so lines of 3 and
     * 2 stations give orders 0,1,2,0,1. Any exception is printed, and the stations parsed up to
     * that point are returned.
     */
    private static ArrayList<JieMetroStation> parseStationList(String jsonStr) {
        ArrayList<JieMetroStation> output = new ArrayList<JieMetroStation>();
        try {
            JieJSONObject json = new JieJSONObject(jsonStr);
            ArrayList<JieJSONObject> stationLineList = json.getJSONArrayList();
            for (JieJSONObject stationLine : stationLineList) {
                String lineName = stationLine.getString("LineName");
                // This local list shadows the static stationList field inside the loop.
                ArrayList<JieJSONObject> stationList = stationLine.getJSONArrayList("LineStations");
                int index = 0;
                for (JieJSONObject station : stationList) {
                    JieMetroStation metroStation = new JieMetroStation();
                    metroStation.sid = station.getString("SID");
                    metroStation.name = station.getString("StationName");
                    metroStation.number = station.getString("StationLabel");
                    metroStation.line = lineName;
                    metroStation.color = getColor(metroStation.line);
                    // The detail, timetable and PDF URLs are all derived from the station's SID.
                    metroStation.detailUrl = "https://web.metro.taipei/pages/tw/station/" + metroStation.sid;
                    metroStation.timeTableUrl = "https://web.metro.taipei/pages/tw/timetables/" + metroStation.sid;
                    metroStation.lastTimeTableUrl = "https://web.metro.taipei/img/ALL/TTPDF/" + metroStation.sid + ".pdf";
                    metroStation.order = index;
                    output.add(metroStation);
                    index++;
                }
            }
        } catch (Exception ex) {
            JiePrint.print(ex);
        }
        return output;
    }

    /**
     * Maps an exact line name, code prefix included, to a hex colour; any other name gives an
     * empty string.
     */
    private static String getColor(String lineName) {
        String output = "";
        switch (lineName) {
            case "R 淡水信義線":
                output = "#FD5B56";
                break;
            case "BL 板南線":
                output = "#398AFC";
                break;
            case "G 松山新店線":
                output = "#009900";
                break;
            case "O 中和新蘆線":
                output = "#FF9900";
                break;
            case "BR 文湖線":
                output = "#CC9900";
                break;
            case "Y 環狀線":
                output = "#FBC02D";
                break;
        }
        return output;
    }

    /**
     * Copies stationInfo.Address and the StationCoordinates latitude and longitude into the given
     * station, then returns that same object.
     */
    private static JieMetroStation parseStationDetail(JieMetroStation station, String detailStr) {
        JieJSONObject json = new JieJSONObject(detailStr);
        JieJSONObject stationInfo = json.getObject("stationInfo");
        station.address = stationInfo.getString("Address");
        station.lat = stationInfo.getObject("StationCoordinates").getDouble("Latitude");
        station.lng = stationInfo.getObject("StationCoordinates").getDouble("Longitude");
        JiePrint.print(station.name + "," + station.address);
        return station;
    }

    /**
     * Route pass: reloads stations from JieMetroStationDAO, replacing any list left by
     * updateStation, and restarts both pair indexes at 0.
     */
    public static void updateRoute() {
        updateCountFrom = 0;
        updateCountTo = 0;
        stationList = JieMetroStationDAO.getStationList();
        routeList = new ArrayList<JieMetroRoute>();
        getRoute();
    }

    /**
     * 計算更新車站
     */
    private static int updateCountFrom;
    private static int updateCountTo;

    /**
     * 將每個車站及其他車站路線取回
     */
    private static void getRoute() {
        // With an empty station list, get throws IndexOutOfBoundsException here.
        final JieMetroStation fromSataton = stationList.get(updateCountFrom);
        final JieMetroStation toStation = stationList.get(updateCountTo);

        JiePrint.print(updateCountFrom + "." + fromSataton.name + " → " + updateCountTo + "." + toStation.name);

        // The pair is printed first and then queried in the delayed callback, which reads the same
        // static indexes.
        JieDelayCall.delay(0, new JieCallback() {
            @Override
            public void onComplete(Object data, JiePassObject p) {
                JieMetroTaipeiDAO.queryRouteFromServer(stationList.get(updateCountFrom), stationList.get(updateCountTo), new JieResponse() {
                    @Override
                    public void onSuccess(Object data, JiePassObject p) {
                        JieMetroRoute route = (JieMetroRoute) data;
                        route.fromStationNumber = fromSataton.number;
                        route.toStationNumber = toStation.number;
                        // Results whose data is the text "null" are dropped, while the walk still
                        // moves to the next pair.
                        if (!route.data.equals("null")) {
                            routeList.add(route);
                        }
                        // Walks every ordered pair, same-station pairs included: with 4 stations
                        // it makes 16 queries, from (0,0) through (3,3).
                        if (updateCountTo < stationList.size() - 1) {
                            updateCountTo++;
                            getRoute();
                        } else if (updateCountFrom < stationList.size() - 1) {
                            updateCountFrom++;
                            updateCountTo = 0;
                            getRoute();
                        } else {
                            // Only after the last pair are all kept routes added to the local file
                            // and saved in a single save call.
                            JieLocalData localData = new JieLocalData("MetroRouteTaipei.data");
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
                        // Requests the unchanged pair again after printing the failure message.
                        JiePrint.print("++++++++++查詢失敗重試++++++++++" + msg);
                        getRoute();
                    }
                });
            }
        });
    }

}
