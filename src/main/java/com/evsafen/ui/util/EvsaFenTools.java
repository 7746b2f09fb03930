/*
 * Static helpers that act on JieActivity.currentActivity to read app and device info, convert
 * units, drive the soft keyboard, open URLs, stores and other apps, and pass transit route data to
 * companion apps as numbered intent extras; they also handle runtime permissions, sharing, the
 * clipboard, connectivity checks and an ad-display throttle. Nearly every Android call reads
 * JieActivity.currentActivity, so it must point to a live activity before these methods run.
 * Calling, location and image sharing share one flow: the feature method checks its permission,
 * parks its pending input or callback in a static field and requests the permission with one of
 * three request codes. requestPermissionsResult or settingPermissionsResult later switch on that
 * code and replay the parked input, or lead the user to the settings screen through an alert.
 * Several openers fall back step by step to other handlers when no activity accepts their intent.
 */
package com.evsafen.ui.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.data.JieTaiwanCityLocationDAO;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.vo.JieLocation;

import java.util.Date;

/**
 * App功能相關的Class。
 */

public class EvsaFenTools {
    /**
     * Pending phone number shared by call and both permission handlers. call writes it only when
     * CALL_PHONE is missing, and a later call overwrites a number still waiting, so only the
     * latest one is dialed once permission arrives.
     */
    public static String currentCallPhone = ""; //記錄申請撥打電話權限前要撥打的電話號碼

    // 申請權限的請求碼
    public static final int PERMISSION_CALL_PHONE_REQUEST_CODE = 100;
    /**
     * These two codes and PERMISSION_CALL_PHONE_REQUEST_CODE must stay distinct. Both result
     * handlers switch on them to decide which parked input to replay, and the settings-screen
     * launches reuse the same values.
     */
    public static final int PERMISSION_LOCATION_REQUEST_CODE = 101;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 102;

    /**
     * The only instance. It exists just to hold adShowedTime, which the static ad methods read and
     * write through it.
     */
    private static final EvsaFenTools sharedInstance = new EvsaFenTools(); //單例模式

    /**
     * Epoch milliseconds of the last accepted ad, where 0 means no time is recorded yet.
     * isAllowShowAd treats 0 as the first call, and resetAdShowTime puts it back to that state.
     */
    private long adShowedTime = 0; //紀錄 Ad 廣告顯示的時間

    /**
     * Callback waiting for the location permission outcome. enableLocation sets it and both result
     * handlers read it. The shown code never clears it, so a later enableLocation replaces one
     * still pending, and a repeated result reaches the same response again.
     */
    private static JieResponse enableLocationResponse = null;

    /**
     * 檢查目前可否顯示廣告。
     * 兩次顯示之間需間隔 showAdTimeInterval 秒。
     *
     * @param updateTime true 為檢查時也要更新時間（每隔 Ad 顯示時間間隔才能顯示廣告）；false 不更新時間。
     */
    public static boolean isAllowShowAd(boolean updateTime) {
        // The resource string must hold a plain integer count of seconds; otherwise parseInt
        // throws NumberFormatException out of this method.
        int showAdTimeInterval = Integer.parseInt(JieResource.getString(R.string.showAdTimeInterval));
        boolean isAdOK = true;

        // On the first call after start or a reset, the time is only recorded and true is returned
        // whatever updateTime says. So the first ad is always allowed, and it starts the interval.
        if (sharedInstance.adShowedTime == 0) {
            // 第一次沒有設定時間，單純設定時間即可。
            sharedInstance.adShowedTime = new Date().getTime();
        } else {
            // 根據上次顯示 Ad 的時間，計算兩次的時間差，來判斷是否可以再次顯示 Ad 廣告。

            Date date = new Date(); //建立資料內容上次顯示時間
            date.setTime(sharedInstance.adShowedTime);

            // Elapsed seconds are the negated value from timeIntervalSinceNowSecond. With an
            // interval of 60, an elapsed 45 refuses the ad and keeps the old time. An elapsed 75
            // allows it and, only when updateTime is true, restarts the interval from now. With
            // updateTime false the call works as a pure check that does not use up the slot.
            if (-JieDateTools.timeIntervalSinceNowSecond(date) < showAdTimeInterval) {
                //距離上一次顯示 Ad 沒有超過顯示間隔，不允許顯示 Ad。
                isAdOK = false;
            } else {
                // 上一次距離現在時間超過顯示間隔，允許顯示 Ad，並視需要重新設定計時時間。
                if (updateTime) {
                    sharedInstance.adShowedTime = new Date().getTime();
                }
            }
        }

        return isAdOK;
    }

    /**
     * 重置可以顯示 Ad 廣告的時間。
     */
    public static void resetAdShowTime() {
        // Zero sends the next isAllowShowAd call into its first-call branch, which allows the ad
        // and starts a fresh interval.
        sharedInstance.adShowedTime = 0;
    }

    /**
     * 取得 App 的 PackageName。
     */
    public static String getPackageName() {
        // Every helper below that compares against its own package name relies on this value,
        // which comes from the activity held in JieActivity.currentActivity.
        return JieActivity.currentActivity.getPackageName();
    }

    /**
     * 取得 App 的 AppName。
     */
    public static String getAppName() {
        return JieResource.getString(R.string.appName);
    }

    /**
     * 取得 App 的 versionName。
     */
    public static String getAppVersionName() {
        String versionName = "";

        try {
            // Flags 0 asks for no extra package data. If the lookup throws NameNotFoundException,
            // the error is only logged and the "" default is returned.
            PackageInfo packageInfo = JieActivity.currentActivity.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            JiePrint.print(e);
        }

        return versionName;
    }

    /**
     * 取得 App 的 versionCode。
     */
    public static int getAppVersionCode() {
        int versionCode = 0;

        try {
            PackageInfo packageInfo = JieActivity.currentActivity.getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionCode is the int field on PackageInfo. When the lookup fails, the method logs
            // the error and returns 0.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            JiePrint.print(e);
        }

        return versionCode;
    }

