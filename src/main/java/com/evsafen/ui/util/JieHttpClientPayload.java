/*
 * Builds a POST whose body is the payload string, with no media type of its own and exactly the
 * given map as its headers. It then passes the request and the response callback to
 * JieHttpClient.call.
 */
package com.evsafen.ui.util;

import com.evsafen.ui.handler.JieResponse;

import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public class JieHttpClientPayload {

    /**
     * Posts payload as the raw body; its Content-Type comes from headers.
     */
    public static void post(String url, HashMap<String, String> headers, String payload, final JieResponse response) {
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(RequestBody.create(payload, null))
                .build();
        JieHttpClient.call(request, response, 7, false);
    }
}
