/*
 * Shows a metro route between two stations passed in through the JiePassObject. The header holds
 * the route summary. The body holds either a timetable list, when the current city is "Taoyuan",
 * or a plain route list. Once the body reports completion, getRoute runs after a delay and fills
 * the header and whichever list was created. The shared fromStation/toStation pair also drives the
 * favorite toolbar item: checkFavorite sets its label and icon from JieMetroFavoriteDAO when the
 * header completes and on each later resume, and clickToolbarMenu switches it between adding and
 * removing.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.R;
import com.evsafen.metro.content.JieMetroRouteContent;
import com.evsafen.metro.content.JieMetroRouteListContent;
import com.evsafen.metro.content.JieMetroRouteTimeTableListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.data.JieMetroRouteDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroFavorite;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.vo.JieLocation;

public class JieMetroRouteActivity extends JieUIActivity {

    private JieMetroStation fromStation = null;
    private JieMetroStation toStation = null;
    private String date = null;
    private String time = null;

    private JieMetroRouteContent routeContent = null;
    private JieMetroRouteListContent routeListContent = null;
    private JieMetroRouteTimeTableListContent routeTimeTableListContent = null;

    /**
     * The click handler compares against this fixed index, so the item added in addToolbarMenu
     * must land at position 1 in the toolbar menu.
     */
    private final int favoriteBtnPosition;

    public JieMetroRouteActivity() {
        favoriteBtnPosition = 1;
    }

    @Override
    protected void initView(JiePassObject jiePassObject) {
        super.initView(jiePassObject);
        loadInterstitialAd();

        // Pass-object slots are read in order: 0 departure station, 1 arrival station, 2 optional
        // date, 3 optional time.
        fromStation = (JieMetroStation) jiePassObject.getObject(0);
        toStation = (JieMetroStation) jiePassObject.getObject(1);

        // A missing date falls back to today in "yyyy/MM/dd" form. A missing time falls back to
        // JieMetroQueryDAO's current time.
        if (jiePassObject.getObject(2) != null) {
            date = jiePassObject.getString(2);
        } else {
            date = JieDateTools.getTodayString("yyyy/MM/dd");
        }

        if (jiePassObject.getObject(3) != null) {
            time = jiePassObject.getString(3);
        } else {
            time = JieMetroQueryDAO.getCurrentTime();
        }

        // Without both stations no title, content or query is set up. The favorite item still
        // reaches clickToolbarMenu with null stations.
        if (fromStation != null && toStation != null) {
            setTitle(fromStation.name + " → " + toStation.name);

            // Header height is the toolbar height plus 160dp converted to pixels.
            updateHeaderContentHeight(getToolbarHeight() + EvsaFenTools.dpToPx(160));
            addHeaderContent(routeContent = new JieMetroRouteContent());
            addHeaderContentCompleteCallback(new JieCallback() {
                @Override
                public void onComplete(Object o, JiePassObject jiePassObject) {
                    checkFavorite();

                    // The app bar stays collapsed while the route loads. getRoute expands it again
                    // on success.
                    appBarLayout.setExpanded(false);
                }
            });

            // Only the list chosen here is non-null. getRoute repeats this same city test to pick
            // which list to fill, so the two tests must agree.
            if (JieMetroCityDAO.currentCity.equals("Taoyuan")) {
                addBodyContent(routeTimeTableListContent = new JieMetroRouteTimeTableListContent());
            } else {
                addBodyContent(routeListContent = new JieMetroRouteListContent());
            }
            addBodyContentCompleteCallback(new JieCallback() {
                @Override
                public void onComplete(Object o, JiePassObject jiePassObject) {
                    // The route query waits 1.0 through JieDelayCall after the body completes, not
                    // straight away.
                    JieDelayCall.delay(1.0, new JieCallback() {
                        @Override
                        public void onComplete(Object o, JiePassObject jiePassObject) {
                            getRoute();
                        }
                    });
                }
            });
        }
    }

    private void getRoute() {
        // On success the route object goes to the header content and to the one body list that was
        // created, and each is then redrawn.
        JieMetroRouteDAO.queryRoute(fromStation, toStation, date, time, new JieResponse() {
            @Override
            public void onSuccess(Object o, JiePassObject jiePassObject) {
                JieMetroRoute route = (JieMetroRoute) o;
                routeContent.route = route;
                routeContent.update();

                if (JieMetroCityDAO.currentCity.equals("Taoyuan")) {
                    routeTimeTableListContent.route = route;
                    // Only the timetable list also receives the query time.
                    routeTimeTableListContent.time = time;
                    routeTimeTableListContent.update();
                } else {
                    routeListContent.route = route;
                    routeListContent.update();
                }

                appBarLayout.setExpanded(true);
            }

            @Override
            public void onFailure(String s, JiePassObject jiePassObject) {

            }
        });
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("加入最愛路線", R.drawable.ic_favorite_border);
    }

    @Override
    protected void clickToolbarMenu(int position) {
        super.clickToolbarMenu(position);
        if (position == favoriteBtnPosition) {
            // Each check builds a fresh JieMetroFavorite from the station pair, so the DAO must
            // match favorites by their stations. An existing favorite asks for confirmation before
            // removal; a new one is inserted at once.
            if (JieMetroFavoriteDAO.contains(new JieMetroFavorite(fromStation, toStation))) {
                JieTips.show("確定要取消最愛路線嗎？", "取消最愛路線", JieColor.red, new JieCallback() {
                    @Override
                    public void onComplete(Object o, JiePassObject jiePassObject) {
                        // When showInterstitialAd returns true, cancelFavorite is left to its
                        // callback. When it returns false, cancelFavorite runs here instead.
                        if (!showInterstitialAd(new JieCallback() {
                            @Override
                            public void onComplete(Object o, JiePassObject jiePassObject) {
                                cancelFavorite();
                            }
                        })) {
                            cancelFavorite();
                        }
                    }
                });
            } else {
                // The toolbar is switched to the remove state right after the insert. The tip's
                // action opens the favorites list and then shows an ad.
                JieMetroFavoriteDAO.insert(new JieMetroFavorite(fromStation, toStation));
                updateToolbarMenu(favoriteBtnPosition, "取消最愛路線", R.drawable.ic_favorite);
                JieTips.show("已加入最愛路線", "查看最愛路線", JieColor.green, new JieCallback() {
                    @Override
                    public void onComplete(Object o, JiePassObject jiePassObject) {
                        openActivity(JieMetroFavoriteActivity.class);
                        showInterstitialAd();
                    }
                });
            }
        }
    }

    /**
     * Removes the pair, shows an orange tip and puts the toolbar item back to its add label and
     * border icon.
     */
    public void cancelFavorite() {
        JieMetroFavoriteDAO.remove(new JieMetroFavorite(fromStation, toStation));
        JieTips.show("已取消最愛路線", JieColor.orange);
        updateToolbarMenu(favoriteBtnPosition, "加入最愛路線", R.drawable.ic_favorite_border);
    }

    /**
     * Keeps the toolbar item's label and icon in line with what is stored. The add label and
     * border icon are shown when the pair is absent, and the remove label and filled icon when it
     * is present.
     */
    private void checkFavorite() {
        if (JieMetroFavoriteDAO.contains(new JieMetroFavorite(fromStation, toStation))) {
            updateToolbarMenu(favoriteBtnPosition, "取消最愛路線", R.drawable.ic_favorite);
        } else {
            updateToolbarMenu(favoriteBtnPosition, "加入最愛路線", R.drawable.ic_favorite_border);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either list content exists once initView has set up the route, so the favorite state is
        // rechecked on every resume after that.
        if (routeListContent != null || routeTimeTableListContent != null) {
            checkFavorite();
        }
    }

    @Override
    public void openHotelSiteActivity(JieLocation location) {
        // The location argument is ignored. The destination station's city location is used
        // instead.
        super.openHotelSiteActivity(JieMetroStationDAO.getStationCityLocation(toStation));
    }

}
