/*
 * Base screen that builds a collapsing app bar with a toolbar, a navigation drawer, two swipeable
 * content pagers (header and body), a loading overlay, header and footer areas, banner ad slots
 * and an interstitial ad. It exposes helpers and empty hooks that subclasses call or override.
 * createView inflates the layout and calls setUpToobar, which wires the app bar listener and
 * toolbar and then calls initView to look up the remaining views; most later methods assume those
 * fields are set. Much view work is posted to a view's queue, so its effect appears after the
 * current pass rather than when the call returns. The toolbar menu is captured in
 * onCreateOptionsMenu, so the menu helpers work only once it has run, and clicks on items in the
 * custom group go to both clickToolbarMenu overloads.
 */
package com.evsafen.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.evsafen.ui.R;
import com.evsafen.ui.adapter.JieUIContentAdapter;
import com.evsafen.ui.content.JieUIContent;
import com.evsafen.ui.content.JieUIMapContent;
import com.evsafen.ui.content.JieUIWebContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAdTools;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIDefaultAdViewHolder;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.vo.JieLocation;

/**
 * Subclasses add pages through addHeaderContent and addBodyContent and react through the empty
 * clickToolbarMenu and banner holder hooks.
 */
public class JieUIActivity extends JieActivity implements NavigationView.OnNavigationItemSelectedListener {
    // AppBarLayout State
    public static int APPBAR_STATUS_EXPANDED = 0;
    public static int APPBAR_STATUS_COLLAPSED = 1;
    public static int APPBAR_STATUS_IDLE = 2;
    public CoordinatorLayout coordinatorLayout = null;
    public AppBarLayout appBarLayout = null;
    /**
     * Written only by the offset listener set up in setUpToobar; reads as expanded until the first
     * offset event arrives.
     */
    public int appBarStatus = APPBAR_STATUS_EXPANDED;
    protected Toolbar toolbar = null;
    protected DrawerLayout drawer = null;
    // Header Content
    public ViewPager2 headerContentViewPager = null;
    protected JieUIContentAdapter headerContentAdapter = null;
    // 內容區Body
    public ViewPager2 bodyContentViewPager = null;
    protected JieUIContentAdapter bodyContentAdapter = null;
    protected FloatingActionButton floatingActionButton = null;
    // Toolbar
    protected Menu menu = null;
    /**
     * Group id stamped on every item added by addToolbarMenu(String, int); onOptionsItemSelected
     * treats only items carrying it as custom toolbar entries.
     */
    private static final int TOOL_BAR_MENU_GROUP = 7432;
    // Loading
    private RelativeLayout loadingLayout = null;
    // Header And Footer
    public LinearLayout headerLayout = null;
    public LinearLayout footerLayout = null;
    // Ads
    protected RelativeLayout headerBannerAdLayout = null;
    public RelativeLayout bodyBannerAdLayout = null;
    /**
     * Stays null until loadInterstitialAd runs with ads enabled, and each such call replaces it;
     * the loaded and show checks treat null as no ad.
     */
    private JieAdTools interstitialAdLoader = null;

