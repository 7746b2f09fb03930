/*
 * Plain holder for a route between two stations: their identifiers, three price labels paired with
 * three price values, a time and a data string, all starting empty.
 */
package com.evsafen.metro.vo;

public class JieMetroRoute {
    public JieMetroRoute() {

    }

    public String fromStationSid = "";
    public String toStationSid = "";
    public String fromStationNumber = "";
    public String toStationNumber = "";
    public String fromStationName = "";
    public String toStationName = "";

    public String priceALabel = "";
    public String priceBLabel = "";
    public String priceCLabel = "";

    public String priceA = "";
    public String priceB = "";
    public String priceC = "";

    public String time = "";
    public String data = "";
}
