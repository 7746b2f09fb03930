/*
 * Main menu page built on the menu list. After the parent sets up the list, it asks JieConfigDAO
 * for the configuration; failures are only logged. On success it drops the last row, appends the
 * fetched menu entries and then a more-menu row. Rows show an arrow instead of a value, and no ads
 * are inserted.
 */
package com.evsafen.ui.content;

import android.view.View;

import com.evsafen.ui.data.JieConfigDAO;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.view.JieUIListItemViewHolder;

public class JieUIMainListContent extends JieUIMenuListContent {

    @Override
    protected void initView(View view) {
        super.initView(view);

        // 更新選單與設定
        JieConfigDAO.getConfig(new JieResponse() {
            @Override
            public void onSuccess(Object object, JiePassObject passObject) {
                getConfigComplete((JieJSONObject) object);
            }

            @Override
            public void onFailure(String error, JiePassObject passObject) {
                JiePrint.print(error);
            }
        });
    }

    /**
     * Runs only from the success callback; the jo argument is not read here, and the menu comes
     * from JieConfigDAO.menuList.
     */
    protected void getConfigComplete(JieJSONObject jo) {
        // 移除最後一項
        removeLastItem();

        // 添加選單
        addAllItems(JieConfigDAO.menuList);

        // 底部加上更多選單
        addMoreMenu();
    }

    /**
     * Overrides the parent's ad insertion with nothing, so this page gets no ad rows.
     */
    @Override
    protected void insertAdItems() {
        // 不插入廣告
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder itemViewHolder, int position) {
        // After the parent binds a row, its value text is hidden and its arrow shown.
        super.setItemViewHolder(itemViewHolder, position);

        itemViewHolder.valueTextView.setVisibility(View.GONE);
        itemViewHolder.arrowImageView.setVisibility(View.VISIBLE);
    }
}
