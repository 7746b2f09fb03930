// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng position;
    private final String title, snippet;
    private Object tag;
    private float anchorU = 0.5f, anchorV = 1f;

    /**
     * The icon is dropped here; an SDK marker shows it.
     */
    public Marker(MarkerOptions o) { position = o.position; title = o.title; snippet = o.snippet; }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
}
