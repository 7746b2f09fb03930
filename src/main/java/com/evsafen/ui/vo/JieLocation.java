package com.evsafen.ui.vo;

import com.evsafen.ui.R;

public class JieLocation {

    /**
     * city stays "" and directionsMode "transit" unless set, so neither is ever null.
     */
    public String name = "";
    public String city = "";
    public double lat = 0;
    public double lng = 0;
    public int iconResource = R.drawable.ic_place;
    public int color = 0;
    public String directionsMode = "transit";

    public JieLocation() {

    }

    /**
     * Name and city stay ""; only the position is set.
     */
    public JieLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Made only for cities (JieTaiwanCityLocationDAO), so the name is the city too.
     */
    public JieLocation(String name, double lat, double lng) {
        this(name, name, lat, lng);
    }

    public JieLocation(String name, String city, double lat, double lng) {
        // The position is set first, then the texts replace the "" defaults.
        this(lat, lng);
        this.name = name;
        this.city = city;
    }
}
