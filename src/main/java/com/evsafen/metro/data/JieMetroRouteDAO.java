/*
 * Sends a route query to the DAO of currentCity. Only the Taoyuan DAO receives the date and time;
 * the others get just the two stations and the response.
 */
package com.evsafen.metro.data;

import com.evsafen.metro.data.city.JieMetroKaohsiungDAO;
import com.evsafen.metro.data.city.JieMetroTaichungDAO;
import com.evsafen.metro.data.city.JieMetroTaipeiDAO;
import com.evsafen.metro.data.city.JieMetroTaoyuanDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;

public class JieMetroRouteDAO {

    // 依當前城市查詢路線，結果經由response回傳
    public static void queryRoute(JieMetroStation fromStation, JieMetroStation toStation, String date, String time, JieResponse response) {

        switch (JieMetroCityDAO.currentCity) {
            case JieMetroCityDAO.TAIPEI:
                JieMetroTaipeiDAO.queryRoute(fromStation, toStation, response);
                break;
            // NEW_TAIPEI, and keys without a case such as LIGHT_KAOHSIUNG or TAIWAN, make no call,
            // so the response is never used for them. A null currentCity throws
            // NullPointerException at the switch.
            case JieMetroCityDAO.NEW_TAIPEI:
                break;
            case JieMetroCityDAO.TAICHUNG:
                JieMetroTaichungDAO.queryRoute(fromStation, toStation, response);
                break;
            case JieMetroCityDAO.TAOYUAN:
                JieMetroTaoyuanDAO.queryTimeTableRoute(fromStation, toStation, date, time, response);
                break;
            case JieMetroCityDAO.KAOHSIUNG:
                JieMetroKaohsiungDAO.queryRoute(fromStation, toStation, response);
                break;
        }
    }
}
