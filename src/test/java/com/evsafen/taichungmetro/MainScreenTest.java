/*
 * Starts the main screen with no location given and checks that its fixed rows, the rain-chance
 * text of the weather card, the drawer and a visible floating action button are all there.
 */
package com.evsafen.taichungmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.evsafen.taichungmetro.activity.MainActivity;
import com.evsafen.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startsWithItsRowsWeatherCardAndFloatingButton() {
        MainActivity activity = AppHost.startMain(null, null).get();

        View root = activity.getWindow().getDecorView();
        // Each row text doubles as the assertion message, so a failure names the row that is
        // missing.
        for (String row : new String[]{"路線查詢", "最愛路線", "捷運地圖查詢", "捷運路網圖", "路線規劃", "預訂飯店住宿", "更多功能"}) {
            assertNotNull(row, AppHost.findText(root, row));
        }
        assertNotNull(AppHost.findText(root, "降雨機率"));
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }
}
