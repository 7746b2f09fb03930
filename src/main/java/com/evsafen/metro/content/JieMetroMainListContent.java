/*
 * Builds the home menu for JieMetroCityDAO.defaultCity and routes menu taps. When the default is
 * Taiwan, the query, map and route map entries open the city picker with a mode; other defaults
 * open screens or URLs directly. Some defaults add entries for neighbouring systems. openMenu
 * branches on menu.title, so each title in initView works as a key and must match the strings in
 * openMenu.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroCityActivity;
import com.evsafen.metro.activity.JieMetroFavoriteActivity;
import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroWebActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiDAO;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.content.JieUIMainListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.vo.JieMenu;

public class JieMetroMainListContent extends JieUIMainListContent
{
    //----- init -----
    @Override
    protected void initView(View view)
    {
        super.initView(view);

        // These defaults serve single-city builds; Taiwan swaps in the city picker, and Taoyuan
        // and NewTaipei only rename the entry.
        Class queryCls = JieMetroQueryRouteActivity.class;
        String queryTitle = "路線查詢";
        String queryDesc = "轉乘路線/票價與行駛時間查詢";

        if(JieMetroCityDAO.defaultCity.equals("Taiwan"))
        {
            queryCls = JieMetroCityActivity.class;
            queryTitle = "搭乘查詢";
            queryDesc = "轉乘路線/時刻表/票價與行駛時間查詢";
        }
        else if(JieMetroCityDAO.defaultCity.equals("Taoyuan"))
        {
            queryTitle = "機場捷運查詢";
            queryDesc = "機場捷運時刻表/票價與行駛時間查詢";
        }
        else if(JieMetroCityDAO.defaultCity.equals("NewTaipei"))
        {
            queryTitle = "時刻查詢";
            queryDesc = "列車即時到站時刻表查詢";
        }

        // For Taiwan both entries open the city picker; openMenu then tells them apart by title
        // and passes the matching mode.
        Class routeMapCls = JieMetroCityDAO.defaultCity.equals("Taiwan") ? JieMetroCityActivity.class : JieMetroWebActivity.class;

        Class mapCls = JieMetroCityDAO.defaultCity.equals("Taiwan") ? JieMetroCityActivity.class : JieMetroMapActivity.class;

        addMenu("activity", queryTitle, queryDesc, queryCls, "", R.drawable.ic_subway, JieMetroCityDAO.getCityColor(JieMetroCityDAO.defaultCity));
        // Hidden for NewTaipei, whose favorites the favorites list gives no city styling.
        if(!JieMetroCityDAO.defaultCity.equals("NewTaipei"))
            addMenu("activity", "最愛路線", "常搭路線加入最愛，再次查詢省時快速", JieMetroFavoriteActivity.class, "", R.drawable.ic_favorite, JieColor.red);
        addMenu("activity", "捷運地圖查詢", "地圖定位搜尋最近捷運站點與導航服務", mapCls, "", R.drawable.ic_map, JieColor.green);
        addMenu("activity", "捷運路網圖", "捷運營運系統車站網路路線圖", routeMapCls, "", R.drawable.ic_route, JieColor.orange);

        if(JieMetroCityDAO.defaultCity.equals("Taipei"))
        {
            // Both Taipei extras carry queryCls, but openMenu handles them by title and sets
            // currentCity to Taoyuan or NewTaipei first.
            addMenu("activity", "機場捷運查詢", "機場捷運時刻表/票價與行駛時間查詢", queryCls, "", R.drawable.ic_flight, JieColor.purpleDark);
            addMenu("activity", "淡海輕軌查詢", "列車即時到站時刻表查詢", queryCls, "", R.drawable.ic_subway, JieColor.pink);
        }

        if(JieMetroCityDAO.defaultCity.equals("Taoyuan"))
            addMenu("activity", "台北捷運查詢", "台北捷運轉乘路線/票價與行駛時間查詢", queryCls, "", R.drawable.ic_subway, JieMetroCityDAO.getCityColor("Taipei"));

        addMenu("activity", "路線規劃", "大眾運輸工具搭乘建議路徑與規劃系統", JieUINearbyActivity.class, "", R.drawable.ic_directions, JieColor.purple);
        addMenu("activity", "預訂飯店住宿", "全球飯店搜尋引擎讓您輕鬆訂房比價", JieUIHotelSiteActivity.class, "", R.drawable.ic_hotel, JieColor.blue);
        addMoreMenu();
    }

    @Override
    public void openMenu(JieMenu menu)
    {
        // Taiwan passes 1 for the route map, 2 for the map and 0 for query, the mode values the
        // city list reads.
        if(JieMetroCityDAO.defaultCity.equals("Taiwan"))
        {
            switch(menu.title)
            {
                case "捷運路網圖":
                    openActivity((Class)menu.data, 1);
                    break;
                case "捷運地圖查詢":
                    openActivity((Class)menu.data, 2);
                    break;
                case "搭乘查詢":
                case "路線查詢":
                    openActivity((Class)menu.data, 0);
                    break;
                case "時刻查詢":
                    JieMetroNewTaipeiDAO.selectTimeTable(activity);
                    break;
                default:
                    super.openMenu(menu);
                    break;
            }
        }
        else
        {
            switch (menu.title)
            {
                case "機場捷運查詢":
                    // currentCity is set before opening, so the query screen loads Taoyuan
                    // whatever the default city is.
                    JieMetroCityDAO.currentCity = "Taoyuan";
                    openActivity(JieMetroQueryRouteActivity.class);
                    break;
                case "捷運路網圖":
                    // The URL comes from currentCity, not defaultCity, so it follows whichever
                    // city was last chosen.
                    EvsaFenTools.openURL(JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.currentCity).url);
                    break;
                case "淡海輕軌查詢":
                // Both titles set NewTaipei before the time table picker opens.
                case "時刻查詢":
                    JieMetroCityDAO.currentCity = "NewTaipei";
                    JieMetroNewTaipeiDAO.selectTimeTable(activity);
                    break;
                case "台北捷運查詢":
                    JieMetroCityDAO.currentCity = "Taipei";
                    openActivity(JieMetroQueryRouteActivity.class);
                    break;
                // Titles not listed, such as favorites, map, route planning and hotels, go to the
                // base class's handling.
                default:
                    super.openMenu(menu);
                    break;
            }
        }
    }
}
