/*
 * Describes one of four booking sites, picked by an integer type. The constructor fills the title,
 * description, home URL, badge text and badge color for that type. getHotelSiteCityURL turns a
 * location into the site's city page through JieHotelSiteCityURLDAO, passing the whole object so
 * the lookup can use its type and fields.
 */
package com.evsafen.ui.vo;

import com.evsafen.ui.R;
import com.evsafen.ui.data.JieHotelSiteCityURLDAO;
import com.evsafen.ui.util.JieColor;

public class JieHotelSite {

    /**
     * 0 HotelsCombined, 1 Agoda, 2 Booking.com, 3 KLOOK.
     */
    public int type = 0;
    public String title = "";
    public String desc = "";
    public String url = "";
    public String value = "";
    /**
     * No case changes the icon, so every type keeps this drawable.
     */
    public int iconResource = R.drawable.ic_hotel;
    public int valueBackgroundColor = 0;

    public JieHotelSite(int type) {
        this.type = type;
        // A type outside 0 to 3 matches no case: the strings stay empty, the badge color stays 0
        // and only the default icon is set.
        switch (type) {
            case 0:
                title = "HotelsCombined";
                desc = "比較各大訂房網站的價格";
                url = "https://www.hotelscombined.com.tw/";
                value = "比價";
                valueBackgroundColor = JieColor.deepOrange;
                break;
            case 1:
                title = "Agoda";
                desc = "亞洲飯店訂房優惠";
                url = "https://www.agoda.com/zh-tw/";
                value = "優惠";
                valueBackgroundColor = JieColor.red;
                break;
            case 2:
                title = "Booking.com";
                desc = "全球飯店與民宿訂房";
                url = "https://www.booking.com/index.zh-tw.html";
                value = "推薦";
                valueBackgroundColor = JieColor.blue;
                break;
            case 3:
                title = "KLOOK";
                desc = "住宿、票券與旅遊行程";
                url = "https://www.klook.com/zh-TW/";
                value = "行程";
                valueBackgroundColor = JieColor.orange;
                break;
        }
    }

    /**
     * The site's city page for location.city, or url when location is null.
     */
    public String getHotelSiteCityURL(JieLocation location) {
        if (location == null) {
            return url;
        }
        return JieHotelSiteCityURLDAO.getHotelSiteCityURL(this, location.city);
    }
}
