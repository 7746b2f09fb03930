/*
 * Lists the user's favorite routes from JieMetroFavoriteDAO and adds toolbar actions that explain
 * reordering and toggle a delete mode. The list is read in initView and read again in onResume
 * once body content is complete, so changes made on other screens appear on return. Delete mode
 * lives in the content's isDeleteMode flag; changeDeleteMode flips it, shows or hides the footer
 * and recolors menu item 2 to match. With no favorites, the banner ad holder shows its top media.
 */
package com.evsafen.metro.activity;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.metro.content.JieMetroFavoriteListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.vo.JieLocation;

public class JieMetroFavoriteActivity extends JieUIActivity {
    private JieMetroFavoriteListContent favoriteListContent = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        setTitle("最愛路線");

        favoriteListContent = new JieMetroFavoriteListContent();
        favoriteListContent.favoriteList = JieMetroFavoriteDAO.getFavoriteList();
        addBodyContent(favoriteListContent);
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();

        addToolbarMenu("排序最愛路線", R.drawable.ic_up_down_arrows);
        addToolbarMenu("取消最愛路線", R.drawable.ic_delete);
    }

    @Override
    protected void clickToolbarMenu(int position) {
        super.clickToolbarMenu(position);
        switch (position) {
            case 1:
                // Sorting needs no mode change; the tip only explains the long-press drag.
                JieTips.show("排序最愛路線\n(長按上下拖拉即可排序路線)");
                break;
            case 2:
                if (favoriteListContent != null) {
                    // Delete mode is entered only when at least one favorite exists; an empty list
                    // shows a tip instead.
                    if (favoriteListContent.favoriteList.size() > 0) {
                        changeDeleteMode();
                    } else {
                        JieTips.show("目前沒有最愛路線", JieColor.orange);
                    }
                }
                break;
        }
    }

    @Override
    public void openHotelSiteActivity(JieLocation cityLocation) {
        super.openHotelSiteActivity(JieMetroCityDAO.getCurrentCityLication()); // 使用目前城市的位置，不使用傳入的位置
    }

    private void changeDeleteMode() {
        // Leaving delete mode shows the footer again and restores white on menu item 2; entering
        // it hides the footer and marks the item with primaryDark.
        if (favoriteListContent.isDeleteMode) {
            footerLayout.setVisibility(View.VISIBLE);
            favoriteListContent.enableDeleteMode(false);

            updateToolbarMenuColor(2, JieColor.white);
        } else {
            JieTips.show("請選擇您要取消的最愛路線", JieColor.orange);
            footerLayout.setVisibility(View.GONE);
            favoriteListContent.enableDeleteMode(true);

            updateToolbarMenuColor(2, JieColor.primaryDark);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips the reload when initView has not created the content yet.
        if (favoriteListContent != null) {
            // The reload runs in the body-content completion callback, so the list is replaced and
            // updated after the content is attached.
            addBodyContentCompleteCallback(new JieCallback() {
                @Override
                public void onComplete(Object obj, JiePassObject passObject) {
                    favoriteListContent.favoriteList = JieMetroFavoriteDAO.getFavoriteList();
                    favoriteListContent.update();
                }
            });
        }
    }

    @Override
    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder adViewHolder) {
        super.setBodyBannerAdViewHolder(adViewHolder);
        if (favoriteListContent.favoriteList.size() == 0) {
            adViewHolder.enableTopMedia(); // 若目前無最愛路線，就顯示廣告圖片
        }
    }
}
