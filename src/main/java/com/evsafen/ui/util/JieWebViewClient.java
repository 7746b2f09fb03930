/*
 * Wraps a hidden WebView, attached to the current JieUIActivity's footer layout, that loads pages
 * and forwards page, resource and progress events to subclass hooks. loadUrl installs the
 * WebViewClient and WebChromeClient that do this forwarding. They also check SSL errors against
 * the SHA-256 digests in sslSha256HashList, hold back network images until progress reaches 100,
 * and ask the user about geolocation. Callers build JavaScript strings with the element helpers,
 * queue them with addJavaScript and run them as one batch with runJavaScript. Page HTML comes back
 * through the bridge that addHTMLCallback installs and printHtml calls.
 */
package com.evsafen.ui.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.vo.JieHTML;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * WebView載入網頁工具<br>
 * 內含自訂JavaScript(js)功能<br>
 * <br>
 * 你可透過{@link #loadUrl(String)}來開啟網頁<br>
 * 或透過{@link #addHTMLCallback(JieCallback)} {@link #printHtml(String, String)}<br>
 * 來取得HTML(元素)內容<br>
 * <br>
 * 請繼承此類別,使用可實作此抽象之方法{@link #onPageFinished(WebView, String)},{@link
 * #onPageStarted(WebView, String)},{@link #shouldOverrideUrlLoading(WebView, String)}<br>
 */
public abstract class JieWebViewClient {

    /**
     * Statements queued by addJavaScript; runJavaScript joins them in insertion order and empties
     * the list, so each statement runs at most once.
     */
    private final ArrayList<String> javaScriptList = new ArrayList<>();
    /**
     * Created by the constructor and used by every load, script and bridge method, so an instance
     * must be constructed while JieActivity.currentActivity is a JieUIActivity.
     */
    public WebView webView = null;
    /**
     * Lowercase hex SHA-256 digests of the DER-encoded server certificates that may pass an SSL
     * error; an entry matches only if hexToBytes can decode it, so uppercase digits never match.
     */
    public ArrayList<String> sslSha256HashList = new ArrayList<>();

    /**
     * Must run on the UI thread, since it creates a view and adds it to the activity's layout.
     */
    public JieWebViewClient() {
        webView = new WebView(JieActivity.currentActivity);
        ((JieUIActivity) JieActivity.currentActivity).footerLayout.addView(webView);
        // The view sits in the footer layout but stays invisible; it is used to fetch and script
        // pages, not to show them.
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.clearFormData();
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
	  	//使用預設快取模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Images stay blocked until the chrome client sees progress 100, so the first pass loads
        // only the document and scripts.
        webView.getSettings().setBlockNetworkImage(true);
        webView.setInitialScale(1);
        // The mixed content setting exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // This entry has no lowercase hex digits, so hexToBytes returns null for it and it never
        // matches a certificate; with only this entry, every SSL error ends in the alert and a
        // cancel.
        sslSha256HashList.add("初始化檢查用");
    }

    /**
     * Each call installs a new WebViewClient and WebChromeClient, so the progress bookkeeping
     * restarts at an empty URL and a zero count for every call.
     */
    public void loadUrl(final String url) {

        JieActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The test is a plain substring match anywhere in the URL, so "a.pdf?x=1" is also
                // sent to the gview viewer, with the original URL encoded as its url parameter.
                if (url.contains(".pdf")) {
                    webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                } else {
                    webView.loadUrl(url);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    WebResourceRequest request) {
                // The framework's default response is passed in, so a subclass that returns it
                // unchanged keeps normal loading.
                return JieWebViewClient.this.shouldInterceptRequest(super.shouldInterceptRequest(view, request), view,
                        request);
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                JieWebViewClient.this.onLoadResource(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                JieWebViewClient.this.onPageStarted(view, url);
            }

            // After the first finished main-frame load the view is taken out of the footer layout
            // before the subclass hook runs.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((JieUIActivity) JieActivity.currentActivity).footerLayout.removeView(webView);
                JieWebViewClient.this.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return JieWebViewClient.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                    SslError error) {
                //比對自訂義允許的SSL憑證,不符時告知使用者並取消載入
                JiePrint.print("開始驗證SSL");
                // The certificate comes from the SSL error; the load proceeds only if its digest
                // equals one entry in sslSha256HashList.
                if (checkSSLCertificate(error.getCertificate(), sslSha256HashList)) {
                    JiePrint.print("SSL驗證通過");
                    handler.proceed();
                } else {
                    // On a mismatch the request stays pending until the user dismisses the alert;
                    // only then is it cancelled.
                    JieAlert.show("SSL 憑證錯誤",
                            "無法驗證伺服器SSL憑證。\n(將無法查詢)", null, "確定",
                            new JieCallback() {

                                @Override
                                public void onComplete(Object data, JiePassObject passObject) {
                                    handler.cancel();

                                }

                            });
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            // Original URL of the last load that reached 100; it starts empty, so progress reports
            // for the first load carry "".
            private String progressUrl = "";

            // Zero means progress is still being reported for the current URL; a second 100 for
            // the same URL raises it and silences reports until a new URL completes.
            private int progressCount = 0;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //呼叫外部的onProgressChanged
                super.onProgressChanged(view, newProgress);
                // Reports use progressUrl as it stood before this event, so a page's own 100 is
                // still reported with the previous URL.
                if (progressCount == 0) {
                    JieWebViewClient.this.onProgressChanged(webView, progressUrl, newProgress);
                }

                if (newProgress == 100) {
                    //允許載入圖片
                    webView.getSettings().setBlockNetworkImage(false);
                    // Example: first load of "a" reaches 100, the count goes to 1, "a" differs
                    // from "" so progressUrl becomes "a" and the count resets to 0, and
                    // onProgressComplete fires once; a reload of "a" reaching 100 leaves the count
                    // at 1 and fires nothing.
                    progressCount++;
                    // getOriginalUrl can be null before any load has committed, which keeps the
                    // old URL and the raised count.
                    if (webView.getOriginalUrl() != null
                            && !webView.getOriginalUrl().equals(progressUrl)) {
                        progressUrl = webView.getOriginalUrl();
                        progressCount = 0;
                    }

                    if (progressCount == 0) {
                        JieWebViewClient.this.onProgressComplete(webView, progressUrl);
                    }
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                    final GeolocationPermissions.Callback callback) {
                //詢問使用者是否讓網頁取得位置
                JieAlert.show("取得位置", origin + "\n要求取得您目前的位置", "拒絕", "允許",
                        new JieCallback() {

                            @Override
                            public void onComplete(Object data, JiePassObject passObject) {
                                // Permission is granted only when the dialog result maps to 1; the
                                // false third argument tells WebView not to remember the decision.
                                callback.invoke(origin, JieActivity.currentActivity.getInt(data) == 1, false);
                            }

                        });
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }



	/*
     * WebViewClient
	 */

    /**
     * Notify the host application that a page has finished loading. This method is called only for
     * main frame. When onPageFinished() is called, the rendering picture may not be updated yet.<br>
     * 頁面載入完成
     */
    protected abstract void onPageFinished(WebView view, String url);

    /**
     * Notify the host application that a page has started loading. This method is called once for
     * each main frame load so a page with iframes or framesets can call onPageStarted one time for
     * the main frame. This also means that onPageStarted will not be called when the contents of an
     * embedded frame changes, i.e. clicking a link whose target is an iframe. <br>
     * 頁面開始載入
     */
    protected abstract void onPageStarted(WebView view, String url);

    /**
     * 判斷是否要重新導向
     *
     * @param url 導向位址
     * @return true=使用自訂義,false使用預設
     */
    protected abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * 在網頁載入資源時觸發
     */
    protected void onLoadResource(WebView view, String url) {

    }

    /**
     * Hook that runs for each resource request on API 21 and above; the default keeps the
     * framework's response.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected WebResourceResponse shouldInterceptRequest(WebResourceResponse defaultResource,
            WebView view, WebResourceRequest request) {
        return defaultResource;
    }


    /*
     * WebChromeClient
     */
    /**
     * 進行進度變動
     *
     * @param newProgress 進度位置
     */
    protected void onProgressChanged(WebView webView, String url, int newProgress) {

    }

    /**
     * 完成進度
     */
    protected void onProgressComplete(WebView webView, String url) {

    }

    /**
     * 檢查SSL是否符合
     *
     * @param cert 遠端SSL憑證
     * @param sha256_list 比對清單
     * @return 是否與其中一項相符
     */
    public static boolean checkSSLCertificate(SslCertificate cert,
            ArrayList<String> sha256_list) {
        // Entries are tried in list order and the first match wins; an empty list gives false.
        for (String sha : sha256_list) {
            if (JieWebViewClient.checkSSLCertificate(cert, sha)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 將遠端SSL與單一SHA256 HEX值比對
     *
     * @param cert 遠端SSL憑證
     * @param sha_hex_Str SHA256 HEX String
     * @return true=匹配; false=沒匹配
     */
    private static boolean checkSSLCertificate(SslCertificate cert, String sha_hex_Str) {
        // Can be null for an empty, malformed or uppercase digest, and then Arrays.equals below
        // cannot match.
        byte[] sslCertificateHash = hexToBytes(sha_hex_Str);
        // SslCertificate keeps the raw X.509 bytes in its saved-state bundle under
        // "x509-certificate", which is the only route to the DER encoding used here.
        Bundle bundle = SslCertificate.saveState(cert);
        if (bundle != null) {
            byte[] bytes = bundle.getByteArray("x509-certificate");
            if (bytes != null) {
                try {
                    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                    Certificate x509 = certFactory
                            .generateCertificate(new ByteArrayInputStream(bytes));
                    // The digest is taken over the full DER encoding of the certificate, not over
                    // its public key, so a renewed certificate needs a new entry.
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    byte[] der = x509.getEncoded();
                    md.update(der);
                    byte[] digest = md.digest();
                    // The logged hex is in the same lowercase form hexToBytes accepts, so it can
                    // be copied straight into sslSha256HashList.
                    JiePrint.print("SSLCertificate = " + bytesToHex(digest));
                    return (Arrays.equals(digest, sslCertificateHash));
                } catch (Exception e) {
                    // Parsing or digest errors are only logged and treated as a mismatch.
                    JiePrint.print(e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * 將未知長度Hex字串轉成Byte Array
     *
     * @param str Hex字串
     * @return Byte Array, 如果輸入字串非Hex格式回傳null
     */
    public static byte[] hexToBytes(String str) {
        // A blank string counts as no digest; the conversion below still works on the untrimmed
        // string, so surrounding spaces make it return null.
        if (str == null || str.trim().length() == 0) {
            return null;
        } else {
            // Two characters per byte; with an odd length the last character is ignored, so "abc"
            // gives the single byte 0xab.
            byte[] bytes = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            String hexDigits = "0123456789abcdef";
            for (int i = 0; i < bytes.length; i++) {
                int index_a = 2 * i;
                int index_b = 2 * i + 1;
                // Only lowercase digits are found, so "0A" returns null while "0a" gives 0x0a.
                int first = hexDigits.indexOf(chars[index_a]);
                int second = hexDigits.indexOf(chars[index_b]);
                if (first == -1 || second == -1) {
                    return null;
                }
                // Example: "a5" gives first 10 and second 5, and (10 << 4) | 5 = 165, stored as
                // the byte 0xa5.
                bytes[i] = (byte) ((first << 4) | second);
            }
            return bytes;
        }
    }

    /**
     * 將Byte Array轉為Hex字串
     *
     * @param bytes 要轉換的Byte Array
     * @return 所轉換的Hex字串
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0..255, e.g. -85 becomes 171, which
            // yields 'A' and 'B' and then "ab" after lowercasing.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars).toLowerCase();
    }

    /*
     * 一些常見的JavaScript函數取代用操作
     */

    /**
     * 將一段JavaScript 變成元素(ex document.createElement("input")),並加到body的最前面
     * <p>
     * 通常傳進來的字串為document.createElement("input")
     * </p>
     *
     * @param javaScriptElement 欲加入的元素
     */
    public String insertElementToTop(String javaScriptElement) {
        // The argument is inserted as a JavaScript expression, so it must already be valid script,
        // such as document.createElement("input").
        return "document.body.insertBefore(" + javaScriptElement
                + ", document.body.firstChild);";
    }

    /**
     * The element helpers return expression strings meant to be passed to the statement helpers
     * below; the name is placed inside single quotes as it stands.
     */
    public String getElementById(String id) {
        return "document.getElementById('" + id + "')";
    }

    /**
     * The index selects one element of the returned collection; an index past its end gives
     * undefined, so the later statement fails in the page.
     */
    public String getElementsByName(String name, int elementsIndex) {
        return "document.getElementsByName('" + name + "')[" + elementsIndex + "]";
    }

    /**
     * Shorthand for the first match, index 0.
     */
    public String getElementByName(String name) {
        return getElementsByName(name, 0);
    }

    public String getElementByClassName(String name) {
        return getElementsByClassName(name, 0);
    }

    public String getElementsByClassName(String name, int elementsIndex) {
        return "document.getElementsByClassName('" + name + "')[" + elementsIndex + "]";
    }

    public String getElementsByTagName(String name, int elementsIndex) {
        return "document.getElementsByTagName('" + name + "')[" + elementsIndex + "]";
    }

    public String getElementByTagName(String name) {
        return getElementsByTagName(name, 0);
    }

    /**
     * <p>
     * 設定元素縮放, ex zoom=2
     * </p>
     *
     * @param Element 元素(getElementById...)
     * @param value 值
     */
    public String setElementZoom(String Element, int value) {
        // Builds a statement, for example setElementZoom(getElementById("x"), 2) gives
        // "document.getElementById('x').style.zoom=2;".
        return Element + ".style.zoom=" + value + ";";
    }

    /*
     * setElementValue 值.value=123456
     * 
     * @param value String
     */
    public String setElementValue(String Element, String value) {
        // JSONObject.quote turns the value into a double-quoted string literal with quotes and
        // backslashes escaped, so any text can be assigned.
        return Element + ".value=" + JSONObject.quote(value) + ";";
    }

    /*
     * setElementSelectedIndex
     */
    public String setElementSelectedIndex(String element, int Index) {
        return element + ".selectedIndex=" + Index + ";";
    }

    /*
     * setElementBackgroundColor
     */
    public String setElementBackgroundColor(String Element, String value) {
        // The colour is wrapped in double quotes as it stands, so it must not itself contain a
        // double quote.
        return Element + ".style.backgroundColor=\"" + value + "\";";
    }

    /*
     * clickElement
     */
    public String clickElement(String Element) {
        return Element + ".click();";
    }

    /*
     * hideElement
     */
    public String hideElement(String Element) {
        return Element + ".style.display=\"none\";";
    }

    /**
     * Each statement helper ends with a semicolon, which lets runJavaScript join queued statements
     * without separators.
     */
    public String removeElement(String element) {
        return element + ".remove();";
    }

    /**
     * 加進JS執行清單
     *
     * @param javaScriptStatement String
     */
    public void addJavaScript(String javaScriptStatement) {
        // Nothing runs until runJavaScript is called; the statement should end with ";" so it can
        // be joined to the next one.
        javaScriptList.add(javaScriptStatement);
    }

    /**
     * 執行JavaScript List,<br>
     * callback取得是否有執行結果(Boolean)
     *
     * @see #addJavaScript(String) 註冊JavaScript 用於在此統一運行
     */
    public void runJavaScript() {
        runJavaScript(null);
    }

    /**
     * Statements run in the page currently loaded, so this is meant for use after the page has
     * finished loading.
     */
    public void runJavaScript(final JieCallback callback) {
        // The statements are joined into one script, so a statement that throws stops every
        // statement queued after it.
        StringBuilder js = new StringBuilder("javascript:");
        for (String statement : javaScriptList) {
            js.append(statement);
        }
        // The queue is cleared before the result arrives, so statements added later go to the next
        // batch.
        javaScriptList.clear();
        // evaluateJavascript delivers the script's result as a JSON string on the UI thread.
        webView.evaluateJavascript(js.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    Thread.sleep(1);
                    if (callback != null) {
                        // True only when the last statement produced a value; an undefined or null
                        // result arrives as null or "null" and gives false.
                        callback.onComplete(value != null && !value.equals("null"));
                    }
                } catch (InterruptedException e) {
                    JiePrint.print(e);
                }
            }
        });
    }

    /**
     * 透過addHTMLCallback註冊的callback得到HTML內容
     *
     * @param tag 標記
     * @param url 網址
     */
    public void printHtml(final String tag, final String url) {
        // The default script returns the html element's inner HTML wrapped in '<head>' and
        // '</head>'.
        printHtml(tag, url,
                "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>'");
    }

    /**
     * 透過addHTMLCallback註冊的callback得到HTML內容
     *
     * @param tag 標記
     * @param url 網址
     * @param javascript 取得HTML內容的js
     */
    public void printHtml(final String tag, final String url, final String javascript) {
        // Tag and URL become quoted JavaScript strings, while the third argument is inserted as an
        // expression the page evaluates; the call reaches Java only if addHTMLCallback has
        // installed the bridge.
        webView.loadUrl(
                "javascript:window.javaScriptInterface.printHTML(" + JSONObject.quote(tag) + ","
                        + JSONObject.quote(url) + "," + javascript + ");");
    }

    /**
     * 新增一個HTML監聽 callback.Data = @see JieHTML
     *
     * @param callback JieCallback
     */
    public void addHTMLCallback(final JieCallback callback) {

        // Only methods marked with @JavascriptInterface are visible to page script, so printHTML
        // carries that annotation.
        class JavaScriptInterface {

            @JavascriptInterface
            public void printHTML(final String tag, final String url, final String data) {
                // The bridge is called on a WebView background thread, so the JieHTML result is
                // passed to the callback on the UI thread.
                JieActivity.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JieHTML jieHTML = new JieHTML(tag, url, data);
                        callback.onComplete(jieHTML);
                    }
                });
            }
        }
        // Page script sees the object as window.javaScriptInterface, but WebView exposes it only
        // to pages loaded after this call, so register it before loadUrl.
        webView.addJavascriptInterface(new JavaScriptInterface(), "javaScriptInterface");
    }
}
