/*
 * Builds and caches the Taipei station list from a bundled JSON asset. It answers route queries
 * either from a bundled local route data file or from two chained remote HTTP calls, and it groups
 * stations into per-color polylines for map drawing. Station and route lists are held in static
 * fields that are loaded on first use and then reused. While parsing, some stations are recolored,
 * reordered or copied so that branches and split segments form their own color groups, which
 * getPolyLineMap then draws as separate lines. Both route queries run asynchronously and report
 * through the caller's JieResponse, giving a failure message when nothing is found or a request
 * fails.
 */
package com.evsafen.metro.data.city;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieHttpClientPayload;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLoader;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroTaipeiDAO {

    /**
     * Parsed once and cached. Because a parse failure still returns the partial list gathered so
     * far, a bad asset is not re-read on later calls.
     */
    private static ArrayList<JieMetroStation> stationList;
    public static ArrayList<JieMetroStation> getStationList(){
        if(stationList == null){
            stationList = parseStationList(JieIOTools.readAssets("MetroStationTaipei.json"));
        }

        return stationList;
    }

    private static ArrayList<JieMetroStation> parseStationList(String result){
        ArrayList<JieMetroStation> list = new ArrayList<>();
        // Any exception, such as a missing key or malformed JSON, ends the loop. Only the stations
        // added before it are kept, and callers get that list, possibly empty, instead of an
        // error.
        try{
            JieJSONObject jsonData = new JieJSONObject(result);
            ArrayList<JieJSONObject> jsonList = jsonData.getJSONArrayList();

            for(JieJSONObject object : jsonList){
                JieMetroStation station = new JieMetroStation();
                station.city = "Taipei";
                station.sid = object.getString("sid");
                station.name = object.getString("name");
                station.number = object.getString("number");
                station.line = object.getString("line");
                station.color = object.getString("color");
                station.address = object.getString("address");
                // Only addresses that contain the <br> marker or the full-width colon are cut. The
                // <br> cut is applied first, then the colon cut.
                if(station.address.contains("<br>")){
                    station.address = JieStringTools.substringTo(station.address, "<br>");
                }
                if(station.address.contains("：")){
                    station.address = JieStringTools.substringAfterFrom(station.address, "：");
                }
                station.timeTableUrl = object.getString("timeTableUrl");
                station.lastTimeTableUrl = object.getString("lastTimeTableUrl");
                station.detailUrl = object.getString("detailUrl");
                station.order = object.getInt("order");
                station.lat = object.getDouble("lat");
                station.lng = object.getDouble("lng");

                // Distance is measured against the user location as it stands at parse time. Since
                // the list is cached, it is not refreshed here when the user moves.
                station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat,
                        JieLocationTools.userLocation.lng,
                        station.lat,
                        station.lng);

                // Branch lines get their own color; the junction station is also added to the branch
                if(station.name.equals("小碧潭")){
                    // 小碧潭 takes the branch color with order 0, and the 七張 copy below gets order 1.
                    // Once the list is sorted, the branch group therefore runs 小碧潭 then 七張.
                    station.color = "#8BC34A";
                    station.order = 0;
                }else if(station.name.equals("七張")){
                    // The copy is added ahead of the original, which keeps its own color and
                    // order. The station thus appears in two color groups.
                    JieMetroStation branchStation = (JieMetroStation) JieObjectTools.copy(station, JieMetroStation.class);
                    branchStation.color = "#8BC34A";
                    branchStation.order = 1;
                    list.add(branchStation);
                }
                if(station.name.equals("大橋頭")){
                    // 大橋頭 is duplicated the same way. Its copy joins the #FF9901 group with order
                    // 1, so it sorts before the recolored stations below.
                    JieMetroStation branchStation = (JieMetroStation) JieObjectTools.copy(station, JieMetroStation.class);
                    branchStation.color = "#FF9901";
                    branchStation.order = 1;
                    list.add(branchStation);
                }

                // Stations colored #FF9900 with an order above 20 move to #FF9901. For example,
                // order 21 is recolored while order 20 stays, so getPolyLineMap draws the two
                // parts as separate lines.
                if(station.color.equals("#FF9900") && station.order > 20){
                    station.color = "#FF9901";
                }

                list.add(station);
            }

        }catch (Exception e){
            JiePrint.print(e);
        }
        return list;
    }

    private static ArrayList<String> routeJSONDataList;
    public static ArrayList<String> getRouteJSONDataList(){
        if(routeJSONDataList == null){
            // Route entries are read once from a bundled local data file and cached. Each entry is
            // one route as JSON text.
            routeJSONDataList = new JieLocalData("MetroRouteTaipei.data", true).getDataList();
        }
        return routeJSONDataList;
    }

    public static void queryRoute(final JieMetroStation fromStaton, final JieMetroStation toStation,
                                  final JieResponse response){

        new JieLoader() {
            // Shared between the loader's two steps: load sets it on a match, and complete reads
            // it to choose success or failure.
            private JieMetroRoute targetRoute = null;
            @Override
            public void load() {
                routeJSONDataList = getRouteJSONDataList();
                for(String routeJSON : routeJSONDataList){
                    // Matching is a plain text search for the exact "fromStationSid":"<sid>" and
                    // "toStationSid":"<sid>" pairs, so it depends on the stored JSON having no
                    // spaces around the colon. The first entry containing both pairs wins.
                    if(routeJSON.contains("\"fromStationSid\":\"" + fromStaton.sid + "\"") &&
                            routeJSON.contains("\"toStationSid\":\"" + toStation.sid + "\"")){
                        targetRoute = (JieMetroRoute) JieObjectTools.JSONToObject(routeJSON, JieMetroRoute.class);
                        break;
                    }
                }
            }

            @Override
            public void complete() {
                if(targetRoute != null){
                    targetRoute.fromStationNumber = fromStaton.number;
                    targetRoute.toStationNumber = toStation.number;
                    // The stored path is wrapped with the origin name in front and "=>" plus the
                    // destination name at the end. Any "=>" directly before 站外轉乘 is then rewritten
                    // as 轉乘(站外轉乘).
                    targetRoute.data = fromStaton.name + targetRoute.data + "=>" + toStation.name;
                    targetRoute.data = targetRoute.data.replace("=>站外轉乘", "轉乘(站外轉乘)");
                    response.onSuccess(targetRoute);
                }else{
                    // Reached both when the data list is empty and when no entry matches the pair.
                    response.onFailure("查無路線");
                }

            }
        };
    }

    public static void queryRouteFromServer(final JieMetroStation fromStaton, final JieMetroStation toStation,
                                              final JieResponse response){

        // The fare request is sent first, and the path request is sent only if the fare request
        // succeeds. The caller gets exactly one callback, from whichever step ends the chain.
        String url = "https://web.metro.taipei/apis/metrostationapi/ticketinfo";
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Host","web.metro.taipei");
        headerMap.put("Origin", "https://web.metro.taipei");
        headerMap.put("Referer","https://web.metro.taipei/pages/tw/ticketroutetimequery");
        headerMap.put("Sec-Fetch-Mode", "cors");
        headerMap.put("Sec-Fetch-Site","same-origin");
        headerMap.put("Content-Type", "application/json");

        // The same JSON body, naming the start and end station ids, is sent to both endpoints.
        String parameter = "{\"StartSID\":\"" + fromStaton.sid + "\",\"EndSID\":\""
                + toStation.sid + "\",\"Lang\":\"tw\"}";

        JieHttpClientPayload.post(url, headerMap, parameter, new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject passObject) {
                JieJSONObject jsonData = new JieJSONObject(data.toString());
                try {
                    JieMetroRoute route = new JieMetroRoute();
                    route.fromStationSid = fromStaton.sid;
                    route.toStationSid = toStation.sid;
                    route.fromStationNumber = fromStaton.number;
                    route.toStationNumber = toStation.number;
                    route.fromStationName = fromStaton.name;
                    route.toStationName = toStation.name;
                    route.priceALabel = "全票";
                    route.priceBLabel = "臺北市兒童";
                    route.priceCLabel = "敬老愛心\n新北市兒童";
                    // The full fare and the two discounted fares map to price A, B and C, matching
                    // the labels set just above.
                    route.priceA = jsonData.getString("DeductedFare");
                    route.priceB = jsonData.getString("Discount60");
                    route.priceC = jsonData.getString("Discount40");

                    String url2 = "https://web.metro.taipei/apis/metrostationapi/routetimepathinfo";
                    HashMap<String, String> headerMap2 = new HashMap<>();
                    headerMap2.put("Host","web.metro.taipei");
                    headerMap2.put("Origin", "https://web.metro.taipei");
                    headerMap2.put("Referer","https://web.metro.taipei/pages/tw/ticketroutetimequery");
                    headerMap2.put("Sec-Fetch-Mode", "cors");
                    headerMap2.put("Sec-Fetch-Site","same-origin");
                    headerMap2.put("Content-Type", "application/json");
                    String parameter2 = "{\"StartSID\":\"" + fromStaton.sid + "\",\"EndSID\":\""
                            + toStation.sid + "\",\"Lang\":\"tw\"}";

                    // The route built in the outer callback is completed inside this one, so fares
                    // and path end up in a single result.
                    JieHttpClientPayload.post(url2, headerMap2, parameter2, new JieResponse() {
                        @Override
                        public void onSuccess(Object data, JiePassObject passObject) {
                            JieJSONObject jsonData2 = new JieJSONObject(data.toString());
                            route.time = "站間行駛時間：" + jsonData2.getString("TravelTime") + "分鐘";
                            // Spaces are stripped from the path text, while the travel time is
                            // wrapped in a fixed label ending in 分鐘.
                            route.data = jsonData2.getString("Path").replace(" ", "");

                            JiePrint.print("route.data = " + route.data);
                            response.onSuccess(route);
                        }

                        @Override
                        public void onFailure(String error, JiePassObject passObject) {
                            JiePrint.print(error);
                            response.onFailure(error);
                        }
                    });
                }catch (Exception e){
                    // An exception while reading the fare JSON or starting the second request is
                    // reported as a failure carrying its message.
                    JiePrint.print(e);
                    response.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(String error, JiePassObject passObject) {
                JiePrint.print(error);
                response.onFailure(error);
            }
        });
    }

    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap(){

        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();

        // Stations are sorted by their order field and then grouped by color. Each color's list,
        // in that order, is the vertex sequence of one polyline, so a junction copy with a low
        // order starts its group.
        ArrayList<JieMetroStation> list = JieArrayListTools.orderByKeyList("order", getStationList());
        for(JieMetroStation station : list){
            String color = station.color;
            if(polyLineMap.get(color) == null){
                polyLineMap.put(color, new ArrayList<JieLocation>());
            }
            ArrayList<JieLocation> locationList = polyLineMap.get(color);
            if(locationList != null){
                // Map points come from the shared station DAO instead of the raw lat and lng
                // fields.
                locationList.add(JieMetroStationDAO.getStationCityLocation(station));
            }
        }

        return polyLineMap;
    }
}
