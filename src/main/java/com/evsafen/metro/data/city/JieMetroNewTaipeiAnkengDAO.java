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

/**
 * Data Access Object for New Taipei Ankeng Line metro system
 * Handles retrieval and management of station data, routes, and timetable information
 * for the New Taipei Ankeng metro line (K-line).
 */
public class JieMetroNewTaipeiAnkengDAO {

    // Cache for station data to avoid repeated parsing
    private static ArrayList<JieMetroStation> stationList;   

    /**
     * Get the complete list of stations for New Taipei Ankeng metro line.
     * Parses station data from local JSON asset file.
     *
     * @return ArrayList of JieMetroStation objects
     */
    public static ArrayList<JieMetroStation> getStationList() {

        // The list is built once per process and reused; a failed parse still caches whatever was
        // added before the failure, and that list is never rebuilt.
        if(null == stationList) {
            // Read station data from JSON
            String newTaipeiAnkengMetroStationJSONData = JieIOTools.readAssets("MetroStationNewTaipeiAnkeng.json");

            // Parse JSON to ArrayList of JieMetroStation
            stationList = parseStationList(newTaipeiAnkengMetroStationJSONData);
        }

        return stationList;
    }

    /**
     * Parse station data from JSON string.
     * Extracts station information including names, coordinates, and metadata.
     *
     * @param stationJSONData JSON string containing station data
     * @return ArrayList of parsed stations
     */
    private static ArrayList<JieMetroStation> parseStationList(String stationJSONData) {        
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        
        try {
            ArrayList<JieJSONObject> stationJSONArray = new JieJSONObject(stationJSONData).getJSONArrayList();
            for(JieJSONObject stationJSONObject : stationJSONArray) {
                JieMetroStation station = new JieMetroStation();
                station.city            = "NewTaipeiAnkeng";
                station.sid             = stationJSONObject.getString("StationID");
                station.name            = stationJSONObject.getObject("StationName").getString("Zh_tw");

                station.number          = stationJSONObject.getString("StationID");
                station.line            = "安坑輕軌";
                station.color           = "#665F42";
                // getAddress reads name and sid, so both must already be set at this point.
                station.address         = getAddress(station);
                // Order is the numeric part of the ID, so "K03" gives 3. It has to be set before
                // getTimeTableId, which switches on it, and it is also the sort key for the
                // polyline.
                station.order           = Integer.parseInt(station.sid.replace("K", ""));
                // For an order outside 1 to 9 the ID is empty, so the URL ends in "node=" with
                // nothing after it.
                station.timeTableUrl    = "https://www.ntmetro.com.tw/basic/?mode=detail&node=" + getTimeTableId(station);
                station.lastTimeTableUrl= "";
                station.detailUrl       = "";
                station.lat             = stationJSONObject.getObject("StationPosition").getDouble("PositionLat");
                station.lng             = stationJSONObject.getObject("StationPosition").getDouble("PositionLon");
                // The distance uses the user location as it is at parse time. Since the list is
                // cached, it is not recomputed when the user moves.
                station.distance        = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, 
                                                JieLocationTools.userLocation.lng, station.lat, station.lng);

                stationList.add(station);

            }
        } catch(Exception e) {
            // Any parse failure is only printed. The caller receives the stations added up to that
            // point, possibly none, and never null.
            JiePrint.print(e);
        }        
        
