/*
 * Keeps recent from-to station queries in query.data and holds each city's list to at most ten
 * entries. It also derives a default half-hour departure time string.
 */
package com.evsafen.metro.data;

import com.evsafen.metro.vo.JieMetroQuery;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieLocalData;

import java.util.ArrayList;

public class JieMetroQueryDAO {
    
    private static final JieLocalData queryLocalData = new JieLocalData("query.data");

    // 歷史查詢(限制10個)
    public static void insertQuery(JieMetroStation formStation, JieMetroStation toStation) {
        JieMetroQuery query = new JieMetroQuery(formStation, toStation);
        // Removing an equal query before inserting leaves a single copy of each station pair.
        if (queryLocalData.contains(query)){
            queryLocalData.remove(query);
        }
        queryLocalData.insert(query);

        // 判斷是否超過數量
        ArrayList<JieMetroQuery> list = getQueryList();
        // Only the current city's entries are counted, so each city keeps up to ten. When an
        // insert makes eleven, the last entry of that filtered list is removed.
        if (list.size() <= 10) {

        } else {
            queryLocalData.remove(list.get(list.size() - 1));
        }
    }

    // 獲得查詢
    public static ArrayList<JieMetroQuery> getQueryList() {
        ArrayList dataList = queryLocalData.getDataList(JieMetroQuery.class);
        return (ArrayList<JieMetroQuery>) JieArrayListTools.getObjectArrayListByKey("city", JieMetroCityDAO.currentCity, dataList);
    }

    // 清除查詢
    public static void clear() {
        // Only queries of currentCity are removed; other cities' history stays.
        ArrayList<JieMetroQuery> list = getQueryList();
        for (JieMetroQuery query : list) {
            queryLocalData.remove(query);
        }
    }

    // 獲得現在時間
    public static String getCurrentTime() {
        String time = "";
        String HH = JieDateTools.getTodayString("HH");
        // Hours 0 to 5 give "05:00", and later hours round down to the half hour. For example,
        // hour 14 with minute 45 gives "14:30", and minute 10 gives "14:00".
        if (Integer.parseInt(JieDateTools.getTodayString("HH")) < 0 || Integer.parseInt(JieDateTools.getTodayString("HH")) > 5) {
            if (Integer.parseInt(JieDateTools.getTodayString("mm")) >= 30) {
                time = HH + ":30";
            } else {
                time = HH + ":00";
            }
        } else {
            time = "05:00";
        }
        return time;
    }
}
