/*
 * Adapts AndroidX's StartActivityForResult launcher to a request-code callback. The constructor
 * registers with the activity, and launch stores the caller's code in a field that the registered
 * callback reads later.
 */
package com.evsafen.ui.util;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.handler.JieCallback;

/**
 * Must be created in onCreate. Calls back with the request code of the last launch.
 */
public class JieActivityResultLauncher {
    private final ActivityResultLauncher<Intent> launcher;
    private int requestCode = 0;

    public JieActivityResultLauncher(JieActivity activity, final JieCallback callback) {
        launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                callback.onComplete(requestCode);
            }
        });
    }

    public void launch(Intent intent, int requestCode) {
        // Stored before launching so the callback reports this launch's code. The ActivityResult
        // itself is never passed on to the callback.
        this.requestCode = requestCode;
        launcher.launch(intent);
    }
}