    /**
     * 取得 AndroidId。
     */
    public static String getAndroidId() {
        // The value is read from the secure settings table through the activity's ContentResolver;
        // no permission check is needed for this key.
        return Settings.Secure.getString(JieActivity.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 獲得螢幕高度
     */
    public static int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getDefaultDisplay().getMetrics reports the app's usable display area, which can leave
        // out system decorations such as the navigation bar. The height can therefore be smaller
        // than the physical panel, and it follows the current orientation.
        JieActivity.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 獲得螢幕寬度
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        JieActivity.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Same metrics source as getScreenHeight, so the width also swaps with the orientation.
        return metrics.widthPixels;
    }

    /**
     * Statusbar 的高度，單位 px，如果找不到會回傳 0。
     */
    public static int getStatusbarHeight() {
        int result = 0;
        // Looks up the platform dimen by name in the "android" package. getIdentifier returns 0
        // when no such resource exists, and the check below turns that into the 0 result.
        int resourceId = JieActivity.currentActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimension for the current density and rounds it
            // to whole pixels.
            result = JieActivity.currentActivity.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * dp 與 px 的轉換
     */
    public static int dpToPx(int dp) {
        // Uses the current display density, and the cast truncates: 10 dp at density 2.625 gives
        // 26.25, returned as 26.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, JieActivity.currentActivity.getResources().getDisplayMetrics());
        return (int) px;
    }

    /**
     * sp 與 px 的轉換。
     */
    public static int spToPx(int sp) {
        // Scales by density and the user's font scale, then truncates: 14 sp at density 3.0 and
        // font scale 1.15 gives 48.3, returned as 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, JieActivity.currentActivity.getResources().getDisplayMetrics());
    }

    /**
     * 開啟鍵盤
     */
    public static void showKeyboard(EditText editText) {
        // The keyboard is requested only when some view in the activity already holds focus. The
        // passed EditText is not checked to be that view, and with SHOW_IMPLICIT the system may
        // decline the request.
        if (JieActivity.currentActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) JieActivity.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 關閉鍵盤
     */
    public static void closeKeyboard() {
        // hideSoftInputFromWindow needs a window token, so when no view has focus nothing is
        // hidden and the call does nothing.
        View view = JieActivity.currentActivity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) JieActivity.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 預設開啟網址，會在不離開 App 的狀況下內建瀏覽器開啟網址。
     */
    public static void openURL(String url) {
        openURL(url, false);
    }

    /**
     * 開啟網址。
     *
     * @param url   網址。
     * @param blank true 為在外部瀏覽器開啟；false 為內部頁面開啟。
     */
    public static void openURL(String url, boolean blank) {
        // With blank true, the URI goes to whatever activity handles ACTION_VIEW. An
        // ActivityNotFoundException from this branch reaches the caller, which is why
        // openGooglePlay wraps its own start calls.
        if (blank) {
            // 在外部瀏覽器開啟。
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            JieActivity.currentActivity.startActivity(intent);
        } else {
            // 不離開 App 的狀況下內建瀏覽器開啟網址，並顯示標題。
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            // The Custom Tab opens over the current activity and shows the page title in its
            // toolbar instead of the bare URL.
            customTabsIntent.launchUrl(JieActivity.currentActivity, Uri.parse(url));
        }
    }

    /**
     * 由 PackageName 來判斷 App 有沒有安裝。
     */
    public static boolean isAppInstalled(String packageName) {
        boolean isAppInstalled = false;

        try {
            PackageManager pm = JieActivity.currentActivity.getPackageManager();
            // The lookup throws when the package is absent. Any exception, not only
            // NameNotFoundException, is logged and read as not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (Exception ex) {
            JiePrint.print(ex);
        }

        return isAppInstalled;
    }

    /**
     * 由其他 App 的 Package name 來開啟 App。
     * 透過 Intent 傳值，Extra 的 key 依序為 "0"、"1"、"2"…，在外部 App 需要以對應的 key 取得資料。
     * 開啟失敗時會提示安裝並前往 Google Play。
     *
     * @param packageName App 的 Package name。
     * @param passObjects 可傳任意多個參數到其他 App。
     */
    public static void openApp(String packageName, Object... passObjects) {
        try {
            PackageManager pm = JieActivity.currentActivity.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launchable activity. Extras are added only to a non-null intent.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // Extras are keyed by position as strings. Integer, Double and Float keep their
                // numeric type; anything else, including Long or Boolean, is sent as its toString
                // text. For example, openApp(pkg, 7, 1.5, "A") puts int 7 under "0", double 1.5
                // under "1" and String "A" under "2". The receiving app must read each key with
                // the matching type.
                for (int i = 0; i < passObjects.length; i++) {
                    if (passObjects[i] instanceof Integer) {
                        intent.putExtra("" + i, Integer.parseInt(passObjects[i].toString()));
                    } else if (passObjects[i] instanceof Double) {
                        intent.putExtra("" + i, Double.parseDouble(passObjects[i].toString()));
                    } else if (passObjects[i] instanceof Float) {
                        intent.putExtra("" + i, Float.parseFloat(passObjects[i].toString()));
                    } else {
                        intent.putExtra("" + i, passObjects[i].toString());
                    }
                }
            }
            // Any exception raised while building or starting the intent lands in the catch block.
            // That block shows the install tip and opens the store entry for the same package
            // through openGooglePlay's fallback chain.
            JieActivity.currentActivity.startActivity(intent);
        } catch (Exception ex) {
            JieTips.show("請先安裝App\n安裝後即可自動連結查詢", JieColor.orange);
            openGooglePlay(packageName);
        }
    }

    /**
     * 開啟 App 的權限設定頁面。
     * 找不到單一 App 設定頁面時，改開啟 App 列表。
     *
     * @param packageName App 的 Package name。
     */
    public static void openAppSetting(String packageName) {
        String packageNameTextPrefix = "package:";
        // 如果 packageName 含有 ":"，只取 ":" 前面的部分。
        if (packageName.contains(":")) {
            // Only the text before the first colon is kept, so "com.example.app:remote" becomes
            // "com.example.app" before it goes into the package: URI.
            String[] packageNameArray = packageName.split(":");
            packageName = packageNameArray[0];
        }

        try {
            // 開啟單一對應權限。
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse(packageNameTextPrefix + packageName);
            intent.setData(uri);
            // Only ActivityNotFoundException leads to the general application list below; any
            // other exception reaches the caller.
            JieActivity.currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // 開啟權限列表。
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            JieActivity.currentActivity.startActivity(intent);
        }
    }

    /**
     * 移除 App
     */
    public static void uninstallApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + packageName));
        // Starts the platform uninstall flow for the package, which asks the user to confirm.
        // Nothing here catches a missing handler.
        JieActivity.currentActivity.startActivity(intent);
    }

    /**
     * 取得裝置製造商。
     *
     * @return 裝置製造商，例如：
     * <ul>
     * <li>zfone
     * <li>ASUS
     * <li>HUAWEI
     * <li>samsung
     * </ul>
     */
    public static String getDeviceManufacture() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 是否為 HUAWEI 裝置。
     *
     * @return true 為 HUAWEI 裝置；false 為非 HUAWEI 裝置。
     */
    public static boolean isHWDevice() {
        // Lowercasing makes the match independent of capitalisation, so "HUAWEI" and "Huawei" both
        // count.
        return getDeviceManufacture().toLowerCase().contains("huawei");
    }

    /**
     * 開啟 Google Play App Market
     */
    public static void openGooglePlay(String packageName) {
        try {
            // 1. 首先嘗試透過 Android 預設的 Google Play 開啟。
            JieActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            // Each fallback runs only after the previous start threw ActivityNotFoundException.
            // Devices that pass isHWDevice never reach the web page; they go to openAppGallery
            // instead, which ends in a tip if that store is missing too.
            if (isHWDevice()) {
                // 2. HUAWEI 裝置改開啟 App Gallery。
                openAppGallery(packageName);
            } else {
                // 3. 開啟 Google Play 網頁版。
                String url = "http://play.google.com/store/apps/details?id=" + packageName;

                try {
                    // If no activity handles the web URL either, the last step uses openURL with
                    // blank false, so the page opens in a Custom Tab.
                    JieActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex2) {
                    // 4. 最後以內建瀏覽器開啟網址。
                    openURL(url);
                }
            }
        }
    }

    /**
     * 開啟 HUAWEI App Gallery App Market
     */
    public static void openAppGallery(String packageName) {
        try {
            JieActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            // With no activity for the appmarket scheme, only a tip is shown. Its button opens the
            // store's web page through openURL when tapped, and nothing opens on its own.
            JieTips.show("請先下載 App Gallery", "按此下載",
                    JieColor.orange, new JieCallback() {
                        @Override
                        public void onComplete(Object result, JiePassObject passObject) {
                            openURL("https://appgallery.huawei.com/#/app/C102732351");
                        }
            });
        }
    }

    /**
     * 開啟作者其他 App。
     */
    public static void openMoreApp() {
        // Devices that pass isHWDevice open a store entry chosen by this app's own package: when
        // it equals the compared package, the other listed package is opened, otherwise the
        // compared one is. All other devices open a developer page in a Custom Tab.
        if (isHWDevice()) {
            // HUAWEI 裝置
            if (getPackageName().equals("com.jiecode.taiwanrailway")) {
                openAppGallery("com.jiecode.taiwanhighspeedrail");
            } else {
                openAppGallery("com.jiecode.taiwanrailway");
            }
        } else {
            // 非 HUAWEI 裝置
            openURL("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        }
    }

    /**
     * 開啟回報網址。
     */
    public static void openReport() {
        // The report address is read from resources on each call and opened in a Custom Tab.
        openURL(JieResource.getString(R.string.reportURL));
    }

    /**
     * 開啟作者 Facebook 粉絲專頁。
     */
    public static void openFanPage() {
        openFacebook("FACEBOOK_PAGE_ID");
    }

    public static void openFacebook(String fbID) {
        try {
            // This lookup only probes for the native app; it throws when the app is missing, and
            // the catch block then uses the web page. An ID containing "_" is sent as a post, any
            // other ID as a page. Every branch ends in openURL(String).
            JieActivity.currentActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);

            if (!fbID.contains("_")) {
                EvsaFenTools.openURL("fb://page/" + fbID);
            } else {
                // 開啟貼文。
                EvsaFenTools.openURL("fb://post/" + fbID);
            }
        } catch (Exception e) {
            //如果沒有安裝 FB App，就使用網頁進入 FB。
            EvsaFenTools.openURL("https://www.facebook.com/" + fbID);
        }
    }

    /**
     * 開啟 Google map 導航網址
     */
    public static void openGoogleMap() {
        EvsaFenTools.openURL("http://maps.google.com/maps");
    }

    /**
     * 開啟 Google map 導航網址
     */
    public static void openGoogleMap(double daddrLat, double daddrLng) {
        // Coordinates are appended with Java's default double-to-string conversion, so 25.0478
        // appears as "25.0478" in the daddr parameter.
        EvsaFenTools.openURL("http://maps.google.com/maps" + "?daddr=" + daddrLat + "," + daddrLng);
    }

    /**
     * 開啟 Google map 導航網址
     */
    public static void openGoogleMap(double saddrLat, double saddrLng, double daddrLat, double daddrLng) {
        // Both saddr and daddr are given, so the route starts at the passed origin rather than
        // leaving the start point to the map service.
        EvsaFenTools.openURL("http://maps.google.com/maps" + "?saddr=" + saddrLat + "," + saddrLng + "&daddr=" + daddrLat + "," + daddrLng);
    }

    /**
     * 開啟 Google "新版" map 導航網址
     */
    public static void openGoogleMapDirections(String travelmode) {
        // travelmode is appended exactly as given; the accepted values are listed on the
        // five-argument overload.
        EvsaFenTools.openURL("https://www.google.com/maps/dir/?api=1&travelmode=" + travelmode);
    }

    /**
     * 開啟 Google "新版" map 一個目標點導航網址
     */
    public static void openGoogleMapDirections(double destinationLat, double destinationLng, String travelmode) {
        // Only the destination is set, so the map service picks the origin itself.
        EvsaFenTools.openURL("https://www.google.com/maps/dir/?api=1" + "&destination=" + destinationLat + "," + destinationLng + "&travelmode=" + travelmode);
    }

    /**
     * 開啟 Google "新版" map 有起點與終點導航
     *
     * @param travelmode = "driving"; 開車。
     *                   = "walking"; 步行。
     *                   = "bicycling"; 單車。
     *                   = "transit"; 大眾運輸。
     *                   = "two-wheeler"; 摩托車或兩輪車。
     */
    public static void openGoogleMapDirections(double originLat, double originLng, double destinationLat, double destinationLng, String travelmode) {
        EvsaFenTools.openURL("https://www.google.com/maps/dir/?api=1&origin=" + originLat + "," + originLng + "&destination=" + destinationLat + "," + destinationLng + "&travelmode=" + travelmode);
    }

    /**
     * 開啟 Google Map 街景。
     */
    public static void openStreetView(double latitude, double longitude) {
        // Opens street-level imagery at the point with a fixed camera: heading -45 degrees, pitch
        // 38 and field of view 80.
        EvsaFenTools.openURL("https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=" + latitude + "," + longitude + "&heading=-45&pitch=38&fov=80");
    }

    public static void openRailwayApp(String departureStationName, String arrivalStationName) {
        //移除車站問題。
        departureStationName = departureStationName.replace("火", "").replace("車站", "");
        arrivalStationName = arrivalStationName.replace("火", "").replace("車站", "");

        // The single "站" pass catches names without "車", such as "板橋站", which becomes "板橋".
        departureStationName = departureStationName.replace("站", "");
        arrivalStationName = arrivalStationName.replace("站", "");

        // The cleaned names go out as String extras "0" for departure and "1" for arrival.
        EvsaFenTools.openApp("com.jiecode.taiwanrailway", departureStationName, arrivalStationName);
    }

    public static void openHighSpeedRailwayApp(String departureStationName, String arrivalStationName) {
        //移除車站問題。
        departureStationName = departureStationName.replace("高鐵", "").replace("車站", "");
        arrivalStationName = arrivalStationName.replace("高鐵", "").replace("車站", "");

        departureStationName = departureStationName.replace("站", "");
        arrivalStationName = arrivalStationName.replace("站", "");

        EvsaFenTools.openApp("com.jiecode.taiwanhighspeedrail", departureStationName, arrivalStationName);
    }

    public static void openMRTApp(JieLocation location, String routeName, String departureStationName, String arrivalStationName) {
        // routeName is only logged and tested for the airport line. For every other route, the
        // city of the nearest location picks the target app.
        JiePrint.print(routeName);

        //移除車站問題。
        departureStationName = departureStationName.replace("捷運", "").replace("站", "");
        arrivalStationName = arrivalStationName.replace("捷運", "").replace("站", "");

        //補上車站問題。
        departureStationName += "站";
        arrivalStationName += "站";

        //找到對應最近的城市。
        JieLocation nearestCityLocation = JieTaiwanCityLocationDAO.getNearestTaiwanCityLocation(location);

        //機場線依路線名稱判斷，不依最近的城市。
        if (routeName.contains("機場線")) {
            // When the running app is itself the regional app, openApp targets its own package;
            // otherwise the general metro app is opened. The region key goes out as extra "3",
            // after departure and arrival.
            if (EvsaFenTools.getPackageName().equals("com.evsafen.taoyuanmetro")) {
                EvsaFenTools.openApp("com.evsafen.taoyuanmetro", departureStationName, arrivalStationName, "Taoyuan");
            } else {
                EvsaFenTools.openApp("com.evsafen.taiwanmetro", departureStationName, arrivalStationName, "Taoyuan");
            }
        } else if (nearestCityLocation.city.contains("臺北") || nearestCityLocation.city.contains("新北")) {
            if (EvsaFenTools.getPackageName().equals("com.jiecode.taipeimetro")) {
                EvsaFenTools.openApp("com.jiecode.taipeimetro", departureStationName, arrivalStationName, "Taipei");
            } else {
                EvsaFenTools.openApp("com.evsafen.taiwanmetro", departureStationName, arrivalStationName, "Taipei");
            }
        } else if (nearestCityLocation.city.contains("高雄")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.kaohsiungmetro")) {
                EvsaFenTools.openApp("com.evsafen.kaohsiungmetro", departureStationName, arrivalStationName, "Kaohsiung");
            } else {
                EvsaFenTools.openApp("com.evsafen.taiwanmetro", departureStationName, arrivalStationName, "Kaohsiung");
            }
        } else {
            //其他城市打開 App 推廣。
            openMoreApp();
        }
    }

    public static void openBusApp(JieLocation location, String routeName, String toDescription, String departureStationName, String arrivalStationName) {
        // 移除 () [] （）以後的內容，例如 795(東)。
        String[] removeSymbols = {"(", "[", "（"};

        //路線名稱另外移除「開往」。
        routeName = JieStringTools.substringTo(routeName, removeSymbols).replace("開往", "");
        // All four strings are cut the same way, so the receiving app gets names without bracketed
        // suffixes.
        toDescription = JieStringTools.substringTo(toDescription, removeSymbols);
        departureStationName = JieStringTools.substringTo(departureStationName, removeSymbols);
        arrivalStationName = JieStringTools.substringTo(arrivalStationName, removeSymbols);

        //找到對應最近的城市。
        JieLocation nearestCityLocation = JieTaiwanCityLocationDAO.getNearestTaiwanCityLocation(location);

        //目前跨縣市以臺灣國內公路客運統一打開。
        if (isTaiwanBusLine(routeName)) {
            // The intercity test runs on the trimmed route name and comes before any city check. A
            // four-digit route therefore always goes to the intercity region, wherever the
            // location is.
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebustaiwan")) {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "InterCity");
            } else {
                EvsaFenTools.openApp("com.evsafen.taiwanbus", routeName, toDescription, departureStationName, arrivalStationName, "InterCity");
            }
        } else if (nearestCityLocation.city.contains("臺北") || nearestCityLocation.city.contains("新北")) {
            // Each city branch follows the same pattern. If this app is that city's bus app, it
            // opens itself; otherwise the general bus app opens. Extras are "0" route, "1"
            // direction, "2" departure, "3" arrival and "4" region key. The first city in this
            // chain whose name the nearest city contains wins.
            if (EvsaFenTools.getPackageName().equals("com.jiecode.ebustaipei")) {
                EvsaFenTools.openApp("com.jiecode.ebustaipei", routeName, toDescription, departureStationName, arrivalStationName, "Taipei");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "Taipei");
            }
        } else if (nearestCityLocation.city.contains("桃園")) {
            if (EvsaFenTools.getPackageName().equals("com.jiecode.ebustaoyuan")) {
                EvsaFenTools.openApp("com.jiecode.ebustaoyuan", routeName, toDescription, departureStationName, arrivalStationName, "Taoyuan");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "Taoyuan");
            }
        } else if (nearestCityLocation.city.contains("臺中")) {
            if (EvsaFenTools.getPackageName().equals("com.jiecode.ebustaichung")) {
                EvsaFenTools.openApp("com.jiecode.ebustaichung", routeName, toDescription, departureStationName, arrivalStationName, "Taichung");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "Taichung");
            }
        } else if (nearestCityLocation.city.contains("臺南")) {
            if (EvsaFenTools.getPackageName().equals("com.jiecode.ebustainan")) {
                EvsaFenTools.openApp("com.jiecode.ebustainan", routeName, toDescription, departureStationName, arrivalStationName, "Tainan");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "Tainan");
            }
        } else if (nearestCityLocation.city.contains("高雄")) {
            if (EvsaFenTools.getPackageName().equals("com.jiecode.ebuskaohsiung")) {
                EvsaFenTools.openApp("com.jiecode.ebuskaohsiung", routeName, toDescription, departureStationName, arrivalStationName, "Kaohsiung");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "Kaohsiung");
            }
        } else if (nearestCityLocation.city.contains("基隆")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebuskeelung")) {
                EvsaFenTools.openApp("com.evsafen.ebuskeelung", routeName, toDescription, departureStationName, arrivalStationName, "Keelung");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "Keelung");
            }
        } else if (nearestCityLocation.city.contains("新竹")) {
            if (EvsaFenTools.getPackageName().equals("com.jiecode.ebushsinchu")) {
                EvsaFenTools.openApp("com.jiecode.ebushsinchu", routeName, toDescription, departureStationName, arrivalStationName, "Hsinchu");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "Hsinchu");
            }
        } else if (nearestCityLocation.city.contains("苗栗")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebusmiaoli")) {
                EvsaFenTools.openApp("com.evsafen.ebusmiaoli", routeName, toDescription, departureStationName, arrivalStationName, "MiaoliCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "MiaoliCounty");
            }
        } else if (nearestCityLocation.city.contains("彰化")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebuschanghua")) {
                EvsaFenTools.openApp("com.evsafen.ebuschanghua", routeName, toDescription, departureStationName, arrivalStationName, "ChanghuaCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "ChanghuaCounty");
            }
        } else if (nearestCityLocation.city.contains("南投")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebusnantou")) {
                EvsaFenTools.openApp("com.evsafen.ebusnantou", routeName, toDescription, departureStationName, arrivalStationName, "NantouCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "NantouCounty");
            }
        } else if (nearestCityLocation.city.contains("雲林")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebusyunlin")) {
                EvsaFenTools.openApp("com.evsafen.ebusyunlin", routeName, toDescription, departureStationName, arrivalStationName, "YunlinCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "YunlinCounty");
            }
        } else if (nearestCityLocation.city.contains("嘉義")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebuschiayi")) {
                EvsaFenTools.openApp("com.evsafen.ebuschiayi", routeName, toDescription, departureStationName, arrivalStationName, "Chiayi");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "Chiayi");
            }
        } else if (nearestCityLocation.city.contains("屏東")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebuspingtung")) {
                EvsaFenTools.openApp("com.evsafen.ebuspingtung", routeName, toDescription, departureStationName, arrivalStationName, "PingtungCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "PingtungCounty");
            }
        } else if (nearestCityLocation.city.contains("宜蘭")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebusyilan")) {
                EvsaFenTools.openApp("com.evsafen.ebusyilan", routeName, toDescription, departureStationName, arrivalStationName, "YilanCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "YilanCounty");
            }
        } else if (nearestCityLocation.city.contains("花蓮")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebushualien")) {
                EvsaFenTools.openApp("com.evsafen.ebushualien", routeName, toDescription, departureStationName, arrivalStationName, "HualienCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "HualienCounty");
            }
        } else if (nearestCityLocation.city.contains("臺東")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebustaitung")) {
                EvsaFenTools.openApp("com.evsafen.ebustaitung", routeName, toDescription, departureStationName, arrivalStationName, "TaitungCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "TaitungCounty");
            }
        } else if (nearestCityLocation.city.contains("澎湖")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebuspenghu")) {
                EvsaFenTools.openApp("com.evsafen.ebuspenghu", routeName, toDescription, departureStationName, arrivalStationName, "PenghuCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "PenghuCounty");
            }
        } else if (nearestCityLocation.city.contains("金門")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebuskinmen")) {
                EvsaFenTools.openApp("com.evsafen.ebuskinmen", routeName, toDescription, departureStationName, arrivalStationName, "KinmenCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "KinmenCounty");
            }
        } else if (nearestCityLocation.city.contains("連江")) {
            if (EvsaFenTools.getPackageName().equals("com.evsafen.ebuslienchiang")) {
                EvsaFenTools.openApp("com.evsafen.ebuslienchiang", routeName, toDescription, departureStationName, arrivalStationName, "LienchiangCounty");
            } else {
                EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "LienchiangCounty");
            }
        } else {
            //其他城市打開官方 App 推廣。
            EvsaFenTools.openApp("com.evsafen.ebustaiwan", routeName, toDescription, departureStationName, arrivalStationName, "InterCity");
        }
    }

    // 判斷是否為臺灣國內公路客運路線（4 位數字）。
    public static boolean isTaiwanBusLine(String toRouteName) {
        // Exactly four characters that JieObjectTools.isNumeric accepts: "1819" counts, while
        // "307" and "1819A" do not.
        if (toRouteName.length() == 4 && JieObjectTools.isNumeric(toRouteName)) {
            return true;
        } else {
            return false;
        }
    }

    public static void openUbikeApp(JieLocation location) {
        String packageName = "com.evsafen.taiwanubike";

        // The install check comes first, so a missing app gives a tip with an install button
        // instead of openApp's own fallback. Location values go out as extras "0" latitude, "1"
        // longitude and "2" name, typed by openApp's rules.
        if (isAppInstalled(packageName)) {
            EvsaFenTools.openApp(packageName, location.lat, location.lng, location.name);
        } else {
            JieTips.show("請先安裝台灣微笑單車App\n安裝後即可自動連結查詢",
                    "按此前往安裝", JieColor.orange, new JieCallback() {
                @Override
                public void onComplete(Object result, JiePassObject passObject) {
                    // Runs only when the tip's button is tapped, and opens the store entry through
                    // openGooglePlay's fallback chain.
                    openGooglePlay(packageName);
                }
            });
        }
    }

    // 權限：
    // 檢查權限
    public static boolean checkPermission(String permission) {
        /**
         * PERMISSION_GRANTED：權限已允許。
         * PERMISSION_DENIED：權限未允許，需向使用者申請。
         * */
        return ContextCompat.checkSelfPermission(JieActivity.currentActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 當系統呼叫此函數時，系統會申請相應權限。
     * 跳出「應用程式存取權限」對話方塊。
     * 使用者點選「允許」或「拒絕」後，會回撥到 onRequestPermissionResult()
     *
     * @param permission 權限名稱。
     */
    public static void requestPermissions(int requestCode, String... permission) {
        // ActivityCompat.requestPermissions returns at once, and the user's answer arrives later
        // through the activity's permission callback. requestPermissionsResult is built to take
        // that answer with the same request codes.
        ActivityCompat.requestPermissions(JieActivity.currentActivity, permission, requestCode);
    }

    /**
     * 申請權限後的回呼。
     *
     * @param requestCode  請求碼，每個請求碼對應一種權限，由自己定義。
     * @param isPermitAll 是否允許權限。
     */
    public static void requestPermissionsResult(int requestCode, boolean isPermitAll) {
        // isPermitAll is decided by the caller. Codes other than the three constants fall through
        // the switch with no effect.
        switch (requestCode) {
            case PERMISSION_CALL_PHONE_REQUEST_CODE: { //撥打電話權限。
                if (isPermitAll) { //獲得開啟權限。

                    //以申請權限前記錄的電話號碼撥打。
                    call(currentCallPhone);
                } else {
                    //不允許撥打電話權限。
                    boolean isAlwayAsking = !ActivityCompat.shouldShowRequestPermissionRationale(JieActivity.currentActivity, Manifest.permission.CALL_PHONE);

                    // After a denial, shouldShowRequestPermissionRationale returning false means
                    // the system will not show the dialog again. The tip then offers the settings
                    // route, while a plain denial only shows a message.
                    if (isAlwayAsking) {
                        // 使用者已拒絕申請權限，並勾選 "不再詢問"；並引導使用者手動開啟權限。
                        JieTips.show("需要開啟撥打電話相關權限，\n才能使用撥打電話功能。",
                                "設定開啟權限", JieColor.red, new JieCallback() {
                                    @Override
                                    public void onComplete(Object result, JiePassObject passObject) {
                                        openDetailsSettingsForCallPhone();
                                    }
                                });
                    } else {
                        JieTips.show("請先允許撥打電話相關權限，才能使用撥打電話功能。",
                                JieColor.red);
                    }
                }
                break;
            }

            case PERMISSION_LOCATION_REQUEST_CODE: { //定位權限。
                // If no response is waiting, the result is only logged, even when the permission
                // was granted.
                if (enableLocationResponse != null) {
                    if (isPermitAll) {
                        enableLocationResponse.onSuccess(true);
                    } else {
                        //不允許定位權限。
                        boolean isAlwayAsking = !ActivityCompat.shouldShowRequestPermissionRationale(JieActivity.currentActivity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                                !ActivityCompat.shouldShowRequestPermissionRationale(JieActivity.currentActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

                        // The condition is an OR. If either the fine or the coarse permission no
                        // longer shows a rationale, the user is sent toward settings.
                        if (isAlwayAsking) {
                            // 使用者已拒絕申請權限，並勾選 "不再詢問"；並引導使用者手動開啟權限。
                            JieTips.show("需要開啟定位相關權限，\n才能使用定位功能。",
                                    "設定開啟權限", JieColor.red, new JieCallback() {
                                        @Override
                                        public void onComplete(Object result, JiePassObject passObject) {
                                            openDetailsSettingsForLocation();
                                        }
                                    });
                        } else {
                            JieTips.show("請先允許定位相關權限，才能使用定位功能。",
                                    JieColor.red);
                        }

                        // onFailure runs in both denial branches, right after the tip. A later
                        // visit to settings can still lead to onSuccess through
                        // settingPermissionsResult.
                        enableLocationResponse.onFailure("請先允許定位相關權限，才能使用定位功能。");
                    }
                } else {
                    JiePrint.print("enableLocationResponse = null");
                }
                break;
            }

            case PERMISSION_WRITE_EXTERNAL_STORAGE: { //儲存。
                // Replays the parked bitmap and title. shareImage checks the permission again
                // before it shares.
                if (isPermitAll) { //獲得開啟權限。
                    //以申請權限前記錄的圖片與標題分享。
                    shareImage(currentShareImage, currentShareImageIntentTitle);
                } else {
                    //不允許儲存權限。
                    boolean isAlwayAsking = !ActivityCompat.shouldShowRequestPermissionRationale(JieActivity.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (isAlwayAsking) {
                        // 使用者已拒絕申請權限，並勾選 "不再詢問"；並引導使用者手動開啟權限。
                        JieTips.show("需要開啟儲存相關權限，\n才能使用分享功能。",
                                "設定開啟權限", JieColor.red, new JieCallback() {
                                    @Override
                                    public void onComplete(Object result, JiePassObject passObject) {
                                        openDetailsSettingsForShareImage();
                                    }
                                });
                    } else {
                        JieTips.show("請先允許儲存相關權限，才能使用分享功能。",
                                JieColor.red);
                    }
                }
                break;
            }
        }
    }

    /**
     * 從設定頁面返回後的回呼。
     *
     * @param requestCode 請求碼，對應開啟設定時的權限。
     */
    public static void settingPermissionsResult(int requestCode) {
        // Unlike requestPermissionsResult, this handler checks the current permission state itself
        // instead of taking a granted flag.
        switch (requestCode) {
            case PERMISSION_CALL_PHONE_REQUEST_CODE: {
                if (checkPermission(Manifest.permission.CALL_PHONE)) {
                    //以申請權限前記錄的電話號碼撥打。
                    call(currentCallPhone);
                } else {
                    JieTips.show("需要開啟撥打電話相關權限，\n才能使用撥打電話功能。",
                            "設定開啟權限", JieColor.red, new JieCallback() {
                                @Override
                                public void onComplete(Object result, JiePassObject passObject) {
                                    openDetailsSettingsForCallPhone();
                                }
                            });
                }
                break;
            }

            case PERMISSION_LOCATION_REQUEST_CODE: {
                if (enableLocationResponse != null) {
                    // Both permissions are required, so a grant of only coarse location is
                    // reported as a failure and shows the settings tip again.
                    if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        enableLocationResponse.onSuccess(true);
                    } else {
                        JieTips.show("需要開啟定位相關權限，\n才能使用定位功能。",
                                "設定開啟權限", JieColor.red, new JieCallback() {
                                    @Override
                                    public void onComplete(Object result, JiePassObject passObject) {
                                        openDetailsSettingsForLocation();
                                    }
                                });
                        enableLocationResponse.onFailure("請先允許定位相關權限，才能使用定位功能。");
                    }
                } else {
                    JiePrint.print("enableLocationResponse = null");
                }
                break;
            }

            case PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // If storage is still denied, nothing is shown, unlike the other two cases.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //以申請權限前記錄的圖片與標題分享。
                    shareImage(currentShareImage, currentShareImageIntentTitle);
                }
                break;
            }
        }
    }

    //撥打電話。
    public static void call(String phone) {
        // ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE is
        // checked first.
        if (checkPermission(Manifest.permission.CALL_PHONE)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            JieActivity.currentActivity.startActivity(callIntent);
        } else {
            //紀錄電話號碼後，請求權限。
            currentCallPhone = phone;
            // The number is parked before the request so either result handler can dial it once
            // permission is granted.
            requestPermissions(PERMISSION_CALL_PHONE_REQUEST_CODE, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * 開啟詳細的權限設定（撥打電話）。
     */
    private static void openDetailsSettingsForCallPhone() {
        JieAlert.show("開啟『撥打電話』權限",
                "請點選『權限管理』 → 設定允許『撥打電話』相關權限。",
                "取消", "前往開啟權限", new JieCallback() {
                    @Override
                    public void onComplete(Object result, JiePassObject passObject) {
                        // Only a result that maps to 1 continues; any other choice closes the
                        // alert without action. The settings screen is launched through the
                        // activity's launcher with the call request code, the value
                        // settingPermissionsResult switches on.
                        if (JieActivity.currentActivity.getInt(result) == 1) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            JieActivity.currentActivity.activityResultLauncher.launch(intent, PERMISSION_CALL_PHONE_REQUEST_CODE);
                        }
                    }
                });
    }

    // 定位：
    /**
     * 啟動定位。
     *
     * @param response 回應結果。result: 為是否有拿到權限及開啟 GPS， true 為有成功開啟 GPS；false 為未成功開啟 GPS。passObject: 傳遞參數
     */
    public static void enableLocation(JieResponse response) {
        // Runtime permission prompts exist only from API 23. Because the request is asynchronous,
        // storing the response right after it still happens before the answer arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android 23 以上要再申請允許權限。
            requestPermissions(PERMISSION_LOCATION_REQUEST_CODE, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            //紀錄 enableLocationResponse，等待拿到權限後再執行回應。
            enableLocationResponse = response;
        } else {
            // Below API 23 the permissions are granted at install time, so success is reported at
            // once and the response is not stored.
            response.onSuccess(true);
        }
    }

    /**
     * 開啟詳細的權限設定（定位）。
     */
    private static void openDetailsSettingsForLocation() {
        JieAlert.show("開啟『定位』權限",
                "請點選『權限管理』 → 設定允許『定位』相關權限。",
                "取消", "前往開啟權限", new JieCallback() {
                    @Override
                    public void onComplete(Object result, JiePassObject passObject) {
                        // Same flow as the call-phone alert, but tagged with the location request
                        // code so the return path rechecks both location permissions.
                        if (JieActivity.currentActivity.getInt(result) == 1) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            JieActivity.currentActivity.activityResultLauncher.launch(intent, PERMISSION_LOCATION_REQUEST_CODE);
                        }
                    }
                });
    }

    // 分享：
    //分享至其他 App。
    private static Bitmap currentShareImage = null; //記錄申請儲存權限前要分享的圖片
    /**
     * Together with currentShareImage, this holds the input to replay after the storage permission
     * is granted. Both fields keep their last values after sharing.
     */
    private static String currentShareImageIntentTitle = ""; //記錄申請儲存權限前要分享的標題

    //分享圖片至其他 App。
    public static void shareImage(Bitmap bitmap, String intentTitle) {
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // insertImage writes the bitmap into the shared MediaStore images collection and
            // returns the new entry's content URI as a string, so each share adds another image to
            // the gallery.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(JieActivity.currentActivity.getContentResolver(), bitmap, null, null));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The intent is declared as image/jpeg, and createChooser shows the app picker with
            // intentTitle as its heading on every share.
            shareIntent.setType("image/jpeg");
            JieActivity.currentActivity.startActivity(Intent.createChooser(shareIntent, intentTitle));
        } else {
            //紀錄要分享的 bitmap 與 intentTitle 後，請求權限。
            currentShareImage = bitmap;
            currentShareImageIntentTitle = intentTitle;
            requestPermissions(PERMISSION_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 開啟詳細的權限設定（儲存）。
     */
    private static void openDetailsSettingsForShareImage() {
        JieAlert.show("開啟『儲存』權限",
                "請點選『權限管理』 → 設定允許『儲存』相關權限。",
                "取消", "前往開啟權限", new JieCallback() {
                    @Override
                    public void onComplete(Object result, JiePassObject passObject) {
                        // Same flow as the call-phone alert, tagged with the storage request code
                        // so the return path can replay the parked share.
                        if (JieActivity.currentActivity.getInt(result) == 1) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            JieActivity.currentActivity.activityResultLauncher.launch(intent, PERMISSION_WRITE_EXTERNAL_STORAGE);
                        }
                    }
                });
    }

    //分享文字至其他 App。
    public static void shareText(String text, String intentTitle) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // createChooser shows the picker on every share, even if the user has set a default app
        // for plain text.
        JieActivity.currentActivity.startActivity(Intent.createChooser(shareIntent, intentTitle));
    }

    // 網路連接：
    /**
     * 是否連線網路。
     */
    public static boolean isConnectedNetwork() {
        // A null callback makes the offline tip a plain message with no retry button.
        return isConnectedNetwork(null);
    }

    /**
     * 是否連線網路，並在沒有網路時顯示 JieTips 重試。
     */
    public static boolean isConnectedNetwork(JieCallback tryAgainCallback) {
        boolean isConnectedNetwork = false;
        ConnectivityManager cm = (ConnectivityManager) JieActivity.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and isConnected
        // needs a connection that is already set up. Being offline always shows a tip, so this
        // method is not silent.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            isConnectedNetwork = true;
        } else {
            if (tryAgainCallback != null) {
                // The tip's retry button runs the caller's callback; the check itself is not
                // repeated here.
                JieTips.show("目前沒有網路連線", "重試", JieColor.red, tryAgainCallback);
            } else {
                JieTips.show("目前沒有網路連線", JieColor.red);
            }
        }
        return isConnectedNetwork;
    }

    // 複製：
    /**
     * Copy 文字到系統剪貼簿。
     */
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) JieActivity.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "label" is only the clip's user-visible description; the copied content is text.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 取得系統剪貼簿文字。
     */
    public static String getCopyText() {
        String text = null;
        ClipboardManager clipboard = (ClipboardManager) JieActivity.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
            // Only the first clip item is read. An item without text, such as a link, gives null.
            CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
            if (clipText != null) {
                text = clipText.toString();
            }
        }
        return text;
    }

    /**
     * 清除系統剪貼簿文字。
     */
    public static void clearCopyText() {
        ClipboardManager clipboard = (ClipboardManager) JieActivity.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clip with an empty plain-text one, so getCopyText afterwards returns ""
        // rather than null.
        ClipData clip = ClipData.newPlainText("", "");
        clipboard.setPrimaryClip(clip);
    }

    // 執行緒：
    /**
     * 延遲指定秒數。
     */
    public static void sleepSecond(int second) {
        try {
            // The long literal forces long arithmetic: 3,000,000 seconds is 3,000,000,000 ms,
            // which would overflow an int but fits in a long. The sleep blocks the calling thread,
            // so on the main thread it freezes the UI.
            Thread.sleep(second * 1000L);
        } catch (InterruptedException ex) {
            JiePrint.print(ex);
        }
    }

    /**
     * 延遲指定毫秒數。
     */
    public static void sleepMillis(int millis) {
        try {
            // An interruption ends the wait early and is only logged, so the actual delay can be
            // shorter than requested.
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            JiePrint.print(ex);
        }
    }

    // View 圖片：
    /**
     * 將 View 上的圖像轉換成 Bitmap。
     */
    public static Bitmap getScreenshot(View view) {
        // 暫時開啟繪圖快取以複製 View 的圖像。
        view.setDrawingCacheEnabled(true);
        // The bitmap is created while the drawing cache is still on, and only then is the cache
        // turned off again.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    // 廣告：
    /**
     * 是否允許顯示 Ad，目前固定回傳 true。
     */
    public static boolean checkEnableAd() {
        // Always returns true; nothing here reads settings or the ad timer.
        boolean isEnableShowAd = true;
        return isEnableShowAd;
    }
}
