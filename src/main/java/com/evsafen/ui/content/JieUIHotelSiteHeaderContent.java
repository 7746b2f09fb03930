/*
 * Header page for hotel booking. After the base lookups it sets a white hotel icon, a title that
 * names the location when one is given, and a prompt to pick a booking site. It then fades those
 * three views in and makes taps on the icon and title call openURL on the host. The host must be a
 * JieUIHotelSiteActivity, because both tap handlers cast to it.
 */
package com.evsafen.ui.content;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAnimation;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;

public class JieUIHotelSiteHeaderContent extends JieUIHeaderContent
{
    public JieLocation location = null;

    @Override
    protected void initView(View contentView)
    {
        super.initView(contentView);

        headerIconImageView.setImageResource(R.drawable.ic_hotel);
        headerIconImageView.setColorFilter(JieColor.white);

        // location must be assigned before the view is created; if it is left null, the title uses
        // the generic wording.
        if (location == null)
        {
            headerTitleTextView.setText("預訂飯店住宿");
        }
        else
        {
            headerTitleTextView.setText("預訂『" + location.name + "』住宿");
        }

        headerDescTextView.setText("▼ 請選擇飯店訂房比價網站");

        JieAnimation.fadeIn(headerIconImageView);
        JieAnimation.fadeIn(headerTitleTextView);
        JieAnimation.fadeIn(headerDescTextView);

        addClickListener(headerIconImageView, new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject)
            {
                ((JieUIHotelSiteActivity) activity).openURL();
            }
        });

        addClickListener(headerTitleTextView, new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject)
            {
                ((JieUIHotelSiteActivity) activity).openURL();
            }
        });
    }
}
