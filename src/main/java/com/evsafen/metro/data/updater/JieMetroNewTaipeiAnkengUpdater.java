/*
 * Builds a light-rail route text for every ordered pair of stations from the station DAO, queries
 * only the pairs not already stored, and saves the results with fares. updateRoute resets the
 * static cursors and lists, seeds the store from the bundled copy when it is empty, and starts
 * getRoute. Each pair is queried through JieDirectionsDAO by name and, if that gives empty text,
 * by coordinates. nextQuery moves to the next pair after every reply and, after the last pair,
 * appends the accepted routes to routeData and saves. The cursors and lists are static and shared
 * by all these methods and the callbacks.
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
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

public class JieMetroNewTaipeiAnkengUpdater {

    /**
     * Routes accepted in this run; they are written to routeData only after the last pair.
     */
    private static ArrayList<JieMetroRoute> routeList = new ArrayList<>();
    private static JieLocalData routeData = new JieLocalData("MetroRouteNewTaipeiAnkeng.data");
    private static ArrayList<JieMetroStation> stationList;

    /**
     * The destination cursor advances fastest: with 3 stations the order is (0,0), (0,1), (0,2),
     * (1,0) … (2,2).
     */
    private static int updateCountFrom = 0;
    private static int updateCountTo = 0;
    /**
     * Routes stored before this run, consulted by checkExist; routes accepted during the run are
     * not added here.
     */
    private static ArrayList<JieMetroRoute> oldRouteList = null;


    public static void updateRoute() {
        updateCountFrom = 0;
        updateCountTo = 0;
        stationList = JieMetroStationDAO.getStationList();
        routeList = new ArrayList<>();
        oldRouteList = routeData.<JieMetroRoute>getDataList(JieMetroRoute.class);
        // Runs before getRoute so that seeded routes are skipped like any other stored pair.
        initFromAssets();
        getRoute();
    }

    private static void initFromAssets() {
        // Seeds only an empty store, copying each line from a JieLocalData opened with the same
        // name and the flag true, then rereads it.
        if (oldRouteList.size() == 0) {
            JiePrint.print("從Asset讀取");
            ArrayList<String> rawRouteList = new JieLocalData("MetroRouteNewTaipeiAnkeng.data", true).getDataList();
            for (String data : rawRouteList) {
                routeData.add(data);
            }
            routeData.save();
            oldRouteList = routeData.<JieMetroRoute>getDataList(JieMetroRoute.class);
        } else {
            JiePrint.print("目前暫存有檔案");
        }
    }

    private static void getRoute() {
        final JieMetroStation fromSataton = stationList.get(updateCountFrom);
        final JieMetroStation toStation = stationList.get(updateCountTo);
        // Same-name pairs are skipped without a query, including a station paired with itself.
        if (!fromSataton.name.equals(toStation.name)) {
            if (!checkExist(fromSataton, toStation, oldRouteList)) {
                JiePrint.print(updateCountFrom + "." + fromSataton.name + " → " + updateCountTo + "." + toStation.name);
                JieDelayCall.delay(0, new JieCallback() {
                    @Override
                    public void onComplete(Object sender, JiePassObject passObject) {
                        JieMetroNewTaipeiAnkengUpdater.queryRouteFromDirectionsDAO(stationList.get(updateCountFrom), stationList.get(updateCountTo), new JieResponse() {
                            @Override
                            public void onSuccess(Object returnObject, JiePassObject passObject) {
                                JieMetroRoute route = (JieMetroRoute) returnObject;
                                // Kept only if the text has a "=>" hop, starts with the origin
                                // name, and has no 公車; a reply with no transit steps fails the
                                // first test.
                                if (route.data.contains("=>") && route.data.indexOf(fromSataton.name) == 0 && !route.data.contains("公車")) {
                                    routeList.add(route);
                                } else {
                                    JiePrint.print("錯誤：" + route.data);
                                }
                                // Reached after every successful reply, accepted or not, so the
                                // walk never stalls on a rejected route.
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
            } else {
                nextQuery();
            }
        } else {
            nextQuery();
        }
    }

    private static void nextQuery() {
        // Once the destination is at the last index, the origin advances and the destination
        // restarts at 0.
        if (updateCountTo < stationList.size() - 1) {
            updateCountTo = updateCountTo + 1;
            getRoute();
        } else {
            if (updateCountFrom < stationList.size() - 1) {
                updateCountFrom = updateCountFrom + 1;
                updateCountTo = 0;
                getRoute();
            } else {
                // Runs once, after pair (n-1, n-1); new routes are appended to the stored ones,
                // then saved.
                JiePrint.print("finish");
                for (JieMetroRoute route : routeList) {
                    JiePrint.print("新增 " + route.fromStationName + " " + route.toStationName + " " + route.data);
                    routeData.add(route);
                }
                routeData.save();
            }
        }
    }

    /**
     * Matches by station names, not sids, and by direction: a stored A→B does not cover B→A.
     */
    private static boolean checkExist(JieMetroStation fromSataton, JieMetroStation toStation, ArrayList<JieMetroRoute> routeList) {
        for (JieMetroRoute route : routeList) {
            if (route.fromStationName.equals(fromSataton.name) && route.toStationName.equals(toStation.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queries with the light-rail prefix and station suffix on each name, the city, the
     * coordinates and the mode "tram".
     */
    public static void queryRouteFromDirectionsDAO(final JieMetroStation fromSataton, final JieMetroStation toStation, final JieResponse response) {

        JieDirectionsDAO.getRouteListByName(
                new JieLocation("輕軌" + fromSataton.name + "站", "新北市", fromSataton.lat, fromSataton.lng),
                new JieLocation("輕軌" + toStation.name + "站", "新北市", toStation.lat, toStation.lng),
                "tram",
                new JieResponse() {
                    @Override
                    public void onSuccess(final Object returnObject, JiePassObject passObject) {
                        JieMetroRoute route = parseRoute(fromSataton, toStation, (ArrayList<JieDirectionsRoute>) returnObject);
                        if (route != null) {
                            JieMetroRoute outputRoute = parseRoutePrice(route);
                            // Empty text means the name query produced no transit steps, so the
                            // same pair is retried by coordinates.
                            if (!outputRoute.data.equals("")) {
                                response.onSuccess(outputRoute);
                            } else {
                                JieMetroNewTaipeiAnkengUpdater.queryRouteFromDirectionsDAOByLocation(fromSataton, toStation, response);
                            }
                        } else {
                            // Null comes back only if constructing the route threw; later parse
                            // errors still yield a partly filled route.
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

    public static void queryRouteFromDirectionsDAOByLocation(final JieMetroStation fromSataton, final JieMetroStation toStation, final JieResponse response) {
        // Unlike the name query, this path forwards the route even if its text is empty.
        JieDirectionsDAO.getRouteListByLocation(
                new JieLocation(fromSataton.name, "新北市", fromSataton.lat, fromSataton.lng),
                new JieLocation(toStation.name, "新北市", toStation.lat, toStation.lng),
                "tram",
                new JieResponse() {
                    @Override
                    public void onSuccess(final Object returnObject, JiePassObject passObject) {
                        JieMetroRoute route = parseRoute(fromSataton, toStation, (ArrayList<JieDirectionsRoute>) returnObject);
                        if (route != null) {
                            JieMetroRoute outputRoute = parseRoutePrice(route);
                            response.onSuccess(outputRoute);
                        } else {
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

    private static JieMetroRoute parseRoute(JieMetroStation fromSataton, JieMetroStation toStation, ArrayList<JieDirectionsRoute> returnObjectArrayList) {
        JieMetroRoute route = null;
        try {
            route = new JieMetroRoute();
            route.fromStationSid = fromSataton.sid;
            route.toStationSid = toStation.sid;
            route.fromStationName = fromSataton.name;
            route.toStationName = toStation.name;

            //check route exist
            if (returnObjectArrayList.size() > 0) {
                // Uses only the first returned route and only its steps whose mode is TRANSIT.
                ArrayList<?> stepList = JieArrayListTools.getObjectArrayListByKey("mode", "TRANSIT", returnObjectArrayList.get(0).stepList);
                //get route time, departure and arrival
                for (int i = 0; i < stepList.size(); i++) {
                    JieDirectionsStep step = (JieDirectionsStep) stepList.get(i);
                    // Set on every step, so the last transit step's time wins.
                    route.time = "站間行駛時間：" + step.time.replace("分鐘", "") + "分鐘";
                    if (i == 0) {
                        // Only the prefix is stripped from the stop names here; the description
                        // also loses two words.
                        step.departureStop = step.departureStop.replace("輕軌", "");
                        step.desc = step.desc.replace("電車", "").replace("輕軌", "");
                        // Builds "stop搭乘line(desc)=>" for the first step and "stop轉乘…=>" for later
                        // ones, then appends the final arrival stop, e.g. "A搭乘L(d)=>B".
                        route.data = route.data + step.departureStop + "搭乘" + step.line + "(" + step.desc + ")" + "=>";
                    } else {
                        step.departureStop = step.departureStop.replace("輕軌", "");
                        step.desc = step.desc.replace("電車", "").replace("輕軌", "");
                        route.data = route.data + step.departureStop + "轉乘" + step.line + "(" + step.desc + ")" + "=>";
                    }
                    if (i == stepList.size() - 1) {
                        step.arrivalStop = step.arrivalStop.replace("輕軌", "");
                        route.data = route.data + step.arrivalStop;
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, and whatever was built is returned.
            JiePrint.print(e);
        }
        return route;
    }

    private static JieMetroRoute parseRoutePrice(JieMetroRoute route) {
        route.priceALabel = "單程票";
        route.priceBLabel = "優待單程票";
        route.priceCLabel = "自行車\n單程票";
        // The base single fare is 20 and is raised to 25 only for the sid pairs listed below.
        route.priceA = "20";

        // Joining both sids makes the checks independent of direction: K01→K08 and K08→K01 both
        // give a string containing K01 and K08.
        String pairStation = route.fromStationSid + "" + route.toStationSid;
        // The pairs at 25 are K01 or K02 with K08 or K09, and K03 or K04 with K09.
        if (pairStation.contains("K01") && pairStation.contains("K08")) {
            route.priceA = "25";
        } else if (pairStation.contains("K01") && pairStation.contains("K09")) {
            route.priceA = "25";
        } else if (pairStation.contains("K02") && pairStation.contains("K08")) {
            route.priceA = "25";
        } else if (pairStation.contains("K02") && pairStation.contains("K09")) {
            route.priceA = "25";
        } else if (pairStation.contains("K03") && pairStation.contains("K09")) {
            route.priceA = "25";
        } else if (pairStation.contains("K04") && pairStation.contains("K09")) {
            route.priceA = "25";
        }

        // The concession fare is half the single fare, rounded down: 20 gives 10 and 25 gives 12.
        route.priceB = "" + (int) Math.floor(Double.parseDouble(route.priceA) / 2);
        // The third fare is a fixed 50 for every pair.
        route.priceC = "50";

        return route;
    }
}
