/*
 * Serves as a base for tabbed screens. It shows the TabLayout and, once the body ViewPager2 has
 * been posted to, links the two with a TabLayoutMediator whose tab labels come from the body
 * adapter's page titles. It reserves the tab height in the toolbar margin and the header height.
 * It also lets subclasses register callbacks for page changes.
 */
package com.evsafen.ui.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evsafen.ui.R;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JiePassObject;

public class JieUITabActivity extends JieUIActivity {

    protected TabLayout tabLayout;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);


        // 設定切換Tab
        setUpTabLayout();

    }

    // -- Custom Layout ---------------------------------------------------------------------------------------------------------

    /**
     * 初始化 Tab Layout
     */
    protected void setUpTabLayout() {

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);

        // 切換按鈕
        bodyContentViewPager.post(new Runnable() { // 待ViewPager就緒後再連結Tab

            @Override
            public void run() {

                // 切換按鈕
                TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, bodyContentViewPager,
                        new TabLayoutMediator.TabConfigurationStrategy() {

                            @Override
                            public void onConfigureTab(TabLayout.Tab tab, int position) {
                                // Each tab's label is the adapter's title for the same position,
                                // so tabs follow the page order.
                                tab.setText(bodyContentAdapter.getPageTitle(position));
                            }

                        });

                // attach builds the tabs and keeps them in step with the pager; it needs the
                // ViewPager2 to have an adapter by now, or it throws IllegalStateException.
                mediator.attach();

            }


        });

        // Uses the declared tab height, so the tab layout needs a fixed pixel height for these
        // offsets to be positive.
        updateToolbarMarginBottom(getTabLayoutHeight()); // 避免toolbar被Tab擋住
        updateHeaderContentHeight(getHeaderContentHeight() + getTabLayoutHeight()); // 避免header-content被Tab擋住


    }

    protected int getTabLayoutHeight() {
        return tabLayout.getLayoutParams().height;
    }


    /**
     * 設定Body分頁切換事件
     *
     * @param callback 分頁切換時呼叫，傳入分頁位置
     */
    protected void addBodyContentChangePageCallback(final JieCallback callback) {

        // Each call registers another callback, and none is removed here, so repeated calls all
        // fire on every page change.
        bodyContentViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // Passes the new page index, for example 2 when the third page is selected.
                callback.onComplete(position);

            }

        });

    }


}
