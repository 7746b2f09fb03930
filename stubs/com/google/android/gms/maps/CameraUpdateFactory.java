// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(target, zoom); }

    /** Centres on the bounds and keeps the zoom. */
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
        // Padding is ignored; a real update zooms to fit.
        return new CameraUpdate(new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2), null);
    }
}
