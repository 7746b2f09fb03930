/*
 * Serves as an abstract base for screens with a search box. initView calls setUpSearchLayout,
 * which shows and styles the SearchView and forwards its submit and change events to the two
 * abstract hooks that subclasses implement. That setup also hides the keyboard at first and shifts
 * the toolbar margin and header height by the search layout's height. Search focus is cleared by
 * closeKeyboard and before opening any other activity.
 */
package com.evsafen.ui.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;

import com.evsafen.ui.R;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieResource;

public abstract class JieUISearchActivity extends JieUIActivity {

    protected RelativeLayout searchLayout = null;
    protected SearchView searchView = null;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);


        setUpSearchLayout();

    }


    /**
     * 設定搜尋Layout
     */
    protected void setUpSearchLayout() {

        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.VISIBLE);

        searchView = searchLayout.findViewById(R.id.searchView);
        // Gives the search box a white background with 17 dp rounded corners.
        searchView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(17), JieColor.white));
        searchView.setIconifiedByDefault(false); // 一開始就展開
        searchView.setQueryHint("請輸入搜尋關鍵字"); // 設定預設提示語
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                JieUISearchActivity.this.onQueryTextSubmit(query);

                // Returning false leaves the SearchView to carry out its default submit action
                // after the subclass hook runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                JieUISearchActivity.this.onQueryTextChange(query);

                // Returning true marks each text change as handled by the listener.
                return true;
            }

        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 預設隱藏鍵盤


        // Both adjustments use the declared layout height, so the search layout needs a fixed
        // pixel height; WRAP_CONTENT or MATCH_PARENT would give a negative constant here.
        updateToolbarMarginBottom(getSearchLayoutHeight()); // 避免toolbar被搜尋框擋住
        updateHeaderContentHeight(getHeaderContentHeight() + getSearchLayoutHeight()); // 避免header-content被搜尋框擋住


    }


    // -- Functional --------------------------------------------------

    /**
     * 關閉搜尋鍵盤
     */
    public void closeKeyboard() {
        // Taking focus away from the SearchView dismisses its soft keyboard.
        searchView.clearFocus();
    }


    @Override
    public void openActivity(Class<?> activityClass, Object... objects) {

        // 開啟Activity前先取消搜尋框focus
        if (searchView != null)
            searchView.clearFocus();

        super.openActivity(activityClass, objects);

    }


    // -- getter and setter ----------------------------------------------------------------------------------------------------------------------------------

    protected int getSearchLayoutHeight() {
        // Reads LayoutParams.height, the height set in the layout, not the measured height.
        return searchLayout.getLayoutParams().height;
    }


    // -- Abstract Method --------------------------------------------------

    /**
     * 搜尋字串異動時呼叫
     *
     * @param newText 現在搜尋字串
     */
    protected abstract void onQueryTextChange(String newText);

    /**
     * 送出搜尋字串時呼叫
     *
     * @param query 搜尋字串
     */
    protected abstract void onQueryTextSubmit(String query);


}
