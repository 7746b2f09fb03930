/*
 * Shows a list row that advertises either the bundled default ad or the more_apps entry, and loads
 * a real ad into the same row on request. The constructor first fills the inherited views with the
 * generic more_apps entry, then setUpDefaultAd overwrites them when JieDefaultAdDAO returns a
 * menu. Either loadAd overload asks a new JieAdTools to fill adLayout. The isLoading flag lets
 * only one load run at a time, and loadAdComplete clears it, hides the normal content and hands
 * the result, plus the stored position when one was set, to the caller's response.
 */
package com.evsafen.ui.view;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.data.JieDefaultAdDAO;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAdTools;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieImageLoader;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.vo.JieMenu;

/**
 * 預設廣告列表排列。
 */
public class JieUIDefaultAdViewHolder extends JieUIListItemViewHolder {

    /**
     * Set before a load starts and cleared only in loadAdComplete; while true, both loadAd
     * overloads return without doing anything or calling their response.
     */
    protected boolean isLoading = false;
    /**
     * Row index reported back with a native ad result; -1 means none, and then loadAdComplete
     * calls onSuccess without a JiePassObject. Only the three-argument loadAd sets it, so a later
     * two-argument call keeps any earlier value.
     */
    public int position = -1;

    public JieUINativeAdViewHolder nativeAdViewHolder = null;

    public JieUIDefaultAdViewHolder(View itemView) {
        super(itemView);

        itemLayout.setBackgroundColor(JieColor.adBackground);

        // The tint is cleared before the bundled icon is set and then re-tinted primary;
        // setUpDefaultAd clears it again when it shows a remote icon.
        iconImageView.clearColorFilter();
        iconImageView.setImageResource(R.drawable.ic_get_app);
        iconImageView.setColorFilter(JieColor.primary);
        titleTextView.setText(JieResource.getString(R.string.more_apps));
        descTextView.setText(JieResource.getString(R.string.default_ad_desc));
        valueTextView.setVisibility(View.VISIBLE);
        valueTextView.setText(JieResource.getString(R.string.install));
        setValueTextViewBackgroundColor(JieColor.pink);
        if(arrowImageView != null) {
            arrowImageView.setVisibility(View.GONE);
        }

        // Fallback click action; setUpDefaultAd replaces this listener when a default ad menu
        // exists.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvsaFenTools.openMoreApp();

            }
        });

        setUpDefaultAd();
    }

    private void setUpDefaultAd() {
        // When the DAO returns null, the generic row set up by the constructor stays as it is.
        final JieMenu defaultAdMenu = JieDefaultAdDAO.getDefaultADMenu();
        if (defaultAdMenu != null) {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(" AD ");
            // The success callback is left empty; on failure the bundled iconSource resource is
            // shown instead of the remote image.
            JieImageLoader.load(iconImageView, defaultAdMenu.iconURL, new JieResponse() {
                @Override
                public void onSuccess(Object object, JiePassObject passObject) {

                }

                @Override
                public void onFailure(String errorMessage, JiePassObject passObject) {
                    iconImageView.setImageResource(defaultAdMenu.iconSource);
                }
            });
            // Removes the primary tint from the constructor so the ad icon keeps its own colors.
            iconImageView.clearColorFilter();
            titleTextView.setText(defaultAdMenu.title);
            descTextView.setText(defaultAdMenu.desc);
            // type is dereferenced here and in the click listener, so menus must carry a non-null
            // type. "app" gets the fixed install label on pink; anything else uses the menu's own
            // value and valueColor.
            if (defaultAdMenu.type.equals("app")) {
                valueTextView.setText("安裝");
                setValueTextViewBackgroundColor(JieColor.pink);
            } else {
                valueTextView.setText(defaultAdMenu.value);
                setValueTextViewBackgroundColor(defaultAdMenu.valueColor);
            }

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is turned into a string and opened as an app for type "app", otherwise
                    // as a URL.
                    if (defaultAdMenu.type.equals("app")) {
                        EvsaFenTools.openApp(defaultAdMenu.data.toString());
                    } else {
                        EvsaFenTools.openURL(defaultAdMenu.data.toString());
                    }
                }
            });
        }
    }

    public void loadAd(final int layoutType, final JieResponse response) {
        if (!isLoading) {
            isLoading = true;
            JieAdTools adTools = new JieAdTools();
            adTools.loadAd(adLayout, layoutType, new JieResponse() {
                @Override
                public void onSuccess(Object object, JiePassObject passObject) {
                    loadAdComplete(object, response);
                }

                @Override
                public void onFailure(String errorMessage, JiePassObject passObject) {
                    response.onFailure(errorMessage);
                }
            });
        }
    }

    /**
     * Unlike the other overload, this asks for a native ad and records position so the result can
     * be matched to its row.
     */
    public void loadAd(int position, int layoutType, final JieResponse response) {
        if (!isLoading) {
            isLoading = true;
            this.position = position;
            JieAdTools adTools = new JieAdTools();
            adTools.loadNativeAd(adLayout, layoutType, new JieResponse() {

                @Override
                public void onSuccess(Object object, JiePassObject passObject) {
                    loadAdComplete(object, response);
                }

                @Override
                public void onFailure(String errorMessage, JiePassObject passObject) {
                    response.onFailure(errorMessage);
                }
            });
        }
    }

    /**
     * Only reached on success. contentLayout is hidden so the loaded ad in adLayout takes over the
     * row, and a JieUINativeAdViewHolder result is also kept in nativeAdViewHolder.
     */
    protected void loadAdComplete(Object object, JieResponse response) {
        isLoading = false;

        contentLayout.setVisibility(View.GONE);
        if (object instanceof JieUINativeAdViewHolder) {
            nativeAdViewHolder = (JieUINativeAdViewHolder) object;
            if (position != -1) {
                response.onSuccess(nativeAdViewHolder, new JiePassObject(position));
            } else {
                response.onSuccess(nativeAdViewHolder);
            }
        } else {
            response.onSuccess(object);
        }
    }
}
