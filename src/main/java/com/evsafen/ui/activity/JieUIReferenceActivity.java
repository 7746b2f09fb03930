/*
 * Shows the reference sources list in the body and an info layout in the footer. It turns on a
 * body banner ad with argument 1. It also overrides banner setup so the ad's media sits above its
 * other parts.
 */
package com.evsafen.ui.activity;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIReferenceListContent;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

public class JieUIReferenceActivity extends JieUIActivity {

    private JieUIReferenceListContent referenceListContent = null;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        setTitle(R.string.reference_sources);

        referenceListContent = new JieUIReferenceListContent();
        addBodyContent(referenceListContent);


        // -- Reference Info -----------------------------------------------

        View layout = getLayoutInflater(R.layout.jie_ui_layout_reference_info);

        // The footer is made visible explicitly after the info layout is added.
        footerLayout.addView(layout);
        footerLayout.setVisibility(View.VISIBLE);

        enableBodyBannerAd(1); // 啟用主內容Banner廣告


    }


    @Override
    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder adView) {
        super.setBodyBannerAdViewHolder(adView);

        // Runs after the base setup, so this layout change applies on top of it.
        adView.enableTopMedia(); // 媒體顯示於上方

    }

}
