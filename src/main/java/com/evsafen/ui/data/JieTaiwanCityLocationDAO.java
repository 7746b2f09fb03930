/*
 * Supplies Taiwan place coordinates: a district list parsed lazily from the
 * TaiwanCityLocationData.json asset and cached in a static field, a nearest-place search over that
 * list, a fixed table of city and county centers looked up by name, and a bounding box.
 * getNearestTaiwanCityLocation loads the list through getTaiwanCityLocationList, so callers need
 * no setup call first.
 */
package com.evsafen.ui.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

public class JieTaiwanCityLocationDAO {

    /**
     * Null until first requested; afterwards holds the parsed list for the life of the class.
     */
    private static ArrayList<JieLocation> taiwanCityLocationList;

    /**
     * Southwest corner first, then northeast, as LatLngBounds takes them.
     */
    public static LatLngBounds taiwanBounds = new LatLngBounds(new LatLng(21.715956, 119.419628), new LatLng(25.371160, 122.138744));

    public static ArrayList<JieLocation> getTaiwanCityLocationList() {
        // The asset is read and parsed only on the first call; later calls return the same list
        // object, so changes made by one caller are seen by all.
        if (taiwanCityLocationList == null) {
            String locationText = JieIOTools.readAssets("TaiwanCityLocationData.json");
            taiwanCityLocationList = parseTaiwanCityLocation(locationText);
        }
        return taiwanCityLocationList;
    }

    private static ArrayList<JieLocation> parseTaiwanCityLocation(String locationText) {
        ArrayList<JieLocation> taiwanCityLocationList = new ArrayList<>();
        ArrayList<JieJSONObject> locationObjectList = new JieJSONObject(locationText).getJSONArrayList();

        for (JieJSONObject locationObject: locationObjectList) {
            JieLocation location = new JieLocation();
            // The name comes from the district key, so each entry names a district, with its city
            // kept in a separate field.
            location.name = locationObject.getString("district");
            location.city = locationObject.getString("city");
            location.lat = locationObject.getDouble("lat");
            location.lng = locationObject.getDouble("lng");

            taiwanCityLocationList.add(location);
        }
        return taiwanCityLocationList;
    }

    /**
     * 取得最近的台灣城市
     *
     * @param location 原始地點
     * @return 取得最近的台灣城市
     */
    public static JieLocation getNearestTaiwanCityLocation(JieLocation location) {
        // -1 marks that no distance has been recorded yet.
        double nearestDistance = -1.0;
        int nearestIndex = -1;

        // Assigning the loader's result back also makes sure the cache is filled before the scan.
        taiwanCityLocationList = getTaiwanCityLocationList();

        // Linear scan; the strict comparison keeps the earliest entry on ties, so distances 5, 3,
        // 3 pick index 1.
        for (int i = 0; i < taiwanCityLocationList.size(); i++) {
            JieLocation targetLocation = taiwanCityLocationList.get(i);
            double distance = JieLocationTools.getDistanceBetween(location.lat, location.lng, targetLocation.lat, targetLocation.lng);

            if (nearestDistance == -1 || (nearestDistance > distance)) {
                nearestDistance = distance;
                nearestIndex = i;
            }
        }
        // An empty list leaves nearestIndex at -1, so get throws IndexOutOfBoundsException.
        return taiwanCityLocationList.get(nearestIndex);
    }

    /**
     * 依名稱取得台灣城市位置，找不到時為臺北市
     *
     * @param cityName 名稱
     * @return 台灣城市位置
     */
    public static JieLocation getTaiwanCityLocationByName(String cityName) {
        // Default for names no case matches; for example "台中市" written with 台 instead of 臺 falls
        // through and yields the 臺北市 location.
        JieLocation targetLocation = new JieLocation("臺北市", 25.0369485, 121.5241361);

        // The case labels must match exactly. A null cityName throws.
        switch (cityName) {
            case "臺北市":
                targetLocation = new JieLocation("臺北市", 25.0369485, 121.5241361);
                break;
            case "新北市":
                targetLocation = new JieLocation("新北市", 25.0123025, 121.4632665);
                break;
            case "桃園市":
                targetLocation = new JieLocation("桃園市", 24.9931569, 121.2988176);
                break;
            case "臺中市":
                targetLocation = new JieLocation("臺中市", 24.1477358, 120.6736482);
                break;
            case "臺南市":
                targetLocation = new JieLocation("臺南市", 23.1517993, 120.1096820);
                break;
            case "高雄市":
                targetLocation = new JieLocation("高雄市", 22.6199423, 120.306765);
                break;
            case "基隆市":
                targetLocation = new JieLocation("基隆市", 25.125275, 121.736731);
                break;
            case "新竹市":
                targetLocation = new JieLocation("新竹市", 24.7929029, 120.9493054);
                break;
            case "嘉義市":
                targetLocation = new JieLocation("嘉義市", 23.4812683, 120.4514065);
                break;
            case "宜蘭縣":
                targetLocation = new JieLocation("宜蘭縣", 24.7307143, 121.7609277);
                break;
            case "花蓮縣":
                targetLocation = new JieLocation("花蓮縣", 23.9848034, 121.5896353);
                break;
            case "臺東縣":
                targetLocation = new JieLocation("臺東縣", 22.7556232, 121.1480870);
                break;
            case "澎湖縣":
                targetLocation = new JieLocation("澎湖縣", 23.5655, 119.5862);
                break;
            case "金門縣":
                targetLocation = new JieLocation("金門縣", 24.4321295, 118.3171388);
                break;
            case "連江縣":
                targetLocation = new JieLocation("連江縣", 26.0454961, 120.1112764);
                break;
            case "苗栗縣":
                targetLocation = new JieLocation("苗栗縣", 24.5648550, 120.8185503);
                break;
            case "南投縣":
                targetLocation = new JieLocation("南投縣", 23.9026792, 120.6883204);
                break;
            case "彰化縣":
                targetLocation = new JieLocation("彰化縣", 24.0728834, 120.5431642);
                break;
            case "雲林縣":
                targetLocation = new JieLocation("雲林縣", 23.6992302, 120.5241390);
                break;
            case "嘉義縣":
                targetLocation = new JieLocation("嘉義縣", 23.4586628, 120.2907802);
                break;
            case "屏東縣":
                targetLocation = new JieLocation("屏東縣", 22.6830359, 120.4857797);
                break;
            case "新竹縣":
                targetLocation = new JieLocation("新竹縣", 24.8268792, 121.0107150);
                break;
        }
        // Every call returns a freshly built JieLocation, so a caller can change it without
        // affecting other callers.
        return targetLocation;
    }
}
