/*
 * List page of hotel booking sites. initView fills the list from hotelSiteArray and places one
 * native ad. Each site row shows an AD tag, a value badge and no arrow, and tapping a row opens
 * that site's city URL. hotelSiteArray and location must be set before the view is created.
 */
package com.evsafen.ui.content;

import android.view.View;

import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.vo.JieHotelSite;
import com.evsafen.ui.vo.JieLocation;

public class JieUIHotelSiteListContent extends JieUIListContent
{
    public JieHotelSite[] hotelSiteArray = null;
    public JieLocation location = null;

    @Override
    protected void initView(View contentView)
    {
        super.initView(contentView);

        addAllItems(JieArrayListTools.arrayToList(hotelSiteArray));

        // If both checks pass, the ad goes at index 0; if only the first passes, at index 2;
        // otherwise it is appended after the sites.
        if (JieRandomTools.getHalFProbability())
        {
            if (JieRandomTools.getHalFProbability())
            {
                insertAdItem(0);
            }
            else
            {
                insertAdItem(2);
            }
        }
        else
        {
            addAdItem();
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder viewHolder, int position)
    {
        // The cast holds only for rows that come from hotelSiteArray.
        JieHotelSite item = (JieHotelSite) getItem(position);

        viewHolder.tagTextView.setVisibility(View.VISIBLE);
        viewHolder.tagTextView.setText(" AD ");

        viewHolder.iconImageView.setImageResource(item.iconResource);
        viewHolder.titleTextView.setText(item.title);
        viewHolder.descTextView.setText(item.desc);

        viewHolder.valueTextView.setVisibility(View.VISIBLE);
        viewHolder.valueTextView.setText(item.value);
        viewHolder.setValueTextViewBackgroundColor(item.valueBackgroundColor);

        viewHolder.arrowImageView.setVisibility(View.GONE);
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder viewHolder, int position)
    {
        JieHotelSite item = (JieHotelSite) getItem(position);

        // getHotelSiteCityURL receives null when no location was assigned.
        if (location != null)
        {
            EvsaFenTools.openURL(item.getHotelSiteCityURL(location));
        }
        else
        {
            EvsaFenTools.openURL(item.getHotelSiteCityURL(null));
        }
    }

    @Override
    protected void setNativeAdViewHolder(JieUINativeAdViewHolder nativeAdViewHolder, int position)
    {
        super.setNativeAdViewHolder(nativeAdViewHolder, position);

        // Only an ad in the last row gets bottom media, for example position 4 of a five-row list.
        if (position == getItemListSize() - 1)
        {
            nativeAdViewHolder.enableBottimMedia();
        }
    }
}
