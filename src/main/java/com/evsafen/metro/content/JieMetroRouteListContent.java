/*
 * Shows the steps of a found route as a vertical timeline. update splits route.data on "=>" into
 * step strings, puts them in the list and adds one ad in one of three ways. Each row takes the
 * station name from before the word 搭乘 or 轉乘, with the rest as its description, and finds the
 * station's number through JieMetroStationDAO. A "車站資訊" chip appears only when a station was
 * found. Tapping a row reads the name back from its title and opens the station detail screen. Top
 * and bottom connector lines are hidden at the first and last steps and around ad rows.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.widget.RelativeLayout;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.view.JieUIDefaultAdViewHolder;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

import java.util.ArrayList;

public class JieMetroRouteListContent extends JieUIListContent {

    /**
     * Must be set before update; it supplies the step data and the sid and number of both end
     * stations.
     */
    public JieMetroRoute route = null;


    /**
     * Kept so checkLineLayout can find the first and last step texts even after an ad item is
     * added to the displayed list.
     */
    private ArrayList<String> dataList = new ArrayList<String>();


    @Override
    protected int getItemViewSource() {
        return R.layout.jie_metro_layout_route_list_item;
    }


    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The loading state stays visible until update is called with a route.
        updateDefaultLayout(R.drawable.ic_search, "正在查詢路線中", "請稍候");
        showDefaultLayout();
    }


    public void update() {
        hideDefaultLayout();

        JiePrint.print(route.data);
        // Example: "A搭乘X=>B轉乘Y=>C" becomes three steps, "A搭乘X", "B轉乘Y" and "C".
        dataList = (ArrayList) JieArrayListTools.arrayToList(route.data.split("=>"));
        updateAllItems(dataList);
        // Two draws pick one ad placement: both true enables a header or body banner, first true
        // and second false inserts an ad item at position 0, and first false appends an ad item at
        // the end.
        if (JieRandomTools.getHalFProbability()) {
            if (JieRandomTools.getHalFProbability()) {
                activity.enableHeaderOrBodyBannerAd();
            } else {
                insertAdItem(0);
            }
        } else {
            addAdItem();
        }
        // Called after the ad change so the list shows the steps together with any inserted or
        // appended ad item.
        refreshAllItems();
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder viewHolder, int position) {
        String data = getItem(position).toString();


        viewHolder.iconImageView.setBackground(
                JieResource.getRadiusDrawable(
                        EvsaFenTools.dpToPx(18),
                        JieColor.white,
                        EvsaFenTools.dpToPx(6),
                        JieColor.primary
                )
        );

        //車站名稱後可接「搭乘」或「轉乘」說明
        String station = "", descText = null;
        // 搭乘 is checked before 轉乘, so a step containing both is split at 搭乘; a step with neither
        // has no description.
        if (data.contains("搭乘")) {
            station = JieStringTools.substringTo(data, "搭乘");
            descText = JieStringTools.substringFrom(data, "搭乘");
        } else if (data.contains("轉乘")) {
            station = JieStringTools.substringTo(data, "轉乘");
            descText = JieStringTools.substringFrom(data, "轉乘");
        } else {
            station = data;
        }


        String sid = "";
        String number = "";
        // Only the two end stations have a known sid and number in the route; for any other step
        // both stay empty strings and the lookup gets the name alone.
        if (route.fromStationName.equals(station)) {
            sid = route.fromStationSid;
            number = route.fromStationNumber;
        } else if (route.toStationName.equals(station)) {
            sid = route.toStationSid;
            number = route.toStationNumber;
        }

        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationListByParams(sid, number, station);


        // The first match supplies the number shown before the name; with no match the title is
        // the bare name and the miss is logged.
        if (stationList.size() > 0) {
            viewHolder.titleTextView.setText(stationList.get(0).number + " " + station);
        } else {
            viewHolder.titleTextView.setText(station);
            JiePrint.print("找不到：" + station);
        }

        if (descText != null) {
            viewHolder.descTextView.setVisibility(View.VISIBLE);
            viewHolder.descTextView.setText(descText);
        } else {
            viewHolder.descTextView.setVisibility(View.GONE);
        }


        viewHolder.valueTextView.setText("車站資訊");
        viewHolder.setValueTextViewBackgroundColor(JieColor.cyan);
        // The chip is shown only when a station was found, matching clickItemViewHolder, which
        // opens details only in that case.
        if (stationList.size() > 0) {
            viewHolder.valueTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.valueTextView.setVisibility(View.GONE);
        }


        viewHolder.lineLayout.setVisibility(View.GONE);


        // Runs after the other view setup so the connector lines are set for this position on
        // every bind, including reused holders.
        checkLineLayout(viewHolder, position);


    }


    private void checkLineLayout(JieUIListItemViewHolder viewHolder, int position) {
        RelativeLayout topLineLayout = viewHolder.itemView.findViewById(R.id.topLineLayout);
        RelativeLayout bottomLineLayout = viewHolder.itemView.findViewById(R.id.bottomLineLayout);
        topLineLayout.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);

        // Compares by text rather than by position, so the first and last steps are still found
        // when an ad item sits at position 0 or at the end; a middle step with the same text as an
        // end step would also lose a line.
        if (getItem(position).equals(dataList.get(0))) {
            topLineLayout.setVisibility(View.INVISIBLE);
        }
        if (getItem(position).equals(dataList.get(dataList.size() - 1))) {
            bottomLineLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder viewHolder, int position) {
        // The title was set as "number name" when a station matched, so the part after the space
        // is taken back as the name; a title without a space is used as it is.
        String targetStation = viewHolder.titleTextView.getText().toString();
        if (targetStation.contains(" ")) {
            targetStation = JieStringTools.substringAfterFrom(targetStation, " ");
        }

        String sid = "";
        String number = "";
        // Repeats the end-station check from setItemViewHolder so the lookup here uses the same
        // sid, number and name as the one that built the row.
        if (route.fromStationName.equals(targetStation)) {
            sid = route.fromStationSid;
            number = route.fromStationNumber;
        } else if (route.toStationName.equals(targetStation)) {
            sid = route.toStationSid;
            number = route.toStationNumber;
        }


        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationListByParams(sid, number, targetStation);
        if (stationList.size() > 0) {
            openActivity(JieMetroStationDetailActivity.class, stationList);
        }

    }

    @Override
    protected void setDefaultAdViewHolder(JieUIDefaultAdViewHolder viewHolder, int position) {
        super.setDefaultAdViewHolder(viewHolder, position);


        // Ad rows hide both connectors, so the timeline line breaks around the ad.
        RelativeLayout topLineLayout = viewHolder.itemView.findViewById(R.id.topLineLayout);
        RelativeLayout bottomLineLayout = viewHolder.itemView.findViewById(R.id.bottomLineLayout);
        topLineLayout.setVisibility(View.INVISIBLE);
        bottomLineLayout.setVisibility(View.INVISIBLE);


    }


    @Override
    protected void setNativeAdViewHolder(JieUINativeAdViewHolder viewHolder, int position) {
        super.setNativeAdViewHolder(viewHolder, position);

        // Only a native ad in the last position gets enableBottimMedia, which happens when the ad
        // was appended after the steps.
        if (position == getItemListSize() - 1) {
            viewHolder.enableBottimMedia();
        }
    }
}
