/*
 * Maps a hotel booking site and a city name to a city-specific page, using a JSON list read from
 * the HotelSiteCityURLData.json asset when the shared instance is built at class initialization.
 * Each lookup normalizes the city, takes the first matching entry and picks the link for the
 * site's type, falling back to the site's own url.
 */
package com.evsafen.ui.data;

import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.vo.JieHotelSite;

import java.util.ArrayList;

public class JieHotelSiteCityURLDAO {

    private static final JieHotelSiteCityURLDAO sharedInstance = new JieHotelSiteCityURLDAO();

    private ArrayList<JieJSONObject> hotelSiteCityURLObjectList = new ArrayList<>();

    public JieHotelSiteCityURLDAO() {
        String hotelSiteCityURLText = JieIOTools.readAssets("HotelSiteCityURLData.json");
        hotelSiteCityURLObjectList = new JieJSONObject(hotelSiteCityURLText).getJSONArrayList();
    }

    public static String getHotelSiteCityURL(JieHotelSite site, String city) {
        String cityUrl;

        // Every 台 becomes 臺 and every 市 and 縣 is removed, so "台北市" is compared as "臺北"; a null
        // city throws here.
        city = city.replaceAll("台", "臺").replace("市", "").replace("縣", "");

        cityUrl = site.url;

        for (JieJSONObject cityURLObject: sharedInstance.hotelSiteCityURLObjectList) {
            if (cityURLObject.getString("city").equals(city)) {
                // Types 0 to 3 choose a link key; any other type, or a city with no entry, keeps
                // site.url, and type 3 also keeps it when the entry lacks klook.
                switch (site.type) {
                    case 0:
                        cityUrl = cityURLObject.getString("hotelscombined");
                        break;
                    case 1:
                        cityUrl = cityURLObject.getString("agoda");
                        break;
                    case 2:
                        cityUrl = cityURLObject.getString("booking");
                        break;
                    case 3:
                        if (cityURLObject.contains("klook")) {
                            cityUrl = cityURLObject.getString("klook");
                        }
                        break;
                }
                // Stops at the first entry whose city matches.
                break;
            }
        }

        return cityUrl;
    }
}
