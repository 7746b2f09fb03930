/*
 * Fetches the remote app configuration, pulls JSON out of tagged sections of the response body,
 * and turns it into update prompts, at most one unread announcement and the shared menu list.
 * getConfig drives the flow: parseConfig runs first and replaces menuList, then parseGlobalConfig
 * appends extra menus, and only after that is the caller's response told of success. Announcement
 * read state lives in the shared instance's messageTimeData, keyed by each message's time string.
 * It is pruned whenever parseMessageList completes, so marks for messages the server no longer
 * sends are dropped.
 */
package com.evsafen.ui.data;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.vo.JieMenu;
import com.evsafen.ui.vo.JieMessage;

import java.util.ArrayList;

public class JieConfigDAO {

    /**
     * Single instance holding the package name and the message read marks; the static methods
     * reach that state only through it.
     */
    private static final JieConfigDAO sharedInstance = new JieConfigDAO();

    /**
     * When false, getConfig ignores the global-config-v3 section and menuList holds only the main
     * config's menus.
     */
    public static boolean enableGlobalConfig = true;

    /**
     * Set by parseConfig from the packageName key; stays empty until a config has parsed that far.
     */
    private String packageName = "";

    /**
     * Replaced wholesale by parseConfig and then extended by parseGlobalConfig; stays empty until
     * a config reaches the menu step.
     */
    public static ArrayList<JieMenu> menuList = new ArrayList<>();

    /**
     * Time strings of messages the user chose not to see again; parseMessageList checks, adds and
     * removes entries here.
     */
    private final JieLocalData messageTimeData = new JieLocalData("messageTimeData");

    /**
     * Results reach response only through onSuccess with the parsed main config object, or through
     * onFailure with the HTTP failure text.
     */
    public static void getConfig(final JieResponse response) {

        JieHttpClient.get(JieResource.getString(R.string.configURL), new JieResponse() {

            @Override
            public void onSuccess(Object data, JiePassObject passObject) {
                try {

                    String responseText = data.toString();

                    // The JSON sits between the config tags inside a larger body; a body lacking
                    // either tag is skipped and response gets neither callback.
                    if (responseText.contains("<config>") && responseText.contains("</config>")) {

                        JieJSONObject configObject = new JieJSONObject(JieStringTools.substringAfterFromTo(responseText, "<config>", "</config>"));

                        // Must run before the global step, because parseConfig reassigns menuList
                        // and would discard menus appended before it.
                        sharedInstance.parseConfig(configObject);

                        if (enableGlobalConfig) {
                            // A separate try keeps a bad global section from blocking the
                            // onSuccess call below; its exception is only printed.
                            try {
                                if (responseText.contains("<global-config-v3>") && responseText.contains("</global-config-v3>")) {

                                    JieJSONObject globalConfigObject = new JieJSONObject(JieStringTools.substringAfterFromTo(responseText, "<global-config-v3>", "</global-config-v3>"));

                                    sharedInstance.parseGlobalConfig(globalConfigObject);

                                }
                            } catch (Exception e) {
                                JiePrint.print(e);
                            }
                        }

                        // Runs even when parseConfig caught an exception internally, so the caller
                        // can receive a config whose menus or messages were not applied.
                        response.onSuccess(configObject);

                    }

                } catch (Exception e) {
                    JiePrint.print(e);
                }
            }

            @Override
            public void onFailure(String result, JiePassObject passObject) {
                JiePrint.print(result);
                response.onFailure(result);
            }
        });
    }

    /**
     * Any missing key aborts the rest of the method. An exception before menuList is assigned
     * leaves the previous menuList in place.
     */
    private void parseConfig(JieJSONObject configObject)
    {
        try {

            int forceUpdateVersion = configObject.getInt("forceUpdateVersion");
            packageName = configObject.getString("packageName");

            int version = configObject.getInt("version");

            // When isHWDevice is true the comparison uses versionHW instead; the main version key
            // must still exist, since it is read first.
            if (EvsaFenTools.isHWDevice()) {
                version = configObject.getInt("versionHW");
            }

            // Example with installed version code 10: version 12 with forceUpdateVersion 11 gives
            // the forced prompt, forceUpdateVersion 10 gives the optional one because 10 > 10 is
            // false, and version 10 or lower skips both and handles messages.
            if (version > EvsaFenTools.getAppVersionCode()) {

                if (forceUpdateVersion > EvsaFenTools.getAppVersionCode()) {

                    // The null first button leaves a single choice; completing it opens the store
                    // with passObject's first object and then finishes the current activity.
                    JieAlert.show("發現重大更新版本", "舊版本已無法使用，請先前往更新", null, "立即更新", new JieCallback(packageName) {

                        @Override
                        public void onComplete(Object object, JiePassObject passObject) {
                            EvsaFenTools.openGooglePlay(passObject.getObject(0).toString());
                            JieActivity.currentActivity.finish();
                        }
                    });

                } else {

                    JieAlert.show("發現更新版本", "是否前往更新？\n(強烈建議您更新)", "下次提醒", "立即更新", new JieCallback(packageName) {

                        @Override
                        public void onComplete(Object object, JiePassObject passObject) {
                            // Only a result of 1 from getInt opens the store; any other result
                            // just closes the prompt.
                            if (JieActivity.currentActivity.getInt(object) == 1) {
                                EvsaFenTools.openGooglePlay(passObject.getObject(0).toString());
                            }
                        }
                    });
                }

            } else {

                JiePrint.print("目前已是最新版本：" + version);

                // Announcements are handled only when no update prompt is shown, so this method
                // raises at most one dialog.
                parseMessageList(configObject.getJSONArrayList("message"));

            }

            // Runs in both branches, so menus refresh even while an update prompt is showing.
            menuList = parseMenuList(configObject.getJSONArrayList("menu"));

        } catch (Exception e) {
            JiePrint.print(e);
        }
    }

