/*
 * Drives the shared screens from a main screen started at a fixed location. A tap on a visible
 * text starts an intent; the helpers take it from Robolectric's record of started activities and
 * either check it as a custom-tab URL or build the next screen with it, so tests walk chains such
 * as main → nearby → map → nearby. Ad behaviour is checked through the interstitial the main
 * screen holds, read by reflection, and through two static switches that the @After method resets
 * because they outlive each test.
 */
package com.evsafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evsafen.gms.util.JieAdMobLoader;
import com.evsafen.taichungmetro.AppHost;
import com.evsafen.taichungmetro.activity.MainActivity;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.activity.JieUILocationMapActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.activity.JieUIReferenceActivity;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieAdTools;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.vo.JieLocation;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {
    /**
     * The coordinates handed to startMain; the street-view, destination and launch-extra
     * assertions expect them back exactly as Java prints these doubles.
     */
    private static final double LAT = 24.1619, LNG = 120.6468;
    /**
     * REPORT is the page the report, logo and share actions lead to; STORE is prefixed to a
     * package name to give the store intent's data.
     */
    private static final String REPORT = "https://localhost/report.html", STORE = "market://details?id=";

    @After
    public void resetAdSwitches() { // static: other tests see them
        MobileAds.failLoads = false;
        JieAdTools.onlyShowBodyBannerAd = false;
    }

    @Test
    public void nearbyRowsStartTheirIntentsAndTheHeaderLeadsToTheMapAndBack() throws Exception {
        MainActivity main = startMain();
        tap(main, "路線規劃");
        // open checks that the queued intent targets the nearby screen and builds it with that
        // intent, so the screen gets the extras the main screen set.
        JieUINearbyActivity nearby = open(JieUINearbyActivity.class);
        assertNotNull(AppHost.findText(root(nearby), "您的位置"));
        tap(nearby, "大眾運輸路線規劃");
        assertTab("https://www.google.com/maps/dir/?api=1&travelmode=transit");
        tap(nearby, "開啟地圖導航");
        assertTab("http://maps.google.com/maps");
        tap(nearby, "開啟街景服務");
        assertTab("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=" + LAT + "," + LNG + "&heading=-45&pitch=38&fov=80");
        String bike = "com.evsafen.taiwanubike";
        tap(nearby, "附近公共單車租借站查詢"); // not installed: a tip leads to its store page
        // The tip's button sends the store intent for the missing package, checked by its data
        // string.
        tap(nearby, "按此前往安裝");
        assertEquals(STORE + bike, next().getDataString());
        // Once the package counts as installed, the same row starts it directly, with the latitude
        // under extra "0" and the place name under "2".
        AppHost.installApp(bike);
        tap(nearby, "附近公共單車租借站查詢");
        Intent launch = next();
        assertEquals(bike, launch.getComponent().getPackageName());
        // A delta of 0 requires the latitude to arrive unchanged.
        assertEquals(LAT, launch.getDoubleExtra("0", 0), 0);
        assertEquals("您的位置", launch.getStringExtra("2"));
        tap(nearby, "附近飯店住宿查詢");
        assertEquals(JieUIHotelSiteActivity.class.getName(), next().getComponent().getClassName());
        // The hotel screen gets its location from the static pass-object holder, not from intent
        // extras; index 0 must be the very user-location object, so assertSame is used.
        JieLocation passed = (JieLocation) JieActivity.openActivityPassObject.getObject(0);
        assertSame(JieLocationTools.userLocation, passed);
        assertEquals("臺中市", passed.city); // its hotel pages are the city's

        tap(nearby, "您的位置"); // header
        JieUILocationMapActivity mapScreen = open(JieUILocationMapActivity.class);
        GoogleMap map = AppHost.googleMap(mapScreen);
        // The map opened from the header shows a single marker for the user's own place, so its
        // distance and walking time are both zero.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("您的位置", marker.getTitle());
        assertEquals("約0.0公尺(步行0分鐘)", marker.getSnippet());
        // Clicking the marker shows the tip, and settling lets it appear before tap looks for its
        // button text.
        map.performMarkerClick(marker);
        AppHost.settle(500);
        tap(mapScreen, "導航/街景與週邊服務"); // the tip's button
        JieUINearbyActivity placeNearby = open(JieUINearbyActivity.class);
        tap(placeNearby, "大眾運輸路線規劃");
        // This nearby screen is for a chosen place rather than the user's position, so its URLs
        // carry the place as destination or daddr, unlike the first screen's.
        assertTab("https://www.google.com/maps/dir/?api=1&destination=" + LAT + "," + LNG + "&travelmode=transit");
        tap(placeNearby, "開啟地圖導航");
        assertTab("http://maps.google.com/maps?daddr=" + LAT + "," + LNG);
    }

    @Test
    public void hotelSitesOpenTheCityPagesOfTheLocationTheToolbarItemPasses() {
        MainActivity main = startMain();
        tap(main, "全球飯店搜尋引擎讓您輕鬆訂房比價");
        JieUIHotelSiteActivity hotels = open(JieUIHotelSiteActivity.class);
        // assertOrder only checks that each text comes after the previous one, so other texts may
        // sit between them.
        assertOrder(hotels, "預訂飯店住宿", "HotelsCombined", "Agoda", "Booking.com", "KLOOK");
        tap(hotels, "Agoda");
        assertTab("https://www.agoda.com/zh-tw/");

        JieLocation station = new JieLocation("臺中車站", "臺中市", 24.1371, 120.6869);
        // Set before building so the map screen created next has this station to show.
        JieActivity.openActivityPassObject.setPassObjects(new Object[]{station});
        JieUILocationMapActivity mapScreen = Robolectric.buildActivity(JieUILocationMapActivity.class).setup().get();
        AppHost.settle(1000);
        // The toolbar item hands the station on, and the hotel screen then shows its name in the
        // header and puts the sites in a different order from the main screen's version.
        AppHost.toolbarItem(mapScreen, "預訂飯店住宿");
        JieUIHotelSiteActivity cityHotels = open(JieUIHotelSiteActivity.class);
        assertOrder(cityHotels, "預訂『臺中車站』住宿", "Booking.com", "Agoda", "KLOOK", "HotelsCombined");
        tap(cityHotels, "Booking.com");
        // With a city known, the site links to that city's page rather than its home page.
        assertTab("https://www.booking.com/city/tw/taichung.zh-tw.html");
        tap(cityHotels, "KLOOK"); // no KLOOK page for the city: the site's own address
        assertTab("https://www.klook.com/zh-TW/");
        tap(cityHotels, "預訂『臺中車站』住宿"); // header: the first site
        assertTab("https://www.booking.com/city/tw/taichung.zh-tw.html");
    }

    @Test
    public void aToolbarItemStillWorksAfterAnEarlierItemIsRemoved() throws Exception {
        JieActivity.openActivityPassObject.setPassObjects(new Object[]{new JieLocation("臺中車站", "臺中市", 24.1371, 120.6869)});
        JieUILocationMapActivity mapScreen = Robolectric.buildActivity(JieUILocationMapActivity.class).setup().get();
        AppHost.settle(1000);
        // removeToolbarMenu is not public, so it is reached by reflection, and setAccessible must
        // come before invoke.
        Method remove = JieUIActivity.class.getDeclaredMethod("removeToolbarMenu", int.class);
        remove.setAccessible(true);
        remove.invoke(mapScreen, 0); // the hotel item: the directions item keeps id 1 at position 0
        AppHost.toolbarItem(mapScreen, "導航/街景與周邊服務");
        // The started intent must be the nearby screen's, the action of the directions item, even
        // though that item now sits where the removed one was.
        assertEquals(JieUINearbyActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theMoreRowOpensTheDrawerWhoseItemsWork() {
        MainActivity main = startMain();
        tap(main, "查看更多功能與服務");
        // drawer() runs the slide frames first, so isDrawerOpen reflects the finished animation.
        assertTrue(drawer(main).isDrawerOpen(GravityCompat.START));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The label must read exactly this, so changing the app's version also means changing this
        // line.
        assertEquals("台中捷運 v8.9", ((TextView) nav.findViewById(R.id.versionTextView)).getText().toString());
        // The logo in the first header view leads to the same report page as the report menu item.
        nav.getHeaderView(0).findViewById(R.id.logoButton).performClick();
        assertTab(REPORT);
        Menu menu = nav.getMenu();
        // performIdentifierAction runs each item's selection handling as a tap would, with no
        // flags.
        menu.performIdentifierAction(R.id.nav_report, 0);
        assertTab(REPORT);
        menu.performIdentifierAction(R.id.nav_star, 0);
        assertEquals(STORE + "com.evsafen.taichungmetro", next().getDataString());
        menu.performIdentifierAction(R.id.nav_like, 0);
        assertTab("https://www.facebook.com/FACEBOOK_PAGE_ID");
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps the sent intent, whose text extra is the report address.
        assertEquals(REPORT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.nav_app, 0);
        assertTab("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        menu.performIdentifierAction(R.id.nav_reference, 0);
        // The reference item closes the drawer; settling lets the close begin, and drawer() then
        // runs its frames before the check.
        AppHost.settle(500);
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
        assertOrder(open(JieUIReferenceActivity.class), "臺中捷運公司", "交通部中央氣象署", "Google Maps");
    }

    @Test
    public void backClosesTheDrawerThenAsksAndQuitsThroughTheExitAd() {
        MainActivity main = startMain();
        tap(main, "查看更多功能與服務");
        assertTrue(drawer(main).isDrawerOpen(GravityCompat.START));
        // Recorded first so the next check can tell whether the back press made while the drawer
        // was open created any dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        AppHost.settle(500);
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
        assertSame(before, ShadowDialog.getLatestDialog()); // no quit dialog yet

        AlertDialog quit = quitDialog(main);
        assertNotNull(AppHost.findText(quit.getWindow().getDecorView(), "離開 台中捷運?"));
        assertEquals("回報問題", quit.getListView().getAdapter().getItem(0));
        // List positions are 0 for the report row, 1 for the store row and 2 for the quit row;
        // quitDialog presses back again for each, so every pick starts from a fresh dialog.
        quit.getListView().performItemClick(null, 0, 0);
        assertTab(REPORT);
        quitDialog(main).getListView().performItemClick(null, 1, 1);
        assertEquals(STORE + "com.evsafen.taichungmetro", next().getDataString());
        quitDialog(main).cancel(); // back or a tap outside
        // After 2500 ms of settling the activity is still running, so cancelling never quits.
        AppHost.settle(2500);
        assertFalse(main.isFinishing());

        View loading = main.findViewById(R.id.loadingLayout);
        assertEquals(View.GONE, loading.getVisibility());
        // Resetting the ad time lets the exit ad show at once.
        EvsaFenTools.resetAdShowTime();
        quitDialog(main).getListView().performItemClick(null, 2, 2);
        // Three seconds let the exit ad show and close and the finish follow.
        AppHost.settle(3000);
        assertTrue(main.isFinishing());
        assertEquals(View.VISIBLE, loading.getVisibility()); // shown when the exit ad closed, before finishing
    }

    @Test
    public void anInterstitialFollowsAnOpenedScreenOncePerIntervalAndBannersFallBack() throws Exception {
        MainActivity main = startMain();
        // Reset so the first screen opened falls in a new interval and the loaded interstitial may
        // show.
        EvsaFenTools.resetAdShowTime();
        Object loaded = interstitial(main);
        assertNotNull(loaded);
        tap(main, "路線規劃");
        assertEquals(JieUINearbyActivity.class.getName(), next().getComponent().getClassName());
        Object reloaded = interstitial(main); // shown and dismissed: the next one is loaded
        assertNotNull(reloaded);
        assertNotSame(loaded, reloaded);
        tap(main, "全球飯店搜尋引擎讓您輕鬆訂房比價");
        assertEquals(JieUIHotelSiteActivity.class.getName(), next().getComponent().getClassName());
        assertSame(reloaded, interstitial(main)); // within the interval: not shown

        MobileAds.failLoads = true;
        JieAdTools.onlyShowBodyBannerAd = true; // banner → AdMob native → the other SDK's native ad
        JieUIReferenceActivity reference = Robolectric.buildActivity(JieUIReferenceActivity.class).setup().get();
        AppHost.settle(1000);
        // With every AdMob load failing, the body banner area ends up with the other SDK's native
        // ad, whose headline sits in the shared layout's titleTextView.
        TextView headline = AppHost.findText(reference.bodyBannerAdLayout, "Placeholder ad");
        assertNotNull(headline);
        assertEquals(R.id.titleTextView, headline.getId());
        assertNull(AppHost.findText(reference.bodyBannerAdLayout, "更多應用程式"));
    }

    @Test
    public void theOtherSdksInterstitialIsShownOnceUntilANewOneLoads() {
        MobileAds.failLoads = true; // the main screen's interstitial falls back to the other SDK
        MainActivity main = startMain();
        EvsaFenTools.resetAdShowTime();
        // The first call shows the other SDK's loaded ad and returns true; after the interval is
        // reset again the same ad is not shown twice, so the second call returns false.
        assertTrue(main.showInterstitialAd());
        AppHost.settle(500);
        EvsaFenTools.resetAdShowTime(); // the interval has passed
        assertFalse(main.showInterstitialAd());
    }

    // -- helpers ----------------------------------------------------------------------------

    private static MainActivity startMain() {
        // Every test that uses this starts at LAT, LNG, which the URL assertions rely on.
        return AppHost.startMain(LAT, LNG).get();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the shown view with the text, or the row or button it belongs to. */
    private static void tap(Activity activity, String text) {
        View view = AppHost.findText(root(activity), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Clearing the record first keeps an intent left from an earlier tap from being taken as
        // this tap's.
        shadowOf(activity).clearNextStartedActivities();
        view.performClick();
        AppHost.settle(500);
    }

    private static Intent next() {
        // The application's record holds intents started by any activity; each call removes one,
        // so every intent is checked once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void assertTab(String url) {
        Intent intent = next();
        assertEquals(url, intent.getDataString());
        // The custom-tabs session extra shows that the URL was opened as a custom tab, not as a
        // plain view intent.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the started intent gives the new screen the extras its opener set.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.settle(1500);
        return activity;
    }

    private static void assertOrder(Activity activity, String... texts) {
        List<String> shown = AppHost.texts(root(activity));
        int last = -1;
        for (String text : texts) {
            // indexOf gives -1 for a missing text, which is never above last, so a missing text
            // fails too; for shown [A, x, B], A at 0 is above -1 and B at 2 is above 0.
            int at = shown.indexOf(text);
            assertTrue(text + " in " + shown, at > last);
            last = at;
        }
    }

    /** The drawer slides on drawn frames, which Robolectric doesn't draw: run them. */
    private static DrawerLayout drawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Five 100 ms steps, each followed by computeScroll, advance the slide, and a last settle
        // runs what the finished slide posts.
        for (int i = 0; i < 5; i++) {
            AppHost.settle(100);
            drawer.computeScroll();
        }
        AppHost.settle(100);
        return drawer;
    }

    private static AlertDialog quitDialog(MainActivity main) {
        // Each call presses back once more, so it also opens a new dialog after an earlier one was
        // dismissed.
        main.onBackPressed();
        AppHost.settle(300);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The AdMob interstitial that the main screen holds, ready to show. */
    private static Object interstitial(JieUIActivity activity) throws Exception {
        Object tools = field(JieUIActivity.class, "interstitialAdLoader", activity);
        // Follows the chain from the activity's interstitialAdLoader to its adLoader and then to
        // the held ad, which is null when none is loaded.
        return field(JieAdMobLoader.class, "mInterstitialAd", field(JieAdTools.class, "adLoader", tools));
    }

    private static Object field(Class<?> cls, String name, Object object) throws Exception {
        // getDeclaredField only finds fields declared in cls itself, so each step names the
        // declaring class.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
