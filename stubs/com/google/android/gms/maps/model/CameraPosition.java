// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Unlike the SDK's constructor, this takes no tilt or bearing.
     */
    public CameraPosition(LatLng target, float zoom) { this.target = target; this.zoom = zoom; }
}
