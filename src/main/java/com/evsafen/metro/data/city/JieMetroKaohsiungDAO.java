/*
 * Loads Kaohsiung metro data from bundled files and answers station, route and map-line requests
 * for it. Stations, raw route strings and fare records are each parsed once and then kept in
 * static fields that later calls reuse. A route query finds the first stored route whose JSON text
 * names both stations, fills in its time and three fares from the fare records by station id, and
 * reports through the JieResponse callback.
 */
package com.evsafen.metro.data.city;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLoader;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

/*
    高雄車站(JieMetroStation)資料存取物件
 */
public class JieMetroKaohsiungDAO {

    private static ArrayList<JieMetroStation> stationList;

    public static ArrayList<JieMetroStation> getStationList(){  //取得車站清單
        // The first call parses the asset, and the result is cached and never reloaded, even when
        // a parse failure left it empty.
        if(stationList == null){
            stationList = parseStationList(JieIOTools.readAssets("MetroStationKaohsiung.json"));
        }
        return stationList;
    }

    private static ArrayList<JieMetroStation> parseStationList(String result){  //資料剖析
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        // On an exception the error is printed and the stations added before it are still
        // returned, so a bad record cuts the list short.
        try {
            JieJSONObject json = new JieJSONObject(result);
            ArrayList<JieJSONObject> objectList = json.getJSONArrayList();
            for (JieJSONObject object:objectList) {
                JieMetroStation station = new JieMetroStation();
                station.city = "Kaohsiung";
                station.sid = object.getString("StationID");
                station.name = object.getObject("StationName").getString("Zh_tw");
                station.number = object.getString("StationID");
                // The line is chosen by the letter in the id, with R tested first; an id with
                // neither letter leaves line and color unset here.
                if(station.sid.contains("R")){
                    station.line = "紅線";
                    station.color = "#FD5B56";
                }else if(station.sid.contains("O")){
                    station.line = "橘線";
                    station.color = "#FF9900";
                }
                station.address = object.getString("StationAddress");
                station.timeTableUrl = "https://www.krtc.com.tw/Guide/train_times?n=" + station.number;
                station.lastTimeTableUrl = "https://www.krtc.com.tw/Guide/first_and_last_train?KRTCStation=" + station.number;
                station.detailUrl = "https://www.krtc.com.tw/Guide/station_info?n=" + station.number;
                // Removes R, O, A and T anywhere in the id and parses the rest, e.g. R10 becomes
                // 10. Any other non-digit makes parseInt throw and ends the loop through the
                // catch. One station, matched by name, is forced to order 15.
                station.order = Integer.parseInt(station.sid.replaceAll("R", "").replaceAll("O", "").replaceAll("A", "").replaceAll("T", ""));
                if(station.name.equals("大寮")){
                    station.order = 15;
                }
                station.lat = object.getObject("StationPosition").getDouble("PositionLat");
                station.lng = object.getObject("StationPosition").getDouble("PositionLon");
                // This reflects the user location at parse time only;
                // JieMetroStationDAO.getStationList recomputes it on each call.
                station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng, station.lat, station.lng);
                stationList.add(station);
            }
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return stationList;
    }

    private static ArrayList<String> routeJSONDataList;
    public static ArrayList<String> getRouteJSONDataList(){  //取得路線清單Data
        if(routeJSONDataList == null){
            routeJSONDataList = new JieLocalData("MetroRouteKaohsiung.data", true).getDataList();
        }
        return routeJSONDataList;
    }

    public static void queryRoute(final JieMetroStation fromStaton, final JieMetroStation toStation, final JieResponse response){  //查詢路線資料

        new JieLoader(){
            private JieMetroRoute targetRoute = null;
            @Override
            public void load() {
                routeJSONDataList = getRouteJSONDataList();
                for(String item : routeJSONDataList){  //搜尋路線
                    // A substring test on the raw JSON text, so a route matches only when a field
                    // is written with no space around the colon and the names are exactly equal;
                    // only the first hit is parsed.
                    if(item.contains("\"fromStationName\":\""+fromStaton.name+"\"") && item.contains("\"toStationName\":\""+toStation.name+"\"")){
                        targetRoute = parseRouteTimeAndPrice((JieMetroRoute) JieObjectTools.JSONToObject(item, JieMetroRoute.class));
                        break;
                    }
                }
            }
            @Override
            public void complete() {
                if(targetRoute != null){
                    targetRoute.fromStationNumber = fromStaton.number;  //要透過站名搜尋，因此number沒有
                    targetRoute.toStationNumber = toStation.number;
                    response.onSuccess(targetRoute);
                }else{
                    response.onFailure("查無路線");
                }
            }
        };
    }

    private static ArrayList<JieJSONObject> ticketObjectList;
    /**
     * Takes the fare record whose origin and destination ids equal the route's sids, or returns
     * the route unchanged when none matches. The Fares array must hold at least three entries,
     * which are read in order as the three ticket types.
     */
    private static JieMetroRoute parseRouteTimeAndPrice(JieMetroRoute route){  //剖析路線的時間價格
        if(ticketObjectList == null){
            ticketObjectList = new JieJSONObject(JieIOTools.readAssets("MetroTicketKaohsiung.json")).getJSONArrayList();
        }
        for(JieJSONObject timeAndPrice : ticketObjectList){
            if(timeAndPrice.getString("OriginStationID").equals(route.fromStationSid)){
                if(timeAndPrice.getString("DestinationStationID").equals(route.toStationSid)){
                    route.time = "站間行駛時間：" + timeAndPrice.getInt("TravelTime") + "分鐘";
                    route.priceALabel = "單程票";
                    route.priceBLabel = "電子票證";
                    route.priceCLabel = "社福卡";

                    ArrayList<JieJSONObject> fareList = timeAndPrice.getJSONArrayList("Fares");
                    route.priceA = fareList.get(0).getString("Price");
                    route.priceB = fareList.get(1).getString("Price");
                    route.priceC = fareList.get(2).getString("Price");
                    break;
                }
            }
        }
        return route;
    }

    /**
     * Sorting by order first keeps each color's list in line sequence for drawing; a new map is
     * built on every call.
     */
    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap(){  //地圖的線路
        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();
        ArrayList<JieMetroStation> stationList = JieArrayListTools.orderByKeyList("order", getStationList());
        for(JieMetroStation station : stationList){
            String color = station.color;
            if(polyLineMap.get(color) == null){
                polyLineMap.put(color, new ArrayList<JieLocation>());
            }
            ArrayList<JieLocation> line = polyLineMap.get(color);
            if(line != null){
                line.add(JieMetroStationDAO.getStationCityLocation(station));
            }
        }
        return polyLineMap;
    }

}
