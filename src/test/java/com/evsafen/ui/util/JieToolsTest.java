/*
 * Exercises the shared utility classes under a started JieActivity, mostly through their
 * asynchronous callbacks. One recorder receives every callback and appends three entries to got
 * (kind, data and thread), so a test waits until a multiple of three entries exists and then reads
 * them by index. Waiting means running the main looper in 100 ms steps, with a cap, so a missing
 * callback shows up as a failed assertion instead of a hang.
 */
package com.evsafen.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroRouteDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.taichungmetro.AppHost;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.data.JieTaiwanCityLocationDAO;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.vo.JieLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JieToolsTest {

    private JieActivity activity;
    /**
     * Filled in arrival order; recorder adds three entries per callback.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(JieActivity.class).setup().get(); // callbacks post through currentActivity
    }

    /** Records what arrives, and on which thread: "ok", the data, "main"/"bg" (or "fail" and the message). */
    private JieResponse recorder() {
        return new JieResponse() {
            public void onSuccess(Object data, JiePassObject p) { record("ok", data); }
            public void onFailure(String data, JiePassObject p) { record("fail", data); }
        };
    }

    private void record(String kind, Object data) {
        // A successful GET adds ["ok", body, "main"], so the first callback occupies indexes 0 to
        // 2.
        got.addAll(Arrays.asList(kind, data, Looper.myLooper() == Looper.getMainLooper() ? "main" : "bg"));
    }

    /** Runs the main looper until n values have arrived (at most ~10 s of real time). */
    private void await(int n) {
        // At most 200 steps of 100 ms; the loop stops early once n entries exist and returns
        // without failing at the cap, leaving the assertions to report what arrived.
        for (int i = 0; i < 200 && got.size() < n; i++) AppHost.settle(100);
    }

    @Test
    public void delayCallIsAsynchronousEvenForZeroAndWaitsItsDelay() {
        // Both calls return before their callbacks run, so "returned" is added first even for a
        // zero delay.
        JieDelayCall.delay(0, new JieCallback() {
            public void onComplete(Object d, JiePassObject p) { got.add("zero"); }
        });
        JieDelayCall.delay(0.5, new JieCallback() {
            public void onComplete(Object d, JiePassObject p) { got.add("half"); }
        });
        got.add("returned");
        // After 400 ms only the zero-delay call has run; the half-second one needs the next 200
        // ms, which ends at 600 ms, past its 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("returned", "zero"), got);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("returned", "zero", "half"), got);
    }

    @Test
    public void randomIntsStayInRangeAndToleratePoorBounds() {
        assertEquals(0, JieRandomTools.getRandomInt(0));   // JieUIMenuListContent: menuList.size() - 1
        // A negative bound also gives 0 rather than throwing.
        assertEquals(0, JieRandomTools.getRandomInt(-1));
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 300; i++) {
            // Both bounds are inclusive, so 1 and 3 must each be able to appear.
            int value = JieRandomTools.getRandomInt(1, 3);
            assertTrue(value + " out of 1..3", value >= 1 && value <= 3);
            seen[value] = true;
        }
        assertTrue(seen[1] && seen[3]); // both ends reachable (miss chance ~1e-52)
    }

    @Test
    public void datesCompareInOrderPastIsNegativeAndDefaultPatternParsesBack() {
        // as JieMetroRouteTimeTableListContent: HH:mm -> default pattern -> compared with "yyyy/MM/dd HH:mm"
        String nine = JieDateTools.getStringFromDate(JieDateTools.getDateFromString("09:00", "HH:mm"));
        String[] departs = {"08:59", "09:00", "09:01"};
        for (int i = 0; i < 3; i++) {
            String depart = JieDateTools.getStringFromDate(JieDateTools.getDateFromString(departs[i], "HH:mm"));
            // i - 1 is the expected result: -1, 0 and 1 for a time earlier than, equal to and
            // later than nine o'clock.
            assertEquals(departs[i], i - 1, JieDateTools.compareDate(depart, nine, "yyyy/MM/dd HH:mm"));
        }
        int past = JieDateTools.timeIntervalSinceNowSecond(new Date(System.currentTimeMillis() - 120_000));
        assertTrue("120 s ago gave " + past, past <= -119 && past >= -121); // EvsaFenTools.isAllowShowAd negates it
        // A future date gives a positive count.
        assertTrue(JieDateTools.timeIntervalSinceNowSecond(new Date(System.currentTimeMillis() + 120_000)) > 0);
    }

    @Test
    public void routeQueryFindsRoute_loaderRunsAfterFieldsOffMainThenCompletesOnMain() {
        // currentCity is static, so it is saved and put back in finally; otherwise later tests
        // would run in the changed city.
        String city = JieMetroCityDAO.currentCity;
        JieMetroCityDAO.currentCity = JieMetroCityDAO.TAICHUNG;
        try {
            JieMetroRouteDAO.queryRoute(
                    JieMetroStationDAO.getStationBySidAndCity("0afa3027-e0cd-43a2-902b-c3081efd3b27", "Taichung"),
                    JieMetroStationDAO.getStationBySidAndCity("82361949-b015-4435-aab6-75166d4b5681", "Taichung"),
                    "", "", recorder());
            // Three entries are one callback: kind, route and thread.
            await(3);
        } finally {
            JieMetroCityDAO.currentCity = city;
        }
        assertEquals(got.toString(), "ok", got.get(0));
        assertEquals("82361949-b015-4435-aab6-75166d4b5681", ((JieMetroRoute) got.get(1)).toStationSid);

        // Synchronised because load adds to it from a background thread.
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        // The anonymous loader starts on construction; the expected steps show that its field
        // initialiser has run before load is called off the main thread, and that complete comes
        // after it on the main thread.
        new JieLoader() {
            String field = "initialised";
            public void load() { steps.add(field + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " bg")); }
            public void complete() { steps.add(Looper.myLooper() == Looper.getMainLooper() ? "complete main" : "complete bg"); }
        };
        steps.add("constructed");
        // "constructed" must come first, so construction returns before load runs.
        for (int i = 0; i < 100 && steps.size() < 3; i++) AppHost.settle(100);
        assertEquals(Arrays.asList("constructed", "initialised bg", "complete main"), steps);
    }

    @Test
    public void httpClientDeliversTextBytesAndFailuresOnMain() throws Exception {
        AppHost.startWebServer();
        JieHttpClient.get("https://localhost/config.html", recorder());
        await(3);
        assertEquals("ok", got.get(0));
        assertTrue(got.get(1) instanceof String && ((String) got.get(1)).contains("<config>"));
        assertEquals("main", got.get(2));

        got.clear();
        JieHttpClient.getFile("https://localhost/icon.png", recorder());
        await(3);
        // The first four bytes of any PNG file: 0x89 followed by the letters P, N and G.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, Arrays.copyOf((byte[]) got.get(1), 4));
        assertEquals("main", got.get(2));

        got.clear(); // a 404 still calls back once (JieImageLoader then sets a null bitmap and caches nothing)
        JieHttpClient.getFile("https://localhost/missing.png", recorder());
        JieHttpClient.get("https://no-such-host.invalid/", recorder());
        // Two failing calls give six entries; both deliver on the main thread, so "bg" never
        // appears and the last thread entry is at index 5.
        await(6);
        assertEquals(got.toString(), 6, got.size());
        assertTrue(got.toString(), got.contains("fail") && got.lastIndexOf("main") == 5 && got.indexOf("bg") < 0);
    }

    @Test
    public void activityResultCallsBackWithItsRequestCode() {
        AppHost.provideLocation(null, null);
        EvsaFenTools.enableLocation(recorder());
        // The location request code goes with the launch so the result is routed back to the
        // location handling that enableLocation started.
        activity.activityResultLauncher.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS),
                EvsaFenTools.PERMISSION_LOCATION_REQUEST_CODE);
        ShadowActivity.IntentForResult launched = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, launched.intent.getAction());
        shadowOf(activity).receiveResult(launched.intent, Activity.RESULT_CANCELED, null);
        AppHost.settle(200);
        assertEquals(Arrays.asList("ok", true, "main"), got); // EvsaFenTools.settingPermissionsResult(101)
    }

    @Test
    public void busAppGetsTheCityCodeOfHsinchu() throws Exception {
        // Installing the package first makes openBusApp start it rather than lead to its store
        // page.
        AppHost.installApp("com.evsafen.ebustaiwan");
        EvsaFenTools.openBusApp(new JieLocation("新竹車站", "新竹市", 24.8016, 120.9716), "81", "往竹北", "新竹車站", "竹北");
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evsafen.ebustaiwan", launch.getComponent().getPackageName());
        assertEquals("Hsinchu", launch.getStringExtra("4")); // the city code follows the four names
    }

    @Test
    public void fadeLoopFadesInOutAndBackIn() {
        View view = new View(activity);
        JieAnimation.playFadeInAndOut(view, 1000);
        long start = SystemClock.uptimeMillis();
        float[] alpha = new float[40];
        for (int i = 0; i < 40; i++) { // frame by frame: idleFor does not return during the endless loop
            while (SystemClock.uptimeMillis() - start < (i + 1) * 100) shadowOf(Looper.getMainLooper()).runOneTask();
            alpha[i] = view.getAlpha(); // at (i + 1) × 100 ms
        }
        // Samples 4 and 5 are at 500 and 600 ms, within the first 1000 ms fade-in, so alpha rises;
        // 14 and 15 fall within the next second, and the pattern repeats at 24/25 and 34/35, which
        // shows the loop carries on.
        assertTrue(Arrays.toString(alpha), alpha[4] < alpha[5] && alpha[14] > alpha[15] && alpha[24] < alpha[25] && alpha[34] > alpha[35]);
    }

    @Test
    public void stopUpdateEndsEveryGpsRequest() {
        AppHost.provideLocation(24.1619, 120.6468);
        // Two location requests are made, each answered through the permission request, so
        // stopUpdate has more than the latest one to end.
        for (int i = 0; i < 2; i++) {
            JieLocationTools.getLocation(recorder());
            AppHost.answerPermissionRequest(activity);
        }
        JieLocationTools.stopUpdate();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // An empty listener list for the GPS provider means no update request is still registered.
        assertEquals(Collections.emptyList(), shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void cityLookupsByNameLieInTheirCity() {
        // A city's own lookup point must map back to that same city when searching for the nearest
        // one.
        assertEquals("臺東縣", JieTaiwanCityLocationDAO.getNearestTaiwanCityLocation(JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("臺東縣")).city);
        assertEquals("澎湖縣", JieTaiwanCityLocationDAO.getNearestTaiwanCityLocation(JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("澎湖縣")).city);
    }

    @Test
    public void copiedLinkGivesNoText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A raw URI clip carries no text, so getCopyText gives null rather than the URI.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://localhost/report.html")));
        assertNull(EvsaFenTools.getCopyText());
    }

    @Test
    public void localDataStartsEmptyWhenItsFileCannotBeRead() throws Exception {
        activity.openFileOutput("unreadable.data", Context.MODE_PRIVATE).close(); // empty: no count to read
        new JieLocalData("unreadable.data").add("kept");
        // A new JieLocalData on the same file reads back only what add wrote, so add saves to the
        // file even after the unreadable start.
        assertEquals(Arrays.asList("kept"), new JieLocalData("unreadable.data").getDataList());
    }
}
