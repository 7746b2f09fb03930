/*
 * Shows the list of city metro systems, with a title picked by the mode integer in slot 0 of the
 * pass object, and gives the same mode to the list content.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroCityListContent;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePassObject;

public class JieMetroCityActivity extends JieUIActivity {
    private JieMetroCityListContent cityListContent = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        int mode = passObject.getInt(0);
        // Modes 0, 1 and 2 set the query, network map and metro map titles; any other value leaves
        // the title unchanged.
        switch (mode) {
            case 0:
                setTitle("搭乘查詢");
                break;
            case 1:
                setTitle("捷運路網圖");
                break;
            case 2:
                setTitle("捷運地圖");
                break;
        }
        setSubtitle("請選擇城市捷運系統");

        cityListContent = new JieMetroCityListContent();
        cityListContent.mode = mode;
        addBodyContent(cityListContent);
    }
}
