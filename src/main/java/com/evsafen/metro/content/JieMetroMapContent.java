/*
 * Shows the current city's metro network on a map. initMap loads the stations for
 * JieMetroCityDAO.currentCity, adds one marker per station with that station as the marker's tag,
 * moves the camera, then draws one polyline per colour key. Tapping a marker shows a tip with the
 * station number, name and line. Confirming the tip runs clickInfoWindow, which opens the station
 * detail screen with the stations that match the tapped one's sid, number, name and city.
 */
package com.evsafen.metro.content;

import com.google.android.gms.maps.model.Marker;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIMapContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroMapContent extends JieUIMapContent {


    /**
     * Must be set before initMap runs to take effect; when non-null the camera opens on this
     * station at zoom 16, otherwise on the default station at zoom 14.
     */
    public JieMetroStation station = null;


    @Override
    public void initMap() {
        // Station list for the current city; the same list feeds the markers and, through its
        // first element, the default camera target.
        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getMapStationList(JieMetroCityDAO.currentCity);


        //建立車站標記
        addStationMarks(stationList);


        if (station != null) {
            moveTo(JieMetroStationDAO.getStationCityLocation(station), 16, false);
        } else {
            // The default target comes from the first station in the list, passed through
            // getDefaultQueryStation, and uses a wider zoom than the single-station case.
            moveTo(JieMetroStationDAO.getStationCityLocation(JieMetroStationDAO.getDefaultQueryStation(stationList.get(0))), 14, false);
        }

        // Drawn after the markers and the camera move; each map entry becomes one separate
        // polyline.
        drawStationPolyLine(JieMetroStationDAO.getPolyLineMap());
    }

    private void addStationMarks(ArrayList<JieMetroStation> stationList) {
        for (JieMetroStation station : stationList) {
            //建立位置
            JieLocation location = JieMetroStationDAO.getStationCityLocation(station);


            //加入標記
            addMarker(
                    JieMetroStationDAO.getStationNameCircleTextViewBitmap(activity, station),
                    station.number + " " + location.name,
                    JieLocationTools.getDistanceAndWalkTimeString(station.distance),
                    location, station
            );
            // Anchor (0.5, 0.5) puts the centre of the circle bitmap on the station coordinate
            // instead of the default bottom-centre anchor.
            getMarker(station).setAnchor(0.5f, 0.5f);
        }
    }


    private void drawStationPolyLine(HashMap<String, ArrayList<JieLocation>> polyLineMap) {
        for (String color : polyLineMap.keySet()) {
            ArrayList<JieLocation> stationLocationList = polyLineMap.get(color);
            // Keys come from keySet, so a null only appears if the map stores a null list for a
            // colour; such lines are skipped rather than drawn.
            if (stationLocationList == null) {
                continue;
            }
            // The colour key string becomes the line colour, and 5 dp is converted to pixels so
            // the line keeps the same physical width on any screen density.
            drawPolyline(stationLocationList, JieColor.getColor(color), EvsaFenTools.dpToPx(5));
        }
    }

    @Override
    public void clickMarker(final Marker marker) {
        // The tag holds the JieMetroStation that addStationMarks passed to addMarker; markers
        // without a station tag are ignored.
        final JieMetroStation station = (JieMetroStation) marker.getTag();
        if (station == null) {
            return;
        }
        //建立位置
        JieLocation location = JieMetroStationDAO.getStationCityLocation(station);
        //提醒是否開啟資訊欄位
        JieTips.show(
                station.number + " " + location.name + "\n(" + station.line + ")",
                "車站資訊",
                JieColor.getColor(station.color),
                new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        // Confirming the tip reuses the info-window handler, so both paths open
                        // the same detail screen.
                        clickInfoWindow(marker);
                    }
                }
        );
    }

    @Override
    public void clickInfoWindow(Marker marker) {
        // Same guard as clickMarker: only markers tagged with a station can open the detail
        // screen.
        final JieMetroStation station = (JieMetroStation) marker.getTag();
        if (station == null) {
            return;
        }
        //開啟車站
        openActivity(JieMetroStationDetailActivity.class,
                JieMetroStationDAO.getStationListByParamsAndCity(station.sid, station.number, station.name, station.city)
        );
    }


}
