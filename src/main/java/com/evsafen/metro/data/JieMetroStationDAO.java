/*
 * Routes station queries to per-city station sources by a city key, and builds lookups on top of
 * them. Every query goes through getStationList(city), which picks a source with a string switch,
 * writes each station's distance from the user onto the returned objects and orders them by that
 * distance. The no-argument overloads read JieMetroCityDAO.currentCity, and the map helpers also
 * check JieMetroCityDAO.defaultCity to decide whether linked networks are merged in, so both must
 * be set before these calls. The class also renders a station name as a small circular bitmap.
 */
package com.evsafen.metro.data;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.TextView;

import com.evsafen.metro.R;
import com.evsafen.metro.data.city.JieMetroKaohsiungDAO;
import com.evsafen.metro.data.city.JieMetroLightKaohsiungDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiDAO;
import com.evsafen.metro.data.city.JieMetroTaichungDAO;
import com.evsafen.metro.data.city.JieMetroTaipeiDAO;
import com.evsafen.metro.data.city.JieMetroTaoyuanDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.util.JieTextViewTools;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

/*
    捷運車站(JieMetroStation)資料存取物件
 */
public class JieMetroStationDAO {

    /**
     * Distances are recomputed on every call and written into the station objects the source
     * returned, so for a source that caches its list, as the Kaohsiung ones do, the cached
     * stations change too. A key outside the six cases keeps the empty list, which passes through
     * the loop and sort unchanged.
     */
    public static ArrayList<JieMetroStation> getStationList(String city){  //取得指定城市車站清單
        ArrayList<JieMetroStation> stationList =  new ArrayList<>();
        switch (city){
            case "Taipei":stationList = JieMetroTaipeiDAO.getStationList();break;
            case "NewTaipei":stationList = JieMetroNewTaipeiDAO.getStationList();break;
            case "Taoyuan":stationList = JieMetroTaoyuanDAO.getStationList();break;
            case "Taichung":stationList = JieMetroTaichungDAO.getStationList();break;
            case "Kaohsiung":stationList = JieMetroKaohsiungDAO.getStationList();break;
            case "LightKaohsiung":stationList = JieMetroLightKaohsiungDAO.getStationList();break;
        }
        //排序
        for(JieMetroStation item : stationList){
            item.distance = JieLocationTools.getDistanceFromUser(item.lat, item.lng); //計算距離
        }
        return JieArrayListTools.orderByKeyList("distance", stationList);
    }

    public static ArrayList<JieMetroStation> getStationList(){  //取得預設城市車站清單
        return getStationList(JieMetroCityDAO.currentCity);
    }

    /**
     * The base list always comes from the current city; the argument only selects which linked
     * networks are appended. The copy keeps addAll from growing the list that getStationList
     * returned. Taipei and Taoyuan extras are added only when defaultCity equals that same key,
     * while Kaohsiung always gains the light rail stations. Each appended list is ordered by
     * distance on its own, so the combined list is not ordered as a whole.
     */
    public static ArrayList<JieMetroStation> getMapStationList(String city){  //取得地圖顯示的車站清單（包含連通線路車站）
        ArrayList<JieMetroStation> stationList = new ArrayList<>(getStationList());
        switch (city){
            case "Taipei":
                if(JieMetroCityDAO.defaultCity.equals("Taipei")){
                    stationList.addAll(getStationList("Taoyuan"));
                    stationList.addAll(getStationList("NewTaipei"));
                }
                break;
            case "Taoyuan":
                if(JieMetroCityDAO.defaultCity.equals("Taoyuan")){
                    stationList.addAll(getStationList("Taipei"));
                }
                break;
            case "Kaohsiung":
                stationList.addAll(getStationList("LightKaohsiung"));
                break;
        }
        return stationList;
    }

