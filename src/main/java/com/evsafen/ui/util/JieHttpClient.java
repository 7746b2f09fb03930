/*
 * Runs HTTP requests with OkHttp on a new background thread for each call and hands the result to
 * a JieResponse. The get, getFile and post entry points each build a Request and pass it to call.
 * call creates a fresh client that uses one timeout for connect, read and write. It executes the
 * request synchronously on its own thread and reports either the body, as a String or for getFile
 * as byte[], through onSuccess, or the exception message through onFailure. Both callbacks
 * therefore run on that worker thread, not on the caller's thread.
 */
package com.evsafen.ui.util;

import com.evsafen.ui.handler.JieResponse;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JieHttpClient {

    /**
     * Uses a 7-second timeout for connect, read and write.
     */
    public static void get(String url, final JieResponse response) {
        get(url, response, 7);
    }

    public static void get(String url, final JieResponse response, int timeOutSeconds) {
        Request request = new Request.Builder()
                .url(url)
                .method("GET", null)
                .build();
        call(request, response, timeOutSeconds, false);
    }

    /**
     * Delivers the body as byte[].
     */
    public static void getFile(String url, final JieResponse response) {
        // The builder's default method is GET, and bytes=true makes call hand over body.bytes()
        // instead of a string.
        call(new Request.Builder().url(url).build(), response, 7, true);
    }

    /**
     * Sends formParams form-urlencoded.
     */
    public static void post(String url, HashMap<String, String> headers, HashMap<String, String> formParams, final JieResponse response) {
        FormBody.Builder form = new FormBody.Builder();
        // Each entry becomes one name=value pair; iteration follows the HashMap, so field order in
        // the body is not fixed.
        for (String key : formParams.keySet()) {
            form.add(key, formParams.get(key));
        }
        call(new Request.Builder().url(url).headers(Headers.of(headers)).post(form.build()).build(), response, 7, false);
    }

    /**
     * bytes chooses body.bytes() over body.string(). A non-2xx status still reaches onSuccess,
     * because execute throws only on I/O failure. Any exception, including a null body rejected by
     * requireNonNull, goes to onFailure with its message, which may be null.
     */
    static void call(Request request, final JieResponse response, int timeOutSeconds, final boolean bytes) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .build();
        final Call call = okHttpClient.newCall(request);
        // The request runs synchronously inside this thread, so the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response chainResponse = call.execute();
                    ResponseBody body = chainResponse.body();
                    response.onSuccess(bytes ? Objects.requireNonNull(body).bytes() : Objects.requireNonNull(body).string());
                } catch (Exception e) {
                    response.onFailure(e.getMessage());
                }
            }
        }).start();
    }
}
