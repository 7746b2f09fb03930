/*
 * Page with a header of icon, title and description above a content area, inflated from
 * jie_ui_layout_header. initView looks up these views so that subclasses can fill them after
 * calling super.initView. setHeaderBackgroundColor gives the content area, app bar and toolbar one
 * color. It needs initView to have run and the activity to be set.
 */
package com.evsafen.ui.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsafen.ui.R;

public class JieUIHeaderContent extends JieUIContent
{
    protected RelativeLayout headerLayout = null;

    protected LinearLayout contentLayout = null;

    protected RelativeLayout headerIconImageLayout = null;
    protected ImageView headerIconImageView = null;
    protected TextView headerTitleTextView = null;
    protected TextView headerDescTextView = null;

    @Override
    protected int getContentViewSource()
    {
        return R.layout.jie_ui_layout_header;
    }

    @Override
    protected void initView(View contentView)
    {
        headerLayout = contentView.findViewById(R.id.headerLayout);

        contentLayout = contentView.findViewById(R.id.contentLayout);

        headerIconImageLayout = contentView.findViewById(R.id.iconImageLayout);

        // Icon, title and description are searched within headerLayout, not the whole page, so
        // those ids must exist inside it.
        headerIconImageView = headerLayout.findViewById(R.id.imageView);

        headerTitleTextView = headerLayout.findViewById(R.id.titleTextView);

        headerDescTextView = headerLayout.findViewById(R.id.descTextView);
    }

    public void setHeaderBackgroundColor(int color)
    {
        contentLayout.setBackgroundColor(color);
        activity.appBarLayout.setBackgroundColor(color);
        activity.setToolbarColor(color);
    }
}
