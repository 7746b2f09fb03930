/*
 * Lists metro cities as rows whose contents, icon and click action depend on mode, so mode must be
 * set before initView runs. Modes 0 and 1 show the same five cities and mode 2 shows six. Each
 * row's city string is the key for JieMetroCityDAO's colour, label and route map lookups. A click
 * first stores that string in JieMetroCityDAO.currentCity, then opens a query screen, a time table
 * picker, a route map URL or a map screen. One ad item follows the city rows.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiDAO;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

public class JieMetroCityListContent extends JieUIListContent
{
    //-----init-----
    public int mode = 0; //0:query, 1:routeMap, 2:map

    @Override
    protected void initView(View view)
    {
        super.initView(view);

        //add items
        String[] cities = null;
        // Only mode 2, the map mode, lists LightKaohsiung, so the query and route map branches
        // below never see that city.
        switch (mode)
        {
            case 0:
            case 1:
                cities = new String[]{"Taipei", "Taoyuan", "Taichung", "Kaohsiung", "NewTaipei"}; break;
            case 2:
                cities = new String[]{"Taipei", "Taoyuan", "Taichung", "Kaohsiung", "LightKaohsiung", "NewTaipei"}; break;
        }

        // The strings added here are the row items; getItem(position).toString() later reads them
        // back as city keys.
        addAllItems(JieArrayListTools.arrayToList(cities));

        // Added after all cities, so the ad sits below them.
        addAdItem();
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder listItemViewHolder, int position)
    {
        String city = getItem(position).toString();
        // The same city colour tints both the icon and the value badge, so rows for one city match
        // across modes.
        listItemViewHolder.iconImageView.setColorFilter(JieMetroCityDAO.getCityColor(city));
        listItemViewHolder.titleTextView.setText(JieMetroCityDAO.getCityLabel(city));
        // The description is hidden for every mode, and only mode 0 shows it again below.
        listItemViewHolder.descTextView.setVisibility(View.GONE);
        listItemViewHolder.setValueTextViewBackgroundColor(JieMetroCityDAO.getCityColor(city));

        switch (mode)
        {
            case 0:
                listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_subway);
                listItemViewHolder.descTextView.setVisibility(View.VISIBLE);

                String desc = "";
                String value = "";

                // Any city not matched here keeps empty desc and value, so its row shows blank
                // text.
                switch (city)
                {
                    case "Taipei":
                    case "Kaohsiung":
                        desc = "路線轉乘/票價與行駛時間查詢";
                        value = "路線查詢";
                        break;
                    case "Taoyuan":
                        desc = "時刻表/票價與行駛時間查詢";
                        value = "時刻查詢";
                        break;
                    case "Taichung":
                        desc = "路線票價與行駛時間查詢";
                        value = "路線查詢";
                        break;
                    case "NewTaipei":
                        desc = "列車即時到站時刻表查詢";
                        value = "時刻查詢";
                        break;
                }

                listItemViewHolder.descTextView.setText(desc);
                listItemViewHolder.valueTextView.setText(value);
                break;
            case 1:
                listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_route);
                listItemViewHolder.valueTextView.setText("路網圖");
                break;
            case 2:
                listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_map);
                listItemViewHolder.valueTextView.setText("捷運地圖");
                break;
        }
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder listItemViewHolder, int position)
    {
        String city = getItem(position).toString();
        // Set before branching because the opened screens, the time table picker and the mode 1
        // URL lookup all read the city from this shared field.
        JieMetroCityDAO.currentCity = city;

        switch (mode)
        {
            case 0:
                switch (city)
                {
                    case "Taipei":
                    case "Taichung":
                    case "Taoyuan":
                    case "Kaohsiung":
                        openActivity(JieMetroQueryRouteActivity.class);
                        break;
                    case "NewTaipei":
                        // NewTaipei has no route query screen here; it goes straight to the time
                        // table picker with the current activity.
                        JieMetroNewTaipeiDAO.selectTimeTable(activity);
                        break;
                }
                break;
            case 1:
                EvsaFenTools.openURL(JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.currentCity).url);
                break;
            case 2:
                openActivity(JieMetroMapActivity.class);
                break;
        }
    }

    @Override
    protected void setNativeAdViewHolder(JieUINativeAdViewHolder nativeAdViewHolder, int position)
    {
        super.setNativeAdViewHolder(nativeAdViewHolder, position);
        // Extends the base ad binding by calling enableBottimMedia on the holder.
        nativeAdViewHolder.enableBottimMedia();
    }
}
