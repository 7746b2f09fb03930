/*
 * Mutable station record: identity, line, colour, address, timetable and detail URLs, order,
 * coordinates, distance, status and car text; strings start empty, numbers zero.
 */
package com.evsafen.metro.vo;

public class JieMetroStation {

    public JieMetroStation() {

    }

    public String city = "";

    public String sid = "";
    public String name = "";
    public String number = "";
    public String line = "";
    public String color = "";
    public String address = "";

    public String timeTableUrl = "";
    public String lastTimeTableUrl = "";
    public String detailUrl = "";

    public int order = 0;
    public double lat = 0;
    public double lng = 0;

    public double distance = 0;

    public String status = "";
    public String car = "";
}
