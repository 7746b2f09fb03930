/*
 * Shows a web page described by the JieWeb in slot 0, with its title and subtitle on the toolbar.
 * The web content receives the JieWeb and its image-blocking flag. It loads the URL only after the
 * body content reports completion. A body banner ad is turned on, and a toolbar item opens the
 * same URL in an external browser.
 */
package com.evsafen.ui.activity;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIDefaultWebContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieWeb;

public class JieUIWebActivity extends JieUIActivity {

    private JieWeb web = null;
    private JieUIDefaultWebContent webContent = null;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);


        // Slot 0 must hold a JieWeb; its fields are read right away without a null check.
        web = (JieWeb) passObject.getObject(0);

        setTitle(web.title);
        setSubtitle(web.subTitle);


        // -- WebView ---------------------------------------

        webContent = new JieUIDefaultWebContent();
        webContent.web = web;
        // Set before addBodyContent so the content has the flag when it is set up.
        webContent.loadingBlockNetworkImage = web.loadingBlockNetworkImage;
        addBodyContent(webContent);

        addBodyContentCompleteCallback(new JieCallback() {

            @Override
            public void onComplete(Object object, JiePassObject passObject) {
                // Loading waits for the body content's completion callback, so loadUrl is called
                // only once that content reports it is ready.
                webContent.loadUrl(web.url);
            }
        });

        // 啟用主內容Banner廣告
        enableBodyBannerAd();

    }


    // -- Menu ---------------------------------

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();

        addToolbarMenu("以瀏覽器開啟", R.drawable.ic_public);

    }

    @Override
    protected void clickToolbarMenu(int position) {
        super.clickToolbarMenu(position);

        // Matched by title, so this must be the same string added in addToolbarMenu.
        if (getMenuTitle(position).equals("以瀏覽器開啟")) {

            // The true flag is passed through to openURL; its meaning lives in EvsaFenTools.
            EvsaFenTools.openURL(web.url, true);

        }

    }


}
