/*
 * Stores a trip between two stations as plain strings: the sid, number and name of each end, plus
 * the city current at creation. Stations are rebuilt later by looking those strings up again.
 */
package com.evsafen.metro.vo;

import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;

public class JieMetroQuery {

    public String fromStationSid = "";
    public String toStationSid = "";
    public String fromStationNumber = "";
    public String toStationNumber = "";
    public String fromStationName = "";
    public String toStationName = "";
    public String city = "";

    public JieMetroQuery(JieMetroStation formStation,JieMetroStation toStation) {
        fromStationSid = formStation.sid;
        toStationSid = toStation.sid;
        fromStationNumber = formStation.number;
        toStationNumber = toStation.number;
        fromStationName = formStation.name;
        toStationName = toStation.name;
        // Read from shared static state at construction, so the query keeps the city it was made
        // in even if the current city changes later.
        city = JieMetroCityDAO.currentCity;
    }

    /**
     * Returns the first station the lookup yields for the stored sid, number and name.
     */
    public JieMetroStation getFromStation() {
        return JieMetroStationDAO.getStationListByParams(fromStationSid,fromStationNumber,fromStationName).get(0);
    }
    public JieMetroStation getToStation() {
        return JieMetroStationDAO.getStationListByParams(toStationSid,toStationNumber,toStationName).get(0);
    }

}
