/*
 * Checks two lookups under Robolectric. getHotelSiteCityURL gives the site's front page for a null
 * location or for one made from coordinates alone, and gives a city page once the location names a
 * city. getDefaultADMenu reads the static JieConfigDAO.menuList and gives null when no entry has
 * isAd set.
 */
package com.evsafen.ui.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evsafen.ui.data.JieConfigDAO;
import com.evsafen.ui.data.JieDefaultAdDAO;

import com.evsafen.ui.activity.JieActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JieHotelSiteTest {

    @Before
    public void setUp() {
        Robolectric.buildActivity(JieActivity.class).setup(); // JieColor and assets read through currentActivity
    }

    @Test
    public void cityPageForTheLocationsCityElseTheSite() {
        JieHotelSite site = new JieHotelSite(0);
        assertEquals("https://www.hotelscombined.com.tw/", site.getHotelSiteCityURL(null));
        assertEquals("https://www.hotelscombined.com.tw/", site.getHotelSiteCityURL(new JieLocation(24.1, 120.6)));
        assertEquals("https://www.hotelscombined.com.tw/Place/taichung.htm",
                site.getHotelSiteCityURL(new JieLocation("", "臺中市", 24.1, 120.6)));
        // Site 0 is given 臺中市 and site 2 the 台 spelling, and both map to the same taichung slug.
        assertEquals("https://www.booking.com/city/tw/taichung.zh-tw.html",
                new JieHotelSite(2).getHotelSiteCityURL(new JieLocation("", "台中市", 24.1, 120.6)));
    }

    @Test
    public void defaultAdIsAnAdEntryOfTheConfigMenusOrNull() {
        // menuList is static, so the test swaps it out and restores it in finally, even when an
        // assertion fails.
        ArrayList<JieMenu> saved = JieConfigDAO.menuList;
        try {
            JieMenu plain = new JieMenu(), ad = new JieMenu();
            ad.isAd = true;
            JieConfigDAO.menuList = new ArrayList<>(Arrays.asList(plain));
            assertNull(JieDefaultAdDAO.getDefaultADMenu());
            JieConfigDAO.menuList = new ArrayList<>(Arrays.asList(plain, ad, plain));
            // Repeated calls show that, with one ad among non-ads, every call returns that same ad
            // object.
            for (int i = 0; i < 20; i++) assertSame(ad, JieDefaultAdDAO.getDefaultADMenu());
        } finally {
            JieConfigDAO.menuList = saved;
        }
    }
}
