/*
 * Draws live status for the stations of a line as a vertical timeline. Each row has a circular
 * icon, a status button, an optional car tag, and connector lines above and below. stationList is
 * filled from outside. update shows a loading placeholder while the list is empty and the rows
 * once data exists. reseumUpdating and timeOutUpdating overwrite status and car on every shared
 * station object before redrawing, so they change the caller's data as well.
 */
package com.evsafen.metro.content;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieMetroTimeTableListContent extends JieUIListContent {
    public ArrayList<JieMetroStation> stationList = new ArrayList<>();

    @Override
    protected int getItemViewSource() {
        // checkLineLayout looks up topLineLayout and bottomLineLayout, so this layout must contain
        // both ids.
        return R.layout.jie_metro_layout_table_list_item;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        update();
    }

    /**
     * Shows loading text on every row and clears car, so no stale car tag remains until fresh data
     * arrives.
     */
    public void reseumUpdating() {
        for (JieMetroStation station : stationList) {
            station.status = "載入中";
            station.car = "";
        }
        updateAllItems(stationList);
    }

    /**
     * Same as reseumUpdating but with timeout text, again clearing car so the tag hides.
     */
    public void timeOutUpdating() {
        for (JieMetroStation station : stationList) {
            station.status = "連線逾時";
            station.car = "";
        }
        updateAllItems(stationList);
    }

    public void update() {
        // Before the view exists, this does nothing. initView calls update itself, so data set
        // earlier still appears.
        if (isInitView) {
            if (stationList.size() == 0) {
                updateDefaultLayout(R.drawable.ic_subway, "正在載入動態中", "請稍候");
                showDefaultLayout(false);
            } else {
                hideDefaultLayout();
                updateAllItems(stationList);
            }
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMetroStation station = (JieMetroStation) getItem(position);
        // setElevation exists only on API 21 and later, so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.iconImageView.setElevation(10);
        }

        // The radius and border widths are given in dp and converted to pixels for the drawable.
        holder.iconImageView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(18), JieColor.white, EvsaFenTools.dpToPx(6), JieColor.primary));
        holder.titleTextView.setText(station.sid + " " + station.name);
        holder.descTextView.setVisibility(View.GONE);
        holder.valueTextView.setVisibility(View.VISIBLE);
        holder.valueTextView.setText(station.status);

        // The button color is picked from the status string, so the loading and timeout texts also
        // go through getStopStatusColor.
        holder.setValueTextViewBackgroundColor(JieMetroNewTaipeiDAO.getStopStatusColor(station.status));
        // car must be non-null because equals is called on it. A non-empty value is shown padded
        // with two spaces on each side.
        if (!station.car.equals("")) {
            holder.tagTextView.setText("  " + station.car + "  ");
            holder.tagTextView.setVisibility(View.VISIBLE);
        } else {
            holder.tagTextView.setVisibility(View.GONE);
        }
        checkLineLayout(holder, position);
    }

    private void checkLineLayout(JieUIListItemViewHolder holder, int position) {
        RelativeLayout topLayout = holder.itemView.findViewById(R.id.topLineLayout);
        RelativeLayout bottomLayout = holder.itemView.findViewById(R.id.bottomLineLayout);

        // Both lines are reset first because holders are reused across positions.
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        // The first row hides its top line and the last hides its bottom. With a single row,
        // position 0 takes the first branch, so only the top line is hidden.
        if (position == 0) {
            topLayout.setVisibility(View.INVISIBLE);
        } else if (position == getItemListSize() - 1) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMetroStation station = (JieMetroStation) getItem(position);
        // Unlike the station list screen, this lookup also filters by the station's city.
        openActivity(JieMetroStationDetailActivity.class, JieMetroStationDAO.getStationListByParamsAndCity(station.sid, station.number, station.name, station.city));
    }
}
