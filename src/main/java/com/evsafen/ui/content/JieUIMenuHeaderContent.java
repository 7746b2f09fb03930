/*
 * Header for a menu screen that fills its icon, title and description from the assigned menu and
 * sends taps on the icon or title to the host activity's first menu.
 */
package com.evsafen.ui.content;

import android.view.View;
import android.widget.ImageView;

import com.evsafen.ui.activity.JieUIMenuActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAnimation;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieImageLoader;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieMenu;

public class JieUIMenuHeaderContent extends JieUIHeaderContent {
    /**
     * Must be set before initView runs, because initView reads it without a null check.
     */
    public JieMenu menu = null;

    @Override
    protected void initView(View view){
        super.initView(view);

        if(menu.iconSource != 0){
            // A local icon resource is tinted white; a URL icon, if present, loads over it and
            // removes the tint on success so the image keeps its own colours.
            headerIconImageView.setImageResource(menu.iconSource);
            headerIconImageView.setColorFilter(JieColor.white);
        }
        if(menu.iconURL != null && !menu.iconURL.equals("")){
            JieImageLoader.load(headerIconImageView, menu.iconURL, new JieResponse() {
                @Override
                public void onSuccess(Object data, JiePassObject ob) {
                    ImageView imageView = (ImageView) data;
                    imageView.clearColorFilter();
                }
                @Override
                public void onFailure(String message, JiePassObject ob) {

                }
            });
        }

        headerTitleTextView.setText(menu.title);
        headerDescTextView.setText("▼ " + menu.desc);

        JieAnimation.fadeIn(headerIconImageView);
        JieAnimation.fadeIn(headerTitleTextView);
        JieAnimation.fadeIn(headerDescTextView);
        // Both taps cast the host to JieUIMenuActivity, so this header only works inside that
        // activity.
        addClickListener(headerIconImageView, new JieCallback() {
            @Override
            public void onComplete(Object data, JiePassObject ob) {
                ((JieUIMenuActivity) activity).openFirstMenu();
            }
        });
        addClickListener(headerTitleTextView, new JieCallback() {
            @Override
            public void onComplete(Object data, JiePassObject ob) {
                ((JieUIMenuActivity) activity).openFirstMenu();
            }
        });
    }
}
