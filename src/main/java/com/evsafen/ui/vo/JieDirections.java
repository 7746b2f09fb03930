package com.evsafen.ui.vo;

public class JieDirections {

    /**
     * A destination of 0,0 is unset, and the destination text is used instead.
     */
    public String destination = "";
    public double destinationLat = 0;
    public double destinationLng = 0;
    /**
     * Same default mode as JieLocation.directionsMode.
     */
    public String mode = "transit";
}
