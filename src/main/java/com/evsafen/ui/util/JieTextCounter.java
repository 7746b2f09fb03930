/*
 * Animates a number in a TextView, counting up from 0 to n or down from n to a target, with the
 * text built as ST + number + ED. Each run starts a worker thread that sleeps between steps and
 * posts the text update to the view. When the end is reached it clears isCounting and fires the
 * optional callback. counter is a single field shared by every run on the same instance.
 */
package com.evsafen.ui.util;

import android.widget.TextView;

import com.evsafen.ui.handler.JieCallback;

public class JieTextCounter {
    private int counter = 0;
    public boolean isCounting = false;

    /**
     * Larger targets get shorter step delays: n = 30 uses 20 ms per step, about 0.6 s in all, and
     * anything below 10 uses 80 ms.
     */
    public void count(final TextView textview, final int n, final String ST, final String ED) {
        int time = 80;
        if (n >= 100) {
            time = 5;
        } else if (n >= 50) {
            time = 10;
        } else if (n >= 25) {
            time = 20;
        } else if (n >= 10) {
            time = 40;
        }
        count(textview, n, ST, ED, time, null);
    }

    public void count(final TextView textview, final int n, final String ST, final String ED, final int time) {
        count(textview, n, ST, ED, time, null);
    }

    public void count(final TextView textview, final int n, final String ST, final String ED, final int time, final JieCallback callback) {
        counter = 0;
        textview.setText(ST + counter + ED);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isCounting is set inside the thread, so it may still be false right after count
                // returns. An n of 0 or less leaves it false and never calls the callback.
                isCounting = n > 0;
                while (counter < n) {
                    EvsaFenTools.sleepMillis(time);
                    // setText has to run on the UI thread, so the update is posted to the view.
                    textview.post(new Runnable() {
                        @Override
                        public void run() {
                            textview.setText(ST + counter + ED);
                        }
                    });
                    counter++;
                    // The callback fires on the worker thread, not on the UI thread.
                    if (counter == n) {
                        isCounting = false;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }
            }
        }).start();
    }

    public void countDown(final TextView textview, final int n, final int to, final String ST, final String ED, final int time) {
        countDown(textview, n, to, ST, ED, time, null);
    }

    /**
     * Mirrors count: starts at n and steps down by one until it equals to, so n = 5 and to = 0
     * take 5 steps.
     */
    public void countDown(final TextView textview, final int n, final int to, final String ST, final String ED, final int time, final JieCallback callback) {
        counter = n;
        textview.setText(ST + counter + ED);
        new Thread(new Runnable() {
            @Override
            public void run() {
                isCounting = n > to;
                while (counter > to) {
                    EvsaFenTools.sleepMillis(time);
                    textview.post(new Runnable() {
                        @Override
                        public void run() {
                            textview.setText(ST + counter + ED);
                        }
                    });
                    counter--;
                    if (counter == to) {
                        isCounting = false;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }
            }
        }).start();
    }
}