    /**
     * Picks a fixed default station per current city, and switches to a second fixed station when
     * fromStation is the first one, so the origin and the result differ. A city key with no case
     * falls back to the last station in the distance-ordered list. get(size - 1) throws on an
     * empty list, and get(0) throws when a named station is absent from the data.
     */
    public static JieMetroStation getDefaultQueryStation(JieMetroStation fromStation){  //取得預設車站
        ArrayList<JieMetroStation> stationList = getStationList();
        JieMetroStation station = stationList.get(stationList.size() - 1);  //預設取最後一站
        switch (JieMetroCityDAO.currentCity){
            case "Taipei":
                station = getStationListByParams("051", "BL12", "台北車站").get(0);
                if(fromStation.sid.equals(station.sid)){
                    station = getStationListByParams("086", "BL11", "西門").get(0);
                }
                break;
            case "NewTaipei":
                station = getStationListByParams("V05", "V05", "淡金北新站").get(0);
                if(fromStation.sid.equals(station.sid)){
                    station = getStationListByParams("V01", "V01", "紅樹林站").get(0);
                }
                break;
            case "Taoyuan":
                station = getStationListByParams("A13", "A13", "機場第二航廈").get(0);
                if(fromStation.sid.equals(station.sid)){
                    station = getStationListByParams("A1", "A1", "台北車站").get(0);
                }
                break;
            case "Taichung":
                station = getStationListByParams("82361949-b015-4435-aab6-75166d4b5681", "9", "市政府").get(0);
                if(fromStation.sid.equals(station.sid)){
                    station = getStationListByParams("0afa3027-e0cd-43a2-902b-c3081efd3b27", "1", "北屯總站").get(0);
                }
                break;
            case "Kaohsiung":
                station = getStationListByParams("R10", "R10", "美麗島").get(0);
                if(fromStation.sid.equals(station.sid)){
                    station = getStationListByParams("R16", "R16", "左營").get(0);
                }
                break;
            case "LightKaohsiung":
                station = getStationListByParams("C5", "C5", "夢時代").get(0);
                if(fromStation.sid.equals(station.sid)){
                    station = getStationListByParams("C14", "C14", "哈瑪星").get(0);
                }
                break;
        }
        return station;
    }

