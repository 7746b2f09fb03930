/*
 * Sets up a from/to query screen with two tappable circles for origin and destination, an arrow
 * between them, a date and time row and a hidden description line. setUpUI finds the views, gives
 * the circles their backgrounds and fade-ins, and sends every tap to one of five abstract hooks. A
 * subclass supplies the behaviour for those hooks and fills the text views it inherits through the
 * protected fields.
 */
package com.evsafen.ui.content;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAnimation;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieResource;

public abstract class JieUIQueryFromToContent extends JieUIContent {

    /**
     * All view fields stay null until initView runs setUpUI, so subclasses should use them only
     * after that.
     */
    protected TextView tipsTextView = null;
    protected RelativeLayout fromCircleLayout = null;
    protected RelativeLayout toCircleLayout = null;
    protected TextView fromTextView = null;
    protected TextView fromLabelTextView = null;
    protected TextView toTextView = null;
    protected TextView toLabelTextView = null;
    protected ImageView arrowImageView = null;
    protected RelativeLayout dateTimeLayout = null;
    protected LinearLayout dateLayout = null;
    protected LinearLayout timeLayout = null;
    protected ImageView dateImageView = null;
    protected ImageView timeImageView = null;
    protected TextView dateTextView = null;
    protected TextView timeTextView = null;
    protected TextView descTextView = null;

    @Override
    protected int getContentViewSource() {
        return R.layout.jie_ui_layout_query_from_to;
    }

    @Override
    protected void initView(View jieUIContentView) {

        // The cast requires the root of the layout from getContentViewSource to be a
        // RelativeLayout. Any other root type throws ClassCastException here.
        setUpUI((RelativeLayout) jieUIContentView);
    }

    private void setUpUI(RelativeLayout fromToQueryLayout) {

        tipsTextView = fromToQueryLayout.findViewById(R.id.tipsTextView);

        RelativeLayout fromBgCircleLayout = fromToQueryLayout.findViewById(R.id.fromBgCircleLayout);
        // The background circle behind each button is built with 70dp and a 1dp edge, while the
        // button itself uses 60dp and a 5dp edge. The colours are the same for both.
        Drawable fromBgDrawable = JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(70), JieColor.primary, EvsaFenTools.dpToPx(1), JieColor.white);
        fromBgCircleLayout.setBackground(fromBgDrawable);

        fromCircleLayout = fromToQueryLayout.findViewById(R.id.fromCircleLayout);
        Drawable fromDrawable = JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(60), JieColor.primary, EvsaFenTools.dpToPx(5), JieColor.white);
        fromCircleLayout.setBackground(fromDrawable);
        JieAnimation.fadeIn(fromCircleLayout, 300L);
        // Taps go straight to the abstract hooks, and this class keeps no query state of its own.
        addClickListener(fromCircleLayout, new JieCallback() {
            @Override
            public void onComplete(Object vo, JiePassObject passObject) {
                clickFromCircle();
            }
        });

        RelativeLayout toBgCircleLayout = fromToQueryLayout.findViewById(R.id.toBgCircleLayout);
        Drawable toBgDrawable = JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(70), JieColor.primary, EvsaFenTools.dpToPx(1), JieColor.white);
        toBgCircleLayout.setBackground(toBgDrawable);

        toCircleLayout = fromToQueryLayout.findViewById(R.id.toCircleLayout);
        Drawable toDrawable = JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(60), JieColor.primary, EvsaFenTools.dpToPx(5), JieColor.white);
        toCircleLayout.setBackground(toDrawable);
        // The to circle passes an extra 150L argument to fadeIn that the from circle does not.
        JieAnimation.fadeIn(toCircleLayout, 300L, 150L);
        addClickListener(toCircleLayout, new JieCallback() {
            @Override
            public void onComplete(Object vo, JiePassObject passObject) {
                clickToCircle();
            }
        });

        fromTextView = fromToQueryLayout.findViewById(R.id.fromTextView);
        fromLabelTextView = fromToQueryLayout.findViewById(R.id.fromLabelTextView);
        toTextView = fromToQueryLayout.findViewById(R.id.toTextView);
        toLabelTextView = fromToQueryLayout.findViewById(R.id.toLabelTextView);

        arrowImageView = fromToQueryLayout.findViewById(R.id.arrowImageView);
        addClickListener(arrowImageView, new JieCallback() {
            @Override
            public void onComplete(Object vo, JiePassObject passObject) {
                clickArrow();
            }
        });

        dateTimeLayout = fromToQueryLayout.findViewById(R.id.dateTimeLayout);
        // The date and time views are looked up inside their own layouts rather than from the
        // root.
        dateLayout = dateTimeLayout.findViewById(R.id.dateLayout);
        timeLayout = dateTimeLayout.findViewById(R.id.timeLayout);
        dateImageView = dateLayout.findViewById(R.id.dateImageView);
        timeImageView = timeLayout.findViewById(R.id.timeImageView);
        dateTextView = dateLayout.findViewById(R.id.dateTextView);
        timeTextView = timeLayout.findViewById(R.id.timeTextView);

        // The whole date or time layout is the tap target, not just its text.
        addClickListener(dateLayout, new JieCallback() {
            @Override
            public void onComplete(Object vo, JiePassObject passObject) {
                clickDate();
            }
        });
        addClickListener(timeLayout, new JieCallback() {
            @Override
            public void onComplete(Object vo, JiePassObject passObject) {
                clickTime();
            }
        });

        descTextView = fromToQueryLayout.findViewById(R.id.descTextView);
        // Hidden at start, so a subclass must make it visible to show any description.
        descTextView.setVisibility(View.GONE);
    }

    protected abstract void clickFromCircle();

    protected abstract void clickToCircle();

    protected abstract void clickArrow();

    protected abstract void clickDate();

    protected abstract void clickTime();
}
