package com.evsafen.metro.data.city;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLoader;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroTaichungDAO {

    /**
     * Parallel arrays with 18 entries; index = SequenceNo − 1, so a SequenceNo outside 1–18
     * throws, and parsing stops with the stations read so far.
     */
    private final static double[] latArray = {24.1885164,24.1825081,24.1812248,24.1710429,24.1721154,24.1734860,24.1717669,24.1673439,24.1619424,24.1537682,24.1450168,24.1402089,24.1324923,24.1202492,24.1156121,24.1114732,24.1088963,24.1086549};
    private final static double[] lngArray = {120.7064763,120.7053448,120.6997443,120.6910906,120.6828677,120.6690186,120.6585043,120.6508251,120.6468428,120.6442167,120.6444351,120.6450289,120.6445097,120.6472750,120.6396970,120.6325249,120.6230529,120.6124535};

    private static ArrayList<JieMetroStation> stationList = null;
    public static ArrayList<JieMetroStation> getStationList() {
        if (stationList == null)
            stationList = parseStationList(JieIOTools.readAssets("MetroStationTaichung.json"));
        return stationList;
    }
    private static ArrayList<JieMetroStation> parseStationList(String result) {
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        try {
            JieJSONObject jsonObject = new JieJSONObject(result);
            ArrayList<JieJSONObject> objectArrayList = jsonObject.getJSONArrayList();
            for (JieJSONObject object : objectArrayList) {
                JieMetroStation station = new JieMetroStation();
                station.city = "Taichung";
                station.sid = object.getString("ID");
                // Spaces are removed from both the name and the address.
                station.name = object.getString("SiteName").replace(" ", "");
                station.number = "" + object.getInt("SequenceNo");
                station.line = "綠線";
                station.color = "#4CAF50";
                station.address = object.getString("Address").replace(" ", "");
                station.order = object.getInt("SequenceNo");
                station.timeTableUrl = "";
                // Both URLs point to the same page keyed by sid; no timetable URL is set.
                station.lastTimeTableUrl = "https://www.tmrt.com.tw/metro-life/station-information?id=" + station.sid;
                station.detailUrl = "https://www.tmrt.com.tw/metro-life/station-information?id=" + station.sid;
                station.lat = latArray[station.order - 1];
                station.lng = lngArray[station.order - 1];
                station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng, station.lat, station.lng);
                stationList.add(station);
            }
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return stationList;
    }

    ////////////////////////////////////////// routes ///////////////////////////////////////////////
    //票價; 站間旅行時間
    private static ArrayList<String> routeJSONDataList = null;
    /**
     * Read from local data once and then reused; each entry is one serialized route record.
     */
    public static ArrayList<String> getRouteJSONDataList() {
        if (routeJSONDataList == null) {
            routeJSONDataList = new JieLocalData("MetroRouteTaichung.data", true).getDataList();
        }
        return routeJSONDataList;
    }

    /**
     * load() picks the first record whose text holds both sid pairs exactly as "key":"value" with
     * no spaces, and complete() reports targetRoute or a not-found failure.
     */
    public static void queryRoute(final JieMetroStation fromStaton, final JieMetroStation toStation, final JieResponse response) {

        new JieLoader() {
            JieMetroRoute targetRoute = null;
            public void load() {
                // This also stores the list in the static cache field.
                routeJSONDataList = getRouteJSONDataList();
                for (String data : routeJSONDataList) {
                    if (data.contains("\"fromStationSid\":\"" + fromStaton.sid + "\"") && data.contains("\"toStationSid\":\"" + toStation.sid + "\"")) {
                        targetRoute = (JieMetroRoute) JieObjectTools.JSONToObject(data, JieMetroRoute.class);
                        break;
                    }
                }
            }
            public void complete() {
                if (targetRoute != null) {
                    response.onSuccess(targetRoute);
                } else {
                    response.onFailure("查無路線");
                }
            }
        };
    }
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

    /**
     * The request is sent even when both stations are the same; that case is checked only after
     * success and returns a route whose data is the text "null".
     */
    public static void queryRouteFromServer(final JieMetroStation fromStaton, final JieMetroStation toStation, final JieResponse response) {
        String url = "https://www.tmrt.com.tw/api/public/FareTime/" + fromStaton.sid + "?stop=" + toStation.sid;
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object responseObject, JiePassObject passObject) {
                if (fromStaton.sid.equals(toStation.sid)) {
                    //起訖站相同
                    JieMetroRoute route = new JieMetroRoute();
                    route.data = "null";
                    response.onSuccess(route);
                } else {
                    String result = responseObject.toString();
                    JieJSONObject object = new JieJSONObject(result);
                    JieMetroRoute route = new JieMetroRoute();
                    try {
                        route.fromStationSid = fromStaton.sid;
                        route.toStationSid = toStation.sid;

                        route.fromStationNumber = fromStaton.number;
                        route.toStationNumber = toStation.number;
                        route.fromStationName = fromStaton.name;
                        route.toStationName = toStation.name;
                        route.priceALabel = "單程票";
                        route.priceBLabel = "電子票證";
                        route.priceCLabel = "敬老/愛心卡";
                        route.priceA = object.getString("GeneralFare");
                        route.priceB = object.getString("ElectronicFare");
                        route.priceC = object.getString("RespectFare");
                        // SpendTime is taken as minutes and wrapped in a label.
                        route.time = "站間行駛時間：" + object.getString("SpendTime") + "分鐘";

                        // A higher order going to a lower one heads to the 北屯總站 end, e.g. order 10
                        // to order 3; otherwise it heads to 高鐵臺中站.
                        String direction = fromStaton.order > toStation.order ? "北屯總站" : "高鐵臺中站";
                        route.data = fromStaton.name + "搭乘綠線（往" + direction + "）=>" + toStation.name;
                        JiePrint.print("route.data = " + route.data);
                        response.onSuccess(route);
                    } catch (Exception ex) {
                        JiePrint.print(ex.getLocalizedMessage());
                        response.onFailure(ex.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, JiePassObject passObject) {
                JiePrint.print(errorMessage);
                response.onFailure(errorMessage);
            }
        });
    }

}
