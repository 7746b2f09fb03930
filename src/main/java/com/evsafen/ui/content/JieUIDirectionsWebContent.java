/*
 * Shows a directions web page in mobile mode by appending a destination and a travel mode to a
 * base URL, behind a placeholder layout and loading indicator. After fixed delays it injects
 * script that hides the page's left panel and clicks away a promotion prompt. Links tapped inside
 * the page are opened externally rather than in this view. onProgressComplete and onPageFinished
 * each schedule the same cleanup at 2 and 4 seconds, so it can run up to four times per load. Each
 * run also hides the placeholder and closes loading.
 */
package com.evsafen.ui.content;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.evsafen.ui.R;
import com.evsafen.ui.data.JieTaiwanCityLocationDAO;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.vo.JieDirections;

public class JieUIDirectionsWebContent extends JieUIWebContent
{
    public JieDirections directions = new JieDirections();

    @Override
    protected void onPageStarted(WebView view, String url)
    {

    }

    @Override
    protected void onProgressComplete(WebView view, final String loadedUrl, String progressUrl)
    {
        super.onProgressComplete(view, loadedUrl, progressUrl);

        JiePrint.print(loadedUrl);

        hideBackButton(2);
        hideBackButton(4);
    }

    @Override
    protected void onPageFinished(WebView view, final String loadedUrl)
    {
        JiePrint.print(loadedUrl);

        hideBackButton(2);
        hideBackButton(4);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String loadingUrl)
    {
        JiePrint.print(loadingUrl);

        EvsaFenTools.openURL(loadingUrl);

        // Returning true stops the view from loading the link itself once it has been handed to
        // EvsaFenTools.openURL.
        return true;
    }

    @Override
    protected void initView(View contentView)
    {
        super.initView(contentView);
        showDefaultLoading = false;

        // Mobile mode is set before any page loads, and only if it is not already on.
        if (!checkMobileMode())
        {
            setMobileMode(true);
        }
    }

    @Override
    public void loadUrl(String url)
    {
        String destination = directions.destination;

        // Coordinates replace the text destination only when both are non-negative and not both
        // zero. For example, lat 25.03 and lng 121.56 give "25.03,121.56", while (0,0) or any
        // negative value keeps the text.
        if (directions.destinationLat >= 0 && directions.destinationLng >= 0 && (directions.destinationLat != 0 || directions.destinationLng != 0))
        {
            destination = directions.destinationLat + "," + directions.destinationLng;
        }

        // With neither text nor usable coordinates, the city nearest the user's location is used
        // and a tip is shown asking for a start point or destination.
        if (destination.equals(""))
        {
            destination = JieTaiwanCityLocationDAO.getNearestTaiwanCityLocation(JieLocationTools.userLocation).city;
            JieTips.show("請在上方欄位輸入您的出發/目的地", JieColor.getColor("#4285F4"));
        }

        // Uri.encode escapes the comma, so "25.03,121.56" becomes "25.03%2C121.56". Because the
        // parameters are appended with "&", url must already carry a query string.
        super.loadUrl(url + "&destination=" + Uri.encode(destination) + "&travelmode=" + directions.mode);

        updateDefaultLayout(R.drawable.ic_directions, "正在開啟路線規劃中", "請稍候");

        // The placeholder and the loading indicator stay up until hideBackButton's script callback
        // clears them.
        showDefaultLayout();

        activity.showLoading();
    }

    // Hides the page's left panel after a delay, then reveals the web view
    private void hideBackButton(double delaySecond)
    {
        // The script is queued first and then run; its completion callback fires only after the
        // page has had the delay to build the panel.
        JieDelayCall.delay(delaySecond, new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject) {
                addJavaScript(hideElement(getElementByClassName("ml-directions-left-panel")));

                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        hideDefaultLayout();
                        activity.closeLoading();

                        hideOpenGoogleMapButton();
                    }
                });
            }
        });
    }

    // Dismisses the page's promotion prompt by clicking its "no thanks" button
    private void hideOpenGoogleMapButton()
    {
        JieDelayCall.delay(0.5, new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject) {
                // The space-separated class names are passed as one string, exactly as the page
                // uses them.
                addJavaScript(clickElement(getElementByClassName("ml-promotion-action-button ml-promotion-no-button ml-promotion-no-thanks")));
                runJavaScript();
            }
        });
    }
}
