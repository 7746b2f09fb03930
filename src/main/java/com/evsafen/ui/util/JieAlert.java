/*
 * Builds and shows AlertDialogs on JieActivity.currentActivity and reports the choice to a
 * JieCallback as an Integer. Button dialogs report 0 for the first (negative) button, 1 for the
 * second (positive) one and -1 on cancel; item lists report the tapped index or -1. A null or
 * empty title, message or button label is left out of the dialog.
 */
package com.evsafen.ui.util;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.handler.JieCallback;

public class JieAlert {


    /**
     * Cancel is the first button and reports 0; OK reports 1.
     */
    public static void showConfirm(String title, String message, JieCallback callback) {
        show(title, message, JieResource.getString(R.string.cancel), JieResource.getString(R.string.ok), callback);
    }

    /**
     * callback must be non-null, since the listeners call it directly.
     */
    public static void show(String title, String message, final String firstButton, final String secondButton, final JieCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(JieActivity.currentActivity);
        if(!(title == null || title.equals(""))){
            builder.setTitle(title);
        }
        if(!(message == null || message.equals(""))){
            builder.setMessage(message);
        }
        // Leaving both labels empty adds no buttons at all.
        if(!(firstButton == null || firstButton.equals(""))){
            builder.setNegativeButton(firstButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Calling the one-argument onComplete routes the value through onSuccess, so
                    // the handler runs on the UI thread with the callback's pass objects.
                    callback.onComplete(0);
                }
            });
        }
        if(!(secondButton == null || secondButton.equals(""))){
            builder.setPositiveButton(secondButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.onComplete(1);
                }
            });
        }

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                callback.onComplete(-1);
            }
        });
        // With setCancelable(false), the back key and outside taps do not dismiss the dialog, so
        // -1 arrives only if the dialog is cancelled in code.
        builder.setCancelable(false);
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * items must be non-null, and the reported index is the 0-based position in items.
     */
    public static void showItems(String title, String[] items, final JieCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(JieActivity.currentActivity);
        if(!(title == null || title.equals(""))){
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                callback.onComplete(index);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                callback.onComplete(-1);
            }
        });
        // Unlike show, this list can be dismissed with back or an outside tap, and either one
        // reports -1.
        builder.setCancelable(true);
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
