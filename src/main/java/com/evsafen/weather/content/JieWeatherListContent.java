/*
 * Lists weather entries, one row per city, with an icon, the city name, a temperature range with
 * either the rain probability or the weather state, and a single temperature value. Tapping a row
 * returns that JieWeather object through returnActivity. weatherList must be assigned before
 * initView, which adds all of its items. Ads are then set up one of two ways, chosen at random.
 */
package com.evsafen.weather.content;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.weather.data.JieWeatherTaiwanDAO;
import com.evsafen.weather.vo.JieWeather;

import java.util.ArrayList;

/**
 * 天氣列表網頁內容視圖
 */
public class JieWeatherListContent extends JieUIListContent {
    public ArrayList<JieWeather> weatherList = null;//天氣資料列表陣列
    /**
     * Runs the base setup before adding the items. Depending on getHalFProbability, it either
     * enables a header or body banner or inserts repeated ad items, never both.
     */
    @Override
    protected void initView(final View contentView) {
        super.initView(contentView);
        //加入所有項目
        addAllItems(weatherList);
        //如果屬於半分之機率
        if (JieRandomTools.getHalFProbability()) {
            //啟用頂部或主體廣告橫幅
            activity.enableHeaderOrBodyBannerAd();
        } else {
            //插入重複廣告項目
            insertRepeatAdItem();
        }
    }

    @Override
    protected int getItemViewSource() {
        return R.layout.jie_ui_layout_list_item;
    }

    /**
     * An empty rainProbability switches the description to the weather state, which covers entries
     * without rain data. The value column shows min + round((max - min) / 2f): with 18 and 25 that
     * is 18 + round(3.5) = 18 + 4 = 22℃. Integer.parseInt throws NumberFormatException if a
     * temperature is not an integer string.
     */
    @Override
    protected void setItemViewHolder(final JieUIListItemViewHolder listItemViewHolder, int position) {
        //取得天氣物件
        final JieWeather weather = (JieWeather) getItem(position);
        //設定圖示圖片源
        listItemViewHolder.iconImageView.setImageResource(JieWeatherTaiwanDAO.getWeatherIconResource(weather));
        //設定圖示圖片彩色濾鏡
        listItemViewHolder.iconImageView.setColorFilter(JieColor.blue);
        //設定標題文字
        listItemViewHolder.titleTextView.setText(weather.city);
        //如果有降雨機率
        if (!weather.rainProbability.equals("")) {
            //設定描述文字
            listItemViewHolder.descTextView.setText(weather.minTemperature + "℃-" + weather.maxTemperature + "℃" + " (降雨機率：" + weather.rainProbability + "%" + ")");
        } else {
            //設定描述文字
            listItemViewHolder.descTextView.setText(weather.minTemperature + "℃-" + weather.maxTemperature + "℃" + " (天氣狀態：" + weather.weatherDesc + ")");
        }
        //顯示數值文字視圖
        listItemViewHolder.valueTextView.setVisibility(View.VISIBLE);
        //設定數值文字背景顏色
        listItemViewHolder.setValueTextViewBackgroundColor(JieColor.cyan);
        //計算目標文字
        int countWord = Integer.parseInt(weather.minTemperature) + (Math.round((Integer.parseInt(weather.maxTemperature) - Integer.parseInt(weather.minTemperature)) / 2f));
        //設定數值文字
        listItemViewHolder.valueTextView.setText(countWord + "℃");
        //隱藏箭頭圖片視圖
        listItemViewHolder.arrowImageView.setVisibility(View.GONE);
    }

    /**
     * Passes the tapped entry back to the calling activity as the result.
     */
    @Override
    protected void clickItemViewHolder(final JieUIListItemViewHolder listItemViewHolder, final int position) {
        //取得天氣物件
        JieWeather weather = (JieWeather) getItem(position);
        //返回天氣物件
        returnActivity(weather);
    }
}
