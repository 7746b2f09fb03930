/*
 * Builds a stored set of light-rail routes between station pairs by walking every ordered pair of
 * stations one at a time, asking a directions service about each pair not already stored, and
 * adding the accepted results to a local data file. updateRoute resets the pair counters, loads
 * the stations and the stored routes, seeds the store from the bundled asset when it is empty, and
 * then starts the walk. getRoute and nextQuery call each other: from the query callbacks after a
 * lookup, and directly when a pair is skipped. Both share the static counters and lists. New
 * routes wait in routeList and are written only after the last pair.
 */
package com.evsafen.metro.data.updater;

import com.evsafen.directions.data.JieDirectionsDAO;
import com.evsafen.directions.vo.JieDirectionsRoute;
import com.evsafen.directions.vo.JieDirectionsStep;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

public class JieMetroNewTaipeiDanhaiUpdater {
    private static ArrayList<JieMetroStation> stationList;
    private static ArrayList<JieMetroRoute> routeList = new ArrayList<>();
    private static JieLocalData routeData = new JieLocalData("MetroRouteNewTaipeiDanhai.data");
    /**
     * Routes that were stored when the run began. checkExist tests only against this list, so
     * routes found during the current run are not consulted.
     */
    private static ArrayList<JieMetroRoute> oldRouteList = null;
    /**
     * Fare records that parseRoutePrice reads from the ticket asset on its first call and keeps
     * for all later calls.
     */
    private static ArrayList<JieJSONObject> ticketObjectList = null;
    /**
     * Indexes into stationList for the current origin and destination pair.
     */
    private static int updateCountFrom, updateCountTo;
    public static void updateRoute(){
        updateCountFrom = 0;
        updateCountTo = 0;
        stationList = JieMetroStationDAO.getStationList();
        // A fresh list for each run, so routes from an earlier run are not added to the store a
        // second time.
        routeList = new ArrayList<>();
        oldRouteList = routeData.getDataList(JieMetroRoute.class);
        initFromAssets();
        getRoute();
    }
    private static void initFromAssets(){

        // An empty store is filled from the JieLocalData built with the flag true, which the log
        // line marks as the asset source, and is then saved.
        if(oldRouteList.size()==0){
            JiePrint.print("從Asset讀取");
            JieLocalData assetData = new JieLocalData("MetroRouteNewTaipeiDanhai.data", true);
            for(String data : assetData.getDataList()){
                routeData.add(data);
            }
            routeData.save();
            // Re-read after seeding so that checkExist sees the asset routes and skips those
            // pairs.
            oldRouteList = routeData.getDataList(JieMetroRoute.class);
        }else{
            JiePrint.print("目前暫存有檔案");
        }
    }
    private static void getRoute(){
        final JieMetroStation fromSataton = stationList.get(updateCountFrom);
        final JieMetroStation toStaton = stationList.get(updateCountTo);

        // Pairs whose stations share a name are never queried, which includes a station paired
        // with itself.
        if(fromSataton.name.equals(toStaton.name)){
            //directly next
            nextQuery();
        }else{
            if(!checkExist(fromSataton, toStaton, oldRouteList)){
                JiePrint.print(updateCountFrom+"."+fromSataton.name+" → "+updateCountTo+"."+toStaton.name);

                // The query runs inside a zero-delay callback. By then the counters have not
                // moved, so stationList.get gives the same two stations that were captured above.
                JieDelayCall.delay(0, new JieCallback(){
                    @Override
                    public void onComplete(Object callbackData, JiePassObject passObject) {
                        queryRouteFromDirectionsDAO(stationList.get(updateCountFrom),
                                stationList.get(updateCountTo), new JieResponse(){
                                    @Override
                                    public void onSuccess(Object data, JiePassObject passObject) {
                                        JieMetroRoute route = (JieMetroRoute)data;

                                        // A result is kept only if its text contains the "=>" step
                                        // separator, begins with the origin name, and mentions no
                                        // bus (公車). Any other result is only logged, so that pair
                                        // stays missing from the store.
                                        if(route.data.contains("=>")
                                                && route.data.indexOf(fromSataton.name) ==0
                                                && !route.data.contains("公車")){
                                            routeList.add(route);
                                        }else{
                                            JiePrint.print("錯誤："+route.data);
                                        }
                                        nextQuery();
                                    }

                                    @Override
                                    public void onFailure(String message, JiePassObject passObject) {
                                        // Moves on to the next pair, so the routes collected so far are still saved;
                                        // a later run queries the skipped pair again.
                                        JiePrint.print(message);
                                        nextQuery();
                                    }
                                });
                    }
                });

            }else{
                nextQuery();
            }
        }
    }

