/*
 * Shows a list of stations, one row per element of stationList, with the line color, number, name,
 * distance and line names. After stationList changes, callers invoke update, which loads the rows
 * into the list and then lets checkDefault choose between the empty-state layout and ad placement.
 * A tap either returns the station to the caller (selector mode) or opens the station detail
 * screen.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieMetroStationListContent extends JieUIListContent {
    // -1 means no selector mode: clicking opens the station detail
    public int currentSelectorMode = -1;
    public ArrayList<JieMetroStation> stationList = new ArrayList<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        update();
    }

    public void update() {
        // The rows must be loaded first, because checkDefault decides from getItemListSize.
        updateAllItems(stationList);
        checkDefault();
    }

    protected void checkDefault() {
        // With results, the empty layout and the body banner are turned off. One result gets a
        // single ad row at index 1, after it; two or more get repeated ad rows. With no results, a
        // "station not found" layout and a body banner are shown instead.
        if (getItemListSize() > 0) {
            hideDefaultLayout();
            activity.disableBodyBannerAd();
            if (getItemListSize() == 1) {
                insertAdItem(1);
            } else {
                insertRepeatAdItem();
            }
        } else {
            updateDefaultLayout(R.drawable.ic_search, "查無此車站", "請輸入其他關鍵字");
            showDefaultLayout();
            activity.enableBodyBannerAd(1);
        }
        // Runs for both branches, so ad insertions and the empty state are drawn together.
        refreshAllItems();
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMetroStation station = (JieMetroStation) getItem(position);
        holder.iconImageView.setImageResource(R.drawable.ic_subway);
        holder.iconImageView.setColorFilter(JieColor.getColor(station.color));
        holder.titleTextView.setText(station.number + " " + station.name);
        holder.descTextView.setText(JieLocationTools.getDistanceAndWalkTimeString(station.distance));
        // Spaces in the line text become line breaks, so "A B" shows on two lines inside the
        // button.
        holder.valueTextView.setText(station.line.replace(" ", "\n"));
        holder.setValueTextViewBackgroundColor(JieColor.getColor(station.color));
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMetroStation station = (JieMetroStation) getItem(position);
        if (currentSelectorMode != -1) {
            returnActivity(currentSelectorMode, station);
        } else {
            // The detail screen receives a station list looked up by sid, number and name, not
            // just the tapped entry.
            openActivity(JieMetroStationDetailActivity.class, JieMetroStationDAO.getStationListByParams(station.sid, station.number, station.name));
        }
    }
}
