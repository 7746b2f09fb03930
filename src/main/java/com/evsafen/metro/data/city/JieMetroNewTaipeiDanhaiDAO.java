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
 * Data Access Object for New Taipei Danhai Light Rail Transit (LRT) system
 * Handles retrieval and management of station data, routes, and timetable information
 * for the New Taipei Danhai LRT network, including the 藍海線 stations.
 */
public class JieMetroNewTaipeiDanhaiDAO {

    // Cache for station data to avoid repeated parsing
    private static ArrayList<JieMetroStation> stationList;

    /**
     * Get the complete list of stations for New Taipei Danhai LRT system.
     * Parses station data from local JSON asset file.
     *
     * @return ArrayList of JieMetroStation objects
     */
    public static ArrayList<JieMetroStation> getStationList() {

        // The list is built once and cached, including the extra 藍海線 entries. A partial list left
        // by a failed parse is kept as well.
        if(null == stationList) {
            // Read station data from JSON
            String newTaipeiDanhaiMetroStationJSONData = JieIOTools.readAssets("MetroStationNewTaipeiDanhai.json");

            // Parse JSON to ArrayList of JieMetroStation
            stationList = parseStationList(newTaipeiDanhaiMetroStationJSONData);
        }

        return stationList;
    }

    /**
     * Parse station data from JSON string.
     * Handles the special case of 濱海沙崙 (dual line station) and adds the
     * 藍海線 stations V26-V28.
     *
     * @param stationJSONData JSON string containing station data
     * @return ArrayList of parsed stations with the 藍海線 stations added
     */
    private static ArrayList<JieMetroStation> parseStationList(String stationJSONData) {        
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        
        try {
            ArrayList<JieJSONObject> stationJSONArray = new JieJSONObject(stationJSONData).getJSONArrayList();
            for(JieJSONObject stationJSONObject : stationJSONArray) {
                JieMetroStation station = new JieMetroStation();
                station.city            = "NewTaipeiDanhai";
                station.sid             = stationJSONObject.getString("StationID");
                station.name            = stationJSONObject.getObject("StationName").getString("Zh_tw");

                station.number          = stationJSONObject.getString("StationID");
                station.line            = "綠山線";
                station.color           = "#E91E63";
                station.address         = getAddress(station);
                // "V26" gives order 26. getTimeTableId depends on this value, and the map sorts by
                // it.
                station.order           = Integer.parseInt(station.sid.replace("V", ""));
                station.timeTableUrl    = "https://www.ntmetro.com.tw/basic/?mode=detail&node=" + getTimeTableId(station);
                station.lastTimeTableUrl= "";
                station.detailUrl       = "";
                station.lat             = stationJSONObject.getObject("StationPosition").getDouble("PositionLat");
                station.lng             = stationJSONObject.getObject("StationPosition").getDouble("PositionLon");
                // The distance is fixed at the user location seen on the first load, because the
                // list is cached afterwards.
                station.distance        = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, 
                                                JieLocationTools.userLocation.lng, station.lat, station.lng);

                stationList.add(station);

                // 濱海沙崙 sits on both lines, so a second entry is added with the same sid, name,
                // position and timetable, but marked as 藍海線 with a different color. That gives it
                // its own polyline group.
                if(station.name.equals("濱海沙崙")) {
                    JieMetroStation secondLineStation = new JieMetroStation();
                    secondLineStation.city                = station.city;
                    secondLineStation.sid                 = station.sid;
                    secondLineStation.name                = station.name;

                    secondLineStation.number              = station.number;
                    secondLineStation.line                = "藍海線";
                    // This color differs by one digit from "#E91E63". getPolyLineMap groups points
                    // by color string, so this difference alone is what keeps the two lines in
                    // separate polylines.
                    secondLineStation.color               = "#E91E62";
                    secondLineStation.address             = station.address;
                    // Order 29 sorts after V26 to V28, so this shared station comes last in the
                    // 藍海線 polyline.
                    secondLineStation.order               = 29;
                    secondLineStation.timeTableUrl        = station.timeTableUrl;
                    secondLineStation.lastTimeTableUrl    = station.lastTimeTableUrl;
                    secondLineStation.detailUrl           = station.detailUrl;
                    secondLineStation.lat                 = station.lat;
                    secondLineStation.lng                 = station.lng;
                    secondLineStation.distance            = station.distance;

                    stationList.add(secondLineStation);
                }
            }

            // 淡水漁人碼頭
            JieMetroStation fishermansWharfStation = new JieMetroStation();
            fishermansWharfStation.city            = "NewTaipeiDanhai";
            fishermansWharfStation.sid             = "V26";
            fishermansWharfStation.name            = "淡水漁人碼頭";

            fishermansWharfStation.number          = fishermansWharfStation.sid;
            fishermansWharfStation.line            = "藍海線";
            fishermansWharfStation.color           = "#E91E62";
            fishermansWharfStation.address         = "中正路二段51巷";
            fishermansWharfStation.order           = Integer.parseInt(fishermansWharfStation.sid.replace("V", ""));
            fishermansWharfStation.timeTableUrl    = "https://www.ntmetro.com.tw/basic/?mode=detail&node=" + getTimeTableId(fishermansWharfStation);
            fishermansWharfStation.lastTimeTableUrl= "";
            fishermansWharfStation.detailUrl       = "";
            fishermansWharfStation.lat             = 25.1817348;
            fishermansWharfStation.lng             = 121.417442;
            fishermansWharfStation.distance        = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, 
                                            JieLocationTools.userLocation.lng, fishermansWharfStation.lat, fishermansWharfStation.lng);
            stationList.add(fishermansWharfStation);  

