/*
 * Fills a native ad list item from Vpon ad data. It loads the icon, shortens long titles and
 * bodies by byte length, hides the description when the body is empty, breaks the call-to-action
 * into lines, and registers the whole item view for ad interaction. Any exception along the way is
 * logged and ends the fill, leaving later views unset.
 */
package com.evsafen.vpon.view;

import android.view.View;

import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.util.JieTextViewTools;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evrerio.ads.VponNativeAd;

public class JieVponNativeAdViewHolder extends JieUINativeAdViewHolder {

    public JieVponNativeAdViewHolder(View itemView) {
        super(itemView);
        // Colors the call-to-action box for every Vpon native item.
        setValueTextViewBackgroundColor(JieColor.pink);
    }

    public void setNativeAdData(VponNativeAd nativeAd, VponNativeAd.NativeAdData nativeAdData) {
        try {
            VponNativeAd.downloadAndDisplayImage(nativeAdData.getIcon(),iconImageView);
            String title = "";
            if(nativeAdData.getTitle()!=null){
                title = nativeAdData.getTitle();
                // Both tests must pass before the title is cut. For example, a 30-character ASCII
                // title (30 bytes) is cut to its first 25 bytes and "..." is added.
                if(title.length()>25 && title.getBytes().length>=25){
                    title = JieStringTools.substringToByByte(title,25)+"...";
                }
            }
            titleTextView.setText(title);
            JieTextViewTools.setAutoSize(titleTextView, 18, 17, 16);

            String body = "";
            if(nativeAdData.getBody()!=null){
                body = nativeAdData.getBody();
                // Bodies longer than 45 characters and at least 90 bytes are cut to 90 bytes and
                // "..." is added. Shorter bodies are shown whole.
                if(body.length()>45 && body.getBytes().length>=90){
                    body = JieStringTools.substringToByByte(body,90)+"...";
                }
            }
            if(!body.equals("")) {
                descTextView.setLines(3);
                descTextView.setText(body);
                descTextView.setVisibility(View.VISIBLE);
                JieTextViewTools.setAutoSize(descTextView, 14, 13, 12);
            }else{
                descTextView.setVisibility(View.GONE);
            }

            // Spaces and full-width commas become line breaks so the call-to-action fits the
            // narrow value box. A missing call-to-action leaves the box empty.
            String callToAction = "";
            if(nativeAdData.getCallToAction()!=null){
                callToAction = nativeAdData.getCallToAction().replace(" ","\n").replace("，","\n");
            }
            valueTextView.setText(callToAction);

            // Registration comes last, after every view has been filled.
            nativeAd.registerViewForInteraction(itemView);
        } catch (Exception e) {
            JiePrint.print(e.getLocalizedMessage());
        }
    }
}
