/*
 * Builds and caches the Taoyuan station list from a bundled JSON asset. It fetches timetable and
 * fare results by posting a form and scraping the returned HTML page, and it builds a single-color
 * polyline for map drawing. Every station gets the same line name and color, and its order is
 * derived from the station id and reused as the station index in the timetable form.
 * queryTimeTableRoute sends the request and hands the page to parseRoute. parseRoute returns null
 * when the page lacks the results heading or scraping throws, and either case becomes a failure
 * callback.
 */
package com.evsafen.metro.data.city;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroTaoyuanDAO {

    /**
     * Parsed once on first call and then reused. A parse failure leaves the partial list gathered
     * so far in the cache.
     */
    private static ArrayList<JieMetroStation> stationList;
    public static ArrayList<JieMetroStation> getStationList(){
        if(stationList == null){
            stationList = parseStationList(JieIOTools.readAssets("MetroStationTaoyuan.json"));
        }
        return stationList;
    }

    private static ArrayList<JieMetroStation> parseStationList(String result){
        ArrayList<JieMetroStation> list = new ArrayList<>();
        try{
            JieJSONObject jsonData = new JieJSONObject(result);
            ArrayList<JieJSONObject> jsonList = jsonData.getJSONArrayList();

            for(JieJSONObject object : jsonList){
                JieMetroStation station = new JieMetroStation();
                station.city = "Taoyuan";
                // StationID fills both sid and number. It also forms the per-station timetable,
                // last-train and detail page links below.
                station.sid = object.getString("StationID");
                station.name = object.getObject("StationName").getString("Zh_tw");
                station.number = object.getString("StationID");
                station.line = "機場捷運線";
                station.color = "#833AA2";
                station.address = object.getString("StationAddress");
                station.timeTableUrl = "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/timetable-" + station.sid;
                station.lastTimeTableUrl = "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/dep-" + station.sid;
                station.detailUrl = "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/" + station.sid;
                // Order is the id's digits after removing A or a, shifted up by one from 14 on.
                // For example, A13 gives 13 and A14 gives 15, so no station gets 14. A non-numeric
                // remainder throws, which ends parsing with the stations read so far.
                station.order = Integer.parseInt(station.sid.replace("A","").replace("a", ""));
                if(station.order >= 14){
                    station.order = station.order + 1;
                }

                station.lat = object.getObject("StationPosition").getDouble("PositionLat");
                station.lng = object.getObject("StationPosition").getDouble("PositionLon");

                // Distance is measured against the user location at parse time and is not
                // refreshed in the cached list.
                station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat,
                        JieLocationTools.userLocation.lng,
                        station.lat,
                        station.lng);

                list.add(station);
            }

        }catch (Exception e){
            JiePrint.print(e);
        }
        return list;
    }

    public static void queryTimeTableRoute(final JieMetroStation fromStaton, final JieMetroStation toStation,
                                           final String date, final String time, final JieResponse response){
        String url = "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/timetable-search.php";

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Origin", "https://www.tymetro.com.tw");
        headerMap.put("Host", "www.tymetro.com.tw");
        headerMap.put("Referer", "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/timetable-search.php");

        HashMap<String, String> payloadMat = new HashMap<>();
        // The form identifies stations by these derived order values, not by their ids.
        payloadMat.put("start_station", "" + fromStaton.order);
        payloadMat.put("end_station", "" + toStation.order);
        payloadMat.put("type", "0");
        payloadMat.put("type2", "0");
        payloadMat.put("car_type", "");
        // Slashes in the date become dashes for the form, while the time is sent unchanged.
        payloadMat.put("godate", date.replaceAll("/","-"));
        payloadMat.put("gotime", time);
        JieHttpClient.post(url, headerMap, payloadMat, new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject passObject) {
                JieMetroRoute route = parseRoute(fromStaton, toStation, date, time, data.toString());
                // A null here means the page was not a result page or could not be scraped.
                if(route != null){
                    response.onSuccess(route);
                }else {
                    response.onFailure("Parse route error");
                }
            }

            @Override
            public void onFailure(String error, JiePassObject passObject) {
                JiePrint.print(error);
                response.onFailure(error);
            }
        });
    }

    private static JieMetroRoute parseRoute(JieMetroStation fromStaton, JieMetroStation toStation,
                                            String date, String time, String data){
        JieMetroRoute route = null;
        try {
            // Without the results heading the page is not treated as a result, and null is
            // returned before any route is built.
            if(data.indexOf("<h3><i class=\"fa fa-search\" aria-hidden=\"true\"></i>您的查詢結果</h3>") == -1){
                return null;
            }

            route = new JieMetroRoute();
            route.fromStationSid = fromStaton.sid;
            route.toStationSid = toStation.sid;
            route.fromStationNumber = fromStaton.number;
            route.toStationNumber = toStation.number;
            route.fromStationName = fromStaton.name;
            route.toStationName = toStation.name;
            route.priceALabel = "全票";
            route.priceBLabel = "單程\n優待票";
            route.priceCLabel = "兒童\n單程優待票";

            // When the page reports 查無班次, the timetable is skipped but fares are still read below.
            // The route then carries prices with no schedule rows from this page.
            if (!data.contains("查無班次")) {
                // The table after the results heading is cut out and moved past the first row
                // marker. Splitting on that same marker then gives one piece per row.
                String sub = JieStringTools.substringAfterFromTo(data,
                        "<h3><i class=\"fa fa-search\" aria-hidden=\"true\"></i>您的查詢結果</h3>",
                        "</table>");
                sub = JieStringTools.substringAfterFrom(sub, "<tr class=\"counter");

                String[] timeArray = sub.split("<tr class=\"counter");
                for(String timeStr : timeArray){
                    // Rows are joined into route.data with commas between cells and # between
                    // rows. Before each new row, the previous row's trailing comma is replaced by
                    // #. For example, rows "1,2," and "3,4," become "1,2#3,4,".
                    if(!route.data.equals("")){
                        route.data = route.data.substring(0, route.data.lastIndexOf(","));
                        route.data = route.data + "#";
                    }
                    timeStr = JieStringTools.substringFrom(timeStr, "<td");
                    while (timeStr.contains("<td")){
                        // Each pass takes the text between the cell's first > and </td>, removes
                        // its spaces, and then advances past that cell.
                        String cell = JieStringTools.substringAfterFromTo(timeStr, ">", "</td>");
                        cell = cell.replaceAll(" ", "");
                        route.data = route.data + cell + ",";
                        timeStr = JieStringTools.substringAfterFrom(timeStr, "</td>");
                    }
                }
            }

            // The fares are the first three <td> values after the 回數票 header, read in order into
            // price A, B and C. The end marker leaves out the 元 suffix.
            String sub = JieStringTools.substringAfterFrom(data, "<th scope=\"col\">回數票</th>");
            route.priceA = JieStringTools.substringAfterFromTo(sub, "<td>", "元</td>");
            sub = JieStringTools.substringAfterFrom(sub, "</td>");
            route.priceB = JieStringTools.substringAfterFromTo(sub, "<td>", "元</td>");
            sub = JieStringTools.substringAfterFrom(sub, "</td>");
            route.priceC = JieStringTools.substringAfterFromTo(sub, "<td>", "元</td>");

            // The label shows the date and time as the caller passed them, not the dashed date
            // sent in the form.
            route.time = "目前搜尋：" + date + " " + time + " 出發";

            JiePrint.print(JieObjectTools.objectToJSON(route));
        }catch (Exception e){
            JiePrint.print(e);
            // A partly filled route is dropped, so a scraping failure takes the failure path.
            route = null;
        }
        return route;
    }

    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap(){

        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();

        // Every station shares one color, so sorting by order yields a single polyline in station
        // order.
        ArrayList<JieMetroStation> list = JieArrayListTools.orderByKeyList("order", getStationList());
        for(JieMetroStation station : list){
            String color = station.color;
            if(polyLineMap.get(color) == null){
                polyLineMap.put(color, new ArrayList<JieLocation>());
            }
            ArrayList<JieLocation> locationList = polyLineMap.get(color);
            if(locationList != null){
                locationList.add(JieMetroStationDAO.getStationCityLocation(station));
            }
        }

        return polyLineMap;
    }
}