            // 沙崙
            JieMetroStation shalunStation = new JieMetroStation();
            shalunStation.city            = "NewTaipeiDanhai";
            shalunStation.sid             = "V27";
            shalunStation.name            = "沙崙";

            shalunStation.number          = shalunStation.sid;
            shalunStation.line            = "藍海線";
            shalunStation.color           = "#E91E62";
            shalunStation.address         = "淡海路上於觀海路交叉路口東側";
            shalunStation.order           = Integer.parseInt(shalunStation.sid.replace("V", ""));
            shalunStation.timeTableUrl    = "https://www.ntmetro.com.tw/basic/?mode=detail&node=" + getTimeTableId(shalunStation);
            shalunStation.lastTimeTableUrl= "";
            shalunStation.detailUrl       = "";
            shalunStation.lat             = 25.1911178;
            shalunStation.lng             = 121.4228625;
            shalunStation.distance        = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, 
                                            JieLocationTools.userLocation.lng, shalunStation.lat, shalunStation.lng);
            stationList.add(shalunStation);                 

            // 台北海洋大學
            JieMetroStation marineUniversityStation = new JieMetroStation();
            marineUniversityStation.city            = "NewTaipeiDanhai";
            marineUniversityStation.sid             = "V28";
            marineUniversityStation.name            = "台北海洋大學";

            marineUniversityStation.number          = marineUniversityStation.sid;
            marineUniversityStation.line            = "藍海線";
            marineUniversityStation.color           = "#E91E62";
            marineUniversityStation.address         = "濱海路三段與新民街一段交叉路口東側";
            marineUniversityStation.order           = Integer.parseInt(marineUniversityStation.sid.replace("V", ""));
            marineUniversityStation.timeTableUrl    = "https://www.ntmetro.com.tw/basic/?mode=detail&node=" + getTimeTableId(marineUniversityStation);
            marineUniversityStation.lastTimeTableUrl= "";
            marineUniversityStation.detailUrl       = "";
            marineUniversityStation.lat             = 25.1916215;
            marineUniversityStation.lng             = 121.4262388;
            marineUniversityStation.distance        = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, 
                                            JieLocationTools.userLocation.lng, marineUniversityStation.lat, marineUniversityStation.lng);
            stationList.add(marineUniversityStation);                                  
            
        } catch(Exception e) {
            // Errors are only printed, and the stations added before the failure are returned.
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

        // This fallback text is used for any sid without a case below, which includes the 藍海線
        // stations when they come from the JSON.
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
     * Get the timetable ID for a station based on its order.
     * Mapping for 淡海 LRT stations, including regular stations (V01-V11)
     * and 藍海線 stations (V26-V28).
     *
     * @param station Station to get timetable ID for
     * @return Timetable ID string
     */
    private static String getTimeTableId(JieMetroStation station) {

        String timetableId = "";

        // The IDs run downward as the order rises, from 460 for V01 to 450 for V11. The 藍海線
        // stations go upward instead, from 447 to 449. Any other order gives an empty ID.
        switch(station.order) {
            case 1: // V01
                // Each value is paired with its station. Reordering the cases would send stations
                // to the wrong timetable page.
                timetableId = "460";
                break;
            case 2: // V02
                timetableId = "459";
                break;
            case 3: // V03
                timetableId = "458";
                break;
            case 4: // V04
                timetableId = "457";
                break;
            case 5: // V05
                timetableId = "456";
                break;
            case 6: // V06
                timetableId = "455";
                break;
            case 7: // V07
                timetableId = "454";
                break;
            case 8: // V08
                timetableId = "453";
                break;
            case 9: // V09
                timetableId = "452";
                break;
            case 10: // V10
                timetableId = "451";
                break;
            case 11: // V11
                timetableId = "450";
                break;
            case 26: // V26 - 淡水漁人碼頭
                timetableId = "447";
                break;
            case 27: // V27 - 沙崙
                timetableId = "448";
                break;
            case 28: // V28 - 台北海洋大學
                timetableId = "449";
                break;
        }

        return timetableId;
    }

    /**
     * Generate polyline map for drawing routes on map.
     * Groups stations by line color (綠山線 and 藍海線) and creates coordinate lists in station order.
     *
     * @return HashMap of color codes to lists of coordinate locations
     */
    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap() {

        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();

        ArrayList<JieMetroStation> stationList = getStationList();
        // After sorting, the 綠山線 points run from V01 to V11 and the 藍海線 points run V26, V27, V28
        // and then the shared station.
        stationList = JieArrayListTools.orderByKeyList("order", stationList);
        for(JieMetroStation station : stationList) {
            String stationColor = station.color;
            // There is one list per color string, which yields two polylines for the two lines.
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

        // The route data is read once and then served from the cache.
        if(null == routeJSONDataList) {
            routeJSONDataList = new JieLocalData("MetroRouteNewTaipeiDanhai.data", true).getDataList();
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
                routeJSONDataList = getRouteJSONDataList();
                for(String routeJSONData : routeJSONDataList) {
                    // Routes are matched by station name in the raw JSON text. Because both 濱海沙崙
                    // entries share a name, a query from either one finds the same route.
                    if(routeJSONData.contains("\"fromStationName\":\"" + fromStaton.name + "\"") &&
                            routeJSONData.contains("\"toStationName\":\"" + toStation.name + "\"")) {
                        targetRoute = (JieMetroRoute)JieObjectTools.JSONToObject(routeJSONData, JieMetroRoute.class);
                        break;
                    }
                }
            }
            
            public void complete() {
                if(null != targetRoute) {
                    // The route is given the numbers of the queried stations. For the shared
                    // station both entries have the same number.
                    targetRoute.fromStationNumber = fromStaton.number;
                    targetRoute.toStationNumber   = toStation.number;
                    response.onSuccess(targetRoute);
                } else {
                    // This is reported both when nothing matches and when the route data is empty.
                    response.onFailure("目前暫時查無路線");
                }
            }
        };
    }
}
