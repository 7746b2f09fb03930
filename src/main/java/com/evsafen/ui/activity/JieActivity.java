/*
 * Base activity that passes values between screens through two static JiePassObjects rather than
 * intent extras. openActivity stores values that the next screen's onCreate takes and clears
 * before createView. backActivity and returnActivity store values that the resumed screen's
 * onResume takes and clears before returnView, but only if that screen set isReturnActivity when
 * it left. It also tracks the current screen, forwards permission results to EvsaFenTools, dims
 * buttons while pressed, and forces the font scale back to default.
 */
package com.evsafen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieActivityResultLauncher;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

public class JieActivity extends AppCompatActivity {

    /**
     * Set in both onCreate and onResume, so it points at the screen most recently shown.
     */
    public static JieActivity currentActivity;
    public static JiePassObject openActivityPassObject = new JiePassObject();
    public static JiePassObject backActivityPassObject = new JiePassObject();

    /**
     * Set true when this screen opens or goes back to another; returnView resets it, so back
     * values are read once per trip.
     */
    public boolean isReturnActivity = false;
    public JieActivityResultLauncher activityResultLauncher = null;

    public JieActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentActivity = this;

        // Takes the pending values and clears the shared object, so a screen opened later doesn't
        // receive them again.
        JiePassObject viewPassObject = new JiePassObject(openActivityPassObject.getObjectMap());
        openActivityPassObject.clear();

        // getInt parses the launcher's result as text; a non-numeric result throws
        // NumberFormatException.
        activityResultLauncher = new JieActivityResultLauncher(this, new JieCallback() {
            public void onComplete(Object object,JiePassObject passObject) {
                EvsaFenTools.settingPermissionsResult(getInt(object));
            }
        });

        // Runs last, after the launcher exists and the passed values have been taken.
        createView(viewPassObject);
    }
    protected void onResume() {
        super.onResume();

        currentActivity = this;

        // A freshly created screen skips this, because its flag is still false.
        if (isReturnActivity) {
            JiePassObject viewPassObject = new JiePassObject(backActivityPassObject.getObjectMap());
            backActivityPassObject.clear();

            returnView(viewPassObject);
        }
    }
    protected void createView(JiePassObject passObject) {

    }
    /**
     * Subclasses overriding this must call super, or the flag stays true and every later resume
     * calls returnView again.
     */
    protected void returnView(JiePassObject passObject) {
        isReturnActivity = false;
    }
    /**
     * Inflated with no parent, so the root's layout_* attributes from XML are not applied.
     */
    public View getLayoutInflater(int layout) {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layout, null);
    }
    /**
     * Set before starting, so that when the opened screen finishes, this one's onResume calls
     * returnView.
     */
    public void openActivity(Class<?> openActivity,Object ... passObjects) {
        isReturnActivity = true;
        Intent intent = new Intent(getApplicationContext(),openActivity);
        openActivityPassObject.setPassObjects(passObjects);
        startActivity(intent);
    }
    public void backActivity(Class<?> backActivity,Object ... passObjects) {
        isReturnActivity = true;
        Intent intent = new Intent(getApplicationContext(),backActivity);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward without recreating it, so
        // the values go where its onResume reads them, as with returnActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        backActivityPassObject.setPassObjects(passObjects);
        startActivity(intent);
    }
    public void backToMainActivity() {
        Class mainActivity = null;
        try {
            // With package com.evsafen.taichungmetro this gives
            // com.evsafen.taichungmetro.activity.MainActivity; if the class is not found, the
            // error is printed and null is passed on.
            mainActivity = Class.forName(EvsaFenTools.getPackageName()+".activity.MainActivity");
        } catch (ClassNotFoundException e) {
            JiePrint.print(e);
        }
        backActivity(mainActivity);
    }
    /**
     * The screen below receives these values in onResume only if its own flag was set.
     */
    public void returnActivity(Object ... passObjects) {
        backActivityPassObject.setPassObjects(passObjects);
        finish();
    }
    /**
     * The touch listener returns true for every event, so the click fires only through
     * performClick on ACTION_UP, wherever the finger lifts. Alpha drops to half on press and is
     * restored on up or cancel.
     */
    public void addClickListener(final View view, final JieCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                callback.onComplete(view);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setAlpha(0.5f);
                }
                else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setAlpha(1);
                    view.performClick();
                }
                else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setAlpha(1);
                }

                return true;
            }
        });
    }
    /**
     * Both listeners are cleared, because the touch listener alone would still dim the view.
     */
    public void removeClickListener(View view) {
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is reported, as a boolean; an empty array reports nothing.
        if (grantResults.length>0) EvsaFenTools.requestPermissionsResult(requestCode,(grantResults[0] == PackageManager.PERMISSION_GRANTED));
    }
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets a non-default scale before the framework handles the
        // change.
        if (newConfig.fontScale != 1)
            getResources();

        super.onConfigurationChanged(newConfig);
    }
    /**
     * Any fontScale other than 1, e.g. 1.3, makes it replace the configuration with defaults, so
     * the system font size setting does not enlarge text.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration=new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }

        return resources;
    }

    /**
     * Throws NullPointerException on null.
     */
    public String getString(Object object) {
        return object.toString();
    }
    /**
     * Parses the text form: "12" gives 12, while "1.5" throws NumberFormatException.
     */
    public int getInt(Object object) {
        return Integer.parseInt(object.toString());
    }
    public double getDouble(Object object) {
        return Double.parseDouble(object.toString());
    }
}