    @Override
    protected void createView(JiePassObject passObject) {
        super.createView(passObject);
        // The layout must be set before any findViewById here or in the setup methods, since every
        // lookup reads from it.
        setContentView(R.layout.jie_ui_layout);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // 初始化 Toolbar
        setUpToobar(passObject);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // An IllegalStateException from the platform is logged and dropped, so the requested
        // orientation may not take effect and the caller is not told.
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException e) {
            JiePrint.print("發生旋轉螢幕錯誤 ");
        }
    }

    /**
     * Runs once from setUpToobar after the toolbar exists; the order matters because
     * setUpHeaderContentViewPager reads the toolbar height.
     */
    protected void initView(JiePassObject passObject) {
        setUpNavigation();
        setUpHeaderContentViewPager();
        setUpBodyContentViewPager();
        setUpLoadingLayout();
        setUpFooterLayout();
        setUpHeaderBannerAd();
        setUpBodyBannerAd();
    }

    private void setUpToobar(final JiePassObject passObject) {
        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Offset is 0 when fully expanded and goes negative while collapsing; with a total
                // scroll range of 300, an offset of -300 gives collapsed and -120 gives idle.
                if (offset == 0) {
                    // Offset 0 means fully expanded.
                    appBarStatus = APPBAR_STATUS_EXPANDED;
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    appBarStatus = APPBAR_STATUS_COLLAPSED;
                } else {
                    appBarStatus = APPBAR_STATUS_IDLE;
                }
            }
        });

        toolbar = findViewById(R.id.toolbar);
        // Must come before getSupportActionBar, which returns the toolbar-backed action bar only
        // after this call.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // 啟動 App Icon 上返箭嘴符號 ←
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setToolbarColor(JieColor.primary);

        // initView runs here, after the toolbar is in place, so the rest of the setup can read its
        // layout params.
        initView(passObject);
    }

    public void setToolbarColor(int color) {
        Window window = getWindow();
        // Only the window's status bar is recolored. The translucent flag is cleared and system
        // bar backgrounds are enabled because setStatusBarColor has no effect without both; below
        // API 21 only the flag is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public int getToolbarHeight() {
        // Reads the height from the layout params, not the measured height, so it is a pixel size
        // only when the layout declares a fixed height; WRAP_CONTENT would give -2.
        return toolbar.getLayoutParams().height;
    }

    protected int getToolbarBottomMargin() {
        // The cast holds because the toolbar's parent is a CollapsingToolbarLayout in the inflated
        // layout; updateToolbarMarginBottom relies on the same cast.
        return ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams()).bottomMargin;
    }

    protected void updateToolbarMarginBottom(int bottomMargin) {
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // Replaces all four margins, so any left, top or right margin from the layout is zeroed.
        lp.setMargins(0, 0, 0, bottomMargin);
        toolbar.setLayoutParams(lp);
    }

    public void setTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setSubtitle(String subTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    public String getSubtitle() {
        if (getSupportActionBar() != null) {
            // Returns an empty string rather than null when there is no action bar or no subtitle.
            return getSupportActionBar().getSubtitle() != null ? getSupportActionBar().getSubtitle().toString() : "";
        } else {
            return "";
        }
    }

    private void setUpNavigation() {
        drawer = findViewById(R.id.drawer_layout);

        // 導航後在資訊框直接加入版本號
        drawer.post(new Runnable() {
            @Override
            public void run() {
                NavigationView navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(JieUIActivity.this);
                TextView versionTextView = navigationView.findViewById(R.id.versionTextView);
                // Joins name and version, e.g. a name "Demo" and version "2.1" give "Demo v2.1".
                versionTextView.setText(EvsaFenTools.getAppName() + " v" + EvsaFenTools.getAppVersionName());
                // The logo button lives in header view 0, so it is found through getHeaderView
                // rather than on the navigation view itself.
                Button logoButton = navigationView.getHeaderView(0).findViewById(R.id.logoButton);
                logoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EvsaFenTools.openReport();
                        closeNavigation();
                    }
                });

                // LOLLIPOP 及以上的版本才支援 status bar
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
                    // Below API 21 the navigation view is shifted up by the status bar height
                    // through a negative top margin.
                    lp.setMargins(0, -EvsaFenTools.getStatusbarHeight(), 0, 0);
                    navigationView.setLayoutParams(lp);
                }
            }
        });
    }

    protected void enableNavigationButton() {
        // Nothing in this class calls it; a subclass calls it after initView to show the drawer
        // toggle on the toolbar, and syncState sets the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_report) {
            EvsaFenTools.openReport();

        } else if (id == R.id.nav_star) {
            EvsaFenTools.openGooglePlay(EvsaFenTools.getPackageName());

        } else if (id == R.id.nav_like) {
            EvsaFenTools.openFanPage();

        } else if (id == R.id.nav_share) {
            // Shares the report URL with a message built from the share string, the app name in
            // quotes and the to-friends string.
            EvsaFenTools.shareText(JieResource.getString(R.string.reportURL), JieResource.getString(R.string.share) + " \"" + EvsaFenTools.getAppName() + "\" " + JieResource.getString(R.string.to_friends));

        } else if (id == R.id.nav_app) {
            EvsaFenTools.openMoreApp();

        } else if (id == R.id.nav_reference) {
            openActivity(JieUIReferenceActivity.class);
        }

        // Every branch, including an unmatched id, ends here: the drawer closes and true marks the
        // item handled.
        closeNavigation();
        return true;
    }

    public void openNavigation() {
        drawer.openDrawer(GravityCompat.START);
    }

    public void closeNavigation() {
        drawer.closeDrawer(GravityCompat.START);
    }

    public boolean isNavigetionOpen() {
        try {
            // Any exception, such as drawer still being null before setUpNavigation has run, is
            // logged and reported as closed.
            return drawer.isDrawerOpen(GravityCompat.START);
        } catch (Exception e) {
            JiePrint.print(e);
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a press with the drawer closed reaches the
        // default handling.
        if (isNavigetionOpen()) {
            closeNavigation();
        } else {
            super.onBackPressed();
        }
    }

    private void setUpHeaderContentViewPager() {
        // create an adapter with a list of items
        // and add this list to the view pager
        headerContentViewPager = findViewById(R.id.headerContentViewPager);
        // Both pagers share the activity's fragment manager and lifecycle; the adapter exists at
        // once so content can be added before it is attached.
        headerContentAdapter = new JieUIContentAdapter(getSupportFragmentManager(), getLifecycle());
        headerContentViewPager.post(new Runnable() {
            public void run() {
                // Attached later through post, so addHeaderContent can run before the adapter is
                // on the pager.
                headerContentViewPager.setAdapter(headerContentAdapter);
            }
        });
        // The header pager starts exactly as tall as the toolbar's layout height.
        updateHeaderContentHeight(getToolbarHeight());
    }

    protected int getHeaderContentHeight() {
        return headerContentViewPager.getLayoutParams().height;
    }

    protected void setHeaderContentHeight(int plusHeightDp) {
        // Adds to the current height rather than setting it: with a 168px pager and an argument
        // that dpToPx turns into 150px, the new height is 318px.
        updateHeaderContentHeight(getHeaderContentHeight() + EvsaFenTools.dpToPx(plusHeightDp));
    }

    protected void updateHeaderContentHeight(int height) {
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) headerContentViewPager.getLayoutParams();
        lp.height = height;
        headerContentViewPager.setLayoutParams(lp);
    }

    protected void addHeaderContent(JieUIContent... contentArray) {
        for (JieUIContent content : contentArray) {
            headerContentAdapter.addContent(content);
            // 如果內容頁有會互相搶事件的UI，為避免UI衝突，就不可滑動
            if (content instanceof JieUIMapContent || content instanceof JieUIWebContent) {
                // A single map or web page turns off swiping for the whole pager, not just that
                // page, and nothing here turns it back on.
                headerContentViewPager.setUserInputEnabled(false);
            }
        }
        // One notify after the loop covers all pages added in this call.
        headerContentAdapter.notifyDataSetChanged();
    }

    protected void addHeaderContentCompleteCallback(final JieCallback callback) {
        // The callback runs after work already queued on the pager and then a further 0.25 delay
        // from JieDelayCall; the handler and pass object of the delayed call are not forwarded.
        headerContentViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Notify after a short delay
                JieDelayCall.delay(0.25, new JieCallback() {
                    @Override
                    public void onComplete(Object handler, JiePassObject passObject) {
                        callback.onComplete();
                    }
                });
            }
        });
    }

    protected void updateHeaderContentMarginBottom(int bottomMargin) {
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) headerContentViewPager.getLayoutParams();
        // Sets the header pager's bottom margin outright and zeroes its other margins.
        lp.setMargins(0, 0, 0, bottomMargin);
        headerContentViewPager.setLayoutParams(lp);
    }

    protected int getHeaderContentBottomMargin() {
        return ((CollapsingToolbarLayout.LayoutParams) headerContentViewPager.getLayoutParams()).bottomMargin;
    }

    private void setUpBodyContentViewPager() {
        // create an adapter with a list of items
        // and add this list to the view pager
        bodyContentViewPager = findViewById(R.id.bodyContentViewPager);
        // Same setup as the header pager: adapter created now, attached when the posted block
        // runs.
        bodyContentAdapter = new JieUIContentAdapter(getSupportFragmentManager(), getLifecycle());
        bodyContentViewPager.post(new Runnable() {
            public void run() {
                bodyContentViewPager.setAdapter(bodyContentAdapter);
            }
        });
    }

    protected void addBodyContent(JieUIContent... contentArray) {
        for (JieUIContent content : contentArray) {
            bodyContentAdapter.addContent(content);
            // 如果內容頁有會互相搶事件的UI，為避免UI衝突，就不可滑動
            if (content instanceof JieUIMapContent || content instanceof JieUIWebContent) {
                // As in the header pager, one map or web page stops swiping for every body page.
                bodyContentViewPager.setUserInputEnabled(false);
            }
        }
        bodyContentAdapter.notifyDataSetChanged();
    }

    protected void addBodyContentCompleteCallback(final JieCallback callback) {
        bodyContentViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Notify after a short delay
                JieDelayCall.delay(0.25, new JieCallback() {
                    @Override
                    public void onComplete(Object handler, JiePassObject passObject) {
                        callback.onComplete();
                    }
                });
            }
        });
    }

    public int getBodyContentHeight() {
        // Screen height minus toolbar height and its bottom margin, e.g. 2000 - (168 + 240) =
        // 1592px; header layout and header banner space count only through the toolbar margin they
        // enlarge.
        return EvsaFenTools.getScreenHeight() - (getToolbarHeight() + getToolbarBottomMargin());
    }

    public int getVisibleItemCount(int itemHeight) {
        // Rounds up so a partly visible row counts: with 1592px of body and an item height that
        // dpToPx turns into 180px, 8.84 becomes 9.
        return (int) Math.ceil((double) getBodyContentHeight() / (double) EvsaFenTools.dpToPx(itemHeight));
    }

    protected void enableFloatingActionButton(final boolean isAlignBottom, final JieCallback callback) {
        floatingActionButton = findViewById(R.id.fab);
        // Visibility and anchoring are posted, but the click listener below is set at once and
        // passes the clicked button view to the callback.
        floatingActionButton.post(new Runnable() {
            @Override
            public void run() {
                floatingActionButton.setVisibility(View.VISIBLE);
                CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
                // Anchors to the bottom-end corner of the body pager, or of the app bar when
                // isAlignBottom is false.
                if (isAlignBottom) {
                    p.setAnchorId(R.id.bodyContentViewPager);
                } else {
                    p.setAnchorId(R.id.appBarLayout);
                }
                p.anchorGravity = Gravity.BOTTOM | GravityCompat.END;
                floatingActionButton.setLayoutParams(p);
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onComplete(view);
            }
        });
    }

    protected void updateFloatingActionButtonColor(int color) {
        if (floatingActionButton != null) {
            // Works only after enableFloatingActionButton has assigned the field; before that it
            // just logs.
            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            JiePrint.print("FloatingActionButton 尚未初始化！");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the menu helpers can reach it; they dereference menu, so they fail if called
        // before this runs.
        this.menu = menu;
        // The default menu holds only the hotel entry; subclasses override addToolbarMenu() to
        // change it.
        addToolbarMenu();
        return true;
    }

    protected void addToolbarMenu() {
        addToolbarHotelMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 處理 Toolbar 回上頁
        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it closes an open drawer instead of
            // leaving when the drawer is open.
            onBackPressed();
            return true;
        }

        // 同一 Group 的Menu選單 對應事件
        if (item.getGroupId() == TOOL_BAR_MENU_GROUP) {
            // Built-in actions are chosen by title, so any item in the group whose title matches
            // the more-features string or the hotel title triggers them as well.
            if (item.getTitle().equals(JieResource.getString(R.string.more_features))) {
                openNavigation();
            } else if (item.getTitle().equals("預訂飯店住宿")) {
                openHotelSiteActivity(null);
            }
            clickToolbarMenu(id);
            // Both overloads fire for every item in the group.
            clickToolbarMenu(id, getMenuTitle(id));
        }

        // Group items are not marked handled here; the superclass result is returned for them too.
        return super.onOptionsItemSelected(item);
    }

    public void loadMenuInterstitialAdResult() {
        // Expands the app bar with animation, hides the loading overlay, resets the ad timer and
        // then shows the interstitial, which returns false when none was loaded.
        appBarLayout.setExpanded(true, true);
        closeLoading();
        EvsaFenTools.resetAdShowTime();
        showInterstitialAd();
    }

    protected void clickToolbarMenu(int id) {
    }

    protected void clickToolbarMenu(int id, String title) {
    }

    protected void addToolbarMenu(String title, int iconResourceId) {
        // Items added while the menu holds 0, 1 or 2 items show in the bar if there is room; one
        // added at size 3 gets id 3 and goes to the overflow menu. The item id is the menu size at
        // the time of adding.
        if (menu.size() < 3) {
            menu.add(TOOL_BAR_MENU_GROUP, menu.size(), 0, title).setIcon(iconResourceId).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(TOOL_BAR_MENU_GROUP, menu.size(), 0, title).setIcon(iconResourceId).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // 設定圖示為白色
        updateToolbarMenuColor(menu.size() - 1, JieColor.white);
    }

    protected void addToolbarMenuComplete(final JieCallback callback) {
        // Runs the callback on the app bar's queue, after work posted before it, such as icon
        // tinting from addToolbarMenu.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        });
    }

    protected void updateToolbarMenu(final int position, final String title, final int iconResourceId) {
        // 使用 PostRunnable 在畫面載入完才能設定生效
        toolbar.post(new Runnable() {
            public void run() {
                // position is an index into the current menu, not the item id; the two differ once
                // an earlier item has been removed.
                menu.getItem(position).setTitle(title).setIcon(iconResourceId);
                // 設定圖示為白色
                updateToolbarMenuColor(position, JieColor.white);
            }
        });
    }

    public void updateToolbarMenuColor(final int position, final int color) {
        toolbar.post(new Runnable() {
            public void run() {
                // 分別設定 MENU Icon 圖標顏色
                Drawable drawable = menu.getItem(position).getIcon();
                // mutate gives this icon its own state so the color filter does not tint other
                // users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        });
    }

    protected void removeToolbarMenu(int position) {
        // Removes by item id, which is the menu size at the time that item was added, not by
        // current index.
        menu.removeItem(position);
    }

    protected void clearToolbarMenu() {
        // Also removes items that were not added through these helpers.
        menu.clear();
    }

    protected String getMenuTitle(int position) {
        // Looked up by id (the position at which the item was added), as clickToolbarMenu passes it.
        return menu.findItem(position).getTitle().toString();
    }

    // 更多隱藏功能選單
    protected void addToolbarMoreMenu() {
        addToolbarMenu(JieResource.getString(R.string.more_features), R.drawable.ic_more_vert);
    }

    // 顯示旅宿資訊
    protected void addToolbarHotelMenu() {
        addToolbarMenu("預訂飯店住宿", R.drawable.ic_hotel);
    }

    public void openHotelSiteActivity(JieLocation location) {
        // The location may be null, as the toolbar handler passes.
        openActivity(JieUIHotelSiteActivity.class, location);
    }

    private void setUpLoadingLayout() {
        loadingLayout = findViewById(R.id.loadingLayout);
    }

    public void showLoading() {
        // Does nothing if the loading layout was not found or setUpLoadingLayout has not run yet.
        if(loadingLayout != null){
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void closeLoading() {
        if(loadingLayout != null){
            // Hiding is posted while showing is immediate, so a showLoading right after
            // closeLoading is undone when the queued hide runs.
            loadingLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    protected void enableHeaderLayout(int headerLayoutHeightDp) {
        headerLayout = findViewById(R.id.headerLayout);

        // Sets, not adds, the toolbar bottom margin to the header height and grows the header
        // pager by the same amount; e.g. 56dp sets the margin to dpToPx(56) and adds that value to
        // the pager height.
        updateToolbarMarginBottom(EvsaFenTools.dpToPx(headerLayoutHeightDp));
        updateHeaderContentHeight(getHeaderContentHeight() + EvsaFenTools.dpToPx(headerLayoutHeightDp));
    }

    private void setUpFooterLayout() {
        footerLayout = findViewById(R.id.footerLayout);
    }

    private void setUpHeaderBannerAd() {
        headerBannerAdLayout = findViewById(R.id.headerBannerAdLayout);
    }

    protected void setDefaultBannerAdViewHolder(JieUIDefaultAdViewHolder defaultAdViewHolder) {
        setBannerAdViewHolder(defaultAdViewHolder);
    }

    public void enableHeaderBannerAd() {
        if (EvsaFenTools.checkEnableAd()) {
            // Reserve 80dp below the toolbar and header content for the banner
            updateToolbarMarginBottom(getToolbarBottomMargin() + EvsaFenTools.dpToPx(80));
            // The toolbar margin grows by 80dp on each call, but the header pager margin is set to
            // 80dp, so a second call enlarges only the toolbar margin.
            updateHeaderContentMarginBottom(EvsaFenTools.dpToPx(80));

            headerBannerAdLayout.post(new Runnable() {
                @Override
                public void run() {
                    // The default holder's view fills the slot at once; on success the returned
                    // holder is cast and passed to setHeaderBannerAdViewHolder, which forwards it
                    // to setBannerAdViewHolder, while failures are ignored.
                    final JieUIDefaultAdViewHolder defaultAdViewHolder = new JieUIDefaultAdViewHolder(getLayoutInflater(R.layout.jie_ui_layout_list_item));
                    setDefaultBannerAdViewHolder(defaultAdViewHolder);
                    defaultAdViewHolder.loadAd(1,
                            new JieResponse() {
                                @Override
                                public void onSuccess(Object handler, JiePassObject passObject) {
                                    JieUINativeAdViewHolder nativeAdViewHolder = (JieUINativeAdViewHolder) handler;
                                    setHeaderBannerAdViewHolder(nativeAdViewHolder);
                                }

                                @Override
                                public void onFailure(String errorMessage, JiePassObject passObject) {
                                }
                            });

                    headerBannerAdLayout.removeAllViews();
                    headerBannerAdLayout.addView(defaultAdViewHolder.itemView);
                    // Visibility is set inside the posted block, so a disableHeaderBannerAd that
                    // runs before it finds the slot hidden and removes no margins.
                    headerBannerAdLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            disableHeaderBannerAd();
        }
    }

    public void disableHeaderBannerAd() {
        // Only a visible slot is undone, so repeated calls take the 80dp off once; afterwards the
        // app bar is collapsed.
        if (headerBannerAdLayout.getVisibility() == View.VISIBLE) {
            headerBannerAdLayout.setVisibility(View.GONE);

            updateToolbarMarginBottom(getToolbarBottomMargin() - EvsaFenTools.dpToPx(80));
            updateHeaderContentMarginBottom(getHeaderContentBottomMargin() - EvsaFenTools.dpToPx(80));

            appBarLayout.setExpanded(false);
        }
    }

    protected void setHeaderBannerAdViewHolder(JieUINativeAdViewHolder nativeAdViewHolder) {
        setBannerAdViewHolder(nativeAdViewHolder);
    }

    private void setUpBodyBannerAd() {
        bodyBannerAdLayout = findViewById(R.id.bodyBannerAdLayout);
    }

    public void enableBodyBannerAd() {
        // Passes -1 as the ad layout id; enableHeaderOrBodyBannerAd passes 0 and the header banner
        // passes 1.
        enableBodyBannerAd(-1);
    }

    public void enableBodyBannerAd(int adLayoutId) {
        if (EvsaFenTools.checkEnableAd()) {
            // Unlike the header path, the holder is built and loading starts immediately; only
            // adding its view to the slot is posted.
            final JieUIDefaultAdViewHolder defaultAdViewHolder = new JieUIDefaultAdViewHolder(getLayoutInflater(R.layout.jie_ui_layout_list_item));
            setDefaultBannerAdViewHolder(defaultAdViewHolder);
            defaultAdViewHolder.loadAd(adLayoutId,
                    new JieResponse() {
                        @Override
                        public void onSuccess(Object handler, JiePassObject passObject) {
                            // Only native holders are forwarded, each to both the body hook and
                            // the general hook; failures are only logged.
                            if (handler instanceof JieUINativeAdViewHolder) {
                                JieUINativeAdViewHolder nativeAdViewHolder = (JieUINativeAdViewHolder) handler;
                                setBodyBannerAdViewHolder(nativeAdViewHolder);
                                setBannerAdViewHolder(nativeAdViewHolder);
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage, JiePassObject passObject) {
                            JiePrint.print(errorMessage);
                        }
                    });
            bodyBannerAdLayout.post(new Runnable() {
                @Override
                public void run() {
                    bodyBannerAdLayout.setVisibility(View.VISIBLE);
                    bodyBannerAdLayout.removeAllViews();
                    bodyBannerAdLayout.addView(defaultAdViewHolder.itemView);
                }
            });

        } else {
            disableBodyBannerAd();
        }
    }

    public boolean enableHeaderOrBodyBannerAd() {
        // The draw happens before the branch; when onlyShowBodyBannerAd forces the body banner,
        // no header banner is shown and false is returned.
        boolean showingHeaderBannerAdFlag = JieRandomTools.getHalFProbability();
        if (JieAdTools.onlyShowBodyBannerAd) {
            showingHeaderBannerAdFlag = false;
            enableBodyBannerAd(0);
        } else {
            // Otherwise the random result decides: true enables the header banner, false the body
            // banner with layout id -1.
            if (showingHeaderBannerAdFlag) {
                enableHeaderBannerAd();
            } else {
                enableBodyBannerAd();
            }
        }
        return showingHeaderBannerAdFlag;
    }

    public void disableBodyBannerAd() {
        // Tolerates a null slot and changes no margins, since enabling the body banner reserves
        // none.
        if (bodyBannerAdLayout != null) {
            if (bodyBannerAdLayout.getVisibility() == View.VISIBLE) {
                bodyBannerAdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hook, called with each native holder that loads for the body banner.
     */
    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder nativeAdViewHolder) {
    }

    /**
     * Empty hook that receives the default holder and every loaded native holder from both banner
     * paths.
     */
    protected void setBannerAdViewHolder(JieUIListItemViewHolder listItemViewHolder) {

    }

    public void loadInterstitialAd() {
        loadInterstitialAd(null);
    }

    public void loadInterstitialAd(final JieResponse response) {
        if (EvsaFenTools.checkEnableAd()) {
            // Each call creates a fresh loader and overwrites the field; with ads disabled the
            // field keeps its previous value and the response is not called here.
            interstitialAdLoader = new JieAdTools();
            interstitialAdLoader.loadInterstitialAd(response);
        }
    }

    public boolean isInterstitialAdLoaded() {
        // False when no load has been started; otherwise the loader reports the state.
        return interstitialAdLoader != null ? interstitialAdLoader.isInterstitialAdLoaded() : false;
    }

    public boolean showInterstitialAd() {
        return showInterstitialAd(null);
    }

    public boolean showInterstitialAd(JieCallback closeCallback) {
        // Returns false when ads are disabled or no load was started; otherwise the loader's
        // result is returned and closeCallback is passed to it.
        if (EvsaFenTools.checkEnableAd()) {
            if (interstitialAdLoader != null) {
                return interstitialAdLoader.showInterstitialAd(closeCallback);
            }
        }
        return false;
    }
}