    /**
     * A station matches when the key appears, ignoring case, anywhere in its number followed by
     * its name, or when the key equals its line exactly. For example, key "r1" matches numbers R1,
     * R10 and R11 after uppercasing. An empty key is contained in every string, so it returns
     * every station in distance order.
     */
    public static ArrayList<JieMetroStation> queryStationList(String key){  //搜尋車站清單
        ArrayList<JieMetroStation> stationList = getStationList();
        ArrayList<JieMetroStation> resultList = new ArrayList<>();
        for(JieMetroStation item : stationList){
            if((item.number + item.name).toUpperCase().contains(key.toUpperCase())){
                resultList.add(item);
            }else if (item.line.equals(key)){
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * Each distinct line is kept once, in the order it is first met in the distance-sorted list,
     * so lines with nearer stations come first.
     */
    public static ArrayList<String> getStationLineList(){  //取得車站路線清單
        ArrayList<JieMetroStation> stationList = getStationList();
        ArrayList<String> lineList = new ArrayList<>();
        for(JieMetroStation item : stationList){
            if(!lineList.contains(item.line)){
                lineList.add(item.line);
            }
        }
        return lineList;
    }

    public static ArrayList<JieMetroStation> getStationListByParams(String sid, String number, String name){  //根據參數取得車站清單(優先使用sid清單)
        return getStationListByParamsAndCity(sid, number, name, JieMetroCityDAO.currentCity);
    }

    /**
     * Candidates are stations whose names are equal once both sides drop every occurrence of the
     * two replacement characters, so a name given with or without them still matches. The number,
     * if it is non-empty, and otherwise the sid, is checked against the first candidate only. On a
     * mismatch the list is reversed, which puts the other entry first when exactly two stations
     * share the name; with three or more, the last one moves to the front unchecked.
     */
    public static ArrayList<JieMetroStation> getStationListByParamsAndCity(String sid, String number, String name, String city){  //根據參數和城市取得車站清單(優先使用sid清單)
        ArrayList<JieMetroStation> stationList = getStationList(city);
        ArrayList<JieMetroStation> resultList = new ArrayList<>();
        String[] replacement = {"車", "站"};
        for(JieMetroStation item : stationList){
            if(JieStringTools.removeStrings(name, replacement).equals(JieStringTools.removeStrings(item.name, replacement))){
                resultList.add(item);
            }
        }
        if(resultList.size() > 0){
            JieMetroStation station = resultList.get(0);
            if(!number.equals("")){
                if(!station.number.equals(number)){
                    JieArrayListTools.reverse(resultList);
                }
            }else if(!sid.equals("")){
                if(!station.sid.equals(sid)){
                    JieArrayListTools.reverse(resultList);
                }
            }
        }
        return resultList;
    }

    public static JieMetroStation getStationBySid(String sid){  //根據sid取得車站
        return getStationBySidAndCity(sid, JieMetroCityDAO.currentCity);
    }

    /**
     * Scans the city's list and returns the first station with an equal sid, or null when none
     * matches, so callers must handle null.
     */
    public static JieMetroStation getStationBySidAndCity(String sid, String city){  //根據sid和城市取得車站
        ArrayList<JieMetroStation> stationList = getStationList(city);
        for(JieMetroStation item : stationList){
            if(item.sid.equals(sid)){
                return item;
            }
        }
        return null;
    }

    public static JieLocation getStationCityLocation(JieMetroStation station){
        // Every occurrence of that character is removed and then exactly one is appended, so both
        // "X" and "X站" become "X站".
        JieLocation location = new JieLocation(station.name.replace("站", "") + "站", "", station.lat, station.lng);
        location.iconResource = R.drawable.ic_subway;
        return location;
    }

    /**
     * The TextView is attached to the activity's bodyBannerAdLayout only while the bitmap is taken
     * and is removed right after, so that layout ends as it started.
     */
    public static Bitmap getStationNameCircleTextViewBitmap(JieUIActivity activity, JieMetroStation station){  //取得小圓圈車站名稱圖
        TextView stationNameTextView = new TextView(activity);
        activity.bodyBannerAdLayout.addView(stationNameTextView);
        stationNameTextView.setText(JieStringTools.breakLine(station.name, 2));
        JieTextViewTools.setBlod(stationNameTextView);
        // This replaces the text set above; only the cases for 4, 5 and more than 5 characters put
        // a line-broken name back.
        stationNameTextView.setText(station.name);
        //依站名長度調整字級與換行
        if(station.name.length() == 2){
            JieTextViewTools.setSize(stationNameTextView, 12);
        }else if(station.name.length() == 3){
            JieTextViewTools.setSize(stationNameTextView, 8);
        }else if (station.name.length() == 4){
            JieTextViewTools.setSize(stationNameTextView, 10);
            stationNameTextView.setText(JieStringTools.breakLine(station.name, 2));
        }else if(station.name.length() == 5){
            JieTextViewTools.setSize(stationNameTextView, 8);
            stationNameTextView.setText(JieStringTools.breakLine(station.name, 2));
        }else if(station.name.length() > 5){
            JieTextViewTools.setSize(stationNameTextView, 6);
            stationNameTextView.setText(JieStringTools.breakLine(station.name, 3));
        }
        stationNameTextView.setGravity(Gravity.CENTER);
        stationNameTextView.setHeight(EvsaFenTools.dpToPx(40));
        stationNameTextView.setWidth(EvsaFenTools.dpToPx(40));
        stationNameTextView.setBackgroundColor(JieColor.white);
        // This replaces the white background set just above; 20dp is half the 40dp side, and the
        // last argument is the station's line color.
        stationNameTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(20), JieColor.white, EvsaFenTools.dpToPx(5), JieColor.getColor(station.color)));
        Bitmap bitmap = JieResource.getBitmapFromView(stationNameTextView);
        activity.bodyBannerAdLayout.removeView(stationNameTextView);
        return bitmap;
    }
    /**
     * Polylines are keyed by color and merged with putAll under the same defaultCity rules as
     * getMapStationList, so a merged network that reuses a color replaces that entry. The
     * Kaohsiung metro and light rail use different colors, so both sets survive.
     */
    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap(){  //地圖的線路
        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();
        switch (JieMetroCityDAO.currentCity){
            case "Taipei":
                polyLineMap = JieMetroTaipeiDAO.getPolyLineMap();
                if(JieMetroCityDAO.defaultCity.equals("Taipei")){
                    polyLineMap.putAll(JieMetroTaoyuanDAO.getPolyLineMap());
                    polyLineMap.putAll(JieMetroNewTaipeiDAO.getPolyLineMap());
                }
                break;
            case "NewTaipei":polyLineMap = JieMetroNewTaipeiDAO.getPolyLineMap();break;
            case "Taoyuan":
                polyLineMap = JieMetroTaoyuanDAO.getPolyLineMap();
                if(JieMetroCityDAO.defaultCity.equals("Taoyuan")){
                    polyLineMap.putAll(JieMetroTaipeiDAO.getPolyLineMap());
                }
                break;
            case "Kaohsiung":
                polyLineMap = JieMetroKaohsiungDAO.getPolyLineMap();
                polyLineMap.putAll(JieMetroLightKaohsiungDAO.getPolyLineMap());
                break;
            case "Taichung":polyLineMap.putAll(JieMetroTaichungDAO.getPolyLineMap());break;
            case "LightKaohsiung":polyLineMap = JieMetroLightKaohsiungDAO.getPolyLineMap();break;
        }
        return polyLineMap;
    }

}