    /**
     * Advances through the pairs like a nested loop. With three stations the order is
     * (0,0),(0,1),(0,2),(1,0) and so on up to (2,2), after which everything collected is saved.
     */
    private static void nextQuery(){
        //for loop
        if(updateCountTo<stationList.size()-1){
            updateCountTo++;
            getRoute();
        }else{
            if(updateCountFrom<stationList.size()-1){
                updateCountFrom++;
                updateCountTo = 0;
                getRoute();
            }else{
                JiePrint.print("finish");
                // The new routes are appended to the store, which then holds both the old and the
                // new routes, and the store is saved once.
                for(JieMetroRoute route : routeList){
                    JiePrint.print("新增 "+route.fromStationName+" "+route.toStationName+" "+route.data);
                    routeData.add(route);
                }
                routeData.save();
            }
        }
    }

    /**
     * Linear scan by station names. It matches only the given direction, so A→B being stored does
     * not skip B→A.
     */
    private static boolean checkExist(JieMetroStation fromSataton, JieMetroStation toStaton, ArrayList<JieMetroRoute> oldRouteList) {
        for(JieMetroRoute route : oldRouteList){
            if(route.fromStationName.equals(fromSataton.name)
                    && route.toStationName.equals(toStaton.name)){
                return true;
            }
        }

        return false;
    }


    public static void queryRouteFromDirectionsDAO(final JieMetroStation fromStaton, final JieMetroStation toStation, final JieResponse response){

        // First lookup by station name, with 輕軌 put before the name and 站 after it, using "tram"
        // mode.
        JieDirectionsDAO.getRouteListByName(new JieLocation("輕軌"+fromStaton.name+"站", "新北市", fromStaton.lat, fromStaton.lng),
                new JieLocation("輕軌"+toStation.name+"站", "新北市", toStation.lat, toStation.lng),
                "tram", new JieResponse(){
                    @Override
                    public void onSuccess(Object data, JiePassObject passObject) {
                        ArrayList<JieDirectionsRoute> routeList = (ArrayList<JieDirectionsRoute>)data;
                        JieMetroRoute metroRoute = JieMetroNewTaipeiDanhaiUpdater.parseRoute(fromStaton, toStation, routeList);
                        if(metroRoute!=null){
                            metroRoute = parseRoutePrice(metroRoute);
                            // When parsing produced no route text, the same pair is retried by
                            // coordinates, and that second answer is passed on whatever its
                            // content.
                            if(!metroRoute.data.equals("")){
                                response.onSuccess(metroRoute);
                            }else{
                                queryRouteFromDirectionsDAOByLocation(fromStaton, toStation, response);
                            }

                        }else{
                            // A null route can only come from a failure inside parseRoute before
                            // the route object was created.
                            response.onFailure("發生錯誤");
                        }
                    }

                    @Override
                    public void onFailure(String message, JiePassObject passObject) {
                        JiePrint.print(message);
                        response.onFailure(message);
                    }
                });
    }
    /**
     * Fallback lookup that uses the bare station names with the same coordinates. Unlike the name
     * lookup it never retries, and it passes on even a route with empty text.
     */
    public static void queryRouteFromDirectionsDAOByLocation(final JieMetroStation fromStaton, final JieMetroStation toStation, final JieResponse response){

        JieDirectionsDAO.getRouteListByLocation(new JieLocation(fromStaton.name, "新北市", fromStaton.lat, fromStaton.lng),
                new JieLocation(toStation.name, "新北市", toStation.lat, toStation.lng),
                "tram", new JieResponse(){
                    @Override
                    public void onSuccess(Object data, JiePassObject passObject) {
                        ArrayList<JieDirectionsRoute> routeList = (ArrayList<JieDirectionsRoute>)data;
                        JieMetroRoute metroRoute = JieMetroNewTaipeiDanhaiUpdater.parseRoute(fromStaton, toStation, routeList);
                        if(metroRoute!=null){
                            metroRoute = parseRoutePrice(metroRoute);
                            response.onSuccess(metroRoute);
                        }else{
                            response.onFailure("發生錯誤");
                        }
                    }

                    @Override
                    public void onFailure(String message, JiePassObject passObject) {
                        JiePrint.print(message);
                        response.onFailure(message);
                    }
                });
    }

