package com.evsafen.taichungmetro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evsafen.taichungmetro.activity.MainActivity;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIMapContent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInWebServer;

/**
 * The host's part, for the start and the tests: the stand-in web server, the location permission and
 * fix, and the main looper, which runs until the screen has settled.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void startWebServer() {
        try {
            // Serves the files under stubs/www over TLS on port 443, using the given keystore.
            StandInWebServer.start(443, "stubs/www", "target/standin.p12", "standin");
        } catch (Exception alreadyRunning) {
            // another sandbox of this JVM started it
        }
    }

    /** Starts the app as the host does: web server, location, MainActivity, its permission request answered. */
    public static ActivityController<MainActivity> startMain(Double lat, Double lng) {
        // The server and the location fix must exist before setup() creates the screen.
        startWebServer();
        provideLocation(lat, lng);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first second lets the screen raise its permission request before it is answered.
        settle(1000);
        answerPermissionRequest(main.get());
        // Three more seconds for the work that follows the granted permission.
        settle(3000);
        return main;
    }

    /** Grants the location permission and hands the location service a fix, when one is given. */
    public static void provideLocation(Double lat, Double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted even when lat is null, which gives a granted permission with
        // no location fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (lat == null) return;
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Answers the app's last permission request as the user would: allowed. */
    public static void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No request was made, so there is nothing to answer.
        if (request == null) return;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = PackageManager.PERMISSION_GRANTED;
        // The activity's handler is called directly, since Robolectric shows no dialog to press.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Installs an app with a launcher activity, as the store would. */
    public static void installApp(String packageName) throws Exception {
        // Registers the package and a launcher activity named package + ".Main", so a launch
        // intent for the package resolves. For example, "com.x" gets "com.x.Main".
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper, with its clock, while background work (files, network) comes back. */
    public static void settle(long millis) {
        // Each round sleeps 20 ms of real time and advances the looper clock by 50 ms.
        // settle(1000) is 20 rounds: 400 ms real, 1000 ms looper time.
        for (long waited = 0; waited < millis; waited += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // When interrupted, settling stops early.
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Selects the activity's toolbar item with the title, as a tap would. */
    public static void toolbarItem(Activity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                // Calls onOptionsItemSelected directly, so items in the overflow menu work as
                // well.
                activity.onOptionsItemSelected(menu.getItem(i));
                settle(1000);
                return;
            }
        }
        fail("no menu " + title);
    }

    /** The map (stand-in) of the activity's map content, once it is handed over. */
    public static GoogleMap googleMap(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        for (Fragment content : activity.getSupportFragmentManager().getFragments()) {
            // The map is in a SupportMapFragment nested inside the map content fragment.
            if (content instanceof JieUIMapContent) {
                ((SupportMapFragment) content.getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(m -> map[0] = m);
            }
        }
        // getMapAsync delivers the map later on the looper; this settle lets it arrive.
        settle(200);
        assertNotNull(map[0]);
        return map[0];
    }

    /** The texts of the shown TextViews below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /** The first shown TextView below root whose text holds the given text, or null. */
    public static TextView findText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, null, found);
        for (TextView view : found) {
            // Substring match, first in tree order.
            if (view.getText().toString().contains(text)) return view;
        }
        return null;
    }

    private static void collect(View view, List<String> texts, List<TextView> views) {
        // A view that is not VISIBLE hides its whole subtree, so it is not entered.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            if (texts != null) texts.add(((TextView) view).getText().toString());
            if (views != null) views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts, views);
        }
    }
}
