/*
 * Drives the route query form, with from and to station circles, a swap arrow, and date and time
 * rows. Each tap on a circle or a row stores a mode number in currentSelectorMode and opens a
 * search or selector activity with that number. The chosen values are written into the public
 * fields, and update copies them into the views. The date/time row is shown only for Taoyuan.
 * Taipei, Taichung and Kaohsiung show a note instead: the time given includes running and transfer
 * walking time, not waiting time.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.widget.TextView;

import com.evsafen.metro.activity.JieMetroSearchStationActivity;
import com.evsafen.metro.activity.JieMetroSelectorAcitvity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIQueryFromToContent;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.util.JieTextViewTools;
import com.evsafen.ui.util.JieTips;

public class JieMetroQueryRouteContent extends JieUIQueryFromToContent {


    /**
     * Records which picker was opened last: 0 from station, 1 to station, 2 date, 3 time; -1 until
     * a picker is opened.
     */
    public int currentSelectorMode = -1;
    public JieMetroStation fromStation = null;
    public JieMetroStation toStation = null;
    /**
     * Default to today in yyyy/MM/dd and the current time from JieMetroQueryDAO once initView
     * runs.
     */
    public String date = "";
    public String time = "";


    @Override
    protected void initView(View contentView) {
        super.initView(contentView);


        tipsTextView.setText("請選擇出發與到達車站：");


        // Any city not listed keeps whatever visibility the layout gives both views.
        switch (JieMetroCityDAO.currentCity) {
            //捷運
            case "Taipei":
            case "Taichung":
            case "Kaohsiung":
                dateTimeLayout.setVisibility(View.GONE);
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText("所查詢之乘車時間係包含列車實際運行時間及轉乘步行時間，不包含候車時間。");
                break;
            //機場捷運
            case "Taoyuan":
                dateTimeLayout.setVisibility(View.VISIBLE);
                descTextView.setVisibility(View.GONE);
                break;

        }


        date = JieDateTools.getTodayString("yyyy/MM/dd");
        time = JieMetroQueryDAO.getCurrentTime();

        // update returns early while either station is null, so on first display the labels stay
        // empty unless both stations were preset.
        update();
    }


    public void update() {
        // The date and time labels are also written only past this check, so a changed date or
        // time shows only once both stations are set.
        if (fromStation == null || toStation == null) {
            return;
        }


        // The name is broken with JieStringTools.breakLine using 4 before display, while the font
        // size is chosen from the unbroken name's length.
        fromTextView.setText(JieStringTools.breakLine(fromStation.name, 4));
        updateTextViewSize(fromTextView, fromStation.name);


        toTextView.setText(JieStringTools.breakLine(toStation.name, 4));
        updateTextViewSize(toTextView, toStation.name);


        dateTextView.setText(date);
        timeTextView.setText(time + " 出發");
    }


    /**
     * Shorter names get larger text: a 2-character name gets size 35, a 3-character name 30, and
     * any other length, including 1 or 5 and more, 25.
     */
    private void updateTextViewSize(TextView textView, String text) {
        if (text.length() == 2) {
            JieTextViewTools.setSize(textView, 35);
        } else if (text.length() == 3) {
            JieTextViewTools.setSize(textView, 30);
        } else {
            JieTextViewTools.setSize(textView, 25);
        }


    }


    @Override
    protected void clickFromCircle() {
        currentSelectorMode = 0;
        // The mode number is also passed to the search activity; the to circle uses 1.
        openActivity(JieMetroSearchStationActivity.class, 0);
    }


    @Override
    protected void clickToCircle() {
        currentSelectorMode = 1;
        openActivity(JieMetroSearchStationActivity.class, 1);
    }

    @Override
    protected void clickArrow() {
        // Swaps the two stations through a temporary, then redraws; if either is null, update
        // leaves the labels unchanged although the fields have swapped.
        JieMetroStation temp = fromStation;
        fromStation = toStation;
        toStation = temp;
        update();
        JieTips.show("出發車站與到達車站已互換", JieColor.green);
    }

    @Override
    protected void clickDate() {
        currentSelectorMode = 2;
        // The current date string goes along so the selector can start from it; clickTime does the
        // same with the time.
        openActivity(JieMetroSelectorAcitvity.class, 2, date);
    }


    @Override
    protected void clickTime() {
        currentSelectorMode = 3;
        openActivity(JieMetroSelectorAcitvity.class, 3, time);
    }

}
