// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Both default to 0 here; the SDK defaults to black and width 10.
     */
    private int color;
    private float width;

    public PolylineOptions add(LatLng p) { points.add(p); return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions width(float w) { width = w; return this; }
    public List<LatLng> getPoints() { return points; }
    public int getColor() { return color; }
    public float getWidth() { return width; }
}