    /**
     * Exceptions here reach the separate catch in getConfig; global menus are appended without
     * checking for duplicates of existing entries.
     */
    private void parseGlobalConfig(JieJSONObject globalConfigObject)
    {
        ArrayList<JieMenu> globalMenuList = parseMenuList(globalConfigObject.getJSONArrayList("menu"));

        menuList.addAll(globalMenuList);
    }

    /**
     * A missing key in any message throws before anything is shown, which also skips the pruning
     * of read marks below.
     */
    public static void parseMessageList(ArrayList<JieJSONObject> messageObjectList) {
        try {
            ArrayList<JieMessage> messageList = new ArrayList<>();

            for (JieJSONObject messageObject : messageObjectList) {
                JieMessage message = new JieMessage();
                message.title = JieStringTools.fromHtml(messageObject.getString("title"));
                message.data = JieStringTools.fromHtml(messageObject.getString("data"));
                message.time = messageObject.getString("time");

                messageList.add(message);
            }

            // Only the first message whose time is not stored is shown; the break leaves later
            // unread ones for a later parse.
            for (JieMessage message : messageList) {
                boolean contains = sharedInstance.messageTimeData.contains(message.time);

                if (contains) {
                    JiePrint.print(message.time + " 已讀");
                } else {
                    String messageText = message.data;

                    // Each comma becomes a line break, with one after the last piece too: "a,b"
                    // becomes "a\nb\n", and so does "a,b," since split drops trailing empty
                    // pieces.
                    if (messageText.contains(","))
                    {
                        String[] messageArray = messageText.split(",");
                        StringBuilder messageTextBuilder = new StringBuilder();

                        for (String text : messageArray)
                        {
                            messageTextBuilder.append(text);
                            messageTextBuilder.append("\n");
                        }

                        messageText = messageTextBuilder.toString();
                    }

                    JieAlert.show(message.title, messageText, "不再顯示", "關閉訊息", new JieCallback(message.time) {

                        @Override
                        public void onComplete(Object object, JiePassObject passObject) {
                            // Only a result of 0 from getInt records the time; the other button
                            // dismisses the message, and it shows again on the next parse.
                            if (JieActivity.currentActivity.getInt(object) == 0) {
                                String time = passObject.getObject(0).toString();
                                sharedInstance.messageTimeData.add(time);
                            }
                        }
                    });

                    break;
                }
            }

            // Iterates over a copy, since remove() changes the live list.
            for (String time: new ArrayList<>(sharedInstance.messageTimeData.getDataList())) {

                // A stored time that matches no current message is removed, so the read set only
                // keeps times still served; this runs right after the alert appears, before the
                // user answers it.
                if (JieArrayListTools.getObjectByKey("time", time, messageList) == null)
                {
                    sharedInstance.messageTimeData.remove(time);
                    JiePrint.print("已刪除過期訊息" + time);
                }
            }

        } catch (Exception e) {
            JiePrint.print(e);
        }

    }

    /**
     * Returns a new list, never null; an exception on one entry ends the loop, and the entries
     * built before it are still returned.
     */
    public static ArrayList<JieMenu> parseMenuList(ArrayList<JieJSONObject> menuObjectList) {
        ArrayList<JieMenu> menuList = new ArrayList<>();
        try {
            for (JieJSONObject menuObject : menuObjectList) {
                JieMenu menu = new JieMenu();
                menu.type = menuObject.getString("type");
                menu.title = JieStringTools.fromHtml(menuObject.getString("title"));
                menu.desc = JieStringTools.fromHtml(menuObject.getString("desc"));
                // Only the "menu" type carries a nested list of objects as data; every other type
                // keeps data as a string.
                if (menu.type.equals("menu")) {
                    menu.data = menuObject.getJSONArrayList("data");
                } else {
                    menu.data = menuObject.getString("data");
                }
                menu.iconURL = menuObject.getString("iconURL");

                // A bad iconSource is printed and skipped so the entry is still built, unlike the
                // other keys, whose failure ends the whole loop.
                try {
                    menu.iconSource = JieResource.getDrawableByName(menuObject.getString("iconSource"));
                } catch (Exception e) {
                    JiePrint.print(e);
                }

                menu.iconColor = JieColor.getColor(menuObject.getString("iconColor"));
                menu.value = menuObject.getString("value");
                menu.valueColor = JieColor.getColor(menuObject.getString("valueColor"));

                // isAd is optional; without the key the field keeps JieMenu's default.
                if (menuObject.contains("isAd")) {
                    menu.isAd = menuObject.getBoolean("isAd");
                }

                // Entries whose data equals this app's own package name are dropped; for "menu"
                // entries the comparison uses the list's toString.
                if (!menu.data.toString().equals(EvsaFenTools.getPackageName())) {
                    menuList.add(menu);
                }
            }
        } catch (Exception e) {
            JiePrint.print(e);
        }
        return menuList;
    }
}
