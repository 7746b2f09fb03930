/*
 * Shows when the metro timetable was last updated and reloads it on request. The constructor
 * passes 15 and 180 (60*3) to the base footer. update shows a loading message, then fetches the
 * timetable. On success it records the update time and hands the result to the caller; on failure
 * it reports the error through updateFail and then to the caller. counting formats the stored time
 * "yyyy/MM/dd HH:mm:ss" down to its clock part, e.g. "2020/01/02 08:30:15" becomes "08:30:15".
 */
package com.evsafen.metro.view;

import com.evsafen.metro.data.city.JieMetroNewTaipeiDAO;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.view.JieUIUpdateTimerStatusFooter;

public class JieMetroTableUpdateTimerStatusFooter extends JieUIUpdateTimerStatusFooter {
    public JieMetroTableUpdateTimerStatusFooter(JieUIActivity activity) {
        super(activity,15,60*3);
    }
    public void counting() {
        descTextView.setText("最後更新時間："+JieDateTools.getStringFromDate(JieDateTools.getDateFromString(lastUpdateTime, "yyyy/MM/dd HH:mm:ss"), "HH:mm:ss"));
    }
    public void loading() {

    }
    public void update(final JieResponse response) {
        valueTextView.setText("正在載入中...");

        JieMetroNewTaipeiDAO.getTimeTable(new JieResponse() {
            public void onSuccess(Object object,JiePassObject passObject) {
                updateLastUpdateTime();
                response.onSuccess(object);
            }
            public void onFailure(String error,JiePassObject passObject) {
                updateFail(error,response);
                response.onFailure(error);
            }
        });
    }
}
