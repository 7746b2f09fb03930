// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude, longitude;

    /**
     * Values are kept as given; the SDK clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
}
