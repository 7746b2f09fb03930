/*
 * Lists the actions available for one station. Each row is stored as an integer type code and not
 * as data. initView decides which codes to add from the station's city and from whether its URLs
 * are empty, then either enables a banner ad or inserts an ad row. setItemViewHolder and
 * clickItemViewHolder both read the code back through activity.getInt and switch on it, so the two
 * switches must stay in step. station must be set before initView.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroWebActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.vo.JieLocation;
import com.evsafen.ui.vo.JieWeb;

public class JieMetroStationDetailListContent extends JieUIListContent {
    public JieMetroStation station = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // item types: 0 route query, 1 map, 2 distance, 3 services,
        // 4 timetable, 5 first/last train, 6 station detail
        if (!station.city.equals("NewTaipei") && !station.city.equals("LightKaohsiung")) {
            // The route query row is skipped when the city is NewTaipei or LightKaohsiung.
            addItem(0);
        }
        // The map, distance and services rows are always added, in this order, after the optional
        // route query row.
        addItem(1);
        addItem(2);
        addItem(3);
        // An empty URL string means that the station has no such page, so its row is left out.
        if (!station.timeTableUrl.equals("")) {
            addItem(4);
        }
        if (!station.lastTimeTableUrl.equals("")) {
            addItem(5);
        }
        if (!station.detailUrl.equals("")) {
            addItem(6);
        }
        // When getHalFProbability returns true, a body banner ad is shown. Otherwise an ad row is
        // inserted at a position from getRandomInt with a lower bound of 1 and the current item
        // count as the upper bound.
        if (JieRandomTools.getHalFProbability()) {
            activity.enableBodyBannerAd();
        } else {
            insertAdItem(JieRandomTools.getRandomInt(1, getItemListSize()));
        }
        // One refresh after every row and the ad have been added.
        refreshAllItems();
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        int itemType = activity.getInt(getItem(position));
        // Reset to visible on every bind, because cases 0, 2 and 3 hide one of these views and a
        // reused holder would otherwise keep it hidden.
        holder.descTextView.setVisibility(View.VISIBLE);
        holder.valueTextView.setVisibility(View.VISIBLE);
        switch (itemType) {
            case 0:
                holder.iconImageView.setColorFilter(JieColor.getColor(station.color));
                holder.iconImageView.setImageResource(R.drawable.ic_subway);
                holder.titleTextView.setText("搭乘查詢");
                holder.descTextView.setText("以" + station.name + "為出發站查詢");
                holder.valueTextView.setVisibility(View.GONE);
                break;
            case 1:
                holder.iconImageView.setColorFilter(JieColor.yellowDark);
                holder.iconImageView.setImageResource(R.drawable.ic_place);
                holder.titleTextView.setText("車站地址");
                holder.descTextView.setText(station.address);
                holder.valueTextView.setText("車站地圖");
                holder.setValueTextViewBackgroundColor(JieColor.lightGreen);
                break;
            case 2:
                holder.iconImageView.setColorFilter(JieColor.greenDark);
                holder.iconImageView.setImageResource(R.drawable.ic_walk);
                holder.titleTextView.setText("距離您" + JieLocationTools.getDistanceString(station.distance));
                // The walking-time line is shown only when distance is at most 10. For larger
                // distances only the distance title remains.
                if (station.distance <= 10) {
                    holder.descTextView.setText(JieLocationTools.getWalkTimeString(station.distance));
                } else {
                    holder.descTextView.setVisibility(View.GONE);
                }
                holder.valueTextView.setText("路線規劃");
                holder.setValueTextViewBackgroundColor(JieColor.lightGreen);
                break;
            case 3:
                holder.iconImageView.setColorFilter(JieColor.purple);
                holder.iconImageView.setImageResource(R.drawable.ic_directions);
                holder.titleTextView.setText("導航/街景與周邊服務");
                holder.descTextView.setVisibility(View.GONE);
                holder.valueTextView.setText("查詢服務");
                holder.setValueTextViewBackgroundColor(JieColor.cyan);
                break;
            case 4:
                holder.iconImageView.setColorFilter(JieColor.orange);
                holder.iconImageView.setImageResource(R.drawable.ic_time);
                holder.titleTextView.setText("時刻表");
                holder.descTextView.setText("列車時刻表");
                holder.valueTextView.setText("時刻表");
                holder.setValueTextViewBackgroundColor(JieColor.cyan);
                break;
            case 5:
                holder.iconImageView.setColorFilter(JieColor.pink);
                holder.iconImageView.setImageResource(R.drawable.ic_subway);
                holder.titleTextView.setText("首末班車");
                holder.descTextView.setText("首/末班車發車時刻表");
                holder.valueTextView.setText("時刻表");
                holder.setValueTextViewBackgroundColor(JieColor.cyan);
                break;
            case 6:
                holder.iconImageView.setColorFilter(JieColor.blue);
                holder.iconImageView.setImageResource(R.drawable.ic_info);
                holder.titleTextView.setText("車站資訊");
                holder.descTextView.setText("服務設施/出口位置等資訊");
                holder.valueTextView.setText("詳細資訊");
                holder.setValueTextViewBackgroundColor(JieColor.cyan);
                break;
        }
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        // Computed on every click, although only cases 2, 3 and 5 use it.
        JieLocation cityLocation = JieMetroStationDAO.getStationCityLocation(station);
        int itemType = activity.getInt(getItem(position));
        switch (itemType) {
            case 0:
                // The light-rail line opens a fixed web page in the in-app web activity instead of
                // the route query screen. Every other line passes the station itself.
                if (station.line.equals("高雄輕軌")) {
                    openActivity(JieMetroWebActivity.class, new JieWeb("搭乘方法", "高雄輕軌", "https://www.krtco.com.tw/train_info/service-2a.aspx?q=1", JieMetroCityDAO.getCurrentCityLication()));
                } else {
                    openActivity(JieMetroQueryRouteActivity.class, station);
                }
                break;
            case 1:
                openActivity(JieMetroMapActivity.class, station);
                break;
            case 2:
            // The distance and services rows both open the nearby screen. It receives the location
            // from getStationCityLocation, not the station object.
            case 3:
                openActivity(JieUINearbyActivity.class, cityLocation);
                break;
            case 4:
                // The timetable page opens through EvsaFenTools.openURL instead of an in-app
                // activity.
                EvsaFenTools.openURL(station.timeTableUrl);
                break;
            case 5:
                // In Taipei the first/last-train page opens in the in-app web activity, titled
                // with cityLocation.name. Other cities hand the URL to EvsaFenTools.openURL.
                if (JieMetroCityDAO.currentCity.equals("Taipei")) {
                    activity.openActivity(JieMetroWebActivity.class, new JieWeb("首末班車", cityLocation.name, station.lastTimeTableUrl, cityLocation));
                } else {
                    EvsaFenTools.openURL(station.lastTimeTableUrl);
                }
                break;
            case 6:
                EvsaFenTools.openURL(station.detailUrl);
                break;
        }
    }
}
