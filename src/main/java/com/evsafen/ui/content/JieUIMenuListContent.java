/*
 * List content that shows a menu's entries, mixes in one native ad item, and turns taps into
 * actions based on entry type. initView adds every entry in menuList and then places the ad.
 * setItemViewHolder binds each row, and clickItemViewHolder sends the tapped entry through
 * openMenu.
 */
package com.evsafen.ui.content;

import android.view.View;
import android.widget.ImageView;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIMenuActivity;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieImageLoader;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.vo.JieMenu;

import java.util.ArrayList;

public class JieUIMenuListContent extends JieUIListContent {
    /**
     * Entries to show; fill this before initView, since that is the only point where they are
     * copied into the list.
     */
    public ArrayList<JieMenu> menuList = new ArrayList<>();

    // lifecycle

    @Override
    protected void initView(View view){
        super.initView(view);

        addAllItems(menuList);
        insertAdItems();
    }

    protected void insertAdItems(){
        // Short lists, with fewer rows than getVisibleItemCount(80) minus 2, either insert the ad
        // at a random index or append it at the end, half the time and whenever index 1 is drawn.
        // Longer lists always insert it within the range given by getVisibleItemCount(80)-3, and a
        // draw of 1 becomes 0. Example: if getVisibleItemCount(80) is 10, a 5-item list takes the
        // short branch and a 9-item list the long one.
        if(getItemListSize() < activity.getVisibleItemCount(80) -2){
            if(JieRandomTools.getHalFProbability()){
                int position = JieRandomTools.getRandomInt(menuList.size()-1);
                if(position != 1){
                    insertAdItem(position);
                }else{
                    addAdItem();
                }
            }else{
                addAdItem();
            }
        }else{
            int position = JieRandomTools.getRandomInt(activity.getVisibleItemCount(80)-3);
            if(position != 1){
                insertAdItem(position);
            }else{
                insertAdItem(0);
            }
        }
    }

    // add

    protected void addMenu(JieMenu menu){
        addItem(menu);
    }

    protected void addMenu(String type, String title, String desc, Object data, String iconURL, int iconSource, int iconColor){
        addItem(new JieMenu(type, title, desc, data,iconURL, iconSource, iconColor));
    }

    protected void addMoreMenu(){
        // Adds an entry of type "more", which openMenu handles by opening the navigation; its data
        // and URL are empty.
        addMenu(
                "more",
                JieResource.getString(R.string.more_features),
                JieResource.getString(R.string.more_features_desc),
                "",
                "",
                R.drawable.ic_more,
                JieColor.primary
        );
    }

    @Override
    protected void setItemViewHolder(final JieUIListItemViewHolder listItemViewHolder, int position){
        JieMenu menu = (JieMenu) getItem(position);

        // Holders are recycled, so each branch sets visibility explicitly to avoid leftovers from
        // a previous row.
        if(menu.isAd){
            listItemViewHolder.tagTextView.setVisibility(View.VISIBLE);
            listItemViewHolder.tagTextView.setText("AD");
        }else{
            listItemViewHolder.tagTextView.setVisibility(View.GONE);
        }

        if(menu.iconSource != 0){
            // Clears any tint from a previous row before the resource is set; a non-zero iconColor
            // tints it again, and a URL icon that loads removes the tint once more.
            listItemViewHolder.iconImageView.clearColorFilter();
            listItemViewHolder.iconImageView.setImageResource(menu.iconSource);
        }
        if(menu.iconColor != 0){
            listItemViewHolder.iconImageView.setColorFilter(menu.iconColor);
        }
        if(menu.iconURL != null && !menu.iconURL.equals("")){
            JieImageLoader.load(listItemViewHolder.iconImageView, menu.iconURL, new JieResponse() {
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
        listItemViewHolder.titleTextView.setText(menu.title);
        listItemViewHolder.descTextView.setText(menu.desc);

        // A non-empty value replaces the arrow with a value badge, and value must not be null. For
        // "app" entries without a value, the badge shows an open label on light green if the app
        // identified by data's string is installed, otherwise an install label on pink.
        if(!menu.value.equals("")){
            listItemViewHolder.arrowImageView.setVisibility(View.GONE);
            listItemViewHolder.valueTextView.setVisibility(View.VISIBLE);
            listItemViewHolder.valueTextView.setText(menu.value);
            if(menu.valueColor != 0){
                listItemViewHolder.setValueTextViewBackgroundColor(menu.valueColor);
            }
        }else{
            if(menu.type.equals("app")){
                listItemViewHolder.arrowImageView.setVisibility(View.GONE);
                listItemViewHolder.valueTextView.setVisibility(View.VISIBLE);
                if(EvsaFenTools.isAppInstalled(menu.data.toString())){
                    listItemViewHolder.valueTextView.setText("開啟");
                    listItemViewHolder.setValueTextViewBackgroundColor(JieColor.lightGreen);
                }else{
                    listItemViewHolder.valueTextView.setText("安裝");
                    listItemViewHolder.setValueTextViewBackgroundColor(JieColor.pink);
                }
            }else{
                listItemViewHolder.arrowImageView.setVisibility(View.VISIBLE);
                listItemViewHolder.valueTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void clickItemViewHolder(final JieUIListItemViewHolder listItemViewHolder, int position){
        JieMenu menu = (JieMenu) getItem(position);
        openMenu(menu);
    }

    // control

    public void openMenu(JieMenu menu){
        // Types not listed here do nothing. For "activity", data must be a Class; the url,
        // blankUrl, app and facebook types use data's toString; "menu" passes the entry itself to
        // a new JieUIMenuActivity.
        switch (menu.type){
            case "activity":
                openActivity((Class) menu.data);
                break;
            case "menu":
                openActivity(JieUIMenuActivity.class, menu);
                break;
            case "more":
                activity.openNavigation();
                break;
            case "url":
                EvsaFenTools.openURL(menu.data.toString());
                break;
            case "blankUrl":
                // blankUrl differs from url only by the true flag passed to openURL.
                EvsaFenTools.openURL(menu.data.toString(), true);
                break;
            case "app":
                EvsaFenTools.openApp(menu.data.toString());
                break;
            case "facebook":
                EvsaFenTools.openFacebook(menu.data.toString());
                break;
        }
    }

    @Override
    protected void setNativeAdViewHolder(JieUINativeAdViewHolder nativeAdViewHolder, int position){
        super.setNativeAdViewHolder(nativeAdViewHolder, position);
        // Bottom media is enabled only for an ad that ends up in the last row.
        if(position == getItemListSize() - 1){
            nativeAdViewHolder.enableBottimMedia();
        }
    }
}
