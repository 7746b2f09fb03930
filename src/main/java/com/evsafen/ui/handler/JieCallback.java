/*
 * Turns the success/failure response into a single completion handler: failures are ignored, and
 * onComplete(data) goes through onSuccess so the abstract onComplete runs on the UI thread with
 * the stored pass objects.
 */
package com.evsafen.ui.handler;

import com.evsafen.ui.util.JiePassObject;

public abstract class JieCallback extends JieResponse{
    @Override
    public void onFailure(String data, JiePassObject passObject){}
    @Override
    public void onSuccess(Object data, JiePassObject passObject) {
        onComplete(data, passObject);
    }
    public abstract void onComplete(Object data, JiePassObject passObject);


    public JieCallback(Object... passobjects) {
        super(passobjects);
    }

    public void onComplete() {
        onComplete(null);
    }

    public void onComplete(Object data) {
        onSuccess(data);
    }
}
