/*
 * Hosts a metro operator's web page inside the app. A loading placeholder covers the page until
 * onProgressComplete matches the URL against known operator pages, queues scripts that hide or
 * lift page elements, runs them and then hides the placeholder. Every link tap is intercepted:
 * links within the shown page's domain open a native station screen, a route map or a new
 * JieMetroWebActivity, and anything else goes to the system opener. Load errors are either
 * ignored, answered by reloading a PDF, or turn the placeholder into an error state whose button
 * closes the screen. The link and error handlers both dereference web, so it has to be assigned
 * before any link or error reaches them.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.webkit.WebView;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.activity.JieMetroWebActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.content.JieUIWebContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.view.JieUIStatusFooter;
import com.evsafen.ui.vo.JieHTML;
import com.evsafen.ui.vo.JieWeb;

import java.util.ArrayList;

public class JieMetroWebContent extends JieUIWebContent {

    /**
     * Page being shown. Its title, subTitle and data are reused in the JieWeb handed to each web
     * screen opened from a link, and its url is reloaded when a PDF fails.
     */
    public JieWeb web = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        {
            // The placeholder appears at once. It stays until one of the onProgressComplete
            // branches calls hideDefaultLayout, or until an error layout replaces it.
            updateDefaultLayout(R.drawable.ic_get_app, "正在載入中", "請稍候");
            showDefaultLayout();

            addHTMLCallback(new JieCallback() {
                @Override
                public void onComplete(Object object, JiePassObject passObject) {
                    // When the returned HTML contains this empty head-and-body markup, the page's
                    // address is handed to the system opener and this screen closes.
                    JieHTML html = (JieHTML) object;
                    if (html.data.contains("<head><head></head><body></body></head>")) {
                        EvsaFenTools.openURL(html.url);
                        // The screen closes right after the hand-off, so the empty page is not
                        // left open in the app.
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onProgressComplete(WebView webView, final String url, String title) {
        // The superclass runs first. Each branch below then picks page-specific scripts by URL,
        // and the order of the branches matters where URL prefixes overlap.
        super.onProgressComplete(webView, url, title);
        {
            if (url.contains("https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/")) {
                // 桃園機場捷運資訊
                addJavaScript(insertElementToTop(getElementByClassName("content")));
                // Scripts given to addJavaScript only take effect once runJavaScript is called.
                // Its callback then hides the placeholder, so the untrimmed page stays covered
                // until the scripts have run.
                addJavaScript(hideElement(getElementByClassName("page-wrapper")));
                addJavaScript(hideElement(getElementByTagName("h2")));
                addJavaScript(hideElement(getElementByTagName("form")));
                addJavaScript(hideElement(getElementsByTagName("h2", 1)));
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        hideDefaultLayout();
                        printHtml("桃園捷運", url);
                    }
                });

            } else if (url.contains("https://web.metro.taipei/pages/tw/station/")) {
                // 台北捷運
                addJavaScript(hideElement(getElementsByTagName("img", 0)));
                addJavaScript(hideElement(getElementsByTagName("p", 3)));
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        hideDefaultLayout();
                    }
                });

            } else if (url.equals("https://web.metro.taipei/pages/") || url.equals("https://web.metro.taipei/pages/tw/roadmap/station")) {
                // 台北捷運
                addJavaScript(hideElement(getElementByClassName("menuline__wrap")));
                addJavaScript(hideElement(getElementByClassName("remark")));
                addJavaScript(hideElement(getElementByClassName("bar")));
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        // Only the roadmap page gets the footer; the plain pages address just has
                        // its elements hidden.
                        if (url.equals("https://web.metro.taipei/pages/tw/roadmap/station")) {
                            // 車站常用資訊
                            final JieUIStatusFooter footer = new JieUIStatusFooter(activity);
                            footer.descTextView.setText("點擊車站名稱可查詢車站資訊");
                            footer.valueTextView.setText("   高畫質版路網圖   ");
                            // The footer button opens the high-resolution route-map image in a new
                            // JieMetroWebActivity with no data attached. It goes through
                            // JieActivity.currentActivity rather than this screen's activity.
                            footer.enableValueButton(new JieCallback() {
                                @Override
                                public void onComplete(Object object, JiePassObject passObject) {
                                    JieWeb web = new JieWeb("捷運路網圖", "台北捷運", "https://web.metro.taipei/img/all/metrotaipeimap.jpg", null);
                                    JieActivity.currentActivity.openActivity(JieMetroWebActivity.class, web);
                                }
                            });
                        }
                        hideDefaultLayout();
                    }
                });

            } else if (url.contains("https://www.krtc.com.tw/Guide/first_and_last_train")) {
                // 高雄捷運
                addJavaScript(insertElementToTop(getElementByClassName("stationEvent ste2 clearfix")));
                addJavaScript(hideElement(getElementById("wrapper")));
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        hideDefaultLayout();
                    }
                });

            } else if (url.contains("https://www.krtc.com.tw/Guide/station")) {
                // 高雄捷運
                addJavaScript(insertElementToTop(getElementById("articleBox")));
                addJavaScript(hideElement(getElementById("wrapper")));
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        hideDefaultLayout();
                    }
                });

            } else if (url.equals("https://www.krtc.com.tw/KLRT/first_and_last_train")) {
                // 高雄輕軌
                addJavaScript(insertElementToTop(getElementByClassName("pageCenter clearfix")));
                addJavaScript(hideElement(getElementById("wrapper")));
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        hideDefaultLayout();
                    }
                });

            } else if (url.contains("https://www.krtc.com.tw/KLRT/first_and_last_train")) {
                // 高雄輕軌
                addJavaScript(insertElementToTop(getElementByClassName("stationEvent ste2 clearfix")));
                // Only URLs that contain the KLRT timetable address without equalling it reach
                // this branch, because the exact address is caught by the branch above. Those URLs
                // lift the stationEvent block, while the exact address lifts the pageCenter block.
                addJavaScript(hideElement(getElementById("wrapper")));
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        hideDefaultLayout();
                    }
                });

            } else if (url.contains("https://www.krtc.com.tw/KLRT/station")) {
                // 高雄輕軌
                addJavaScript(insertElementToTop(getElementById("articleBox")));
                addJavaScript(hideElement(getElementById("wrapper")));
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        hideDefaultLayout();
                    }
                });

            } else {
                // 網頁載入成功
                hideDefaultLayout();
            }
        }
    }

    /**
     * Both page-event overrides are empty and skip the superclass, so neither event triggers any
     * work here; page handling happens in onProgressComplete.
     */
    @Override
    protected void onPageStarted(WebView webView, String url) {
    }

    @Override
    protected void onPageFinished(WebView webView, final String url) {

    }

    @Override
    protected void onReceivedError(WebView webView, String url, String title) {
        super.onReceivedError(webView, url, title);
        {
            JiePrint.print(url);

            // Errors for JPG or PDF addresses, the googlemap.asp page and the /720/ pages are left
            // alone, and the placeholder is neither shown nor changed for them. The extension
            // tests upper-case the URL, so ".jpg" and ".Pdf" match too.
            if (url.toUpperCase().contains(".JPG") || url.toUpperCase().contains(".PDF") || url.contains("web.metro.taipei/c/googlemap.asp") || url.contains("https://web.metro.taipei/720/")) {
                // 什麼也不做
            } else {
                // An error with an empty URL while this screen's page is a PDF counts as a failed
                // PDF load. web.url is loaded again and the error layout is not shown in that
                // case.
                if (url.equals("") && web.url.toUpperCase().contains(".PDF")) {
                    // 1. 重試
                    {
                        JiePrint.print("PDF載入失敗，重試中...");

                        // 再次載入網頁
                        loadUrl(web.url);
                        // 顯示Loading
                        JieDelayCall.delay(0.1, new JieCallback() {
                            @Override
                            public void onComplete(Object object, JiePassObject passObject) {
                                // The loading indicator is raised through JieDelayCall after a 0.1
                                // delay, not in the same step as loadUrl.
                                activity.showLoading();
                            }
                        });
                    }

                } else {
                    // 2. 顯示錯誤狀態
                    {
                        // The heading is the title passed with the error. The description button
                        // closes the screen instead of reloading, so a retry means opening the
                        // page again.
                        updateDefaultLayout(R.drawable.ic_error, title, "返回重試");
                        // 點擊重試按鈕
                        enableDefaultLayoutDescButton(new JieCallback() {
                            @Override
                            public void onComplete(Object object, JiePassObject passObject) {
                                activity.finish();
                            }
                        });
                        showDefaultLayout();
                    }
                }
            }
        }
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
        JiePrint.print(url);

        // A link counts as same-site when it contains the domain name of the page being shown.
        // Only those links reach the checks below, and all others leave the app.
        if (url.contains(web.getDomainName())) {
            if (url.contains("https://web.metro.taipei/pages/tw/station/")) {
                // 台北捷運 --> JieMetroStationDetailActivity
                try {
                    // The station id is the text after the station-page prefix. A failed or
                    // throwing lookup falls back to a web screen, so the tap is still handled.
                    String sid = JieStringTools.substringAfterFrom(url, "https://web.metro.taipei/pages/tw/station/");
                    JiePrint.print(sid);
                    JieMetroStation station = JieMetroStationDAO.getStationBySid(sid);
                    if (station != null) {
                        // The native detail screen gets every station matching this station's sid,
                        // number and name. An empty list falls back to a web screen carrying this
                        // screen's title, subTitle and data.
                        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationListByParams(station.sid, station.number, station.name);
                        if (stationList.size() > 0) {
                            activity.openActivity(JieMetroStationDetailActivity.class, stationList);
                        } else {
                            // 開啟新的JieMetroWebActivity
                            activity.openActivity(JieMetroWebActivity.class, new JieWeb(web.title, web.subTitle, url, web.data));
                        }
                    } else {
                        // 開啟新的JieMetroWebActivity
                        activity.openActivity(JieMetroWebActivity.class, new JieWeb(web.title, web.subTitle, url, web.data));
                    }
                } catch (Exception e) {
                    JiePrint.print(e);

                    // 開啟新的JieMetroWebActivity
                    activity.openActivity(JieMetroWebActivity.class, new JieWeb(web.title, web.subTitle, url, web.data));
                }

            } else if (url.equals("https://www.tymetro.com.tw/")) {
                // 桃園捷運 --> JieMetroWebActivity
                activity.openActivity(JieMetroWebActivity.class, JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.TAOYUAN));

            } else if (url.contains("https://www.ntmetro.com.tw")) {
                // 淡海輕軌 --> JieMetroWebActivity
                activity.openActivity(JieMetroWebActivity.class, JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.NEW_TAIPEI));

            } else {
                // 開啟新的JieMetroWebActivity
                activity.openActivity(JieMetroWebActivity.class, new JieWeb(web.title, web.subTitle, url, web.data));
            }
        } else {
            // 跳離此app
            EvsaFenTools.openURL(url);
        }
        // Returning true tells the WebView the link was handled, so it never navigates by itself.
        // For the Taoyuan home page and ntmetro links above, the route map from getCityRouteMapWeb
        // opens instead of the linked page.
        return true;
    }


}
