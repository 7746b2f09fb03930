/*
 * Header that shows a place's name and opens a map activity for that place when the icon or title
 * is tapped.
 */
package com.evsafen.ui.content;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUILocationMapActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;

public class JieUINearbyHeaderContent extends JieUIHeaderContent {
    /**
     * Optional; if left null, initView falls back to the user's location, so one of the two must
     * exist.
     */
    public JieLocation location = null;

    @Override
    protected void initView(View view){
        super.initView(view);

        if(location == null){
            location = JieLocationTools.userLocation;
        }

        headerIconImageView.setImageResource(R.drawable.ic_place);
        // The description is fixed text; only the title depends on the location.
        headerTitleTextView.setText(location.name);
        headerDescTextView.setText("▼ 導航/街景/路線規劃與附近周邊服務查詢");

        addClickListener(headerIconImageView, new JieCallback() {
            @Override
            public void onComplete(Object data, JiePassObject ob) {
                openLocationMapActivity();
            }
        });
        addClickListener(headerTitleTextView, new JieCallback() {
            @Override
            public void onComplete(Object data, JiePassObject ob) {
                openLocationMapActivity();
            }
        });
    }

    public void openLocationMapActivity(){
        // Passes the same location object the header displays.
        openActivity(JieUILocationMapActivity.class, location);
    }
}
