/*
 * Hosts a WebView inside a content screen, with a fallback overlay that replaces the page for
 * empty or error states. initView must run first: it builds the overlay and the WebView that every
 * other member uses. loadUrl starts a load and attaches the clients that feed page, progress,
 * error and request events into overridable hooks. A failed TLS handshake lets the page continue
 * only when the certificate's SHA-256 matches a hex entry in sslSha256HashList. Helpers build
 * JavaScript snippets, queue them and run them as one batch, and page HTML can be returned through
 * a registered JavaScript interface.
 */
package com.evsafen.ui.content;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.JieAnimation;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUILollipopFixedWebView;
import com.evsafen.ui.vo.JieHTML;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class JieUIWebContent extends JieUIContent {


    /**
     * Queue filled by addJavaScript; runJavaScript joins these snippets in insertion order and
     * then empties the queue.
     */
    private final ArrayList<String> javaScriptList = new ArrayList<>();
    /**
     * URL of the most recent onPageStarted. Error and completion hooks report it instead of the
     * URL of the failing request.
     */
    private String pageStartedurl = "";
    protected RelativeLayout defaultLayout = null;
    protected RelativeLayout defaultIconImageLayout = null;
    protected ImageView defaultIconImageView = null;
    protected TextView defaultTitleTextView = null;

    protected TextView defaultDescTextView = null;


    public WebView webView = null;
    /**
     * Pinned certificate digests as lowercase hex. They must be lowercase, because hexToBytes only
     * accepts the characters 0-9 and a-f.
     */
    public ArrayList<String> sslSha256HashList = new ArrayList<>();


    /**
     * When true, loadUrl shows the activity's loading indicator, and it is closed when progress
     * first reaches 100.
     */
    public boolean showDefaultLoading = true;
    /**
     * Read once in initView, so it must be set before that runs to take effect. Images are
     * unblocked again when progress reaches 100.
     */
    public boolean loadingBlockNetworkImage = true;

    /**
     * 取得content要顯示的layout
     *
     * @return layout id
     */
    @Override
    protected int getContentViewSource() {
        return R.layout.jie_ui_layout_web;
    }

    /**
     * 初始化layout
     *
     * @param view content的view
     */
    @Override
    protected void initView(View view) {
        // The overlay has to be bound before the WebView exists, because the show and hide methods
        // toggle both views together.
        setUpDefaultLayout(view);

        RelativeLayout webLayout = view.findViewById(R.id.webLayout);

        webView = new JieUILollipopFixedWebView(getActivity());
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webLayout.addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.clearFormData();            //将当前WebView中的表单数据清除
        webView.getSettings().setSaveFormData(false);//设置WebView是否应该保存表单数据。
        webView.getSettings().setAllowFileAccess(true);//启用WebView中的文件系统访问。
        webView.getSettings().setDomStorageEnabled(true);  //启用dom存储。
        webView.getSettings().setDatabaseEnabled(true);//启用或禁用Web SQL Database API的可用性。
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//根据Cache-Control标头决定缓存行为。
        // Network images stay blocked while the first load runs. The chrome client unblocks them
        // at 100% progress so text can render first.
        webView.getSettings().setBlockNetworkImage(loadingBlockNetworkImage);
        // Together with overview mode and wide viewport, a scale of 1 starts the page zoomed out
        // so its full width fits on screen.
        webView.setInitialScale(1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTP subresources on an HTTPS page are refused rather than
            // loaded.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        // This entry is not hex digits, so hexToBytes returns null for it and it can never match a
        // certificate. Only hex digests added to this list can let a page with a TLS error
        // proceed.
        sslSha256HashList.add("初始化檢查用");

    }

    public boolean checkMobileMode() {
        String userAgent = webView.getSettings().getUserAgentString();
        // Returns true for the mobile string set by setMobileMode, because that string contains
        // "Mobile" and the desktop one does not.
        if (userAgent.contains("Mobile")) {
            return true;
        }else {
            JiePrint.print("WebView is Desktop mode");
            return false;
        }
    }

    public void setMobileMode(boolean isMobile) {
        // Swaps between two fixed user-agent strings: a phone-style one that contains "Mobile" and
        // a desktop-style one without it. Pages may then serve a different layout on the next
        // load.
        String newUA = isMobile ? "Mozilla/5.0 (iPhone; CPU iPhone OS 13_5_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.1.1 Mobile/15E148 Safari/604.1" :
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 11_0_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.67 Safari/537.36";
        webView.getSettings().setUserAgentString(newUA);
    }

    private void setUpDefaultLayout(View view) {

        defaultLayout = view.findViewById(R.id.defaultLayout);
        defaultIconImageLayout = defaultLayout.findViewById(R.id.iconImageLayout);

        defaultIconImageView = defaultLayout.findViewById(R.id.imageView);
        defaultIconImageView.setColorFilter(JieColor.gray);
        defaultTitleTextView = defaultLayout.findViewById(R.id.titleTextView);
        defaultDescTextView = defaultLayout.findViewById(R.id.descTextView);
    }

    public void updateDefaultLayout(int resource, String title, String desc) {
        defaultIconImageView.setImageResource(resource);
        defaultTitleTextView.setText(title);
        defaultDescTextView.setText(desc);
    }

    public void showDefaultLayout() {
        showDefaultLayout(true);
    }

    /**
     * Hides the WebView entirely (GONE) so the overlay takes its place. With animate set, it fades
     * the overlay in using the 250 and 250 values passed to JieAnimation.
     */
    public void showDefaultLayout(boolean animate) {
        webView.setVisibility(View.GONE);
        defaultLayout.setVisibility(View.VISIBLE);

        if (animate) {
            JieAnimation.fadeIn(defaultLayout, 250, 250);
        }

    }

    public void hideDefaultLayout() {
        webView.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);

    }

    public void showErrorDefaultLayout(String errorTitle, String errorDesc) {
        // The caller's title and description are shown only while a network is connected. Offline,
        // a fixed no-connection message replaces them.
        if (EvsaFenTools.isConnectedNetwork()) {
            updateDefaultLayout(R.drawable.ic_error, errorTitle, errorDesc);
        } else {
            updateDefaultLayout(R.drawable.ic_error, "沒有網路連線", "請連線網路後再試");
        }

        showDefaultLayout();
    }

    public void enableDefaultLayoutDescButton(final JieCallback callback) {

        // Restyles the description text as a rounded button 92x42 dp with a 20 dp top margin. A 21
        // dp corner radius is half the height, so both ends are fully round.
        LinearLayout.LayoutParams descButtonLp = (LinearLayout.LayoutParams) defaultDescTextView.getLayoutParams();
        descButtonLp.width = EvsaFenTools.dpToPx(92);
        descButtonLp.height = EvsaFenTools.dpToPx(42);
        descButtonLp.setMargins(0, EvsaFenTools.dpToPx(20), 0, 0);

        defaultDescTextView.setLayoutParams(descButtonLp);
        defaultDescTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(21), JieColor.accent));
        defaultDescTextView.setTextColor(JieColor.white);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultDescTextView.setElevation(10);
        }

        addClickListener(defaultDescTextView, new JieCallback() {
            @Override
            public void onComplete(Object data, JiePassObject passObject) {
                callback.onComplete();
            }
        });
    }

    /**
     * Reverses enableDefaultLayoutDescButton: it restores wrap-content size, zero margins, no
     * background and gray text, and removes the click listener.
     */
    public void disableDefaultLayoutDescButton() {

        LinearLayout.LayoutParams descButtonLp = (LinearLayout.LayoutParams) defaultDescTextView.getLayoutParams();
        descButtonLp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        descButtonLp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        descButtonLp.setMargins(0, 0, 0, 0);

        defaultDescTextView.setLayoutParams(descButtonLp);

        defaultDescTextView.setBackground(null);
        defaultDescTextView.setTextColor(JieColor.gray);

        removeClickListener(defaultDescTextView);
    }


    /**
     * 設置載入的網址
     */
    public void loadUrl(final String url) {
        // The load itself is posted to the UI thread. URLs that are null or lack "http" are
        // ignored, although the loading indicator and clients below are still set up.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (url != null && url.contains("http")) {
                    // Only the forms ".pdf" and ".PDF" are matched. Such a URL is percent-encoded
                    // and wrapped in an embedded document-viewer URL, so the WebView renders the
                    // file instead of downloading it.
                    if (url.contains(".pdf") || url.contains(".PDF")) {
                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                    } else {
                        webView.loadUrl(url);
                    }
                }

            }
        });

        if (showDefaultLoading) {
            activity.showLoading();
        }


        // New client objects are created and installed on every call, replacing any from a
        // previous loadUrl. The progress counters in the chrome client therefore restart as well.
        webView.setWebViewClient(new WebViewClient() {


            // Both overloads pass the default response into the overridable hook, which returns it
            // unchanged unless a subclass substitutes its own.
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                return JieUIWebContent.this.shouldInterceptRequest(super.shouldInterceptRequest(view, request), view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
                return JieUIWebContent.this.shouldInterceptRequest(super.shouldInterceptRequest(view, url), view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                JieUIWebContent.this.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStartedurl = url;
                JieUIWebContent.this.onPageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                JieUIWebContent.this.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return JieUIWebContent.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource failures such as images or scripts are ignored. Only a failure of
                // the main document reaches the error hook, after a 0.1 delay through
                // JieDelayCall.
                if (!request.isForMainFrame()) {
                    return;
                }
                JieDelayCall.delay(0.1, new JieCallback() {
                    @Override
                    public void onComplete(Object data, JiePassObject passObject) {
                        JieUIWebContent.this.onReceivedError(view, pageStartedurl, "載入失敗");
                    }
                });

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    JieUIWebContent.this.onReceivedError(view, pageStartedurl, "載入失敗");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                JiePrint.print("開始驗證SSL");

                // The handshake proceeds when the certificate digest matches any pinned hash.
                // Otherwise an alert is shown and the connection is cancelled once it is
                // dismissed.
                if (checkSSLCertificate(error.getCertificate(), sslSha256HashList)) {
                    JiePrint.print("SSL驗證通過");
                    handler.proceed();
                } else {
                    JieAlert.show("SSL 憑證錯誤", "無法驗證伺服器SSL憑證。\n(將無法查詢)", null, "確定", new JieCallback() {
                        @Override
                        public void onComplete(Object data, JiePassObject passObject) {

                            handler.cancel();
                        }
                    });
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // progressUrl is the last original URL that completed. progressCount counts repeated
            // 100% reports for that same URL.
            private String progressUrl = "";
            private int progressCount = 0;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Intermediate progress is forwarded only while progressCount is 0, and it carries
                // the last completed URL rather than the one now loading.
                if (progressCount == 0) {
                    JieUIWebContent.this.onProgressChanged(webView, progressUrl, newProgress);
                }

                if (newProgress == 100) {


                    webView.getSettings().setBlockNetworkImage(false);
                    if (showDefaultLoading) {
                        activity.closeLoading();
                    }

                    // A null original URL at 100% is treated as a failed load and sent to the
                    // error hook.
                    if (webView.getOriginalUrl() != null) {


                        // Trace: the first load of A raises the count to 1, then A differs from ""
                        // and resets it to 0, so completion fires. A second 100% for A leaves the
                        // count at 1 and stays silent. Loading B later raises it to 2, then resets
                        // it to 0 and fires again.
                        progressCount += 1;


                        if (!webView.getOriginalUrl().equals(progressUrl)) {
                            progressUrl = webView.getOriginalUrl();
                            progressCount = 0;
                        }


                        if (progressCount == 0) {
                            JieUIWebContent.this.onProgressComplete(webView, pageStartedurl, progressUrl);
                        }

                    } else {
                        JiePrint.print("載入失敗");
                        JieUIWebContent.this.onReceivedError(webView, pageStartedurl, "載入失敗");
                    }


                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

                // The alert's result is read with activity.getInt. A value of 1 grants location to
                // the origin, and the false argument keeps the grant from being retained.
                JieAlert.show("取得位置", origin + "\n要求取得您目前的位置", "拒絕", "允許", new JieCallback() {
                    @Override
                    public void onComplete(Object data, JiePassObject passObject) {
                        callback.invoke(origin, activity.getInt(data) == 1, false);
                    }
                });
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


        });


    }


    protected abstract void onPageStarted(WebView view, String url);

    protected abstract void onPageFinished(WebView view, String url);

    protected abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    protected void onLoadResource(WebView view, String url) {

    }

    protected void onProgressChanged(WebView view, String loadUrl, int progress) {

    }

    protected void onProgressComplete(WebView view, String originUrl, String loadUrl) {

    }

    protected void onReceivedError(WebView view, String originUrl, String errorMsg) {

    }

    /**
     * Default hook that returns the WebView's own response. Returning a different response here
     * replaces what the page receives for that URL.
     */
    public WebResourceResponse shouldInterceptRequest(WebResourceResponse response, WebView view, String url) {

        return response;
    }


    /**
     * Returns true as soon as any entry matches. An empty list always yields false.
     */
    public static boolean checkSSLCertificate(SslCertificate sslCert, ArrayList<String> sha256HashList) {
        for (String sha256 : sha256HashList) {
            if (checkSSLCertificate(sslCert, sha256)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 驗證SSL憑證的SHA-256
     */
    private static boolean checkSSLCertificate(SslCertificate sslCert, String hashSha256) {
        byte[] bytesHashSha256 = hexToBytes(hashSha256);
        byte[] digestedCert;

        // The platform certificate exposes its DER bytes only through saveState, under the
        // "x509-certificate" key. A missing bundle or missing bytes yields false.
        Bundle bundle = SslCertificate.saveState(sslCert);
        if (bundle == null) {
            return false;
        }
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return false;
        }
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(bytes));
            // The digest covers the whole encoded certificate, not only its public key. Any
            // parsing or digest exception is logged and counts as a mismatch.
            digestedCert = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
            JiePrint.print("SSLCertificate = " + bytesToHex(digestedCert));
            return Arrays.equals(digestedCert, bytesHashSha256);
        } catch (Exception e) {
            JiePrint.print(e.getMessage());
            return false;
        }
    }

    /**
     * Hex String => byte array
     *
     * @param hex - Hex String
     * @return byte array
     */
    public static byte[] hexToBytes(String hex) {
        // check
        if (hex == null || hex.trim().length() == 0) {
            return null;
        }
        char[] hexChars = hex.toCharArray();
        // An odd trailing character is dropped because the length rounds down. For example, "a5f"
        // gives one byte.
        int len = hexChars.length / 2;  // 轉成 byte陣列後，長度為目前數字的一半
        byte[] bytes = new byte[len];
        int pos;
        int value;
        int low;
        for (int i = 0; i < len; i++) {
            pos = i * 2;  // --> 字串位置。 0,2,4,6,8,10, ...
            // 計算第一個 hex 數字 (0 ~ F)
            value = "0123456789abcdef".indexOf(hexChars[pos]) << 4;
            // 計算第二個 hex 數字 (0 ~ F)
            low = "0123456789abcdef".indexOf(hexChars[pos + 1]);
            // A second digit outside 0-9a-f makes the whole conversion return null, and
            // Arrays.equals then never matches it against a digest.
            if (low == -1) {
                return null;
            }
            value |= low;
            bytes[i] = (byte) value;
        }
        return bytes;
    }

    public static String bytesToHex(byte[] data) {
        char[] HEX = "0123456789ABCDEF".toCharArray();
        char[] hexDigest = new char[2 * data.length];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a negative byte into 0-255, so -1 becomes 255 and yields
            // "FF", which is then lowercased to "ff". The output uses the same lowercase form that
            // hexToBytes accepts.
            int byteCh = data[i] & 0xFF;
            hexDigest[2 * i] = HEX[byteCh >>> 4];
            hexDigest[2 * i + 1] = HEX[byteCh & 0xF];
        }
        return new String(hexDigest).toLowerCase();
    }


    //----- HTML -----//

    public String insertElementToTop(String elementJs) {
        // The element finders return JavaScript expressions, and the setters wrap an expression
        // into a statement ending in ";" that is meant for addJavaScript.
        return "document.body.insertBefore(" + elementJs + ", document.body.firstChild);";
    }

    public String getElementById(String elementName) {
        return "document.getElementById('" + elementName + "')";
    }

    public String getElementsByName(String elementName, int index) {
        // The index is applied to the live collection in the page. An index past its end gives
        // undefined, and the statement built on it then throws in the page.
        return "document.getElementsByName('" + elementName + "')[" + index + "]";
    }

    public String getElementByName(String elementName) {
        return getElementsByName(elementName, 0);
    }

    public String getElementByClassName(String elementName) {
        return getElementsByClassName(elementName, 0);
    }

    public String getElementsByClassName(String elementName, int index) {
        return "document.getElementsByClassName('" + elementName + "')[" + index + "]";
    }

    public String getElementsByTagName(String elementName, int index) {
        return "document.getElementsByTagName('" + elementName + "')[" + index + "]";
    }

    public String getElementByTagName(String elementName) {
        return getElementsByTagName(elementName, 0);
    }

    public String setElementZoom(String elementJs, int zoom) {
        return elementJs + ".style.zoom=" + zoom + ";";
    }

    public String setElementValue(String elementJs, String value) {
        // JSONObject.quote escapes quotes and backslashes, so any text becomes a valid JavaScript
        // string literal. Unlike this method, the backgroundColor setter inserts its value between
        // plain double quotes.
        return elementJs + ".value=" + JSONObject.quote(value) + ";";
    }

    public String setElementSelectedIndex(String elementJs, int index) {
        return elementJs + ".selectedIndex=" + index + ";";
    }

    public String setElementBackgroundColor(String elementJs, String backgroundColor) {
        return elementJs + ".style.backgroundColor=\"" + backgroundColor + "\";";
    }

    public String clickElement(String elementJs) {
        return elementJs + ".click();";
    }

    public String hideElement(String elementJs) {
        return elementJs + ".style.display=\"none\";";
    }

    public String removeElement(String elementJs) {
        return elementJs + ".remove();";
    }


    public void addJavaScript(String script) {
        javaScriptList.add(script);
    }

    public void runJavaScript() {
        runJavaScript(null);
    }

    public void runJavaScript(final JieCallback callback) {

        // All queued snippets are concatenated into one script, so a statement missing its
        // trailing ";" merges into the next one.
        String javaScriptSource = "javascript:";
        for (String js : javaScriptList) {
            javaScriptSource += js;
        }

        // The queue is cleared before evaluation starts, so snippets added while this batch runs
        // go into the next batch.
        javaScriptList.clear();
        webView.evaluateJavascript(javaScriptSource, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    Thread.sleep(1);
                    if (callback != null) {
                        // The callback receives true when the script's last expression produced a
                        // JSON value other than null. An undefined or null result gives false.
                        callback.onComplete(value != null && !value.equals("null"));
                    }
                } catch (InterruptedException e) {
                    JiePrint.print(e);
                }
            }
        });
    }

    public void printHtml(String getHtmlId, String callbackName) {
        // The default third argument sends the document's inner HTML wrapped in head tags back to
        // the app.
        printHtml(getHtmlId, callbackName, "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>'");
    }

    public void printHtml(String getHtmlId, String callbackName, String returnInnerHTML) {
        // The id and callback name are quoted as string literals, while returnInnerHTML is
        // inserted raw as a JavaScript expression. addHTMLCallback must have registered the
        // interface for this call to reach Java.
        webView.loadUrl("javascript:window.javaScriptInterface.printHTML(" + JSONObject.quote(getHtmlId) + "," + JSONObject.quote(callbackName) + "," + returnInnerHTML + ");");
    }


    /**
     * Registers an object under the name "javaScriptInterface" that printHtml calls. The
     * registered name and the page-side call must match.
     */
    protected void addHTMLCallback(final JieCallback callback) {

        class JavaScriptInterface {
            @JavascriptInterface
            public void printHTML(final String htmlId, final String callbackName, final String html) {
                // WebView invokes interface methods on a background thread, so the result is moved
                // to the UI thread before the callback receives the wrapped JieHTML.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JieHTML jieHTML = new JieHTML(htmlId, callbackName, html);
                        callback.onComplete(jieHTML);
                    }
                });
            }
        }

        webView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");

    }

}
