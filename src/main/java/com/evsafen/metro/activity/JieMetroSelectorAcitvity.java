/*
 * Opens a picker for a departure date (mode 2) or time (mode 3). The mode from slot 0 and the
 * current selection from slot 1 go to the list content, and a body banner ad is enabled.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroSelectorListContent;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePassObject;

public class JieMetroSelectorAcitvity extends JieUIActivity {

    private JieMetroSelectorListContent selectorListContent = null;

    @Override
    protected void initView(JiePassObject jiePassObject) {
        super.initView(jiePassObject);

        selectorListContent = new JieMetroSelectorListContent();
        selectorListContent.currentSelectorMode = jiePassObject.getInt(0);
        // Any mode other than 2 or 3 leaves the title unset.
        if (selectorListContent.currentSelectorMode == 2) {
            setTitle("請選擇出發日期");
        } else if (selectorListContent.currentSelectorMode == 3) {
            setTitle("請選擇出發時間");
        }

        selectorListContent.currentSelected = jiePassObject.getString(1);
        addBodyContent(selectorListContent);
        enableBodyBannerAd();
    }

}
