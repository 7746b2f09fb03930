/*
 * Runs a station search screen. The list starts with every station, and each text change or submit
 * replaces it with JieMetroStationDAO.queryStationList and redraws it. Slot 0 of the pass object,
 * when present, picks a selector mode: 0 sets a departure title, 1 an arrival title. That mode is
 * also handed to the list content. A toolbar item lists the metro lines; picking one fills the
 * search box and submits it.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.R;
import com.evsafen.metro.content.JieMetroStationListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.ui.activity.JieUISearchActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

public class JieMetroSearchStationActivity extends JieUISearchActivity {

    private JieMetroStationListContent stationListContent = null;

    @Override
    protected void initView(JiePassObject jiePassObject) {
        super.initView(jiePassObject);
        loadInterstitialAd();

        searchView.setQueryHint("請輸入路線/編號/站名關鍵字");

        stationListContent = new JieMetroStationListContent();

        // A mode other than 0 or 1 leaves the title unset. Without slot 0 the general search title
        // is used.
        if (jiePassObject.getObject(0) != null) {
            stationListContent.currentSelectorMode = jiePassObject.getInt(0);
            if (stationListContent.currentSelectorMode == 0) {
                setTitle("請選擇出發車站");
            } else if (stationListContent.currentSelectorMode == 1) {
                setTitle("請選擇到達車站");
            }
        } else {
            setTitle("捷運站搜尋");
        }

        // A subtitle naming the current city appears only when the default city is "Taiwan".
        if (JieMetroCityDAO.defaultCity.equals("Taiwan")) {
            setSubtitle(JieMetroCityDAO.getCityLabel(JieMetroCityDAO.currentCity));
        }
        stationListContent.stationList = JieMetroStationDAO.getStationList();
        addBodyContent(stationListContent);
    }

    @Override
    protected void onQueryTextChange(String newText) {
        // Each keystroke reruns the full query and redraws the list, the same as a submit.
        doQuery(newText);
    }

    @Override
    protected void onQueryTextSubmit(String query) {
        doQuery(query);
    }

    private void doQuery(String query) {
        stationListContent.stationList = JieMetroStationDAO.queryStationList(query);
        stationListContent.update();
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("捷運路線", R.drawable.ic_route);
    }

    @Override
    protected void clickToolbarMenu(int position) {
        super.clickToolbarMenu(position);
        // Position 1 is the line item added in addToolbarMenu.
        if (position == 1) {
            final String[] stationLineArray = JieArrayListTools.listToStringArray(JieMetroStationDAO.getStationLineList());
            JieAlert.showItems("請選擇捷運路線", stationLineArray, new JieCallback() {
                @Override
                public void onComplete(Object o, JiePassObject jiePassObject) {
                    // -1 means the picker closed without a choice, and an interstitial ad is
                    // offered. Any other index puts that line's name in the search box with the
                    // submit flag set, so the query runs as a submit.
                    int i = getInt(o);
                    if (i == -1) {
                        showInterstitialAd();
                    } else {
                        searchView.setQuery(stationLineArray[i], true);
                    }
                }
            });
        }
    }

    @Override
    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder adViewHolder) {
        super.setBodyBannerAdViewHolder(adViewHolder);
        // An empty result list gets bottom media in the banner ad. Any rows turn media off. This
        // reads stationList, so it relies on initView having set it.
        if (stationListContent.stationList.size() == 0) {
            adViewHolder.enableBottimMedia();
        } else {
            adViewHolder.disableMedia();
        }
    }

}
