/*
 * Base for asynchronous result handlers, whose constructor wraps its varargs into a JiePassObject.
 * The one-argument onSuccess and onFailure post the two-argument abstract handlers to the UI
 * thread of JieActivity.currentActivity. Exceptions thrown inside those handlers are caught and
 * printed, so they never escape the posted Runnable.
 */
package com.evsafen.ui.handler;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

public abstract class JieResponse {
    public JiePassObject passObject = null;
    public JieResponse(Object...passobjects){
        passObject = new JiePassObject(passobjects);
    }
    public abstract void onSuccess(Object data, JiePassObject passObject);
    public abstract void onFailure(String data, JiePassObject passObject);
    /**
     * JieActivity.currentActivity must be non-null here, and the passObject field is read when the
     * Runnable runs, not when this method is called.
     */
    public void onSuccess(final Object data){
        JieActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onSuccess(data, passObject);
                } catch (Exception e) {
                    JiePrint.print(e);
                }
            }
        });
    }
    public void onFailure(final String data){
        JieActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onFailure(data, passObject);
                } catch (Exception e) {
                    JiePrint.print(e);
                }
            }
        });
    }
}
