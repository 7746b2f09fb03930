/*
 * Repeats a callback at a fixed interval on the UI thread while the activity it was made for is
 * still current. It cancels itself once another activity is current.
 */
package com.evsafen.ui.util;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.handler.JieCallback;

import java.util.Timer;
import java.util.TimerTask;

public class JieTimer {
    private Timer timer = new Timer();
    private int currentRoop = 0;
    private JieActivity currentActivity = null;

    public JieTimer(JieActivity activity) {
        currentActivity = activity;
    }

    /**
     * Cancels any earlier run and makes a new Timer, because a cancelled Timer cannot schedule
     * again. The first tick comes after one interval and then every interval, so 1.5 seconds gives
     * mill = 1500.
     */
    public void start(double seconds, final JieCallback callback) {
        timer.cancel();
        currentRoop = 0;
        timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The tick count starts at 1 and is captured in a final local, so the posted
                // Runnable sees this tick's value.
                final int roop = ++currentRoop;
                if (JieActivity.currentActivity == currentActivity) {
                    JieActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(roop);
                        }
                    });
                } else {
                    timer.cancel();
                }
            }
        };
        int mill = (int) (seconds * 1000);
        timer.schedule(task, mill, mill);
    }

    public void stop() {
        timer.cancel();
    }
}