    /**
     * Builds the route from the first returned directions route, keeping only its steps whose mode
     * is TRANSIT.
     */
    private static JieMetroRoute parseRoute(JieMetroStation fromSaton, JieMetroStation toStaton, ArrayList<JieDirectionsRoute> routeList){
        JieMetroRoute metroRoute = null;
        try{
            metroRoute = new JieMetroRoute();
            metroRoute.fromStationSid = fromSaton.sid;
            metroRoute.toStationSid = toStaton.sid;
            metroRoute.fromStationName = fromSaton.name;
            metroRoute.toStationName = toStaton.name;


            if(routeList.size()>0){
                ArrayList stepList = JieArrayListTools.getObjectArrayListByKey("mode", "TRANSIT", routeList.get(0).stepList);
                for(int i=0; i<stepList.size(); i++){
                    JieDirectionsStep step = (JieDirectionsStep)stepList.get(i);

                    // This is overwritten on each step, so the time of the last transit step is
                    // the one that remains.
                    metroRoute.time = "站間行駛時間："+step.time.replace("分鐘", "")+"分鐘";

                    // The first step is written with 搭乘 and later steps with 轉乘, and 輕軌 and 電車 are
                    // removed from stop names and descriptions. Two steps A→B on line X and B→C on
                    // line Y give "A搭乘X(d1)=>B轉乘Y(d2)=>C".
                    if(i==0){
                        step.departureStop = step.departureStop.replace("輕軌", "");
                        step.desc = step.desc.replace("電車", "").replace("輕軌", "");
                        metroRoute.data += step.departureStop+"搭乘"+step.line+"("+step.desc+")=>";
                    }else{
                        step.departureStop = step.departureStop.replace("輕軌", "");
                        step.desc = step.desc.replace("電車", "").replace("輕軌", "");
                        metroRoute.data += step.departureStop+"轉乘"+step.line+"("+step.desc+")=>";
                    }
                    // Only the last step adds its arrival stop, which closes the chain without a
                    // trailing "=>".
                    if(i==stepList.size()-1){
                        step.arrivalStop = step.arrivalStop.replace("輕軌", "");
                        metroRoute.data += step.arrivalStop;
                    }
                }

            }


        }catch(Exception e){
            // Any exception is only logged, and the route built so far is still returned.
            JiePrint.print(e);
        }
        return metroRoute;

    }
    private static JieMetroRoute parseRoutePrice(JieMetroRoute metroRoute) {
        if(ticketObjectList==null){

            // Loaded once and kept in the static field, so later routes reuse the same parsed
            // list.
            JieJSONObject jsonObject = new JieJSONObject(JieIOTools.readAssets("MetroTicketNewTaipeiDanhai.json"));
            ticketObjectList = jsonObject.getJSONArrayList();
        }


        for(JieJSONObject jsonObject : ticketObjectList){
            // Matches on station ids, not names. If no record matches, the route comes back
            // without prices.
            if(jsonObject.getString("OriginStationID").equals(metroRoute.fromStationSid)
                    && jsonObject.getString("DestinationStationID").equals(metroRoute.toStationSid)){

                metroRoute.priceALabel = "單程票";
                metroRoute.priceBLabel = "優待單程票";
                metroRoute.priceCLabel = "自行車\n單程票";
                // Only the first entry of Fares is used.
                JieJSONObject fareObject = jsonObject.getJSONArrayList("Fares").get(0);
                metroRoute.priceA = fareObject.getString("Price");
                // The second price is half of the first, rounded down. For example "35" gives 35/2
                // = 17.5, and floor gives "17".
                metroRoute.priceB = (int)Math.floor(Double.parseDouble(metroRoute.priceA)/2) +"";
                // The third price is fixed at 50 and does not depend on the record.
                metroRoute.priceC = "50";
                break;
            }
        }
        return metroRoute;
    }
}
