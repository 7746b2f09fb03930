/*
 * Shows a JieWeb item from slot 0. A non-empty title or subtitle is applied, and the URL loads
 * into the body content once it completes. A body banner ad is enabled whether or not the item is
 * present. The hotel-site action takes its location from the item's data.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroWebContent;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;
import com.evsafen.ui.vo.JieWeb;

public class JieMetroWebActivity extends JieUIActivity {

    private JieMetroWebContent webContent = null;

    private JieWeb web = null;

    @Override
    protected void initView(JiePassObject jiePassObject) {
        super.initView(jiePassObject);

        web = (JieWeb) jiePassObject.getObject(0);

        if (web != null) {
            // A null or empty title or subtitle leaves the existing toolbar text alone.
            if (web.title != null && !web.title.equals("")) {
                setTitle(web.title);
            }

            if (web.subTitle != null && !web.subTitle.equals("")) {
                setSubtitle(web.subTitle);
            }

            webContent = new JieMetroWebContent();
            webContent.web = web;
            addBodyContent(webContent);
            addBodyContentCompleteCallback(new JieCallback() {
                @Override
                public void onComplete(Object o, JiePassObject jiePassObject) {
                    // Loading waits for body completion so the web content is ready to receive the
                    // URL.
                    webContent.loadUrl(web.url);
                }
            });
        }
        enableBodyBannerAd();
    }

    @Override
    public void openHotelSiteActivity(JieLocation location) {
        // The argument is ignored. The item's data must be a JieLocation for this cast to succeed.
        super.openHotelSiteActivity((JieLocation) web.data);
    }

}
