// Stand-in for the Google Maps SDK: only what the app calls; it keeps the map state and draws nothing.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControls, mapToolbar = true;

    UiSettings() {}
    /**
     * Only stores the flag; unlike the SDK, no controls change.
     */
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
}
