package com.evsafen.ui.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts itself: load() runs on a background thread, then complete() on the UI thread.
 */
public abstract class JieLoader {

    /**
     * The handler is bound to the main looper, so a loader can be built on any thread and
     * complete() still runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts from a post, so load() never runs before the subclass's field initialisers.
     */
    public JieLoader() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If load() throws, its thread ends and complete() is never posted.
                        load();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                complete();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    public abstract void load();

    public abstract void complete();
}
