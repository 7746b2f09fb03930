/*
 * Fills the shared native-ad row from the base holder with a Google Mobile Ads NativeAd and
 * registers each filled view with the NativeAdView so the SDK treats it as an ad asset.
 * setNativeAdData copies the headline, image, body and call-to-action into the inherited views,
 * trims long text, then binds the media view and the ad. enableMedia later rebinds a media view
 * found by other ids and calls setNativeAd again. It relies on the adView and nativeAd fields that
 * setNativeAdData stores.
 */
package com.evsafen.gms.view;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.util.JieTextViewTools;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

public class JieAdMobNativeAdViewHolder extends JieUINativeAdViewHolder {
    private NativeAd nativeAd = null;
    private NativeAdView adView = null;
    private MediaView mediaView = null;

    public JieAdMobNativeAdViewHolder(View itemView) {
        super(itemView);
        // The AdChoices view uses the activity held in JieActivity.currentActivity as its context
        // and is appended to itemLayout once per holder.
        AdChoicesView adChoicesView = new AdChoicesView(JieActivity.currentActivity);
        itemLayout.addView(adChoicesView);
    }

    public void setNativeAdData(NativeAd nativeAd, NativeAdView adView) {
        // Any exception during binding is caught and only printed, so a partly filled row can stay
        // on screen.
        try {
            this.nativeAd = nativeAd;
            this.adView = adView;
            // 宣告，廣告的標題已經在上面使用了自訂義的元件顯示，這裡就要宣告給系統的廣告元件。
            String title = "";
            if (nativeAd.getHeadline() != null) {
                title = nativeAd.getHeadline();
                // Trimming needs both more than 25 characters and at least 25 bytes in the default
                // charset; e.g. a 30-character ASCII headline (30 bytes) is cut to 25 bytes plus
                // "...", while a 20-character headline is never cut.
                if (title.length() > 25 && title.getBytes().length >= 25) {
                    title = JieStringTools.substringToByByte(title, 25) + "...";
                }
            }
            titleTextView.setText(title);
            JieTextViewTools.setAutoSize(titleTextView, 18, 17, 16);
            adView.setHeadlineView(titleTextView);
            // 宣告，廣告圖片已經在上面使用了自訂義的元件顯示，這裡就要宣告給系統的廣告元件。
            if (nativeAd.getIcon() != null) {
                // The image comes from the icon first, else the first entry of getImages, else the
                // bundled ic_info drawable; the view is registered as the image view in every
                // case.
                iconImageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            } else if (nativeAd.getImages().size() > 0) {
                iconImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            } else {
                iconImageView.setImageResource(R.drawable.ic_info);
            }
            adView.setImageView(iconImageView);
            // 宣告，廣告內容已經在上面使用了自訂義的元件顯示，這裡就要宣告給系統的廣告元件。
            String description = "";
            if (nativeAd.getBody() != null) {
                description = nativeAd.getBody();
                // A body is cut only when it has over 45 characters and at least 90 bytes; e.g. 50
                // three-byte characters (150 bytes) are cut to 90 bytes plus "...", but 50 ASCII
                // characters (50 bytes) are kept.
                if (description.length() > 45 && description.getBytes().length >= 90) {
                    description = JieStringTools.substringToByByte(description, 90) + "...";
                }
            }
            // A missing or empty body hides the description view and does not register it as the
            // body view.
            if (!description.equals("")) {
                descTextView.setLines(3);
                descTextView.setText(description);
                descTextView.setVisibility(View.VISIBLE);
                JieTextViewTools.setAutoSize(descTextView, 14, 13, 12);
                adView.setBodyView(descTextView);
            } else {
                descTextView.setVisibility(View.GONE);
            }
            // 宣告，廣告的動作按鈕已經在上面使用了自訂義的元件顯示，這裡就要宣告給系統的廣告元件。
            if (nativeAd.getCallToAction() != null) {
                // The button text is replaced only when a call-to-action exists, but the view is
                // registered as the call-to-action view either way.
                valueTextView.setText(nativeAd.getCallToAction());
            }
            adView.setCallToActionView(valueTextView);

            setValueTextViewBackgroundColor(JieColor.pink);

            // 宣告媒體元件給系統的廣告元件
            mediaLayout = adView.findViewById(R.id.topMediaLayot);
            mediaView = mediaLayout.findViewById(R.id.topMediaView);

            adView.setMediaView(mediaView);

            // The ad is attached only after every asset view has been registered with adView.
            adView.setNativeAd(nativeAd);
            adView.setNativeAd(nativeAd);
        } catch (Exception ex) {
            JiePrint.print(ex.getLocalizedMessage());
        }
    }

    @Override
    protected void enableMedia(int mediaLayoutId, int mediaViewId) {
        // Before setNativeAdData has run, adView is null, so only the base class handles the media
        // ids.
        if (adView != null) {
            mediaLayout = adView.findViewById(mediaLayoutId);
            // The layout is made visible, its media view is handed to adView, and the ad is
            // attached again so the newly shown media view is used.
            mediaLayout.setVisibility(View.VISIBLE);

            mediaView = mediaLayout.findViewById(mediaViewId);
            adView.setMediaView(mediaView);

            adView.setNativeAd(nativeAd);
        }
        super.enableMedia(mediaLayoutId, mediaViewId);
    }
}
