package com.evsafen.ui.util;

import com.evsafen.ui.handler.JieResponse;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JieOKHttpClient {

    public static void get(String url, final JieResponse response) {
        get(url, response, 7);
    }

    /**
     * Builds a fresh client per request and runs the blocking call on its own thread. Both
     * callbacks therefore run off the UI thread.
     */
    public static void get(String url, final JieResponse response, int timeOutSeconds) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .method("GET", null)
                .build();
        final Call call = okHttpClient.newCall(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response chainResponse = call.execute();
                    ResponseBody body = chainResponse.body();
                    // The body is read fully into memory. Any HTTP status, including 4xx and 5xx,
                    // is reported as success.
                    response.onSuccess(Objects.requireNonNull(body).string());
                } catch (Exception e) {
                    // The message may be null, for example for some IO failures.
                    response.onFailure(e.getMessage());
                }
            }
        }).start();
    }
}
