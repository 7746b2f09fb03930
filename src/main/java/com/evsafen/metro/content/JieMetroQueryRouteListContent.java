/*
 * Lists recent route queries from JieMetroQueryDAO.getQueryList, one row per query, with an
 * empty-state layout when there are none. Tapping a row loads its from and to stations into the
 * host JieMetroQueryRouteActivity's query form and runs the query right away.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.vo.JieMetroQuery;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieMetroQueryRouteListContent extends JieUIListContent {

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        update();
    }

    public void update() {
        // Read afresh on every call, so calling update again shows queries added since the last
        // call.
        ArrayList<JieMetroQuery> queryList = JieMetroQueryDAO.getQueryList();


        //<Empty Layout>
        if (queryList.size() == 0) {
            // With no records the method stops here, so the item list is not replaced and the
            // empty layout covers it.
            updateDefaultLayout(R.drawable.ic_update, "最近查詢", "目前沒有查詢記錄");
            showDefaultLayout();
            return;
        }


        //<Hide Empty Layout>
        hideDefaultLayout();


        updateAllItems(queryList);
    }


    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder viewHolder, int position) {
        //建立查詢物件
        JieMetroQuery query = (JieMetroQuery) getItem(position);

        //設置圖示
        viewHolder.iconImageView.setImageResource(R.drawable.ic_update);
        // Every row uses the same grey update icon; the title carries the only per-query content,
        // as "number name → number name".
        viewHolder.iconImageView.setColorFilter(JieColor.gray);


        //設置標題
        viewHolder.titleTextView.setText(query.fromStationNumber + " " + query.fromStationName + " → " + query.toStationNumber + " " + query.toStationName);


        //設置描述
        viewHolder.descTextView.setText("最近查詢記錄");


        viewHolder.valueTextView.setVisibility(View.GONE);
        viewHolder.arrowImageView.setVisibility(View.VISIBLE);


    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder viewHolder, int position) {
        JieMetroQuery query = (JieMetroQuery) getItem(position);

        // The cast requires this content to be hosted by JieMetroQueryRouteActivity; any other
        // host throws ClassCastException.
        JieMetroQueryRouteActivity queryRouteActivity = (JieMetroQueryRouteActivity) activity;
        queryRouteActivity.queryRouteContent.fromStation = query.getFromStation();
        queryRouteActivity.queryRouteContent.toStation = query.getToStation();
        // The form is refreshed before doQuery so it shows the stations being queried; update
        // draws nothing if either station came back null.
        queryRouteActivity.queryRouteContent.update();
        queryRouteActivity.doQuery();
    }


}
