package com.evsafen.ui.data;

import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.vo.JieMenu;

import java.util.ArrayList;

public class JieDefaultAdDAO {

    /**
     * A random ad entry (isAd) of the config menus, or null when there is none.
     */
    public static JieMenu getDefaultADMenu() {
        // Every isAd menu is collected first, so each one has the same chance of being picked.
        ArrayList<JieMenu> adMenuList = new ArrayList<>();
        for (JieMenu menu : JieConfigDAO.menuList) {
            if (menu.isAd) {
                adMenuList.add(menu);
            }
        }
        // getRandomInt returns 0 for a size of 0, and get(0) on the empty list would throw.
        if (adMenuList.isEmpty()) {
            return null;
        }
        return adMenuList.get(JieRandomTools.getRandomInt(adMenuList.size()));
    }
}
