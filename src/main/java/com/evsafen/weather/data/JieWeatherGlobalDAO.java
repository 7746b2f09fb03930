/*
 * Fetches one weather web page and scrapes a single Hong Kong entry from its HTML, returning a
 * one-element list to the caller's response. An HTTP failure and any exception thrown while
 * parsing both reach getWeatherListFailure, so the caller then sees only onFailure with a fixed
 * message.
 */
package com.evsafen.weather.data;

import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.weather.vo.JieWeather;

import java.util.ArrayList;

public class JieWeatherGlobalDAO {

    public static void getWeatherList(final JieResponse response) {
        String url = "https://www.cwb.gov.tw/V8/C/W/World/W45007_m.html";
        JiePrint.print(url);
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object result, JiePassObject passObject) {
                try {
                    response.onSuccess(parseWeatherList(result.toString()));
                } catch (Exception e) {
                    getWeatherListFailure(e.getLocalizedMessage(), response);
                }
            }

            @Override
            public void onFailure(String errorMessage, JiePassObject passObject) {
                getWeatherListFailure(errorMessage, response);
            }
        });
    }

    private static ArrayList<JieWeather> parseWeatherList(String contents) throws Exception {
        ArrayList<JieWeather> weatherList = new ArrayList<>();

        JieWeather weather = new JieWeather();
        weather.city = "香港";
        // Each field is the text JieStringTools takes between a start marker and an end marker, so
        // the values depend on the page's markup; min and max come from the markers around the
        // Celsius span and its &nbsp;~&nbsp; separator.
        weather.weatherDesc = JieStringTools.substringAfterFromTo(contents, "alt=\"", "\">");
        weather.minTemperature = JieStringTools.substringAfterFromTo(contents, "<span class=\"tem-C is-active\">", "&nbsp;");
        weather.maxTemperature = JieStringTools.substringAfterFromTo(contents, "&nbsp;~&nbsp;", "</span>");
        weatherList.add(weather);

        return weatherList;
    }

    public static void getWeatherListFailure(String message, JieResponse response) {
        // The underlying message is only printed; response receives the same fixed text every
        // time.
        JiePrint.print("無法取得天氣資訊 = " + message);
        response.onFailure("無法取得天氣資訊");
    }
}
