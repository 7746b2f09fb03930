/*
 * Holds the metro city keys and the current and default city. It maps a key to a display label, a
 * theme colour, a map location and a route-map page. currentCity starts equal to defaultCity,
 * taken from a string resource when the class loads. getCurrentCityLication and the route and
 * query DAOs read currentCity, so reassigning it switches every city-dependent lookup. Each
 * mapping is a switch on the key, so a null key throws NullPointerException.
 */
package com.evsafen.metro.data;

import com.evsafen.metro.R;
import com.evsafen.ui.data.JieTaiwanCityLocationDAO;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.vo.JieLocation;
import com.evsafen.ui.vo.JieWeb;

public class JieMetroCityDAO {

    public static final String TAIPEI = "Taipei";                   // 台北捷運
    public static final String NEW_TAIPEI = "NewTaipei";            // 淡海輕軌
    public static final String TAOYUAN = "Taoyuan";                 // 桃園捷運
    public static final String TAICHUNG = "Taichung";               // 台中捷運
    public static final String KAOHSIUNG = "Kaohsiung";             // 高雄捷運
    public static final String LIGHT_KAOHSIUNG = "LightKaohsiung";  // 高雄輕軌
    /**
     * TAIWAN has no case in any switch here, so it gets an empty label, blueDark, and a null
     * location and route map.
     */
    public static final String TAIWAN = "Taiwan";

    public static String currentCity;   // 當前城市
    public static String defaultCity;   // 預設城市

    static {
        // This runs once on class load, so both fields hold the resource value until currentCity
        // is reassigned.
        JieMetroCityDAO.currentCity = JieMetroCityDAO.defaultCity = JieResource.getString(R.string.defaultMetroCity);
    }

    public static String getCityLabel(String city) {
        switch (city) {
            case KAOHSIUNG:
                return "高雄捷運";
            case TAIPEI:
                return "台北捷運";
            case NEW_TAIPEI:
                return "淡海輕軌";
            case TAICHUNG:
                return "台中捷運";
            case TAOYUAN:
                return "桃園機場捷運";
            case LIGHT_KAOHSIUNG:
                return "高雄輕軌";
            default:
                // Unknown keys, TAIWAN included, get an empty label rather than null.
                return "";
        }
    }

    public static int getCityColor(String city) {
        // blueDark stays for any key without a case.
        int color = JieColor.blueDark;

        switch (city) {
            case TAIPEI:
                color = JieColor.blue;
                break;
            case NEW_TAIPEI:
                color = JieColor.pink;
                break;
            case TAOYUAN:
                color = JieColor.purple;
                break;
            case TAICHUNG:
                color = JieColor.green;
                break;
            case KAOHSIUNG:
                color = JieColor.orange;
                break;
            case LIGHT_KAOHSIUNG:
                color = JieColor.lightGreen;
                break;
        }
        return color;
    }

    public static JieLocation getCurrentCityLication() {
        JieLocation location = null;

        // The city comes from currentCity, not from a parameter. The result is null for
        // NEW_TAIPEI, LIGHT_KAOHSIUNG, TAIWAN and any other key without a case.
        switch (JieMetroCityDAO.currentCity) {
            case TAIPEI:
                location = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("臺北市");
                break;
            case KAOHSIUNG:
                location = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("高雄市");
                break;
            case TAICHUNG:
                location = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("臺中市");
                break;
            case TAOYUAN:
                location = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("桃園市");
                break;
        }
        return location;
    }

    public static JieWeb getCityRouteMapWeb(String city) {
        // Stays null for LIGHT_KAOHSIUNG, TAIWAN and unknown keys.
        JieWeb web = null;

        switch (city) {
            case TAIPEI:
                // The location attached is always the current city's, whatever city is passed.
                // Asking for TAOYUAN while currentCity is NEW_TAIPEI, for example, attaches null.
                web = new JieWeb("捷運路網圖", "台北捷運", "https://web.metro.taipei/img/all/metrotaipeimap.jpg", JieMetroCityDAO.getCurrentCityLication());
                break;
            case NEW_TAIPEI:
                web = new JieWeb("捷運路網圖", "淡海輕軌", "https://www.ntmetro.com.tw/archive/images/201027_%E7%87%9F%E9%81%8B%E8%B7%AF%E7%B7%9A%E5%9C%96.jpg", JieMetroCityDAO.getCurrentCityLication());
                break;

            case TAOYUAN:
                web = new JieWeb("捷運路網圖", "桃園捷運", "https://www.tymetro.com.tw/tymetro-new/tw/_images/travel-guide/road_02_big.jpg", JieMetroCityDAO.getCurrentCityLication());
                break;

            case TAICHUNG:
                web = new JieWeb("捷運路網圖", "台中捷運", "https://www.tmrt.com.tw/static/img/metro-life/map/map.jpg", JieMetroCityDAO.getCurrentCityLication());
                break;

            case KAOHSIUNG:
                web = new JieWeb("捷運路網圖", "高雄捷運", "https://www.krtc.com.tw/Content/userfiles/images/guide-map.jpg", JieMetroCityDAO.getCurrentCityLication());
                break;
        }
        return web;
    }

}
