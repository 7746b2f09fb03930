/*
 * Builds a light-rail route text for every ordered pair of stations from the station DAO, queries
 * only the pairs not already stored, and saves the results. updateRoute resets the static cursors
 * and lists and seeds the store from the bundled copy when it is empty, then starts getRoute. Each
 * pair is queried through JieDirectionsDAO by station name first and by coordinates if that gives
 * empty text. The text is then normalised by string replacements and kept only if it passes the
 * acceptance test in getRoute. nextQuery advances the cursors after every pair and, past the last
 * one, appends the collected routes to routeData and saves. All state is static and shared, so a
 * second updateRoute call during a run resets the cursors and lists that pending callbacks read.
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

public class JieMetroLightKaohsiungUpdater {

    /**
     * Routes accepted during the current run. They reach routeData only when nextQuery passes the
     * last pair, so a run that never gets there saves none of them.
     */
    private static ArrayList<JieMetroRoute> routeList = new ArrayList<>();
    /**
     * Writable route store: it is read for the existence check and written at seeding time and at
     * the end of a run.
     */
    private static JieLocalData routeData = new JieLocalData("MetroRouteLightKaohsiung.data");
    private static ArrayList<JieMetroStation> stationList;

    /**
     * The cursor pair walks every ordered (from, to) pair with the destination varying fastest,
     * e.g. with 3 stations (0,0), (0,1), (0,2), (1,0) … (2,2).
     */
    private static int updateCountFrom = 0;
    private static int updateCountTo = 0;
    /**
     * Routes saved before this run, used by checkExist so stored pairs are not queried again;
     * routes accepted during this run are not added to it.
     */
    private static ArrayList<JieMetroRoute> oldRouteList = null;


    public static void updateRoute() {

        updateCountFrom = 0;
        updateCountTo = 0;
        stationList = JieMetroStationDAO.getStationList();
        routeList = new ArrayList<>();
        // Loaded before initFromAssets, which tests its size to decide whether to seed.
        oldRouteList = routeData.<JieMetroRoute>getDataList(JieMetroRoute.class);
        // Must run before getRoute so that seeded routes count as existing and their pairs are
        // skipped.
        initFromAssets();
        // Starts at pair (0,0), a same-station pair that goes straight to nextQuery; every later
        // pair is reached through nextQuery.
        getRoute();
    }

    private static void initFromAssets() {
        // Seeds only when nothing is stored: each line from a JieLocalData opened with the same
        // file name and the flag true is copied in and saved. The store is then reread so that
        // oldRouteList holds the seeded routes.
        if (oldRouteList.size() == 0) {
            JiePrint.print("從Asset讀取");
            ArrayList<String> rawRouteList = new JieLocalData("MetroRouteLightKaohsiung.data", true).getDataList();
            for (String data : rawRouteList) {
                routeData.add(data);
            }
            routeData.save();
            oldRouteList = routeData.<JieMetroRoute>getDataList(JieMetroRoute.class);
        } else {
            JiePrint.print("目前暫存有檔案");
        }
    }

    /**
     * If the station's name equals targetName, a leading before in data becomes targetName.
     * Otherwise data comes back unchanged.
     */
    private static String fixNearStationData(JieMetroStation station, String targetName, String before, String data) {
        if (station.name.equals(targetName)) {
            // before is used as a regular expression after "^", so it is replaced only where it
            // matches at the very start of data, and only once.
            return data.replaceFirst("^" + before, targetName);
        } else {
            return data;
        }
    }

    private static void getRoute() {
        // The callback below reads stationList again at the same indexes. These still hold the
        // same pair because the cursors change only in nextQuery, which runs after the reply.
        final JieMetroStation fromSataton = stationList.get(updateCountFrom);
        final JieMetroStation toStation = stationList.get(updateCountTo);
        // Pairs are compared by name, so a station paired with itself, or two entries that share a
        // name, are skipped without a query.
        if (!fromSataton.name.equals(toStation.name)) {
            if (!checkExist(fromSataton, toStation, oldRouteList)) {
                JiePrint.print(updateCountFrom + "." + fromSataton.name + " → " + updateCountTo + "." + toStation.name);
                JieDelayCall.delay(0, new JieCallback() {
                    @Override
                    public void onComplete(Object sender, JiePassObject passObject) {
                        JieMetroLightKaohsiungUpdater.queryRouteFromDirectionsDAO(stationList.get(updateCountFrom), stationList.get(updateCountTo), new JieResponse() {
                            @Override
                            public void onSuccess(Object returnObject, JiePassObject passObject) {
                                JieMetroRoute route = (JieMetroRoute) returnObject;
                                // Literal replacements applied in this order to every occurrence,
                                // rewriting stop names in the directions text to the forms written
                                // here.
                                route.data = route.data.replace("灣仔內", "灣仔內(大順鼎山)");
                                route.data = route.data.replace("凱旋公園", "凱旋公園站");
                                route.data = route.data.replace("鼓山區公所", "鼓山區公所站");
                                route.data = route.data.replace("凱旋武昌", "凱旋武昌站");
                                route.data = route.data.replace("文武聖殿", "文武聖殿站");
                                route.data = route.data.replace("壽山公園", "壽山公園站");
                                route.data = route.data.replace("衛生局", "衛生局站");
                                route.data = route.data.replace("五權國小", "五權國小站");
                                route.data = route.data.replace("凱旋二聖", "凱旋二聖站");
                                route.data = route.data.replace("台鐵美術館", "臺鐵美術館");
                                // parseRoute may already have written "輕軌機廠站", so every form of
                                // the depot name becomes that name once.
                                route.data = route.data.replaceAll("(輕軌)?機廠(站)?", "輕軌機廠站");

                                // Only for these two origins, the leading stop name is rewritten
                                // to the origin's name. For example, with origin 衛生局站, data
                                // starting 凱旋公園站搭乘… becomes 衛生局站搭乘…. This must follow the
                                // replacements above, which produce 凱旋公園站.
                                route.data = fixNearStationData(fromSataton, "衛生局站", "凱旋公園站", route.data);
                                route.data = fixNearStationData(fromSataton, "輕軌機廠站", "籬仔內", route.data);

                                // Accepted only with at least one "=>" hop, the origin name at
                                // index 0, and no 公車 anywhere. A reply built from zero transit
                                // steps has no "=>" and is rejected.
                                if (route.data.contains("=>") && route.data.indexOf(fromSataton.name) == 0 && !route.data.contains("公車")) {
                                    routeList.add(route);
                                } else {
                                    // Rejected text containing 公車 logs only a short marker; any
                                    // other rejection logs the full text.
                                    if (!route.data.contains("公車"))
                                        JiePrint.print("錯誤：" + route.data);
                                    else
                                        JiePrint.print("公車");
                                }
                                // Called on success whether or not the route was accepted, so the
                                // walk always moves to the next pair.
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
        // With n stations the walk visits n·n pairs, n of them same-station pairs that are
        // skipped.
        if (updateCountTo < stationList.size() - 1) {
            updateCountTo = updateCountTo + 1;
            getRoute();
        } else {
            if (updateCountFrom < stationList.size() - 1) {
                updateCountFrom = updateCountFrom + 1;
                updateCountTo = 0;
                getRoute();
            } else {
                // Reached once, after pair (n-1, n-1). Collected routes are appended to the saved
                // ones rather than replacing them.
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
     * Linear scan by station names rather than sids, returning on the first match; direction
     * matters, so a stored A→B does not cover B→A.
     */
    private static boolean checkExist(JieMetroStation fromSataton, JieMetroStation toStation, ArrayList<JieMetroRoute> routeList) {
        for (JieMetroRoute route : routeList) {
            if (route.fromStationName.equals(fromSataton.name) && route.toStationName.equals(toStation.name)) {
                return true;
            }
        }
        return false;
    }

    private static void queryRouteFromDirectionsDAO(final JieMetroStation fromSataton, final JieMetroStation toStation, final JieResponse response) {

        // Stop names get the light-rail prefix and station suffix and carry the city and the
        // station's coordinates; the mode is always "tram".
        JieDirectionsDAO.getRouteListByName(
                new JieLocation("輕軌" + fromSataton.name + "站", "高雄市", fromSataton.lat, fromSataton.lng),
                new JieLocation("輕軌" + toStation.name + "站", "高雄市", toStation.lat, toStation.lng),
                "tram",
                new JieResponse() {
                    @Override
                    public void onSuccess(final Object returnObject, JiePassObject passObject) {
                        JieMetroRoute route = parseRoute(fromSataton, toStation, (ArrayList<JieDirectionsRoute>) returnObject);
                        if (route != null) {
                            JieMetroRoute outputRoute = parseRouteTimeAndPrice(route);
                            // Empty text means the name query yielded no transit steps, so the
                            // pair is retried by coordinates. That fallback passes on its result
                            // without this emptiness check.
                            if (!outputRoute.data.equals("")) {
                                response.onSuccess(outputRoute);
                            } else {
                                JieMetroLightKaohsiungUpdater.queryRouteFromDirectionsDAOByLocation(fromSataton, toStation, response);
                            }
                        } else {
                            // parseRoute returns null only if the JieMetroRoute constructor itself
                            // throws; errors after that still return a partly filled route.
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

    private static void queryRouteFromDirectionsDAOByLocation(final JieMetroStation fromSataton, final JieMetroStation toStation, final JieResponse response) {
        // Same flow as the name query, but through getRouteListByLocation and with bare station
        // names.
        JieDirectionsDAO.getRouteListByLocation(
                new JieLocation(fromSataton.name, "高雄市", fromSataton.lat, fromSataton.lng),
                new JieLocation(toStation.name, "高雄市", toStation.lat, toStation.lng),
                "tram",
                new JieResponse() {
                    @Override
                    public void onSuccess(final Object returnObject, JiePassObject passObject) {
                        JieMetroRoute route = parseRoute(fromSataton, toStation, (ArrayList<JieDirectionsRoute>) returnObject);
                        if (route != null) {
                            JieMetroRoute outputRoute = parseRouteTimeAndPrice(route);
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
                // Only the first returned route is used, and from it only the steps whose mode is
                // TRANSIT.
                ArrayList<?> stepList = JieArrayListTools.getObjectArrayListByKey("mode", "TRANSIT", returnObjectArrayList.get(0).stepList);
                //get route time, departure and arrival
                for (int i = 0; i < stepList.size(); i++) {
                    JieDirectionsStep step = (JieDirectionsStep) stepList.get(i);
                    // Overwritten on every step, so the stored time is the last transit step's;
                    // any 分鐘 in the step time is stripped and added back once.
                    route.time = "站間行駛時間：" + step.time.replace("分鐘", "") + "分鐘";
                    if (i == 0) {
                        // Strips the prefix and the origin station's number from the stop name,
                        // fixes one character variant, and expands the depot name.
                        step.departureStop = step.departureStop.replace("輕軌", "").replace(fromSataton.number, "");
                        step.departureStop = step.departureStop.replace("高雄展覧館", "高雄展覽館");
                        step.departureStop = step.departureStop.replace("機廠站", "輕軌機廠站");
                        step.desc = step.desc.replace("電車", "").replace("輕軌", "");
                        // The first step adds "stop搭乘line(desc)=>" and later steps add
                        // "stop轉乘line(desc)=>". For a one-step trip the result is "A搭乘L(d)=>B".
                        route.data = route.data + step.departureStop + "搭乘" + step.line + "(" + step.desc + ")" + "=>";
                    } else {
                        step.departureStop = step.departureStop.replace("輕軌", "").replace(fromSataton.number, "");
                        step.departureStop = step.departureStop.replace("高雄展覧館", "高雄展覽館");
                        step.departureStop = step.departureStop.replace("機廠站", "輕軌機廠站");
                        step.desc = step.desc.replace("電車", "").replace("輕軌", "");
                        route.data = route.data + step.departureStop + "轉乘" + step.line + "(" + step.desc + ")" + "=>";
                    }
                    if (i == stepList.size() - 1) {
                        // The arrival stop is appended once, after the last step, with the
                        // destination station's number stripped.
                        step.arrivalStop = step.arrivalStop.replace("輕軌", "").replace(toStation.number, "");
                        step.arrivalStop = step.arrivalStop.replace("高雄展覧館", "高雄展覽館");
                        step.arrivalStop = step.arrivalStop.replace("機廠站", "輕軌機廠站");
                        route.data = route.data + step.arrivalStop;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed; the route built so far is still returned to
            // the caller.
            JiePrint.print(e);
        }
        return route;
    }

    private static JieMetroRoute parseRouteTimeAndPrice(JieMetroRoute route) {
        // Fixed labels and amounts for every pair; the route's text and time are left as
        // parseRoute set them.
        route.priceALabel = "單程票";
        route.priceBLabel = "電子票證";
        route.priceCLabel = "社福卡";
        route.priceA = "30";
        route.priceB = "10";
        route.priceC = "0";
        return route;
    }

}
