/*
 * Shows a route's travel time and three labelled prices. initView looks up the seven text views
 * once, and update fills them from the public route field. Each price is converted to an int with
 * activity.getInt and handed to a new JieTextCounter for its view.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.widget.TextView;

import com.evsafen.metro.R;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.ui.content.JieUIContent;
import com.evsafen.ui.util.JieTextCounter;

public class JieMetroRouteContent extends JieUIContent {

    private TextView timeTextView = null;
    private TextView priceALabelTextView = null;
    private TextView priceBLabelTextView = null;
    private TextView priceCLabelTextView = null;
    private TextView priceATextView = null;
    private TextView priceBTextView = null;
    private TextView priceCTextView = null;

    /**
     * Must be set before update runs, and initView must already have run, or update dereferences
     * null.
     */
    public JieMetroRoute route = null;

    @Override
    protected void initView(View contentView) {
        // The views are looked up once here so update can be called repeatedly without searching
        // again.
        this.timeTextView = contentView.findViewById(R.id.timeTextView);
        this.priceALabelTextView = contentView.findViewById(R.id.priceALabelTextView);
        this.priceBLabelTextView = contentView.findViewById(R.id.priceBLabelTextView);
        this.priceCLabelTextView = contentView.findViewById(R.id.priceCLabelTextView);
        this.priceATextView = contentView.findViewById(R.id.priceATextView);
        this.priceBTextView = contentView.findViewById(R.id.priceBTextView);
        this.priceCTextView = contentView.findViewById(R.id.priceCTextView);
    }

    public void update() {
        timeTextView.setText(route.time);
        priceALabelTextView.setText(route.priceALabel);
        priceBLabelTextView.setText(route.priceBLabel);
        priceCLabelTextView.setText(route.priceCLabel);

        // The price fields go through activity.getInt before counting; the counter receives an
        // empty string and "元" as its extra text arguments.
        countPriceText(priceATextView, activity.getInt(route.priceA));
        countPriceText(priceBTextView, activity.getInt(route.priceB));
        countPriceText(priceCTextView, activity.getInt(route.priceC));
    }

    private void countPriceText(TextView textView, int price) {
        new JieTextCounter()
                .count(
                        textView,
                        price,
                        "",
                        "元"
                );
    }

    @Override
    protected int getContentViewSource() {
        // Layout inflated for this content; it must contain all seven view ids looked up in
        // initView.
        return R.layout.jie_metro_layout_route;
    }

}
