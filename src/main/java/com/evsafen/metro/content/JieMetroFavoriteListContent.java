/*
 * Shows the saved favorite routes held in favoriteList, which the caller must fill before initView
 * because update and checkDefault read its size. Three orders must stay aligned: favoriteList, the
 * list items and JieMetroFavoriteDAO storage. Drag swaps and deletions apply the same position to
 * all three. In delete mode rows turn red and a confirmed click removes that favorite; otherwise a
 * click looks up both stations and opens the route screen. An empty list swaps the rows for a
 * default layout whose button starts a new query, and ads are placed by how many favorites there
 * are.
 */
package com.evsafen.metro.content;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroCityActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroRouteActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroFavorite;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieMetroFavoriteListContent extends JieUIListContent
{
    //-----init-----
    public boolean isDeleteMode = false;
    /**
     * Positions in this list match item positions and DAO positions, so remove and swap use one
     * index for all of them.
     */
    public ArrayList<JieMetroFavorite> favoriteList = null;

    @Override
    protected void initView(View view)
    {
        super.initView(view);

        //enable drag
        enableLongPressDrag(true);

        // Rows are built once here; later changes come through update, cancelFavorite and the swap
        // hook.
        update();
    }

    /**
     * Replaces every row with favoriteList, then decides between the empty layout and ad
     * placement, so any inline ad item is added after the favorites.
     */
    public void update()
    {
        //add items
        updateAllItems(favoriteList);

        checkDefault();
    }

    protected void checkDefault()
    {
        // With no favorites, every item is cleared, including an earlier ad item, and the default
        // description view is restyled as a button.
        if(favoriteList.size() == 0)
        {
            removeAllItems();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)defaultDescTextView.getLayoutParams();
            // A 92 by 42 dp box with a 21 dp corner radius, half the height, gives fully rounded
            // ends.
            layoutParams.width = EvsaFenTools.dpToPx(92);
            layoutParams.height = EvsaFenTools.dpToPx(42);
            layoutParams.setMargins(0, EvsaFenTools.dpToPx(20), 0, 0);
            defaultDescTextView.setLayoutParams(layoutParams);
            defaultDescTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(21), JieColor.accent));
            defaultDescTextView.setTextColor(JieColor.white);

            // View.setElevation exists only from API 21 (Lollipop), so older devices skip the
            // shadow.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                defaultDescTextView.setElevation(10.0F);

            addClickListener(defaultDescTextView, new JieCallback()
            {
                @Override
                public void onComplete(Object object, JiePassObject passObject)
                {
                    // The favorites screen closes first. When the current city is Taiwan, the city
                    // picker opens with 0, the same value the main menu passes for query.
                    activity.finish();

                    if(JieMetroCityDAO.currentCity.equals("Taiwan"))
                        openActivity(JieMetroCityActivity.class, 0);
                    else
                        openActivity(JieMetroQueryRouteActivity.class);
                }
            });

            //default
            updateDefaultLayout(R.drawable.ic_favorite, "目前沒有最愛路線", "按此查詢");
            showDefaultLayout();

            // The empty state uses banner variant 1 and hides the footer.
            activity.enableBodyBannerAd(1);
            activity.footerLayout.setVisibility(View.GONE);
        }
        else
        {
            hideDefaultLayout();

            setUpAdItem();
        }
    }

    private void setUpAdItem()
    {
        // Skipped in delete mode so no ad row sits among the rows that can be deleted;
        // enableDeleteMode(false) runs update to place it again.
        if(!isDeleteMode && favoriteList.size() > 0)
        {
            // Example: if getVisibleItemCount(80) returns 8, then 7 or more favorites use the
            // banner, while 6 or fewer disable the banner and add an inline ad item.
            if(favoriteList.size() >= activity.getVisibleItemCount(80) - 1)
            {
                // Enabled only when not already visible, so repeated updates do not enable it
                // again.
                if(activity.bodyBannerAdLayout.getVisibility() != View.VISIBLE)
                    activity.enableBodyBannerAd();
            }
            else
            {
                activity.disableBodyBannerAd();
                addAdItem();
            }
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder listItemViewHolder, int position)
    {
        JieMetroFavorite favorite = (JieMetroFavorite)getItem(position);
        // Gives titles such as "A1 From → B2 To", using each station's number and name.
        listItemViewHolder.titleTextView.setText(favorite.fromStationNumber + " " + favorite.fromStationName + " → " + favorite.toStationNumber + " " + favorite.toStationName);
        listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_subway);

        // Only these four cities are styled. Any other city leaves the icon untinted and the
        // description and value unset.
        switch (favorite.city)
        {
            case "Taipei":
                listItemViewHolder.iconImageView.setColorFilter(JieColor.blue);
                listItemViewHolder.descTextView.setText("台北捷運");
                listItemViewHolder.valueTextView.setText("路線查詢");
                listItemViewHolder.setValueTextViewBackgroundColor(JieColor.blue);
                break;
            case "Taichung":
                listItemViewHolder.iconImageView.setColorFilter(JieColor.green);
                listItemViewHolder.descTextView.setText("台中捷運");
                listItemViewHolder.valueTextView.setText("路線查詢");
                listItemViewHolder.setValueTextViewBackgroundColor(JieColor.green);
                break;
            case "Kaohsiung":
                listItemViewHolder.iconImageView.setColorFilter(JieColor.orange);
                listItemViewHolder.descTextView.setText("高雄捷運");
                listItemViewHolder.valueTextView.setText("路線查詢");
                listItemViewHolder.setValueTextViewBackgroundColor(JieColor.orange);
                break;
            case "Taoyuan":
                listItemViewHolder.iconImageView.setColorFilter(JieColor.purple);
                listItemViewHolder.descTextView.setText("桃園捷運");
                listItemViewHolder.valueTextView.setText("時刻查詢");
                listItemViewHolder.setValueTextViewBackgroundColor(JieColor.purple);
                break;
        }

        //delete mode
        if(this.isDeleteMode)
        {
            // Runs after the city styling and overrides the icon, tint, value text and badge
            // colour for every row.
            listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_cancel);
            listItemViewHolder.iconImageView.setColorFilter(JieColor.red);
            listItemViewHolder.valueTextView.setText("取消路線");
            listItemViewHolder.setValueTextViewBackgroundColor(JieColor.red);
        }
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder listItemViewHolder, int position)
    {
        final JieMetroFavorite favorite = (JieMetroFavorite)getItem(position);

        if(this.isDeleteMode) //cancel favorite
        {
            // The clicked position is handed to the callback and read back from passObject index
            // 0.
            JieTips.show("『" + favorite.fromStationName + " → " + favorite.toStationName + "』\n確定要取消最愛路線嗎?", "取消最愛路線", JieColor.red, new JieCallback(position) {
                @Override
                public void onComplete(Object object, final JiePassObject passObject)
                {
                    final int position = (int)passObject.getObject(0);

                    // If showInterstitialAd returns false, the favorite is cancelled at once;
                    // otherwise cancellation waits for the ad's callback.
                    if(!activity.showInterstitialAd(new JieCallback(position){
                        @Override
                        public void onComplete(Object object, final JiePassObject passObject)
                        {
                            int position = (int)passObject.getObject(0);

                            cancelFavorite(favorite, position);
                        }
                    }))
                    {
                        cancelFavorite(favorite, position);
                    }
                }
            });
        }
        else
        {
            // Stations are looked up by sid, number, name and city, and the first match of each
            // list is used as the route's endpoints.
            ArrayList<JieMetroStation> fromStationList = JieMetroStationDAO.getStationListByParamsAndCity(favorite.fromStationSid, favorite.fromStationNumber, favorite.fromStationName, favorite.city);
            ArrayList<JieMetroStation> toStationList = JieMetroStationDAO.getStationListByParamsAndCity(favorite.toStationSid, favorite.toStationNumber, favorite.toStationName, favorite.city);

            // Set before opening so the route screen works on the favorite's city rather than the
            // last one browsed.
            JieMetroCityDAO.currentCity = favorite.city;

            //route
            openActivity(JieMetroRouteActivity.class, fromStationList.get(0), toStationList.get(0));
        }
    }

    private void cancelFavorite(JieMetroFavorite favorite, int position)
    {
        // Removed from favoriteList first so checkDefault below sees the new size; the row and the
        // DAO entry follow at the same position.
        favoriteList.remove(position);

        //cancel
        removeItem(position);
        JieMetroFavoriteDAO.remove(favorite);

        refreshAllItems();

        JieTips.show("已取消最愛路線『" + favorite.fromStationName + " → " + favorite.toStationName + "』", JieColor.orange);

        checkDefault();

        // Once no items remain, toolbar menu item 2 is recoloured white.
        if(getItemListSize() == 0)
            activity.updateToolbarMenuColor(2, JieColor.white);
    }

    public void enableDeleteMode(boolean boo)
    {
        this.isDeleteMode = boo;

        // Redraws rows in the new style. Leaving delete mode also runs update, which adds the ad
        // placement skipped while deleting.
        refreshAllItems();

        if(!this.isDeleteMode)
            update();
    }

    @Override
    protected void swapItemViewHolder(JieUIListItemViewHolder listItemViewHolder, JieUIListItemViewHolder targetItemViewHolder, int start, int end)
    {
        super.swapItemViewHolder(listItemViewHolder, targetItemViewHolder, start, end);

        // Mirrors the drag in storage and in favoriteList with the same start and end, keeping all
        // three orders aligned.
        JieMetroFavoriteDAO.swap(start, end);
        JieArrayListTools.swap(favoriteList, start, end);
    }
}
