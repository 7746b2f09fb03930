/*
 * Inflates every layout file under src/main/res/layout inside a started JieActivity, which
 * supplies the theme and fragment manager the layouts rely on, and checks that each yields a view.
 * Each file name minus .xml is looked up by reflection as a field of R.layout, so a file without a
 * generated id fails with NoSuchFieldException. The native ad layout must also inflate to a
 * NativeAdView.
 */
package com.evsafen.taichungmetro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyAppLayoutInflates() throws Exception {
        JieActivity activity = Robolectric.buildActivity(JieActivity.class).setup().get(); // AppCompat theme, FragmentActivity
        // The path is relative to the working directory, so the test has to run from the module
        // root; list() returns null when the folder is missing, and the next assertion turns that
        // into a failure.
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files != null && files.length > 10);
        // Sorting fixes the order across runs, so a broken layout is always reported at the same
        // point in the loop.
        Arrays.sort(files);
        for (String file : files) {
            String name = file.replace(".xml", "");
            // A fresh FrameLayout parent with attachToRoot false lets the root's layout params
            // resolve without adding the view anywhere.
            View view = LayoutInflater.from(activity).inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
            assertNotNull(name, view);
            if (name.equals("jie_ui_layout_native_ad")) assertTrue(name, view instanceof NativeAdView);
        }
        // A map fragment inflated from a layout inside the loop is registered with the activity's
        // fragment manager, so after the loop it can be found there by id.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mapFragment) instanceof SupportMapFragment);
    }
}
