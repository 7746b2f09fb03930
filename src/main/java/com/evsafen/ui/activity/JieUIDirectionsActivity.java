/*
 * Shows a route-planning screen that loads a Google Maps directions page once the device location
 * is known. initView takes an optional JieDirections from slot 0 and hands it to the web content.
 * It then registers a callback that runs when the body content completes, and that callback asks
 * JieLocationTools for a location. A "lastLocation" result loads the directions URL with the
 * user's coordinates as origin, a "changedLocation" result stops location updates, and a failure
 * swaps the page for an error layout and a red tip. The toolbar gains a close item that finishes
 * the activity.
 */
package com.evsafen.ui.activity;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIDirectionsWebContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUIStatusFooter;
import com.evsafen.ui.vo.JieDirections;

public class JieUIDirectionsActivity extends JieUIActivity {

    /**
     * Starts as an empty JieDirections so the web content always receives a non-null object, even
     * when slot 0 is absent or holds something else.
     */
    private JieDirections directions = new JieDirections();
    private JieUIDirectionsWebContent directionWebContent = null;

    public JieUIStatusFooter statusFooter = null;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        // The instanceof test means a wrong-typed object in slot 0 is ignored instead of causing a
        // ClassCastException.
        if (passObject.contains(0) && passObject.getObject(0) instanceof JieDirections)
            directions = (JieDirections) passObject.getObject(0);

        setTitle("   路線規劃");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setIcon(R.drawable.ic_directions);
        }

        appBarLayout.setBackgroundColor(JieColor.getColor("#4285F4"));


        statusFooter = new JieUIStatusFooter(this);
        statusFooter.descTextView.setText("正在查詢路線規劃中，請稍候...");
        footerLayout.setVisibility(View.GONE);


        // -- Direction WebView -------------------------

        directionWebContent = new JieUIDirectionsWebContent();
        directionWebContent.directions = directions;
        addBodyContent(directionWebContent);

        // 網頁載入完成時執行取得地點
        addBodyContentCompleteCallback(new JieCallback() {

            @Override
            public void onComplete(Object data, JiePassObject passObject) {

                JieLocationTools.getLocation(new JieResponse() {
                    @Override
                    public void onSuccess(Object data, JiePassObject passObject) {

                        // data only selects the case; the coordinates themselves are read from the
                        // static JieLocationTools.userLocation.
                        if (data.equals("lastLocation")) {

                            // 路線規劃
                            directionWebContent.loadUrl("https://www.google.com/maps/dir/?api=1&origin=" +
                                                        JieLocationTools.userLocation.lat + "," + JieLocationTools.userLocation.lng + "&dir_action=navigate");

                        } else if (data.equals("changedLocation")) {

                            // Any result string other than these two is ignored.
                            JieLocationTools.stopUpdate(); // 停止定位更新

                        }

                    }

                    @Override
                    public void onFailure(String error, JiePassObject passObject) {

                        // On failure the web content is replaced by its default layout showing an
                        // error icon and message, and a red tip is shown as well.
                        directionWebContent.updateDefaultLayout(R.drawable.ic_error,
                                "定位失敗",
                                "無法取得目前所在位置");
                        directionWebContent.showDefaultLayout();

                        JieTips.show("定位失敗，無法取得目前所在位置。", JieColor.red);

                    }
                });

            }

        });

    }


    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();

        addToolbarMenu("關閉路線規劃", R.drawable.ic_close);
    }

    @Override
    protected void clickToolbarMenu(int position) {
        super.clickToolbarMenu(position);

        // The item is matched by title, so this string must equal the one added in addToolbarMenu.
        if (getMenuTitle(position).equals("關閉路線規劃")) {
            finish();

        }

    }

}
