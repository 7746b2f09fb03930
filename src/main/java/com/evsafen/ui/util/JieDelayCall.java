package com.evsafen.ui.util;

import android.os.Handler;
import android.os.Looper;

import com.evsafen.ui.handler.JieCallback;

public class JieDelayCall {

    /**
     * Always posted to the main looper, even for 0 seconds, so it never calls back synchronously.
     */
    public static void delay(double seconds, final JieCallback callback) {
        // The delay is cast to whole milliseconds, so anything under 0.001 seconds waits 0.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        }, (long) (seconds * 1000));
    }
}
