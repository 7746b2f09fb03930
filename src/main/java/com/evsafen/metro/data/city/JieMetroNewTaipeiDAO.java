/*
 * Builds and caches the station list for one light-rail city and supplies map polylines and live
 * arrival boards for it. Stations come from a bundled JSON asset, plus a second-line copy of the
 * interchange station 濱海沙崙 and three hand-coded second-line stations; addresses and timetable URLs
 * are derived from each station's sid and order. getPolyLineMap groups the cached stations by
 * color, and the two lines' colors differ, so they are drawn apart. getTimeTable fetches an HTML
 * page; parseTimeTable cuts it into two direction halves, and the array overload of
 * parseStationList reads one line's cells from each table row. The cached list keeps the distances
 * computed from the user location at first load.
 */
package com.evsafen.metro.data.city;

import com.evsafen.metro.activity.JieMetroTimeTableActivity;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroNewTaipeiDAO {

    /**
     * Null until the first getStationList call, then reused by every later call and by
     * getPolyLineMap, so each station's distance stays as it was computed at that first load.
     */
    private static ArrayList<JieMetroStation> stationList = null;
    public static ArrayList<JieMetroStation> getStationList() {
        if (stationList == null)
            stationList = parseStationList(JieIOTools.readAssets("MetroStationNewTaipei.json"));
        return stationList;
    }
    /**
     * Any exception is logged and the partly filled list is returned, possibly empty; if the JSON
     * loop throws, the hard-coded stations after it are never added.
     */
    private static ArrayList<JieMetroStation> parseStationList(String result) {
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        try {
            JieJSONObject jsonObject = new JieJSONObject(result);
            // The asset is expected to hold a top-level array with one object per station.
            ArrayList<JieJSONObject> objectArrayList = jsonObject.getJSONArrayList();
            for (JieJSONObject object : objectArrayList) {
                JieMetroStation station = new JieMetroStation();
                station.city = "NewTaipei";
                station.sid = object.getString("StationID");
                station.name = object.getObject("StationName").getString("Zh_tw");
                station.number = object.getString("StationID");
                station.line = "綠山線";
                station.color = "#E91E63";
                // getAddress falls back to a text built from the name, so the name must already be
                // set here.
                station.address = getAddress(station);
                // The order comes from the sid with "V" removed, e.g. "V05" gives 5;
                // getTimeTableId switches on it, so it must be set before the URL line below.
                station.order = Integer.parseInt(station.sid.replace("V", ""));
                // Both query parameters take the same id; an order with no mapping gives an empty
                // id.
                station.timeTableUrl = "https://www.ntmetro.com.tw/content/?parent_id=" + getTimeTableId(station) + "&type_id=" + getTimeTableId(station);
                station.lastTimeTableUrl = "";
                station.detailUrl = "";
                station.lat = object.getObject("StationPosition").getDouble("PositionLat");
                station.lng = object.getObject("StationPosition").getDouble("PositionLon");
                station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng, station.lat, station.lng);
                stationList.add(station);

                // The interchange station is listed once per line: the JSON entry stays on the
                // first line and a copy joins the second line.
                if (station.name.equals("濱海沙崙")) {
                    JieMetroStation blueRouteStation = new JieMetroStation();
                    blueRouteStation.city = station.city;
                    blueRouteStation.sid = station.sid;
                    blueRouteStation.name = station.name;
                    blueRouteStation.number = station.number;
                    blueRouteStation.line = "藍海線";
                    // This color differs from the first line's by one hex digit, which is enough
                    // to give the copy its own list key in getPolyLineMap.
                    blueRouteStation.color = "#E91E62";
                    blueRouteStation.address = station.address;
                    // Order 29 sorts after V26–V28, so the copy ends that line's polyline.
                    blueRouteStation.order = 29;
                    // The copy reuses the original's timetable URL, so getTimeTableId never sees
                    // order 29.
                    blueRouteStation.timeTableUrl = station.timeTableUrl;
                    blueRouteStation.lastTimeTableUrl = station.lastTimeTableUrl;
                    blueRouteStation.detailUrl = station.detailUrl;
                    blueRouteStation.lat = station.lat;
                    blueRouteStation.lng = station.lng;
                    blueRouteStation.distance = station.distance;
                    stationList.add(blueRouteStation);
                }
            }

            // The second line's three other stations have fixed addresses and coordinates and are
            // appended after all JSON stations.
            JieMetroStation station;
            station = new JieMetroStation();
            station.city = "NewTaipei";
            station.sid = "V26";
            station.name = "淡水漁人碼頭";
            station.number = "V26";
            station.line = "藍海線";
            station.color = "#E91E62";
            station.address = "中正路二段51巷";
            // "V26" gives order 26, which getTimeTableId maps via its case 26.
            station.order = Integer.parseInt(station.sid.replace("V", ""));
            station.timeTableUrl = "https://www.ntmetro.com.tw/content/?parent_id=" + getTimeTableId(station) + "&type_id=" + getTimeTableId(station);
            station.lastTimeTableUrl = "";
            station.detailUrl = "";
            station.lat = 25.1817348;
            station.lng = 121.417442;
            station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng, station.lat, station.lng);
            stationList.add(station);

            station = new JieMetroStation();
            station.city = "NewTaipei";
            station.sid = "V27";
            station.name = "沙崙";
            station.number = "V27";
            station.line = "藍海線";
            station.color = "#E91E62";
            station.address = "淡海路上於觀海路交叉路口東側";
            station.order = Integer.parseInt(station.sid.replace("V", ""));
            station.timeTableUrl = "https://www.ntmetro.com.tw/content/?parent_id=" + getTimeTableId(station) + "&type_id=" + getTimeTableId(station);
            station.lastTimeTableUrl = "";
            station.detailUrl = "";
            station.lat = 25.1911178;
            station.lng = 121.4228625;
            station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng, station.lat, station.lng);
            stationList.add(station);

            station = new JieMetroStation();
            station.city = "NewTaipei";
            station.sid = "V28";
            station.name = "台北海洋大學";
            station.number = "V28";
            station.line = "藍海線";
            station.color = "#E91E62";
            station.address = "濱海路三段與新民街一段交叉路口東側";
            station.order = Integer.parseInt(station.sid.replace("V", ""));
            station.timeTableUrl = "https://www.ntmetro.com.tw/content/?parent_id=" + getTimeTableId(station) + "&type_id=" + getTimeTableId(station);
            station.lastTimeTableUrl = "";
            station.detailUrl = "";
            station.lat = 25.1916215;
            station.lng = 121.4262388;
            station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng, station.lat, station.lng);
            stationList.add(station);

        } catch (Exception e) {
            JiePrint.print(e);
        }

        return stationList;
    }
    /**
     * Sids V01–V11 get fixed descriptive addresses; any other sid keeps a default that wraps the
     * station name. Only JSON stations pass through here.
     */
    private static String getAddress(JieMetroStation station) {
        String address = "淡海輕軌" + station.name + "站";
        switch (station.sid) {
            case "V01":
                address = "中正東路二段紅樹林站旁";
                break;
            case "V02":
                address = "淡金路上與淡金路77巷交叉路口北側";
                break;
            case "V03":
                address = "淡金路上鄰近國泰橋";
                break;
            case "V04":
                address = "淡金路上與水源街二段交叉路口北側";
                break;
            case "V05":
                address = "淡金路上與北新路交叉路口北側";
                break;
            case "V06":
                address = "淡金路上與新市一路三段交叉路口北側";
                break;
            case "V07":
                address = "濱海路一段上與中山北路二段交叉路口東側";
                break;
            case "V08":
                address = "濱海路二段上與義山路交叉路口西側";
                break;
            case "V09":
                address = "濱海路二段上與沙崙路交叉路口東側";
                break;
            case "V10":
                address = "沙崙路上與新市三路二段交叉路口南側";
                break;
            case "V11":
                address = "沙崙路上與新市六路交叉路口南側";
                break;
        }
        return address;
    }
    /**
     * Orders 1–11 and 26–28 have ids; any other order returns an empty string.
     */
    private static String getTimeTableId(JieMetroStation station) {
        String timeTableId = "";
        switch (station.order) {
            case 1:
                timeTableId = "10773";
                break;
            case 2:
                timeTableId = "10774";
                break;
            case 3:
                timeTableId = "10775";
                break;
            case 4:
                timeTableId = "10776";
                break;
            case 5:
                timeTableId = "10777";
                break;
            case 6:
                timeTableId = "10778";
                break;
            case 7:
                timeTableId = "10779";
                break;
            case 8:
                timeTableId = "10780";
                break;
            case 9:
                timeTableId = "10781";
                break;
            case 10:
                timeTableId = "10782";
                break;
            case 11:
                timeTableId = "10783";
                break;
            //藍線
            case 28:
                timeTableId = "10785";
                break;
            case 27:
                timeTableId = "10784";
                break;
            case 26:
                timeTableId = "10786";
                break;
        }
        return timeTableId;
    }

    ////////////////////////////// polyLine ///////////////////////////////
    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap() {
        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();
        ArrayList<JieMetroStation> stationList = getStationList();
        stationList = JieArrayListTools.orderByKeyList("order", stationList);
        for (JieMetroStation station : stationList) {
            String color = station.color;
            if (polyLineMap.get(color) == null) polyLineMap.put(color, new ArrayList<JieLocation>());
            ArrayList<JieLocation> list = polyLineMap.get(color);
            if (list != null) list.add(JieMetroStationDAO.getStationCityLocation(station));
        }
        return polyLineMap;
    }

    //////////////////////////// time table /////////////////////////////////
    public static void selectTimeTable(final JieUIActivity activity) {
        // The two labels are the directions, in the same index order that the timetable activity
        // receives.
        JieAlert.showItems("請選擇搭乘方向", new String[]{"往崁頂或漁人碼頭", "往紅樹林"}, new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject) {
                int index = activity.getInt(object);
                // -1 means no direction was chosen; the interstitial ad is shown instead of
                // opening the timetable.
                if (index != -1) {
                    activity.openActivity(JieMetroTimeTableActivity.class, index);
                } else {
                    activity.showInterstitialAd();
                }
            }
        });
    }
    /**
     * Both an HTTP failure and a parse exception reach the caller as the same fixed failure
     * message; on success the caller gets the direction map from parseTimeTable.
     */
    public static void getTimeTable(final JieResponse response) {
        String url = "https://trainsmonitor.ntmetro.com.tw/Home/UpdateTrainTime?Length=4";
        JiePrint.print(url);
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object responseObject, JiePassObject passObject) {
                try {
                    response.onSuccess(parseTimeTable(responseObject.toString()));
                } catch (Exception ex) {
                    JiePrint.print(ex.getLocalizedMessage());
                    response.onFailure("無法取得列車即時到站時刻表");
                }
            }

            @Override
            public void onFailure(String errorMessage, JiePassObject passObject) {
                JiePrint.print(errorMessage);
                response.onFailure("無法取得列車即時到站時刻表");
            }
        });
    }
    private static HashMap<String, ArrayList<JieMetroStation>> parseTimeTable(String result) throws Exception {
        HashMap<String, ArrayList<JieMetroStation>> timeTableMap = new HashMap<>();
        // The page is split on the "subway_up" marker: piece 0 fills the two outbound keys, and
        // every later piece writes the two toward-紅樹林 keys, so the last piece wins.
        String[] dataArray = result.split("subway_up");
        for (int x = 0;x < dataArray.length;x++) {
            String data = dataArray[x];
            // Only the table body is kept, and it is cut into rows at each closing row tag.
            data = JieStringTools.substringAfterFromTo(data, "<tbody>", "</tbody>");
            String[] stationSourceDataArray = data.split("</tr>");
            if (x == 0) {
                // Flag 0 reads the first line's cells and flag 1 reads the second line's cells
                // from the same rows.
                timeTableMap.put("往崁頂(綠山線)", parseStationList(stationSourceDataArray, 0));
                timeTableMap.put("往漁人碼頭(藍海線)", parseStationList(stationSourceDataArray, 1));
            } else {
                timeTableMap.put("往紅樹林(綠山線)", parseStationList(stationSourceDataArray, 0));
                timeTableMap.put("往紅樹林(藍海線)", parseStationList(stationSourceDataArray, 1));
            }
        }
        return timeTableMap;
    }

    /**
     * Each row is split on "<td", so element 0 is the text before the first cell. Flag 0 reads
     * cells from the left: 1 holds the name with its sid in parentheses, 2 the train, 3 the
     * status, and the station is added at cell 3. Flag 1 reads from the right: third-last status,
     * second-last train, last name; status and train wait in locals until the last cell supplies a
     * sid.
     */
    private static ArrayList<JieMetroStation> parseStationList(String[] stationSourceDataArray, int flag) {
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        for (String stationData : stationSourceDataArray) {
            String[] dataArray = stationData.split("<td");
            JieMetroStation station = null;
            // Reset for each row, so a row without a parenthesized sid adds nothing and leaks
            // nothing into the next row.
            String status = "";
            String carData = "";
            for (int n = 0;n < dataArray.length;n++) {
                String data = dataArray[n];
                // Spaces are removed here, so later matches work on text like colspan="2">.
                data = JieStringTools.removeAllNextLineAndSpaces(data);
                if (flag == 0) {
                    //綠山線
                    if (n == 1) {
                        //站名與編號
                        if (data.contains("(") && data.contains(")")) {
                            // A cell without parentheses leaves station null, and the train and
                            // status cells of that row are then skipped.
                            station = new JieMetroStation();
                            station.city = "NewTaipei";
                            station.sid = JieStringTools.substringAfterFromTo(data, "(", ")");
                            // The name and number come from the cached station with that sid, not
                            // from the HTML.
                            JieMetroStation sourceStation = JieMetroStationDAO.getStationBySid(station.sid);
                            station.name = sourceStation.name;
                            station.number = sourceStation.number;
                        }
                    } else if (n == 2) {
                        //列車
                        if (station != null) {
                            if (data.contains("subwayGreenMLine")) {
                                // The train text is kept only when the cell carries the first
                                // line's class; otherwise car stays unset.
                                station.car = JieStringTools.fromHtml(data).replace(">", "");
                            }
                        }
                    } else if (n == 3) {
                        //狀態
                        if (station != null) {
                            // The split leaves the cell's attribute text in place, e.g. a cell
                            // opening with colspan="2"> keeps only what follows it once both
                            // pieces are removed.
                            station.status = JieStringTools.fromHtml(data).replace("colspan=\"2\">", "").replace(">", "");
                            stationList.add(station);
                        }
                    }
                } else {
                    //藍海線
                    if (n == dataArray.length - 3) {
                        status = JieStringTools.fromHtml(data).replace("colspan=\"2\">", "").replace(">", "");
                    } else if (n == dataArray.length - 2) {
                        // Without the second line's class, carData stays empty and the station
                        // gets an empty train.
                        if (data.contains("subwayBlueMLine")) carData = JieStringTools.fromHtml(data).replace(">", "");
                    } else if (n == dataArray.length - 1) {
                        //站名與編號
                        if (data.contains("(") && data.contains(")")) {
                            station = new JieMetroStation();
                            station.city = "NewTaipei";
                            station.sid = JieStringTools.substringAfterFromTo(data, "(", ")");
                            JieMetroStation sourceStation = JieMetroStationDAO.getStationBySid(station.sid);
                            station.name = sourceStation.name;
                            station.number = sourceStation.number;
                            station.status = status;
                            station.car = carData;
                            stationList.add(station);
                        }
                    }
                }
            }
        }
        return stationList;
    }
    /**
     * The checks run in order of urgency. A status containing "將" is red. A status with "1分", not
     * preceded by another digit as in "11分", is orange. Any other minutes value is light green, and
     * everything else, including an empty string, is gray. A null status throws.
     */
    public static int getStopStatusColor(String stopStatus) {
        int color = JieColor.gray;
        if (stopStatus.contains("將")) {
            color = JieColor.red;
        } else if (stopStatus.matches("(.*\\D)?1分.*")) {
            color = JieColor.orange;
        } else if (stopStatus.contains("分")) {
            color = JieColor.lightGreen;
        }
        return color;
    }

}
