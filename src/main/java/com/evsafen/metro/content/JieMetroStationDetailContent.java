/*
 * Fills a header for one station that may be listed once per line it serves. The first element of
 * stationList supplies the color, number, name and map target, and every element contributes its
 * line name to the description. Tapping either the icon or the title opens the map for that first
 * element. stationList must be non-empty before initView runs.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIHeaderContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;

import java.util.ArrayList;

public class JieMetroStationDetailContent extends JieUIHeaderContent {
    public ArrayList<JieMetroStation> stationList = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        setHeaderBackgroundColor(JieColor.getColor(stationList.get(0).color));
        headerIconImageView.setImageResource(R.drawable.ic_subway);
        // Every "站" is removed and exactly one is appended, so "X站" and "X" both end up as "X站".
        headerTitleTextView.setText(stationList.get(0).number + " " + stationList.get(0).name.replaceAll("站", "") + "站");
        String line = "";
        for (JieMetroStation metroStation : stationList) {
            line += metroStation.line + " | ";
        }
        // Drops the trailing separator: lines A and B give "A | B | ", which becomes "A | B"
        // followed by two newlines.
        line = line.substring(0, line.lastIndexOf(" | ")) + "\n\n";
        headerDescTextView.setText(line);
        addClickListener(headerIconImageView, new JieCallback() {
            @Override
            public void onComplete(Object obj, JiePassObject passObject) {
                openStationMapActivity();
            }
        });
        addClickListener(headerTitleTextView, new JieCallback() {
            @Override
            public void onComplete(Object obj, JiePassObject passObject) {
                openStationMapActivity();
            }
        });
    }

    /**
     * Shared by both click listeners so the icon and the title behave the same way.
     */
    private void openStationMapActivity() {
        openActivity(JieMetroMapActivity.class, stationList.get(0));
    }
}
