/*
 * Shows a submenu screen built from the JieMenu in slot 0. The menu supplies the title and the
 * header content, and its data list is parsed by JieConfigDAO into the list content. openFirstMenu
 * opens the first parsed entry as if it had been selected.
 */
package com.evsafen.ui.activity;

import com.evsafen.ui.content.JieUIMenuHeaderContent;
import com.evsafen.ui.content.JieUIMenuListContent;
import com.evsafen.ui.data.JieConfigDAO;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieMenu;

import java.util.ArrayList;

public class JieUIMenuActivity extends JieUIActivity {

    private JieMenu menu = null;

    private JieUIMenuHeaderContent menuHeaderContent = null;
    private JieUIMenuListContent menuListContent = null;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        // Slot 0 must hold a JieMenu, because its title is read on the next line without a null
        // check.
        menu = (JieMenu) passObject.getObject(0);

        setTitle(menu.title);


        // -- Menu Header -----------------------------------------

        menuHeaderContent = new JieUIMenuHeaderContent();
        menuHeaderContent.menu = menu;
        // Adds 120 dp to the current header height for the menu header content.
        updateHeaderContentHeight(getHeaderContentHeight() + EvsaFenTools.dpToPx(120));
        addHeaderContent(menuHeaderContent);

        // -- Menu List  -----------------------------------------

        menuListContent = new JieUIMenuListContent();
        // menu.data is cast to a raw ArrayList, so it must be a list for parsing to work.
        menuListContent.menuList = JieConfigDAO.parseMenuList((ArrayList) menu.data);
        addBodyContent(menuListContent);

    }


    // -- Click -----------------------------------

    /**
     * 開啟第一個子選單
     */
    public void openFirstMenu() {
        // Needs initView to have run and the parsed list to be non-empty; get(0) on an empty list
        // throws IndexOutOfBoundsException.
        menuListContent.openMenu(menuListContent.menuList.get(0));
    }


}
