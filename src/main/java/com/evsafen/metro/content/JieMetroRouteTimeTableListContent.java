/*
 * Lists the departures for a route from the chosen time onward. update splits route.data on "#"
 * into records whose comma-separated fields are train type, departure time, arrival time and
 * travel time. It keeps the records departing at or after the query time, counting times before
 * 05:00 as the next day, and adds either a banner or repeating ad items. Each row shows the
 * departure and arrival, the travel time in hours and minutes, and the train type, coloured cyan
 * for 直達車. Tapping a row offers the two end stations and opens the detail screen of the chosen
 * one.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;
import java.util.Date;

public class JieMetroRouteTimeTableListContent extends JieUIListContent {


    /**
     * Both fields must be set before update: route supplies the records and end stations, and time
     * is the query time in HH:mm.
     */
    public JieMetroRoute route = null;
    public String time = null;


    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        updateDefaultLayout(R.drawable.ic_search, "正在查詢時刻表中", "請稍候");
        showDefaultLayout();
    }

    public void update() {
        // An empty data string means no trains; the loading layout then stays visible with the "no
        // trains" text set in the else branch.
        if (!route.data.equals("")) {
            hideDefaultLayout();


            ArrayList<String> departureList = new ArrayList<String>();


            String[] dataArray = route.data.split("#");


            // The query time goes through the same parse and format as each departure, so
            // compareDate sees both in one form.
            String queryTime = JieDateTools.getStringFromDate(JieDateTools.getDateFromString(time, "HH:mm"));


            //過濾過時車次
            for (String data : dataArray) {
                String[] dataSplit = data.split(",");
                // Field 1 is the departure time; a record with fewer than two comma fields would
                // throw here.
                String departTime = dataSplit[1];
                Date departDate = JieDateTools.getDateFromString(departTime, "HH:mm");
                // A departure before 05:00, where the offered query times start, runs after
                // midnight, so it moves to the next day, as the 24:00 and 24:30 query times do.
                if (departDate.before(JieDateTools.getDateFromString("05:00", "HH:mm"))) {
                    // Example: 00:30 is before 05:00, so 86,400,000 ms, one day, are added, and it
                    // is kept for a 23:00 query. The product fits in an int before it is added to
                    // the long time.
                    departDate.setTime(departDate.getTime() + 24 * 60 * 60 * 1000);
                }
                departTime = JieDateTools.getStringFromDate(departDate);
                int result = JieDateTools.compareDate(departTime, queryTime, "yyyy/MM/dd HH:mm");
                // Keeps each record that compareDate does not rank before the query time, which
                // includes a departure at exactly the query minute when equal times compare as 0.
                if (result > -1) {
                    departureList.add(data);
                }
            }


            updateAllItems(departureList);


            // Even when the filter leaves no departures, the list is replaced with the empty
            // result and an ad is still placed.
            if (JieRandomTools.getHalFProbability()) {
                activity.enableHeaderOrBodyBannerAd();
            } else {
                insertRepeatAdItem();
            }


            refreshAllItems();
        } else {
            updateDefaultLayout(R.drawable.ic_info, "查無班次", "請更換查詢時間");
            // The no-trains case asks the activity for a body banner with 1.
            activity.enableBodyBannerAd(1);
        }
    }


    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder viewHolder, int position) {
        String data = getItem(position).toString();
        String[] dataSplit = data.split(",");

        viewHolder.iconImageView.setImageResource(R.drawable.ic_subway);

        // Only the exact type 直達車 gets cyan for the icon and value chip; any other type gets the
        // accent colour.
        if (dataSplit[0].equals("直達車")) {
            viewHolder.iconImageView.setColorFilter(JieColor.cyan);
            viewHolder.setValueTextViewBackgroundColor(JieColor.cyan);
        } else {
            viewHolder.iconImageView.setColorFilter(JieColor.accent);
            viewHolder.setValueTextViewBackgroundColor(JieColor.accent);
        }

        viewHolder.titleTextView.setText(dataSplit[1] + "發車 → " + dataSplit[2] + "抵達");

        // The travel time field is HH:mm: "01:25" becomes "01小時25分", and a zero hour part is
        // dropped, so "00:40" becomes "40分".
        String descText = dataSplit[3].replaceAll(":", "小時") + "分";

        String[] descTextSplit = dataSplit[3].split(":");
        if (descTextSplit[0].equals("00")) {
            descText = descTextSplit[1] + "分";
        }

        viewHolder.descTextView.setText("行車時間：" + descText);
        viewHolder.valueTextView.setText(dataSplit[0]);
    }


    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder viewHolder, int position) {

        // The two dialog items show each end station's sid before its name; their indexes 0 and 1
        // decide which station opens.
        JieAlert.showItems("車站資訊", new String[]{
                route.fromStationSid + " " + route.fromStationName,
                route.toStationSid + " " + route.toStationName
        }, new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject) {
                int result = activity.getInt(object);


                if (result == 0) {
                    openStationDetailActivity(route.fromStationSid, route.fromStationNumber, route.fromStationName);
                } else if (result == 1) {
                    openStationDetailActivity(route.toStationSid, route.toStationNumber, route.toStationName);
                } else {
                    // Any result other than 0 or 1 shows an interstitial ad instead of opening a
                    // station.
                    activity.showInterstitialAd();
                }


            }
        });
    }


    private void openStationDetailActivity(String sid, String number, String station) {
        // Opens the detail screen only if the lookup by sid, number and name finds at least one
        // station; otherwise nothing happens.
        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationListByParams(sid, number, station);
        if (stationList.size() > 0) {
            openActivity(JieMetroStationDetailActivity.class, stationList);
        }
    }


}
