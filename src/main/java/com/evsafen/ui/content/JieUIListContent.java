/*
 * Manages a scrolling list page. initView finds the RecyclerView and the empty-state layout. It
 * builds an adapter whose row type depends on whether a dataList entry is a JieAdItem, then wires
 * the header shadow, drag handling and a one-shot post-layout hook. Subclasses fill rows and react
 * to taps through abstract hooks, and change rows through the add, insert, update and remove
 * helpers, which edit dataList and send the matching adapter notice together. Ad helpers put
 * JieAdItem markers into the same list, or turn on the body banner instead, and the default layout
 * swaps with the list for empty or error states.
 */
package com.evsafen.ui.content;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsafen.ui.R;
import com.evsafen.ui.adapter.JieUIRecyclerViewAdapter;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAdTools;
import com.evsafen.ui.util.JieAnimation;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIDefaultAdViewHolder;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.vo.JieAdItem;

import java.util.ArrayList;

/**
 * 清單頁面，繼承自{@link JieUIContent}</br>
 * 填寫{@link #setItemViewHolder}初始化項目資料</br>
 * 填寫{@link #clickItemViewHolder}點擊項目觸發功能</br>
 * 左右滑動項目的事件暫不執行
 * @see JieUIRecyclerViewAdapter
 */
public abstract class JieUIListContent extends JieUIContent {

    /**
     * 標準項目
     */
    protected static final int VIEW_TYPE_ITEM = 0;
    /**
     * 廣告項目
     */
    protected static final int VIEW_TYPE_AD = 1;

    /**
     * Created in initView; the item helpers below notify it, so they need initView to have run
     * first.
     */
    private JieUIRecyclerViewAdapter recyclerViewAdapter = null;
    private RecyclerView recyclerView = null;

    /**
     * Single source for the adapter: holds subclass data objects and JieAdItem markers side by
     * side, so positions handed to the hooks count ad rows too.
     */
    private final ArrayList<Object> dataList = new ArrayList<>();

    /**
     * Read by the touch helper on each gesture, so enableLongPressDrag takes effect without
     * rebuilding the helper.
     */
    private boolean isLongPressDragEnabled = false;

    /**
     * Empty and error state views, looked up by setUpDefaultLayout and shown in place of the list.
     */
    protected RelativeLayout defaultLayout = null;
    protected RelativeLayout defaultIconImageLayout = null;
    protected ImageView defaultIconImageView = null;
    protected TextView defaultTitleTextView = null;
    protected TextView defaultDescTextView = null;
    /**判斷是否初始化介面*/
    public boolean isInitView = false;

