/*
 * Screen titled with a prompt to choose a location. It shows a weather list passed in at index 0
 * of its pass object.
 */
package com.evsafen.weather.activity;

import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.weather.content.JieWeatherListContent;

import java.util.ArrayList;

public class JieWeatherSelectorActivity extends JieUIActivity  {

	@Override
	protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        setTitle("請選擇查詢地點");

        JieWeatherListContent weatherListContent = new JieWeatherListContent();
        // Raw cast: the object at index 0 must be an ArrayList or null. Any other type throws a
        // ClassCastException here.
        weatherListContent.weatherList = (ArrayList) passObject.getObject(0);
        addBodyContent(weatherListContent);
    }
}
