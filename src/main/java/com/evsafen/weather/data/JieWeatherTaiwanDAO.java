/*
 * Fetches a JSON forecast, builds one JieWeather per location and returns the entries in the fixed
 * order of cityArray. Parsed entries are also kept in the static weatherMap, which getWeatherTips
 * reads, so tips exist only for cities loaded by an earlier successful getWeatherList. HTTP
 * failures and parse exceptions both end in getWeatherListFail with one fixed message.
 * getWeatherIconResource stands apart and picks a drawable from keywords in weatherDesc.
 */
package com.evsafen.weather.data;

import com.evsafen.ui.R;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.weather.vo.JieWeather;

import java.util.ArrayList;
import java.util.HashMap;

public class JieWeatherTaiwanDAO {

    /**
     * Sets the order and content of the returned list: 22 names that must match locationName
     * exactly; a name absent from weatherMap adds a null element.
     */
    private static final String[] cityArray = new String[]{"臺北市", "新北市", "桃園市", "臺中市", "臺南市", "高雄市", "基隆市", "新竹市", "新竹縣", "苗栗縣", "彰化縣", "南投縣", "雲林縣", "嘉義市", "嘉義縣", "屏東縣", "宜蘭縣", "花蓮縣", "臺東縣", "澎湖縣", "金門縣", "連江縣"};
    /**
     * Shared across calls and never cleared, so a city missing from a newer response keeps its
     * earlier entry.
     */
    private static final HashMap<String, JieWeather> weatherMap = new HashMap<>();

    public static void getWeatherList(final JieResponse response) {
        String url = "https://opendata.cwb.gov.tw/api/v1/rest/datastore/F-C0032-001?Authorization=YOUR_API_KEY";
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object result, JiePassObject passObject) {
                try {
                    response.onSuccess(parseWeatherList(result.toString()));
                } catch (Exception e) {
                    getWeatherListFail(e.getLocalizedMessage(), response);
                }
            }

            @Override
            public void onFailure(String errorMessage, JiePassObject passObject) {
                getWeatherListFail(errorMessage, response);
            }
        });
    }

    private static ArrayList<JieWeather> parseWeatherList(String jsonString) throws Exception {
        JieJSONObject jsonObject = new JieJSONObject(jsonString);

        JieJSONObject recordsObject = jsonObject.getObject("records");

        ArrayList<JieJSONObject> locationArray = recordsObject.getJSONArrayList("location");
        for (JieJSONObject locationObject: locationArray) {
            JieWeather weather = new JieWeather();

            weather.city = locationObject.getString("locationName");

            ArrayList<JieJSONObject> weatherElementArray = locationObject.getJSONArrayList("weatherElement");
            for (JieJSONObject weatherElementObject: weatherElementArray) {
                String elementName = weatherElementObject.getString("elementName");
                // Only the first time slot of each element is read; an empty time array throws and
                // is reported through getWeatherListFail, and element names not listed here are
                // ignored.
                switch (elementName) {
                    case "Wx":
                        ArrayList<JieJSONObject> timeArray = weatherElementObject.getJSONArrayList("time");
                        weather.weatherDesc = timeArray.get(0).getObject("parameter").getString("parameterName");
                        break;
                    case "PoP":
                        ArrayList<JieJSONObject> popTimeArray = weatherElementObject.getJSONArrayList("time");
                        weather.rainProbability = popTimeArray.get(0).getObject("parameter").getString("parameterName");
                        break;
                    case "MaxT":
                        ArrayList<JieJSONObject> maxTTimeArray = weatherElementObject.getJSONArrayList("time");
                        weather.maxTemperature = maxTTimeArray.get(0).getObject("parameter").getString("parameterName");
                        break;
                    case "MinT":
                        ArrayList<JieJSONObject> minTTimeArray = weatherElementObject.getJSONArrayList("time");
                        weather.minTemperature = minTTimeArray.get(0).getObject("parameter").getString("parameterName");
                        break;
                    case "CI":
                        ArrayList<JieJSONObject> ciArray = weatherElementObject.getJSONArrayList("time");
                        weather.temperatureDesc = ciArray.get(0).getObject("parameter").getString("parameterName");
                        break;
                    default:
                }
            }
            // Keyed by locationName, so a repeated name keeps only the last parsed entry.
            weatherMap.put(weather.city, weather);
        }

        ArrayList<JieWeather> weatherList = new ArrayList<>();
        // The output is read from the map, not from this response alone, so entries left from an
        // earlier call can appear.
        for (String cityName: cityArray) {
            weatherList.add(weatherMap.get(cityName));
        }

        return weatherList;
    }

    public static void getWeatherListFail(String errorMessage, JieResponse response) {
        JiePrint.print("無法取得天氣資訊 = " + errorMessage);
        response.onFailure("無法取得天氣資訊");
    }

    public static void getWeatherTips(String city, JieResponse response) {
        JieWeather weather = weatherMap.get(city);
        // A city not in the map gets no callback at all. Example: weatherDesc X, MinT 20, MaxT 28
        // and CI Y give the tip "X 20℃-28℃ Y".
        if (weather != null) {
            String tipContent = weather.weatherDesc + " " + weather.minTemperature + "℃-" + weather.maxTemperature + "℃ " + weather.temperatureDesc;
            response.onSuccess(tipContent);
        }
    }

    public static int getWeatherIconResource(JieWeather weather) {
        // The first matching branch wins, so order matters: "晴時多雲" also contains "多雲" but is
        // checked earlier and gets ic_weather_cloud_sun. A description with none of the keywords
        // returns 0, and weatherDesc must be non-null because contains is called on it.
        int weatherIcon = 0;
        if (weather.weatherDesc.contains("雨") && weather.weatherDesc.contains("晴")) {
            weatherIcon = R.drawable.ic_weather_rain_sun;
        } else if (weather.weatherDesc.contains("雨") && weather.weatherDesc.contains("短暫") && weather.weatherDesc.contains("晴")) {
            weatherIcon = R.drawable.ic_weather_rain_sun;
        } else if (weather.weatherDesc.contains("雨") && weather.weatherDesc.contains("短暫")) {
            weatherIcon = R.drawable.ic_weather_rain;
        } else if (weather.weatherDesc.contains("雨")) {
            weatherIcon = R.drawable.ic_weather_rain_umbrella;
        } else if (weather.weatherDesc.contains("多雲時晴")) {
            weatherIcon = R.drawable.ic_weather_cloudy_sun;
        } else if (weather.weatherDesc.contains("晴時多雲")) {
            weatherIcon = R.drawable.ic_weather_cloud_sun;
        } else if (weather.weatherDesc.contains("陰")) {
            weatherIcon = R.drawable.ic_weather_cloudy;
        } else if (weather.weatherDesc.contains("多雲")) {
            weatherIcon = R.drawable.ic_weather_cloudy;
        } else if (weather.weatherDesc.contains("晴")) {
            weatherIcon = R.drawable.ic_weather_sunny;
        }
        return weatherIcon;
    }
}
