/*
 * Handles refresh and load-more the same way as the grid variant, but for a ListView with id
 * swipe_target inside a PtrView, which also reports attach and detach to this controller. The
 * empty view and the footer are each wrapped in a LinearLayout before being added as list footers.
 * The empty view is sized to fill the list below any header. Scroll events go to an optional
 * outside listener before the controller checks whether to load more. There is no footer on/off
 * switch: footer visibility follows only the load-more state and the item count.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.widget.ptr.PtrEmptyView;
import com.renvozo.youyan.app.widget.ptr.PtrNoMoreDataView;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.app.widget.ptr.swipetoloadlayout.SwipeToLoadLayout;

public class SwipeListController extends DataSetObserver implements OnLoadMoreListener,
        OnRefreshListener, AbsListView.OnScrollListener, PtrView.OnAttachedDetachedFromWindowListener {
    /**
     * Smallest height of the empty view, in dp, used when the list leaves less room than this.
     */
    public static final int MIN_EMPTY_HEIGHT_DP = 185;
    private PtrView ptrView;
    private ListView listView;
    private ListAdapter adapter;
    private View emptyView;
    private View footerView;
    private Context context;
    /**
     * Outside listener that receives every scroll callback before the controller handles it.
     */
    private AbsListView.OnScrollListener scrollListener;

    private int swipeStyle = 0;
    private int loadMoreDelay = 300;
    private int loadMoreScrollDuration = 300;
    /**
     * Item count taken when a load-more starts; refresh, adapter swaps and empty data set it back
     * to 0.
     */
    private int lastLoadedCount = 0;
    /**
     * Cached footer height in pixels; -1 until measured, and measured again while the measurement
     * is 0.
     */
    private int footerHeight = -1;
    private boolean autoScrollEnabled = true;
    /**
     * Restores the stored style after an auto-scroll; it is cancelled on detach.
     */
    private Runnable resetStyleTask = new Runnable() {
        @Override
        public void run() {
            ptrView.setSwipeStyle(swipeStyle);
        }
    };
    private LoadPolicy refreshPolicy;
    private LoadCallback loadCallback;
    /**
     * Policy and callback parked while detached; they are restored only when non-null.
     */
    private LoadPolicy savedPolicy;
    private LoadCallback savedCallback;

    public SwipeListController(Context context, @NonNull PtrView layout) {
        this(context, layout, new PtrEmptyView(context), new PtrNoMoreDataView(context));

    }

    public SwipeListController(Context context, @NonNull PtrView layout, boolean emptyState, boolean loadMoreState) {
        this(context, layout, emptyState ? new PtrEmptyView(context) : null,
                loadMoreState ? new PtrNoMoreDataView(context) : null);
    }

    /**
     * Each view gets its own LinearLayout, so showEmptyView can give the empty view LinearLayout
     * params. The empty view is added first and sits above the footer, and both start hidden. The
     * controller also registers for the PtrView's attach and detach callbacks.
     */
    public SwipeListController(Context context, @NonNull PtrView layout, @Nullable View emptyView, @Nullable View
            footerView) {
        this.context = context;
        this.ptrView = layout;

        // If the view under swipe_target is not a ListView, the cast fails and the error is
        // reported as an IllegalStateException.
        try {
            this.listView = (ListView) layout.findViewById(R.id.swipe_target);
        } catch (Exception e) {
            throw new IllegalStateException("内容视图的ID必须为\"swipe_target\"");
        }
        this.ptrView.setOnRefreshListener(this);
        this.ptrView.setOnLoadMoreListener(this);
        listView.setOnScrollListener(this);
        this.ptrView.setOnAttachedDetachedFromWindowListener(this);

        this.emptyView = emptyView;
        this.footerView = footerView;
        addEmptyFooter();
        hideEmptyView();

        addFooterLayout();
        hideFooterView();
    }

    /**
     * When the view is attached, the refresh starts now and any pending attach listener is
     * cleared. Otherwise a one-time attach listener starts it later and then removes itself.
     */
    public void refresh() {
        if (ptrView.isAttached()) {
            setRefreshing(true);
            setStyleListener(null);
        } else {
            setStyleListener(new SwipeToLoadLayout.OnAttachListener() {
                @Override
                public void onAttached() {
                    setRefreshing(true);
                    setStyleListener(null);
                }

                @Override
                public void onDetached() {

                }
            });
        }
    }

    /**
     * Unlike the grid variant, swapping adapters does not show the empty view; it only resets the
     * baseline.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            unregisterObserver(this.adapter, this);
        }
        listView.setAdapter(adapter);
        this.adapter = adapter;
        if (this.adapter != null) {
            registerObserver(this.adapter, this);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }


    /**
     * Posts the refresh, so it runs after the messages already queued on the PtrView.
     */
    public void refreshLater() {
        ptrView.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    /**
     * 设置刷新状态
     *
     * @param refreshing 是否刷新中
     */
    public void setRefreshing(boolean refreshing) {
        ptrView.setRefreshing(refreshing);
        // Starting a refresh turns load-more back on and hides the footer.
        if (refreshing) {
            setLoadMoreEnabled(true);
        }
    }

    /**
     * 设置加载状态
     *
     * @param loadingMore 是否加载中
     */
    public void setLoadingMore(boolean loadingMore) {
        ptrView.setLoadingMore(loadingMore);
        if (!loadingMore) {
            // Callers fill the adapter right after this call, so the count is compared on the next
            // message. Example: with 20 before and 30 after, the list scrolls to show the new rows.
            ptrView.post(new Runnable() {
                @Override
                public void run() {
                    if (lastLoadedCount < getItemCount()) {
                        scrollToFooter();
                    }
                }
            });
        }
    }

    private void setStyleListener(SwipeToLoadLayout.OnAttachListener listener) {
        if (ptrView != null) {
            ptrView.setITachListener(listener);
        }
    }

    /**
     * The first flag chooses which indicator stops. A true second flag turns load-more off, which
     * shows the footer when items exist.
     */
    public void stopLoading(boolean refreshing, boolean loadMoreEnabled) {
        if (refreshing) {
            setRefreshing(false);
        } else {
            setLoadingMore(false);
        }
        if (loadMoreEnabled) {
            setLoadMoreEnabled(false);
        }
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    /**
     * Does nothing while auto-scroll is off. Otherwise it uses style 1 while the list scrolls down
     * by the footer height, and puts the stored style back after loadMoreDelay +
     * loadMoreScrollDuration ms, 600 ms by default.
     */
    private void scrollToFooter() {
        if (!autoScrollEnabled) {
            return;
        }
        // A measurement of 0 is not cached, so it is taken again on the next call.
        if (footerHeight <= 0) {
            footerHeight = ptrView.findViewById(R.id.swipe_load_more_footer).getMeasuredHeight();
        }
        ptrView.setSwipeStyle(1);
        listView.smoothScrollBy(footerHeight, 0);
        int delay = loadMoreDelay + loadMoreScrollDuration;
        ptrView.postDelayed(resetStyleTask, delay);
    }

    public void setRefreshEnabled(boolean enabled) {
        ptrView.setRefreshEnabled(enabled);
    }

    /**
     * 设置加载更多是否可行
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // With a footer present, the footer shows only when load-more is off and items exist, and
        // showing it hides the empty view; every other case hides it.
        ptrView.setLoadMoreEnabled(enabled);
        if (!enabled && footerView != null && hasItems()) {
            showFooterView();
        } else if (footerView != null) {
            hideFooterView();
        }
    }

    public void setRefreshPolicy(LoadPolicy refreshPolicy) {
        this.refreshPolicy = refreshPolicy;
    }

    @NonNull
    public LoadPolicy getLoadPolicy() {
        if (refreshPolicy == null) {
            if (context != null && context instanceof BaseActivity) {
                refreshPolicy = new ActivityLoadPolicy((BaseActivity) context);
            } else {
                refreshPolicy = new AllowAllLoadPolicy();
            }
        }
        return refreshPolicy;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * The field is a PtrView returned as a SwipeToLoadLayout, so PtrView must be a subtype of
     * SwipeToLoadLayout.
     */
    public SwipeToLoadLayout getPtrView() {
        return ptrView;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onAttachedToWindow() {
        if (savedPolicy != null) {
            setRefreshPolicy(savedPolicy);
        }
        if (savedCallback != null) {
            setLoadCallback(savedCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ptrView.setSwipeStyle(swipeStyle);
        ptrView.removeCallbacks(resetStyleTask);
        savedPolicy = refreshPolicy;
        setRefreshPolicy(null);
        savedCallback = loadCallback;
        setLoadCallback(null);
    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Unregisters from whatever adapter the ListView now holds, ignoring any exception, and drops
     * the controller's own reference. The ListView keeps its adapter, but hasItems then reports
     * false.
     */
    public void detachAdapter() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            try {
                unregisterObserver(adapter, this);
            } catch (Exception e) {
                // 忽略
            }
        }
        this.adapter = null;
    }

    private void registerObserver(ListAdapter adapter, DataSetObserver observer) {
        if (adapter == null || observer == null) {
            return;
        }
        adapter.registerDataSetObserver(observer);
    }

    /**
     * The baseline is reset even when nothing was unregistered.
     */
    private void unregisterObserver(ListAdapter adapter, DataSetObserver observer) {
        if (adapter != null && observer != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        lastLoadedCount = 0;
    }

    private boolean hasItems() {
        return adapter != null && getItemCount() > 0;
    }

    private int getItemCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Only the latest header is kept here; its height is subtracted when sizing the empty view.
     */
    private View headerView;

    /**
     * Each call adds one more header to the list; earlier headers stay.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.listView.addHeaderView(this.headerView);
    }

    /**
     * If items exist, the empty view is hidden. An empty adapter resets the baseline and shows the
     * empty view, which also hides the footer and turns load-more off.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        if (hasItems()) {
            hideEmptyView();
        } else {
            lastLoadedCount = 0;
            showEmptyView();
        }
    }

    private void addEmptyFooter() {
        if (emptyView != null) {
            LinearLayout layout = new LinearLayout(context);
            layout.addView(emptyView);
            listView.addFooterView(layout, null, false);
        }
    }

    /**
     * Example: a 600 px list with a 200 px header leaves 400 px. If the 185 dp floor converts to
     * 370 px, the view gets 400 px; with a 300 px header it gets 370 px. Before layout the list
     * height is 0, so the floor applies. Load-more is then turned off directly on the PtrView,
     * after the footer is hidden.
     */
    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            int listViewHeight = listView.getHeight();
            if (headerView != null) {
                listViewHeight = listViewHeight - headerView.getHeight();
            }
            int minHeight = DeviceUtils.dip2px(MIN_EMPTY_HEIGHT_DP);
            if (listViewHeight < minHeight) {
                listViewHeight = minHeight;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    listViewHeight);
            emptyView.setLayoutParams(layoutParams);
        }

        hideFooterView();
        ptrView.setLoadMoreEnabled(false);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void addFooterLayout() {
        if (footerView != null) {
            LinearLayout layout = new LinearLayout(context);
            layout.addView(footerView);
            listView.addFooterView(layout, null, false);
        }

    }

    /**
     * Showing the footer also hides the empty view, so this path never leaves both visible.
     */
    private void showFooterView() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        hideEmptyView();
    }

    private void hideFooterView() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public void onRefresh() {
        LoadPolicy policy = getLoadPolicy();
        if (policy.canRefresh()) {
            lastLoadedCount = 0;
            if (loadCallback != null) {
                setLoadMoreEnabled(true);
                loadCallback.onRefresh();
            }
        } else {
            ptrView.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        LoadPolicy policy = getLoadPolicy();
        if (policy.canLoadMore()) {
            lastLoadedCount = getItemCount();
            if (loadCallback != null) {
                loadCallback.onLoadMore();
            }
        } else {
            ptrView.setLoadingMore(false);
        }
    }

    public void setSwipeStyle(int swipeStyle) {
        // Values out of range fall back to 0: for example 4 becomes 0, while 3 stays 3.
        this.swipeStyle = (swipeStyle < 0 || swipeStyle > 3) ? 0 : swipeStyle;
        ptrView.setSwipeStyle(this.swipeStyle);
    }

    public void setLoadMoreCompleteDelay(int loadMoreDelay) {
        // This value is also part of the resetStyleTask delay.
        this.loadMoreDelay = loadMoreDelay;
        ptrView.setLoadMoreCompleteDelayDuration(this.loadMoreDelay);
    }

    public void setLoadMoreScrollDuration(int loadMoreScrollDuration) {
        // This value is also part of the resetStyleTask delay.
        this.loadMoreScrollDuration = loadMoreScrollDuration;
        ptrView.setLoadMoreCompleteToDefaultScrollingDuration(this.loadMoreScrollDuration);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (!ViewCompat.canScrollVertically(view, 1) && ptrView.isLoadMoreEnabled()) {
                    setLoadingMore(true);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
