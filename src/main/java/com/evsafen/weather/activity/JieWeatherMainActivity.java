/*
 * Abstract main screen that puts a weather header above the usual main content. It enlarges the
 * header, adds a weather content with a fixed default city, and once the header content completes,
 * asks for the device location. It then updates the weather for the located city, or for the
 * default city when the location lookup fails. When a screen returns a JieWeather, the header
 * switches to that weather's city.
 */
package com.evsafen.weather.activity;

import com.evsafen.ui.activity.JieUIMainActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.weather.content.JieWeatherContent;
import com.evsafen.weather.vo.JieWeather;

abstract public class JieWeatherMainActivity extends JieUIMainActivity {

    protected JieWeatherContent weatherContent = null;

	@Override
	protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        // The header height is the toolbar height plus 250 dp, leaving room for the weather
        // content below the toolbar.
        updateHeaderContentHeight(getToolbarHeight()+ EvsaFenTools.dpToPx(250));
        setUpWeatherContent();
	}

    protected void setUpWeatherContent(){
        weatherContent = new JieWeatherContent();
        // The city used until a location arrives, and also when the lookup fails.
        weatherContent.defaultCity = "臺北市";
        addHeaderContent(weatherContent);
        // The location lookup starts only after the header content completes, so weatherContent
        // already exists when the location callbacks use it.
        addHeaderContentCompleteCallback(new JieCallback() {
            @Override
            public void onComplete(Object resultObj, JiePassObject passObject) {
                JieLocationTools.getLocation(new JieResponse() {
                    @Override
                    public void onSuccess(Object successObj, JiePassObject passObject) {
                        // A cached location only sets the default and refreshes. A live update,
                        // which may come before any weather list has loaded, stops location
                        // updates and does the same only if the city differs, which avoids
                        // reloading the same city.
                        if(successObj.equals("lastLocation")) {
                            weatherContent.defaultCity = JieLocationTools.userLocation.city;
                            weatherContent.updateWeather();
                        }else if(successObj.equals("changedLocation")) {
                            JieLocationTools.stopUpdate();
                            if(!weatherContent.defaultCity.equals(JieLocationTools.userLocation.city)){
                                weatherContent.defaultCity = JieLocationTools.userLocation.city;
                                weatherContent.updateWeather();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String failResult, JiePassObject passObject) {
                        // With no location available, the weather loads for whatever defaultCity
                        // currently holds.
                        weatherContent.updateWeather();
                    }
                });
            }
        });
    }

    @Override
    protected void returnView(JiePassObject passObject) {
        super.returnView(passObject);
        // Only a JieWeather at index 0 changes the city. Other returned objects are ignored.
        if (passObject.contains(0) && passObject.getObject(0) instanceof JieWeather) {
            JieWeather weather = (JieWeather) passObject.getObject(0);
            weatherContent.changeCity(weather.city);
        }
    }
}