        return stationList;
    }    

    /**
     * Get the Chinese address for a specific station based on its station ID.
     *
     * @param station Station to get address for
     * @return Chinese address of the station
     */
    private static String getAddress(JieMetroStation station) {

        // This is the fallback for any ID not listed below, for example "安坑輕軌" + name + "站".
        String address = "安坑輕軌" + station.name + "站";

        switch (station.sid) {
            case "K01":
                address = "安一路上(鄰近甜蜜蜜社區)";
                break;
            case "K02":
                address = "安一路與玫瑰路路口";
                break;
            case "K03":
                address = "安一路與僑信路路口";
                break;
            case "K04":
                address = "安一路與車子路路口";
                break;
            case "K05":
                address = "安一路與安忠路路口";
                break;
            case "K06":
                address = "安和路一段與安康路一段路口";
                break;
            case "K07":
                address = "安和路二段與安利街路口";
                break;
            case "K08":
                address = "安和路三段與新和街路口";
                break;
            case "K09":
                address = "Y8十四張地區、環狀線Y8站旁可轉乘捷運環狀線Y8站";
                break;
        }

        return address;
    }

    /**
     * Get the timetable ID for a station based on its order.
     * The Ankeng line uses K01-K09 station IDs.
     *
     * @param station Station to get timetable ID for
     * @return Timetable ID string
     */
    private static String getTimeTableId(JieMetroStation station) {

        String timetableId = "";

        // The IDs do not rise with the order: K03 to K09 map to 608 down to 602. Keep each pair as
        // written.
        switch(station.order) {
            case 1: // K01
                timetableId = "600";
                break;
            case 2: // K02
                timetableId = "601";
                break;
            case 3: // K03
                timetableId = "608";
                break;
            case 4: // K04
                timetableId = "607";
                break;
            case 5: // K05
                timetableId = "606";
                break;
            case 6: // K06
                timetableId = "605";
                break;
            case 7: // K07
                timetableId = "604";
                break;
            case 8: // K08
                timetableId = "603";
                break;
            case 9: // K09
                timetableId = "602";
                break;
        }

        // The result is empty for any order not covered above.
        return timetableId;
    }

    /**
     * Generate polyline map for drawing routes on map.
     * Groups stations by line color and creates coordinate lists in station order.
     *
     * @return HashMap of color codes to lists of coordinate locations
     */
    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap() {

        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();

        ArrayList<JieMetroStation> stationList = getStationList();
        // Sorting by order makes the points in each color list follow the line sequence rather
        // than the JSON file order.
        stationList = JieArrayListTools.orderByKeyList("order", stationList);
        for(JieMetroStation station : stationList) {
            String stationColor = station.color;
            // Each distinct color becomes its own polyline. Every station on this line shares one
            // color, so there is a single list.
            if(null == polyLineMap.get(stationColor)) {
                polyLineMap.put(stationColor, new ArrayList<JieLocation>());
            }

            ArrayList<JieLocation> polyLineList = polyLineMap.get(stationColor);
            if(null != polyLineList) {
                polyLineList.add(JieMetroStationDAO.getStationCityLocation(station));
            }
        }

        return polyLineMap;
    }

    // Cache for route data
    private static ArrayList<String> routeJSONDataList;

    /**
     * Load route data from local storage.
     * Contains route information between stations.
     *
     * @return ArrayList of route JSON strings
     */
    public static ArrayList<String> getRouteJSONDataList() {

        // The route data is loaded once and kept for later calls.
        if(null == routeJSONDataList) {
            routeJSONDataList = new JieLocalData("MetroRouteNewTaipeiAnkeng.data", true).getDataList();
        }

        return routeJSONDataList;
    }

    /**
     * Query route information between two stations.
     * Searches through cached route data for matching from/to station names.
     *
     * @param fromStaton Starting station for the route
     * @param toStation Destination station for the route
     * @param response Callback to handle the route query result
     */
    public static void queryRoute(final JieMetroStation fromStaton, final JieMetroStation toStation, final JieResponse response) {
        new JieLoader() {

            private JieMetroRoute targetRoute = null;

            public void load() {                
                // This runs inside the loader's load step and fills the shared cache as a side
                // effect.
                routeJSONDataList = getRouteJSONDataList();
                for(String routeJSONData : routeJSONDataList) {
                    // Matching is done on the raw text of station names, not on IDs. The first
                    // entry whose from and to names both appear is used, so the order of entries
                    // decides which one wins when several match.
                    if(routeJSONData.contains("\"fromStationName\":\"" + fromStaton.name + "\"") &&
                            routeJSONData.contains("\"toStationName\":\"" + toStation.name + "\"")) {
                        targetRoute = (JieMetroRoute)JieObjectTools.JSONToObject(routeJSONData, JieMetroRoute.class);
                        break;
                    }
                }
            }
            
            public void complete() {
                if(null != targetRoute) {
                    // The numbers are taken from the query stations rather than from the stored
                    // route.
                    targetRoute.fromStationNumber = fromStaton.number;
                    targetRoute.toStationNumber   = toStation.number;
                    response.onSuccess(targetRoute);
                } else {
                    // This covers both no matching route and an empty data list.
                    response.onFailure("目前暫時查無路線");
                }
            }
        };
    }
}
