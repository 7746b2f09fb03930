/*
 * Entry activity that backToMainActivity finds by name; its view setup only defers to the shared
 * metro parent.
 */
package com.evsafen.taichungmetro.activity;

import com.evsafen.metro.activity.JieMetroMainActivity;
import com.evsafen.ui.util.JiePassObject;

public class MainActivity extends JieMetroMainActivity {
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

    }
}
