/*
 * Drives the metro app's main screen and the screens it opens under Robolectric, starting
 * MainActivity through AppHost with a fixed location and the web server running. Each step clicks
 * a view, reads the Intent the current activity asked to start, then builds and sets up that
 * activity from the Intent, so screens chain as they would on a device. The static controllers map
 * keeps each built activity's controller so a parent screen can be paused and resumed after a
 * child finishes. Rows are found by their shown text inside content lists, and results are checked
 * through view texts, JieActivity.openActivityPassObject and the local data files.
 */
package com.evsafen.metro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evsafen.metro.activity.*;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.vo.JieMetroFavorite;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.taichungmetro.AppHost;
import com.evsafen.taichungmetro.activity.MainActivity;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.vo.JieLocation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The metro jobs of the main screen, driven through the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MetroJobsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes for the station circles
    @Config(qualifiers = "w411dp-h780dp-xhdpi")
    public void routeQueryPicksStationsShowsRouteAndKeepsRecentQuery() {
        MainActivity main = startMain();
        // Clears saved queries first, so the empty-history check below does not depend on earlier
        // tests.
        JieMetroQueryDAO.clear();
        // assertOpens consumes the Intent started by the fab, so the open below reads the one
        // started by tapping the row.
        main.findViewById(R.id.fab).performClick();
        assertOpens(main, JieMetroQueryRouteActivity.class);
        tap(main, "路線查詢");
        JieMetroQueryRouteActivity query = open(main, JieMetroQueryRouteActivity.class);
        assertStations(query, "市政府", "北屯總站"); // nearest is 市政府, so the destination is 北屯總站
        assertNotNull(AppHost.findText(root(query), "目前沒有查詢記錄"));
        // The arrow swaps origin and destination.
        query.findViewById(R.id.arrowImageView).performClick();
        assertStations(query, "北屯總站", "市政府");

        query.findViewById(R.id.fromCircleLayout).performClick();
        JieMetroSearchStationActivity picker = open(query, JieMetroSearchStationActivity.class);
        assertNotNull(AppHost.findText(root(picker), "請選擇出發車站"));
        assertEquals("9 市政府", titles(picker).get(0)); // by distance
        ((SearchView) picker.findViewById(R.id.searchView)).setQuery("18", false);
        AppHost.settle(300);
        assertEquals(Arrays.asList("18 高鐵臺中站"), titles(picker));
        tap(picker, "18 高鐵臺中站");
        // Picking a station finishes the picker. The query screen shows the choice only after
        // resume drives its pause and resume through the stored controller.
        assertTrue(picker.isFinishing());
        resume(query);
        query.findViewById(R.id.toCircleLayout).performClick();
        picker = open(query, JieMetroSearchStationActivity.class);
        assertNotNull(AppHost.findText(root(picker), "請選擇到達車站"));
        ((SearchView) picker.findViewById(R.id.searchView)).setQuery("南屯", false);
        AppHost.settle(300);
        assertEquals(Arrays.asList("12 南屯"), titles(picker));
        tap(picker, "12 南屯");
        resume(query);
        assertStations(query, "高鐵臺中站", "南屯");
        for (int id : new int[]{R.id.fromTextView, R.id.toTextView}) { // the whole name in its circle, on the lines the code breaks it into
            TextView name = query.findViewById(id);
            // The rendered line count must equal the number of newline-separated parts, so no part
            // of the name wraps onto an extra line.
            assertEquals(name.getText().toString().split("\n").length, name.getLineCount());
            assertTrue(name.getTop() >= 0 && name.getBottom() <= ((View) name.getParent()).getHeight());
        }
        // findText searches only the header's subtree, so the note must sit inside the pager.
        View header = query.findViewById(R.id.headerContentViewPager), note = AppHost.findText(header, "不包含候車時間");
        assertTrue(bottomInWindow(note) <= bottomInWindow(header)); // the labels and the note above it stay in the header

        query.findViewById(R.id.fab).performClick();
        JieMetroRouteActivity route = open(query, JieMetroRouteActivity.class);
        // The texts are awaited in order. Each gets up to 100 rounds of 100 ms before the
        // assertion fails.
        waitFor(route, "站間行駛時間：12分鐘", "單程票", "電子票證", "敬老/愛心卡", "26元", "23元", "13元", "搭乘綠線（往北屯總站）");
        assertEquals(Arrays.asList("18 高鐵臺中站", "12 南屯"), titles(route));

        // The finished query now heads the history list. The first stored entry in query.data
        // holds the destination name in key-value form.
        assertEquals(Arrays.asList("18 高鐵臺中站 → 12 南屯"), titles(query));
        assertTrue(new JieLocalData("query.data").getDataList().get(0).contains("\"toStationName\":\"南屯\""));
        // Swapping first and then tapping the history row shows that the row overwrites the
        // swapped stations and opens the route again.
        query.findViewById(R.id.arrowImageView).performClick();
        tap(query, "18 高鐵臺中站 → 12 南屯");
        assertStations(query, "高鐵臺中站", "南屯");
        assertOpens(query, JieMetroRouteActivity.class);

        // toolbarItem calls onOptionsItemSelected with the matching item and settles for 1000 ms.
        AppHost.toolbarItem(query, "預訂飯店住宿");
        JieUIHotelSiteActivity hotel = open(query, JieUIHotelSiteActivity.class);
        assertNotNull(AppHost.findText(root(hotel), "預訂『臺中市』住宿"));
        tap(hotel, "Booking.com");
        // The page Intent's data must contain the city's name in Latin letters.
        assertTrue(next(hotel).getDataString().contains("taichung"));
    }

    @Test
    public void favouriteRoutesAreAddedReorderedOpenedAndRemoved() throws Exception {
        MainActivity main = startMain();
        // Empties the favorites so the empty-state text appears.
        for (JieMetroFavorite favorite : JieMetroFavoriteDAO.getFavoriteList()) JieMetroFavoriteDAO.remove(favorite);
        tap(main, "最愛路線");
        JieMetroFavoriteActivity favorites = open(main, JieMetroFavoriteActivity.class);
        assertNotNull(AppHost.findText(root(favorites), "目前沒有最愛路線"));
        // The empty state's link finishes the favorites screen and starts the query screen, whose
        // Intent is read from the favorites activity.
        AppHost.findText(root(favorites), "按此查詢").performClick();
        assertTrue(favorites.isFinishing());
        JieMetroQueryRouteActivity query = open(favorites, JieMetroQueryRouteActivity.class);
        query.findViewById(R.id.fab).performClick();
        // Adds the default route from the nearest station. The route screen is needed only for its
        // menu, so it is not kept.
        AppHost.toolbarItem(open(query, JieMetroRouteActivity.class), "加入最愛路線");
        // Swapping and adding again stores the reverse route, leaving two favorites in the order
        // they were added.
        query.findViewById(R.id.arrowImageView).performClick();
        query.findViewById(R.id.fab).performClick();
        JieMetroRouteActivity route = open(query, JieMetroRouteActivity.class);
        AppHost.toolbarItem(route, "加入最愛路線");
        AppHost.findText(root(route), "查看最愛路線").performClick();
        favorites = open(route, JieMetroFavoriteActivity.class);
        assertEquals(Arrays.asList("1 北屯總站 → 9 市政府", "9 市政府 → 1 北屯總站"), titles(favorites));

        // the drag: ItemTouchHelper's own callback (onMove, then clearView on the drop)
        RecyclerView list = list(AppHost.findText(root(favorites), "→"));
        // ItemTouchHelper keeps its callback in the private field mCallback and is attached to the
        // list as an item decoration. The loop finds it among the decorations and reads the field
        // by reflection.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
        }
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // onMove returns true when the move from position 0 to 1 is accepted. clearView then
        // stands for the drop, after which the new order is saved.
        assertTrue(drag.onMove(list, first, list.findViewHolderForAdapterPosition(1)));
        drag.clearView(list, first);
        AppHost.settle(500);
        assertEquals(Arrays.asList("9 市政府 → 1 北屯總站", "1 北屯總站 → 9 市政府"), titles(favorites));
        // The saved order follows the drag: the first stored favorite now starts at 市政府.
        assertTrue(new JieLocalData("favorite.data").getDataList().get(0).contains("\"fromStationName\":\"市政府\""));

        tap(favorites, "9 市政府 → 1 北屯總站");
        assertOpens(favorites, JieMetroRouteActivity.class);
        // Index 1 of the passed objects holds the destination station of the tapped favorite.
        assertEquals("北屯總站", ((JieMetroStation) JieActivity.openActivityPassObject.getObject(1)).name);

        // The toolbar item switches the list into removal mode. Tapping a row then asks for
        // confirmation, and the confirm button's text starts with three spaces.
        AppHost.toolbarItem(favorites, "取消最愛路線");
        assertNotNull(AppHost.findText(root(favorites), "取消路線"));
        tap(favorites, "9 市政府 → 1 北屯總站");
        AppHost.findText(root(favorites), "   取消最愛路線").performClick();
        AppHost.settle(1000);
        assertEquals(Arrays.asList("1 北屯總站 → 9 市政府"), titles(favorites));
        // Only one favorite is left in the stored file after the removal.
        assertEquals(1, new JieLocalData("favorite.data").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void metroMapShowsStationsAndLineAndOpensStationDetail() {
        MainActivity main = startMain();
        tap(main, "捷運地圖查詢");
        JieMetroMapActivity map = open(main, JieMetroMapActivity.class);
        GoogleMap googleMap = AppHost.googleMap(map);
        View banner = map.findViewById(R.id.bodyBannerAdLayout); // one ad row at the bottom, the map above it
        assertTrue(banner.isShown() && banner.getHeight() < root(map).getHeight() / 3);
        // One marker per station, and a single polyline through all 18 stations.
        assertEquals(18, googleMap.getMarkers().size());
        assertEquals(1, googleMap.getPolylines().size());
        PolylineOptions line = googleMap.getPolylines().get(0);
        assertEquals(18, line.getPoints().size());
        assertEquals(24.1885164, line.getPoints().get(0).latitude, 1e-6); // 北屯總站 first, in line order
        assertEquals(24.1086549, line.getPoints().get(17).latitude, 1e-6);
        assertEquals(0xFF4CAF50, line.getColor());

        Marker cityHall = null;
        // The info window of the matching marker opens the station detail screen.
        for (Marker marker : googleMap.getMarkers()) if (marker.getTitle().equals("9 市政府站")) cityHall = marker;
        googleMap.performInfoWindowClick(cityHall);
        assertOpens(map, JieMetroStationDetailActivity.class);
        // Index 0 of the passed objects is a station list whose first entry is the tapped station.
        assertEquals("市政府", ((List<JieMetroStation>) JieActivity.openActivityPassObject.getObject(0)).get(0).name);
    }

    @Test
    public void stationDetailRowsOpenQueryMapServicesAndInformationPage() {
        MainActivity main = startMain();
        tap(main, "捷運地圖查詢");
        JieMetroMapActivity map = open(main, JieMetroMapActivity.class);
        GoogleMap googleMap = AppHost.googleMap(map);
        for (Marker marker : googleMap.getMarkers()) if (marker.getTitle().equals("1 北屯總站")) googleMap.performMarkerClick(marker);
        AppHost.settle(500);
        AppHost.findText(root(map), "   車站資訊").performClick(); // the tip's button
        JieMetroStationDetailActivity detail = open(map, JieMetroStationDetailActivity.class);
        assertNotNull(AppHost.findText(root(detail), "1 北屯總站"));
        View row = AppHost.findText(root(detail), "搭乘查詢");
        while (row.getId() != R.id.contentLayout) row = (View) row.getParent();
        assertEquals(row.getHeight(), row.findViewById(R.id.lineLayout).getBottom()); // the divider at the row's bottom

        // Each row starts another activity while the detail screen stays current, so each open
        // reads the next Intent from detail.
        tap(detail, "搭乘查詢");
        assertStations(open(detail, JieMetroQueryRouteActivity.class), "北屯總站", "市政府");

        tap(detail, "車站地址");
        googleMap = AppHost.googleMap(open(detail, JieMetroMapActivity.class));
        // The map opened from the address row is centered on the station at zoom 16.
        assertEquals(24.1885164, googleMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(16, googleMap.getCameraPosition().zoom, 0);

        tap(detail, "導航/街景與周邊服務");
        assertOpens(detail, JieUINearbyActivity.class);
        assertEquals("北屯總站", ((JieLocation) JieActivity.openActivityPassObject.getObject(0)).name);

        tap(detail, "車站資訊");
        // The information row asks for a plain VIEW Intent with the station page as its data.
        Intent page = next(detail);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.tmrt.com.tw/metro-life/station-information?id=0afa3027-e0cd-43a2-902b-c3081efd3b27", page.getDataString());
    }

    @Test
    public void routeMapPictureOpensInCustomTab() {
        MainActivity main = startMain();
        tap(main, "捷運路網圖");
        Intent tab = next(main);
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://www.tmrt.com.tw/static/img/metro-life/map/map.jpg", tab.getDataString());
        // The Custom Tabs session extra marks this as a custom tab Intent rather than a plain
        // browser view.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void launchWithStationNamesOpensThatRoute() {
        AppHost.startWebServer();
        AppHost.provideLocation(24.1619, 120.6468);
        // The extras are keyed "0" to "4". Extras "3" and "4" come back at pass indices 2 and 3,
        // one lower.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("0", "北屯總站").putExtra("1", "南屯").putExtra("2", "Taichung").putExtra("3", "2026/01/02").putExtra("4", "08:30");
        // MainActivity finishes right away and starts the route screen in its place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertTrue(main.isFinishing());
        assertEquals("2026/01/02", JieActivity.openActivityPassObject.getString(2));
        assertEquals("08:30", JieActivity.openActivityPassObject.getString(3));
        JieMetroRouteActivity route = open(main, JieMetroRouteActivity.class);
        waitFor(route, "站間行駛時間：22分鐘");
        assertEquals(Arrays.asList("1 北屯總站", "12 南屯"), titles(route));
    }

    /**
     * Keyed by the built activity, so resume can reach the controller that built it.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private static MainActivity startMain() {
        return AppHost.startMain(24.1619, 120.6468).get(); // near 市政府
    }

    private static void assertOpens(Activity from, Class<?> cls) {
        // Consumes one started Intent from the activity's queue.
        assertEquals(cls.getName(), next(from).getComponent().getClassName());
    }

    /** Starts the screen that the given one asked for last. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume. The 4000 ms settle lets its
        // background loads return before assertions.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        AppHost.settle(4000);
        return controller.get();
    }

    /** The next screen or page the activity asked for (permission requests left out). */
    private static Intent next(Activity activity) {
        // getNextStartedActivity removes each Intent it returns, so each call moves down the
        // queue. Permission requests show up there as started activities and are skipped, and a
        // null means nothing is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Lets the main looper run until the texts are shown (the fares count up on a thread). */
    private static void waitFor(Activity activity, String... texts) {
        for (String text : texts) {
            // Waits up to 100 × 100 ms per text. The failure message lists every shown text to
            // help find what was drawn instead.
            for (int i = 0; i < 100 && AppHost.findText(root(activity), text) == null; i++) AppHost.settle(100);
            assertNotNull(text + " in " + AppHost.texts(root(activity)), AppHost.findText(root(activity), text));
        }
    }

    private static void resume(Activity activity) {
        // A pause followed by a resume runs the screen's resume path, which is where it shows the
        // picked stations.
        controllers.get(activity).pause().resume();
        AppHost.settle(500);
    }

    private static int bottomInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The top edge's y position in the window plus the view's height gives its bottom edge.
        return location[1] + view.getHeight();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void assertStations(Activity query, String from, String to) {
        // Newlines are removed because the names are broken into lines to fit their circles.
        assertEquals(from, ((TextView) query.findViewById(R.id.fromTextView)).getText().toString().replace("\n", ""));
        assertEquals(to, ((TextView) query.findViewById(R.id.toTextView)).getText().toString().replace("\n", ""));
    }

    /** Taps the list row that shows the text. */
    private static void tap(Activity activity, String text) {
        for (TextView view : findAll(root(activity), TextView.class)) {
            RecyclerView list = list(view);
            // Skips views outside a content list, hidden views and views without the text. The
            // first match in tree order wins.
            if (list == null || !view.isShown() || !view.getText().toString().contains(text)) continue;
            View row = view;
            while (row.getParent() != list) row = (View) row.getParent();
            row.performClick();
            AppHost.settle(500);
            return;
        }
        fail("no row " + text);
    }

    /** The shown row titles of "number name" form, in list order. */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (TextView title : findAll(root(activity), TextView.class)) {
            String text = title.getText().toString();
            // Keeps only titleTextView views that are shown inside content lists and start with
            // digits and a space. For example, "18 高鐵臺中站" and "18 高鐵臺中站 → 12 南屯" pass, while
            // "高鐵臺中站" does not.
            if (title.getId() == R.id.titleTextView && list(title) != null && title.isShown() && text.matches("\\d+ .+")) titles.add(text);
        }
        return titles;
    }

    /** The content list holding the view (not a pager's own list), or null. */
    private static RecyclerView list(View view) {
        // Walks up from the view's parent and stops below the root. The nearest RecyclerView
        // ancestor wins, but if it belongs to a ViewPager2 the view sits directly in a page and
        // null is returned.
        for (View parent = (View) view.getParent(); parent != null && parent.getParent() instanceof View; parent = (View) parent.getParent()) {
            if (parent instanceof RecyclerView) return parent.getParent() instanceof ViewPager2 ? null : (RecyclerView) parent;
        }
        return null;
    }

    private static <V extends View> List<V> findAll(View view, Class<V> cls) {
        List<V> found = new ArrayList<>();
        // Depth-first, with each parent before its children, so results come in layout order.
        if (cls.isInstance(view)) found.add(cls.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(findAll(((ViewGroup) view).getChildAt(i), cls));
        }
        return found;
    }
}
