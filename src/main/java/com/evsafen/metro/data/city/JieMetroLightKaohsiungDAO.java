/*
 * Loads Kaohsiung light rail stations from a bundled file, caches them in a static list and groups
 * them into map polylines by color.
 */
package com.evsafen.metro.data.city;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

/*
    高雄輕軌車站(JieMetroStation)資料存取物件
 */
public class JieMetroLightKaohsiungDAO {

    private static ArrayList<JieMetroStation> stationList;

    public static ArrayList<JieMetroStation> getStationList(){  //取得車站清單
        // Parsed once on the first call and cached, including an empty or partial list left by a
        // parse failure.
        if(stationList == null){
            stationList = parseStationList(JieIOTools.readAssets("MetroStationLightKaohsiung.json"));
        }
        return stationList;
    }

    /**
     * Every station gets the same line and color, and the address is built from the line, the name
     * and a fixed suffix rather than read from the data. An exception prints the error and keeps
     * the stations parsed so far.
     */
    private static ArrayList<JieMetroStation> parseStationList(String result){  //資料剖析
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        try {
            JieJSONObject json = new JieJSONObject(result);
            ArrayList<JieJSONObject> objectList = json.getJSONArrayList();
            for (JieJSONObject object:objectList) {
                JieMetroStation station = new JieMetroStation();
                station.city = "LightKaohsiung";
                station.sid = object.getString("StationID");
                station.name = object.getObject("StationName").getString("Zh_tw");
                station.number = object.getString("StationID");
                station.line = "高雄輕軌";
                station.color = "#8BC34A";
                station.address = station.line + station.name + "站";
                station.timeTableUrl = "https://www.krtc.com.tw/KLRT/train_timesLRT?KRTCSLLine=C&n=" + station.number;
                station.lastTimeTableUrl = "https://www.krtc.com.tw/KLRT/first_and_last_train?KRTCStation=" + station.number;
                station.detailUrl = "https://www.krtc.com.tw/KLRT/station_info?n=" + station.number;
                // Removes every C and parses the rest, e.g. C14 becomes 14; any other non-digit
                // throws and ends the loop through the catch.
                station.order = Integer.parseInt(station.sid.replaceAll("C", ""));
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

    /**
     * All stations share one color, so the map has a single key whose list follows station order.
     * That color differs from both metro line colors, which keeps the entries apart when
     * JieMetroStationDAO merges this map into the metro one.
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
