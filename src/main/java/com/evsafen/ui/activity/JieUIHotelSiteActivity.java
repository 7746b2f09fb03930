/*
 * Shows a hotel booking comparison screen: a header content and a list of four booking sites, both
 * given the optional JieLocation from slot 0. Whether a location is present decides the order of
 * the sites, and that order also decides what the search menu does. The search item opens the site
 * in the first list slot in a browser, using its city URL for the location when there is one and
 * its plain URL when there is not.
 */
package com.evsafen.ui.activity;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIHotelSiteHeaderContent;
import com.evsafen.ui.content.JieUIHotelSiteListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieHotelSite;
import com.evsafen.ui.vo.JieLocation;

public class JieUIHotelSiteActivity extends JieUIActivity {

    private JieLocation location = null;

    /**
     * The four sites are built once with indices 0 to 3; initView only puts them into an array in
     * one of two orders.
     */
    private final JieHotelSite hotelscombined = new JieHotelSite(0);
    private final JieHotelSite agoda = new JieHotelSite(1);
    private final JieHotelSite booking = new JieHotelSite(2);
    private final JieHotelSite klook = new JieHotelSite(3);

    private JieUIHotelSiteHeaderContent hotelHeaderContent = null;
    private JieUIHotelSiteListContent hotelListContent = null;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        setTitle("飯店訂房比價查詢");

        // The cast is unchecked, so slot 0 must hold a JieLocation whenever it is present.
        if (passObject.contains(0))
            location = (JieLocation) passObject.getObject(0);

        // Grows the header area by 120 dp on top of its current height to make room for the hotel
        // header content.
        updateHeaderContentHeight(getHeaderContentHeight() + EvsaFenTools.dpToPx(120));

        // -- Hotel Header  -----------------------------------------

        hotelHeaderContent = new JieUIHotelSiteHeaderContent();
        hotelHeaderContent.location = location;
        addHeaderContent(hotelHeaderContent);

        // -- Hotel List  -----------------------------------------

        hotelListContent = new JieUIHotelSiteListContent();
        if (location != null) {
            // 有地點資料時
            hotelListContent.hotelSiteArray = new JieHotelSite[]{booking, agoda, klook, hotelscombined};
            hotelListContent.location = location;
        } else {
            // 無地點資料時
            hotelListContent.hotelSiteArray = new JieHotelSite[]{hotelscombined, agoda, booking, klook};
        }
        addBodyContent(hotelListContent);


    }


    // -- Menu  -----------------------------------------------------------

    @Override
    protected void addToolbarMenu() {

        // Unlike the other screens, this method does not call super, and the click handler finds
        // the search item by position 0, not by title.
        addToolbarMenu("飯店訂房比價價詢", R.drawable.ic_search);

    }

    @Override
    protected void clickToolbarMenu(int position) {
        super.clickToolbarMenu(position);

        if (position == 0) { // 搜尋

            openURL();

        }

    }

    // ----------------------------------------------------------------------

    /**
     * 以瀏覽器開啟網頁
     */
    public void openURL() {

        // The city URL is built from the location; with no location, the site's fixed url is used
        // instead.
        if (location != null)
            EvsaFenTools.openURL(hotelListContent.hotelSiteArray[0].getHotelSiteCityURL(location));
        else
            EvsaFenTools.openURL(hotelListContent.hotelSiteArray[0].url);
    }


}