    /**
     * Order matters here: the adapter and layout manager are set before setUpElevation and
     * setUpTouchHelper attach their listeners, and isInitView is set last so the default-layout
     * methods refuse to run until every view has been found.
     */
    @Override
    protected void initView(View view) {
        // 初始化預設畫面
        setUpDefaultLayout(view);

        recyclerView = view.findViewById(R.id.recyclerView);

        //設定RecyclerView的各項入口
        recyclerViewAdapter = new JieUIRecyclerViewAdapter(recyclerView.getContext()) {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return getItemViewHolder(viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Standard rows go to the subclass's setItemViewHolder; ad rows get the shared ad
                // loading first and then the setAdViewHolder hook.
                super.onBindViewHolder(holder, position);

                // 初始化項目UI與資料
                if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
                    setItemViewHolder((JieUIListItemViewHolder) holder, position);
                } else if (holder.getItemViewType() == VIEW_TYPE_AD) {
                    setDefaultAdViewHolder((JieUIDefaultAdViewHolder) holder, position);
                    setAdViewHolder((JieUIListItemViewHolder) holder, position);
                }
            }

            @Override
            public void clickItemViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Only standard rows reach the subclass click hook; taps on ad rows end in the
                // base adapter.
                super.clickItemViewHolder(holder, position);

                // 點擊項目觸發功能
                if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
                    JieUIListContent.this.clickItemViewHolder((JieUIListItemViewHolder) holder, position);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Row type is decided by the object's class alone, so any JieAdItem placed in
                // dataList renders as an ad row.
                return dataList.get(position) instanceof JieAdItem ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }
        };
        recyclerView.setAdapter(recyclerViewAdapter);
        // Declares that content changes do not alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        // Vertical list using the hosting activity as context.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //設定頂部陰影
        setUpElevation();

        //設定拖曳功能
        setUpTouchHelper();

        setUpInitItemView();

        // 判斷是否初始化介面
        isInitView = true;
    }

    /**
     * Both row types are inflated from getItemViewSource; any view type other than the two
     * constants yields null.
     */
    protected RecyclerView.ViewHolder getItemViewHolder(int viewType) {
        return viewType == VIEW_TYPE_ITEM ? new JieUIListItemViewHolder(
                activity.getLayoutInflater(getItemViewSource())) : viewType == VIEW_TYPE_AD
                ? new JieUIDefaultAdViewHolder(activity.getLayoutInflater(getItemViewSource())) : null;
    }

    /**
     * Registers a layout listener that calls initItemView after the first layout pass and then
     * removes itself, so the hook runs once, after rows have been laid out.
     */
    private void setUpInitItemView() {
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 初始化項目UI與資料
                initItemView();
                recyclerView.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**初始化預設畫面*/
    private void setUpDefaultLayout(View view) {
        // The lookups below search inside defaultLayout, so that layout must contain all four ids.
        defaultLayout = view.findViewById(R.id.defaultLayout);

        // 預設圖片
        defaultIconImageLayout = defaultLayout.findViewById(R.id.iconImageLayout);

        defaultIconImageView = defaultLayout.findViewById(R.id.imageView);
        // Icon tinted gray, matching the gray text used while the description button is off.
        defaultIconImageView.setColorFilter(JieColor.gray);

        // 預設標題文字
        defaultTitleTextView = defaultLayout.findViewById(R.id.titleTextView);

        // 預設說明文字
        defaultDescTextView = defaultLayout.findViewById(R.id.descTextView);
    }

    /**更新預設畫面*/
    public void updateDefaultLayout(int iconSource, String title, String desc) {
        // The views are null until initView finishes; before that the call only logs.
        if (isInitView) {
            defaultIconImageView.setImageResource(iconSource);
            defaultTitleTextView.setText(title);
            defaultDescTextView.setText(desc);
        } else {
            JiePrint.print("尚未初始化");
        }
    }

    /**顯示預設畫面（有動畫）*/
    public void showDefaultLayout() {
        showDefaultLayout(true);
    }

    /**顯示預設畫面*/
    public void showDefaultLayout(boolean isAnimation) {
        if (isInitView) {
            // The default layout and the list are shown one at a time; hideDefaultLayout reverses
            // both settings.
            defaultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            if (isAnimation) {
                JieAnimation.fadeIn(defaultLayout, 300, 300);
            }
        } else {
            JiePrint.print("尚未初始化");
        }
    }

    /**隱藏預設畫面*/
    public void hideDefaultLayout() {
        if (isInitView) {
            defaultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            JiePrint.print("尚未初始化");
        }
    }

    /**顯示錯誤的預設畫面*/
    public void showErrorDefaultLayout(String titleStr, String descStr) {
        // Resets the description to plain gray text first, so an error screen never keeps a button
        // from an earlier state.
        disableDefaultLayoutDescButton();

        // Without a network connection the caller's text is replaced by a fixed offline message;
        // the icon is the error drawable either way.
        if (EvsaFenTools.isConnectedNetwork()) {
            updateDefaultLayout(R.drawable.ic_error, titleStr, descStr);
        } else {
            updateDefaultLayout(R.drawable.ic_error, "沒有網路連線", "請連線網路後再試");
        }

        showDefaultLayout();
    }

    /**顯示預設畫面的按鈕*/
    public void enableDefaultLayoutDescButton(final JieCallback callback) {
        enableDefaultLayoutDescButton(92, 42, callback);
    }

    /**顯示預設畫面的按鈕，自定義按鈕大小*/
    public void enableDefaultLayoutDescButton(int width, int height, final JieCallback callback) {
        // Uses defaultDescTextView directly, so initView must have run; the cast needs the view's
        // parent to be a LinearLayout. The default 92x42 dp with a 21 dp corner radius gives a
        // pill shape, since the radius is half the height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) defaultDescTextView.getLayoutParams();
        params.width = EvsaFenTools.dpToPx(width);
        params.height = EvsaFenTools.dpToPx(height);
        params.setMargins(0, EvsaFenTools.dpToPx(20), 0, 0);
        defaultDescTextView.setLayoutParams(params);

        defaultDescTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(21), JieColor.accent));
        defaultDescTextView.setTextColor(JieColor.white);

        // View elevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultDescTextView.setElevation(10);
        }

        // The listener ignores the values passed to it and calls the caller's no-argument
        // onComplete.
        addClickListener(defaultDescTextView, new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject) {
                callback.onComplete();
            }
        });
    }

    /**取消顯示預設畫面的按鈕*/
    public void disableDefaultLayoutDescButton() {
        // Restores the plain-text look that enableDefaultLayoutDescButton changed: wrap-content
        // size, no margin, no background, gray text and no click listener.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) defaultDescTextView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(0, 0, 0, 0);
        defaultDescTextView.setLayoutParams(params);

        defaultDescTextView.setBackground(null);
        defaultDescTextView.setTextColor(JieColor.gray);

        removeClickListener(defaultDescTextView);
    }

    /**自定義項目Layout來源，預設為{@link R.layout#jie_ui_layout_list_item}*/
    protected int getItemViewSource() {
        // Subclasses override this for a custom row layout; it is used for both standard and ad
        // rows.
        return R.layout.jie_ui_layout_list_item;
    }

    @Override
    protected int getContentViewSource() {
        return R.layout.jie_ui_layout_recycler;
    }

    /**
     * Drops the app bar's shadow, then raises it to 25 whenever the first attached child sits
     * above the list's top as read at setup. For example, with that top at 0, a first child at -40
     * gives elevation 25, and a first child back at 0 gives 0.
     */
    private void setUpElevation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AppBarLayout appBarLayout = activity.findViewById(R.id.appBarLayout);
            appBarLayout.setElevation(0);

            final int initialTopPosition = recyclerView.getTop();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    View mChildView = recyclerView.getChildAt(0);
                    // 清單為空時沒有子項目
                    if (mChildView == null) {
                        appBarLayout.setElevation(0);
                        return;
                    }
                    float elevation = mChildView.getTop() < initialTopPosition ? 25 : 0;
                    appBarLayout.setElevation(elevation);
                }
            });
        }
    }

    private void setUpTouchHelper() {
        // Drag is allowed up and down; swipe flags are passed, but isItemViewSwipeEnabled returns
        // false, so a swipe never starts and onSwiped stays empty.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // A dragged row is refused while it hovers over a row of the other type, so a
                // standard row cannot pass an ad row.
                if (viewHolder.getItemViewType() != target.getItemViewType())
                    return false;

                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // Each call swaps two entries in dataList and reports the move; a drag across
                // several rows arrives as a series of such calls, each followed by the
                // swapItemViewHolder hook.
                JieArrayListTools.swap(dataList, fromPosition, toPosition);
                recyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);

                // 相鄰項目交換回呼
                swapItemViewHolder((JieUIListItemViewHolder) viewHolder, (JieUIListItemViewHolder) target, fromPosition, toPosition);
                return true;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // After the drag ends, the whole list is rebound so every row reflects its new
                // position, and then swapItemFinish runs once.
                recyclerViewAdapter.notifyDataSetChanged();

                // 更新資料
                swapItemFinish();
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Ad rows get zero flags and cannot be dragged.
                if (viewHolder.getItemViewType() == VIEW_TYPE_ITEM) {
                    return makeMovementFlags(getDragDirs(recyclerView, viewHolder),
                            getSwipeDirs(recyclerView, viewHolder));
                }
                return 0;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return isLongPressDragEnabled;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**獲取清單長度*/
    public int getItemListSize() {
        return dataList.size();
    }

    /**回傳指定項目*/
    protected Object getItem(int index) {
        // Out-of-range indexes are caught and logged, so callers get null instead of an exception.
        Object item = null;

        try {
            item = dataList.get(index);
        } catch (Exception e) {
            JiePrint.print(e);
        }

        return item;
    }

    /**新增單一項目到清單末端*/
    protected void addItem(Object item) {
        // Null items are dropped; a non-null item is appended and announced at its new last index,
        // e.g. index 3 when the list had 3 entries.
        if (item != null) {
            dataList.add(item);
            recyclerViewAdapter.notifyItemInserted(dataList.size() - 1);
        }
    }

    /**新增多個項目到清單末端*/
    protected void addAllItems(ArrayList<?> itemList) {
        if (itemList != null) {
            // Goes through addItem, so nulls are skipped and each entry gets its own insertion
            // notice.
            for (Object item : itemList) {
                addItem(item);
            }
        }
    }

    /**指定插入位置*/
    protected void insertItem(int index, Object item) {
        if (item != null) {
            // An index outside 0..size throws inside add and is only logged; nothing is inserted.
            try {
                dataList.add(index, item);
                recyclerViewAdapter.notifyItemInserted(index);
            } catch (Exception e) {
                JiePrint.print(e);
            }
        }
    }

    /**更新指定項目*/
    protected void updateItem(int index, Object item) {
        if (item != null) {
            try {
                dataList.set(index, item);
                recyclerViewAdapter.notifyItemChanged(index);
            } catch (Exception e) {
                JiePrint.print(e);
            }
        }
    }

    /**更新全部項目*/
    protected void updateAllItems(ArrayList<?> itemList) {
        if (itemList != null) {
            try {
                // Same length: each slot is replaced in place and rebound. Different length: the
                // list is emptied row by row and refilled. Null entries are skipped on both paths,
                // so in the same-length case the old value stays.
                if (itemList.size() == dataList.size()) {
                    for (int i = 0; i < itemList.size(); i++) {
                        updateItem(i, itemList.get(i));
                    }
                } else {
                    removeAllItems();
                    addAllItems(itemList);
                }
            } catch (Exception e) {
                JiePrint.print(e);
            }
        }
    }

    /**移除指定項目*/
    protected void removeItem(int index) {
        try {
            dataList.remove(index);
            recyclerViewAdapter.notifyItemRemoved(index);
        } catch (Exception e) {
            JiePrint.print(e);
        }
    }

    /**移除最後一項*/
    protected void removeLastItem() {
        // Does nothing on an empty list.
        if (getItemListSize() > 0) {
            removeItem(getItemListSize() - 1);
        }
    }

    /**移除全部項目*/
    protected void removeAllItems() {
        // Removes from the front one row at a time, sending a removal notice for each.
        while (getItemListSize() > 0) {
            removeItem(0);
        }
    }

    /**更新全部項目*/
    protected void refreshAllItems() {
        // Passing dataList to itself always takes the same-length branch, so every entry is set to
        // itself and every row is rebound.
        updateAllItems(dataList);
    }

    /**添加到清單末端*/
    protected void addAdItem() {
        // Ads are added only when checkEnableAd allows; when only the body banner is wanted, the
        // banner is turned on instead and no row is added. Both other ad helpers below follow the
        // same rule.
        if (EvsaFenTools.checkEnableAd()) {
            // 是否只有顯示「底部橫幅」廣告
            if (JieAdTools.onlyShowBodyBannerAd) {
                activity.enableBodyBannerAd(0);
            } else {
                addItem(new JieAdItem());
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**指定插入廣告*/
    protected void insertAdItem(int index) {
        if (EvsaFenTools.checkEnableAd()) {
            // 是否只有顯示「底部橫幅」廣告
            if (JieAdTools.onlyShowBodyBannerAd) {
                activity.enableBodyBannerAd(0);
            } else {
                // An index past the end is clamped so the ad is appended; with 4 items, an index
                // of 9 becomes 4. Negative indexes are left to insertItem.
                if (index > getItemListSize()) {
                    JiePrint.print("Index(" + index + ")插入廣告超出範圍！改設為最大值Index(" + getItemListSize() + ")");
                    index = getItemListSize();
                }
                insertItem(index, new JieAdItem());
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**重複插入廣告項目*/
    protected void insertRepeatAdItem() {
        insertRepeatAdItem(0);
    }

    /**從指定開始插入廣告項目*/
    protected void insertRepeatAdItem(int frormIndex) {
        if (EvsaFenTools.checkEnableAd()) {
            // 是否只有顯示「底部橫幅」廣告
            if (JieAdTools.onlyShowBodyBannerAd) {
                activity.enableBodyBannerAd(0);
            } else {
                try {
                    // Spacing is getVisibleItemCount(80) plus 2, and totalSize grows with each ad
                    // so the loop also walks the shifted entries. With spacing 7 and 10 items from
                    // index 0, an ad goes in at 0 (size 11), then at 7 (size 12), and the loop
                    // ends at i = 12. The test uses the absolute index, so from a later start the
                    // first ad lands on the next multiple of the spacing.
                    int adSplitCount = activity.getVisibleItemCount(80) + 2; //設定預設廣告間隔

                    int totalSize = getItemListSize();
                    for (int i = frormIndex; i < totalSize; i++) {
                        if (i % adSplitCount == 0) {
                            insertAdItem(i);
                            totalSize++;
                        }
                    }
                } catch (Exception e) {
                    JiePrint.print(e);
                }
            }
        }
    }

    protected void setDefaultAdViewHolder(final JieUIDefaultAdViewHolder defaultAdViewHolder, int position) {
        // A holder whose ad layout is not yet visible starts a load. The start position goes in
        // with the request and comes back in slot 0 of passObject, so the hooks get the position
        // the load began for.
        if (defaultAdViewHolder.adLayout.getVisibility() != View.VISIBLE) {
            defaultAdViewHolder.loadAd(position, getNativeAdViewResource(), new JieResponse() {
                @Override
                public void onSuccess(Object object, JiePassObject passObject) {
                    int tempPosition = (Integer) passObject.getObject(0);
                    JieUINativeAdViewHolder nativeAdViewHolder = (JieUINativeAdViewHolder) object;
                    setNativeAdViewHolder(nativeAdViewHolder, tempPosition);
                    setAdViewHolder(nativeAdViewHolder, tempPosition);
                }

                @Override
                public void onFailure(String error, JiePassObject passObject) {
                    JiePrint.print(error);
                }
            });
        } else if (defaultAdViewHolder.nativeAdViewHolder != null) {
            defaultAdViewHolder.position = position;
            setNativeAdViewHolder(defaultAdViewHolder.nativeAdViewHolder, position);
            setAdViewHolder(defaultAdViewHolder.nativeAdViewHolder, position);
        }
    }

    /**
     * Layout used for native ad views; subclasses may override it.
     */
    protected int getNativeAdViewResource() {
        return R.layout.jie_ui_layout_native_ad;
    }

    /**是否開啟長按鈕拖曳換位置*/
    protected void enableLongPressDrag(boolean isLongPressDragEnabled) {
        this.isLongPressDragEnabled = isLongPressDragEnabled;
    }

    /**移動到第N項，可選擇是否要滾動到該畫面*/
    public void scrollTo(int position, boolean isAni) {
        if (isAni) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**移動到第N項並置中，可選擇是否要滾動到該畫面*/
    public void scrollToCenter(int position, boolean isAni) {
        // Shifts the target by half the visible count so the requested row lands mid-screen, then
        // clamps to the last index. With 6 visible rows, position 10 and 12 items, the target
        // becomes 13 and is clamped to 11.
        position += activity.getVisibleItemCount(80) / 2;

        // 超過最大項目數量就設定成最後一項
        if (position > getItemListSize()) {
            position = getItemListSize() - 1;
        }

        // 不超過最後一項
        if (position > getItemListSize() - 1) {
            position = getItemListSize() - 1;
        }

        scrollTo(position, isAni);
    }

    public void scrollToBottomCallback(final JieCallback callback) {
        // Each call adds another listener that stays registered; the callback runs on every
        // scroll-state change while the list cannot scroll further down, so it can run more than
        // once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    callback.onComplete();
                }
            }
        });
    }

    /**初始化項目UI與資料*/
    protected abstract void setItemViewHolder(JieUIListItemViewHolder itemView, int position);

    /**點擊項目ViewHolder的動作*/
    protected abstract void clickItemViewHolder(JieUIListItemViewHolder itemView, int position);

    /**Override{@link #initView(View)}後的初始化設定*/
    protected void initItemView() {
    }

    /**交換ViewHolder後，更新資料*/
    protected void swapItemViewHolder(JieUIListItemViewHolder itemViewHolder, JieUIListItemViewHolder targetItemViewHolder, int fromPosition, int toPosition) {
    }

    /**交換ViewHolder結束，更新資料*/
    protected void swapItemFinish() {
    }

    /**
     * Hook for ad rows, called with the bound holder on bind and again with the native holder once
     * its ad is ready; empty by default.
     */
    protected void setAdViewHolder(JieUIListItemViewHolder itemViewHolder, int position) {
    }

    /**
     * Hook that fills a native ad view after it loads or when it is rebound; empty by default.
     */
    protected void setNativeAdViewHolder(JieUINativeAdViewHolder nativeAdViewHolder, int position) {
    }
}
