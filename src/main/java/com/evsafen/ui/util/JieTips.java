/*
 * Shows a long Snackbar, with an optional action button, on the current JieUIActivity's
 * coordinatorLayout. The work is posted to that view, so the call may come from any thread.
 */
package com.evsafen.ui.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;

public class JieTips {

    public static void show(String message) {
        // Background defaults to JieColor.accent.
        JieTips.show(message, JieColor.accent);
    }

    public static void show(String message, int backgroundColor) {
        show(message, null, backgroundColor, null);
    }

    public static void show(final String message, final String buttonTitle, final int backgroundColor, final JieCallback callback) {
        // A null or empty message shows nothing.
        if (message == null || message.equals("")) {
            return;
        }
        ((JieUIActivity) JieActivity.currentActivity).coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                final Snackbar snackbar = Snackbar.make(((JieUIActivity) JieActivity.currentActivity).coordinatorLayout, message, Snackbar.LENGTH_LONG);
                if (buttonTitle != null && !buttonTitle.equals("")) {
                    // The title is padded with three spaces on each side. A click calls
                    // callback.onComplete, so a callback must be given whenever a title is.
                    snackbar.setAction("   " + buttonTitle + "   ", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onComplete();
                        }
                    });
                    snackbar.setActionTextColor(JieColor.white);
                }
                // Sets the whole bar's background, overriding the theme color.
                snackbar.getView().setBackgroundColor(backgroundColor);
                snackbar.show();
            }
        });
    }
    
}
