/*
 * Shows live train arrivals in two tabs, one per direction. Slot 0 picks which label pair the tabs
 * use. Once the body completes, a footer timer polls for data. A success replaces the shared map,
 * refreshes both tabs from it and starts the next poll. A failure marks tabs that have rows as
 * timed out and shows an error on empty ones. The timer stops in onStop and on back press, and
 * onResume restarts it when the footer's isOnResume flag is set.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroTimeTableListContent;
import com.evsafen.metro.view.JieMetroTableUpdateTimerStatusFooter;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUITabActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JiePassObject;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroTimeTableActivity extends JieUITabActivity {

    /**
     * Starts empty, so getStationList gives empty lists until the first response arrives.
     */
    private HashMap<String, ArrayList<JieMetroStation>> timeTableMap = new HashMap<>();

    private JieMetroTimeTableListContent goTimeTableListContent = null;
    private JieMetroTimeTableListContent backTimeTableListContent = null;

    private JieMetroTableUpdateTimerStatusFooter tableUpdateTimerStatusFooter = null;

    @Override
    protected void initView(JiePassObject jiePassObject) {
        super.initView(jiePassObject);
        int selected = jiePassObject.getInt(0);

        setTitle("列車即時到站時刻表");

        goTimeTableListContent = new JieMetroTimeTableListContent();
        backTimeTableListContent = new JieMetroTimeTableListContent();
        // The labels also serve as keys into the map from each update, so they must match its keys
        // exactly or a tab gets an empty list.
        if (selected == 0) {
            // Selected value 0 gives one label pair; any other value gives the second pair.
            goTimeTableListContent.label = "往崁頂(綠山線)";
            backTimeTableListContent.label = "往漁人碼頭(藍海線)";
        } else {
            goTimeTableListContent.label = "往紅樹林(綠山線)";
            backTimeTableListContent.label = "往紅樹林(藍海線)";
        }
        addBodyContent(goTimeTableListContent, backTimeTableListContent);
        addBodyContentCompleteCallback(new JieCallback() {
            @Override
            public void onComplete(Object o, JiePassObject jiePassObject) {
                setUpTableUpdateTimerStatusFooter();
            }
        });
        enableBodyBannerAd();
    }

    private void setUpTableUpdateTimerStatusFooter() {
        // The first loading call after a resume clears isOnResume and tells both tabs to resume
        // updating. Later loads skip this until the flag is set again.
        tableUpdateTimerStatusFooter = new JieMetroTableUpdateTimerStatusFooter(this) {
            @Override
            public void loading() {
                if (isOnResume) {
                    isOnResume = false;
                    goTimeTableListContent.reseumUpdating();
                    backTimeTableListContent.reseumUpdating();
                }
            }
        };
        // The first poll waits for body completion, so both tab contents exist before any response
        // lands.
        startUpdate();
    }

    private void startUpdate() {
        tableUpdateTimerStatusFooter.startTimer(new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject jiePassObject) {
                updateTimeTable((HashMap<String, ArrayList<JieMetroStation>>) data);
            }

            @Override
            public void onFailure(String s, JiePassObject jiePassObject) {
                // Tabs that already show rows keep them and are only marked timed out. Empty tabs
                // get the error text with a prompt to reconnect using the button below.
                if (goTimeTableListContent.stationList.size() > 0) {
                    goTimeTableListContent.timeOutUpdating();
                } else {
                    goTimeTableListContent.showErrorDefaultLayout(s, "請按下方按鈕重新連線");
                }

                if (backTimeTableListContent.stationList.size() > 0) {
                    backTimeTableListContent.timeOutUpdating();
                } else {
                    backTimeTableListContent.showErrorDefaultLayout(s, "請按下方按鈕重新連線");
                }
            }
        });
    }

    private void updateTimeTable(HashMap<String, ArrayList<JieMetroStation>> timeTableMap) {
        // The whole map is replaced on each success, not merged, so a label missing from the new
        // map clears that tab.
        this.timeTableMap = timeTableMap;

        // A label missing from the map, such as a direction with no trains, gives an empty list.
        goTimeTableListContent.stationList = getStationList(goTimeTableListContent.label);
        goTimeTableListContent.update();

        backTimeTableListContent.stationList = getStationList(backTimeTableListContent.label);
        backTimeTableListContent.update();

        // Only the success path starts another poll. After a failure no new timer is started here.
        startUpdate();
    }

    private ArrayList<JieMetroStation> getStationList(String label) {
        return timeTableMap.containsKey(label) ? timeTableMap.get(label) : new ArrayList<JieMetroStation>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tabs are redrawn from their current lists once the body reports completion again.
        if (goTimeTableListContent != null && backTimeTableListContent != null) {
            addBodyContentCompleteCallback(new JieCallback() {
                @Override
                public void onComplete(Object o, JiePassObject jiePassObject) {
                    goTimeTableListContent.update();
                    backTimeTableListContent.update();
                }
            });
        }
        // The tab fields are set before the footer, so the null check on the footer here also
        // prevents a poll before setup.
        if (tableUpdateTimerStatusFooter != null && tableUpdateTimerStatusFooter.isOnResume) {
            startUpdate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (tableUpdateTimerStatusFooter != null) {
            // Stopping the timer here keeps polling from going on while the screen is not visible.
            tableUpdateTimerStatusFooter.stop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (tableUpdateTimerStatusFooter != null) {
            tableUpdateTimerStatusFooter.stop();
        }
    }

}
