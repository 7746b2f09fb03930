/*
 * Checks how the main screen applies the config page it loads: its rows and sub-menu, a message
 * dialog shown once with its ids of read messages, and the update dialog when the config lists a
 * newer version. Read ids are kept in a JieLocalData list inside the static JieConfigDAO instance;
 * @Before empties it by reflection so no message starts out read, and tests read the same object
 * back to see what a dialog click and the next load stored.
 */
package com.evsafen.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.taichungmetro.AppHost;
import com.evsafen.taichungmetro.activity.MainActivity;
import com.evsafen.ui.activity.JieUIMenuActivity;
import com.evsafen.ui.util.JieLocalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private static final String MESSAGE_TIME = "2024-01-01 00:00"; // the message of stubs/www/config.html

    private JieLocalData messageTimeData;

    @Before
    public void clearReadMessages() throws Exception {
        Field shared = JieConfigDAO.class.getDeclaredField("sharedInstance");
        Field data = JieConfigDAO.class.getDeclaredField("messageTimeData");
        Field list = JieLocalData.class.getDeclaredField("dataList");
        shared.setAccessible(true);
        data.setAccessible(true);
        list.setAccessible(true);
        // Both reads go through static state, so the object changed here is the one the screen
        // uses when it starts.
        messageTimeData = (JieLocalData) data.get(shared.get(null));
        // static: kept from an earlier test of this JVM, or null if read before any activity; the files are new
        list.set(messageTimeData, new ArrayList<String>());
    }

    private static MainActivity start() {
        return AppHost.startMain(null, null).get();
    }

    private static void clickRow(View root, String text) {
        View row = AppHost.findText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    private static AlertDialog shownDialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // getLatestDialog returns the last dialog created, so isShowing confirms it was not
        // already dismissed.
        assertTrue(dialog.isShowing());
        assertNotNull(title, AppHost.findText(dialog.getWindow().getDecorView(), title));
        return dialog;
    }

    @Test
    public void configRowsShowAndMenuRowOpensItsSubMenu() {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        assertNotNull(AppHost.findText(root, "使用說明"));
        assertNotNull(AppHost.findText(root, "天氣預報")); // from <global-config-v3>

        clickRow(root, "其他實用連結"); // the config's "menu" row 更多功能
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JieUIMenuActivity.class.getName(), intent.getComponent().getClassName());
        JieUIMenuActivity menu = Robolectric.buildActivity(JieUIMenuActivity.class, intent).setup().get();
        AppHost.settle(500);
        View menuRoot = menu.getWindow().getDecorView();
        assertNotNull(AppHost.findText(menuRoot, "關於本程式"));
        assertNotNull(AppHost.findText(menuRoot, "意見回饋"));
    }

    @Test
    public void unreadMessageShowsOnceAndStaleReadIdsArePruned() {
        start();
        shownDialog("歡迎使用").getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 不再顯示
        AppHost.settle(200);
        // The negative button stores the message's id, so the list holds just that one.
        assertEquals(Arrays.asList(MESSAGE_TIME), messageTimeData.getDataList());

        // ids of messages the config no longer lists: all of them go at the next load
        for (String stale : new String[]{"2023-01-01 00:00", "2023-02-01 00:00", "2023-03-01 00:00"}) messageTimeData.add(stale);
        // Counting shown dialogs before the second start shows that the read message is not
        // displayed again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // At that load the three ids the config does not list were dropped, while the current one
        // stayed.
        assertEquals(Arrays.asList(MESSAGE_TIME), messageTimeData.getDataList());
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // the config says version 89: the installed app is one older
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 88;
        MainActivity activity = start();
        shownDialog("發現更新版本").getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即更新
        AppHost.settle(200);
        Intent market = shadowOf(activity).getNextStartedActivity();
        // Tapping the update button sends the store intent for the app's own package.
        assertEquals("market://details?id=com.evsafen.taichungmetro", market.getDataString());
    }
}
