// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps markers, polylines, camera and listeners; tests click through performMarkerClick / performInfoWindowClick. */
public class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private boolean myLocation;
    private OnMarkerClickListener markerClick;
    private OnInfoWindowClickListener infoWindowClick;
    private OnCameraMoveStartedListener moveStarted;
    private OnCameraIdleListener idle;

    GoogleMap() {}

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMyLocationEnabled(boolean enabled) { myLocation = enabled; }
    public void setPadding(int left, int top, int right, int bottom) {}
    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate u) {
        camera = new CameraPosition(u.target, u.zoom != null ? u.zoom : camera.zoom);
        if (moveStarted != null) moveStarted.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        if (idle != null) idle.onCameraIdle();
    }

    /**
     * Moves at once; a real map animates over time before going idle.
     */
    public void animateCamera(CameraUpdate u) { moveCamera(u); }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public void addPolyline(PolylineOptions options) { polylines.add(options); }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClick = l; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClick = l; }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener l) { moveStarted = l; }
    public void setOnCameraIdleListener(OnCameraIdleListener l) { idle = l; }

    /** For tests: the markers on the map, in the order added. */
    public List<Marker> getMarkers() { return markers; }

    /** For tests: the polylines on the map, in the order added. */
    public List<PolylineOptions> getPolylines() { return polylines; }

    /** For tests: a tap on the marker; unless the listener consumes it, the camera centres on it. */
    public void performMarkerClick(Marker m) {
        // A real map also opens the info window; this one only moves the camera.
        if (markerClick == null || !markerClick.onMarkerClick(m)) moveCamera(new CameraUpdate(m.getPosition(), null));
    }

    /** For tests: a tap on the marker's info window. */
    public void performInfoWindowClick(Marker m) {
        if (infoWindowClick != null) infoWindowClick.onInfoWindowClick(m);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1, REASON_API_ANIMATION = 2, REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
