/*
 * Connects a SwipeToLoadLayout to the grid with id swipe_target inside it, and turns refresh and
 * load-more gestures into LoadCallback calls once a LoadPolicy allows them. As a DataSetObserver
 * on the current adapter, it switches between an empty view and a footer view, both added to the
 * grid as footers. The item count taken when a load-more starts is compared after loading stops;
 * if rows were added, the grid scrolls by the footer height while the swipe style is set to 1 for
 * a while. Callers start loads with refresh or refreshLater, and end them with
 * setRefreshing(false), setLoadingMore(false) or stopLoading.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.widget.GridViewWithHeaderAndFooter;
import com.renvozo.youyan.app.widget.ptr.PtrEmptyView;
import com.renvozo.youyan.app.widget.ptr.PtrNoMoreDataView;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.app.widget.ptr.swipetoloadlayout.SwipeToLoadLayout;

public class SwipeGridController extends DataSetObserver implements OnLoadMoreListener,
        OnRefreshListener, AbsListView.OnScrollListener, PtrView.OnAttachedDetachedFromWindowListener {

    private GridViewWithHeaderAndFooter gridView;
    private SwipeToLoadLayout swipeLayout;
    private ListAdapter adapter;
    private View emptyView;
    private View footerView;
    /**
     * Overall switch for the footer: while it is false, setFooterVisible keeps the footer GONE
     * whatever is asked.
     */
    private boolean footerEnabled;

    private Context context;
    /**
     * Style to restore after the temporary style 1 used by scrollToFooter; setSwipeStyle keeps it
     * within 0..3.
     */
    private int swipeStyle = 0;
    /**
     * Milliseconds. Together with loadMoreScrollDuration, it sets when resetStyleTask runs after
     * an auto-scroll: 300 + 300 = 600 ms by default.
     */
    private int loadMoreDelay = 300;
    private int loadMoreScrollDuration = 300;
    /**
     * Baseline item count for the scroll check after a load; it is set back to 0 wherever the data
     * start over.
     */
    private int lastLoadedCount = 0;
    /**
     * Footer height in pixels, cached; -1 until first measured, and measured again as long as the
     * measurement is 0.
     */
    private int footerHeight = -1;
    private boolean autoScrollEnabled = true;

    /**
     * Restores the stored style after an auto-scroll; onDetachedFromWindow removes it if it is
     * still pending and restores the style at once.
     */
    private Runnable resetStyleTask = new Runnable() {
        @Override
        public void run() {
            swipeLayout.setSwipeStyle(swipeStyle);
        }
    };

    private LoadPolicy refreshPolicy;
    private LoadCallback loadCallback;
    /**
     * Hold the policy and callback while the view is detached; onAttachedToWindow puts each back
     * only when it is non-null.
     */
    private LoadPolicy savedPolicy;
    private LoadCallback savedCallback;


    public SwipeGridController(Context context, @NonNull SwipeToLoadLayout layout) {
        this(context, layout, new PtrEmptyView(context), new PtrNoMoreDataView(context));

    }

    public SwipeGridController(Context context, @NonNull SwipeToLoadLayout layout, boolean emptyState, boolean
            loadMoreState) {
        this(context, layout, emptyState ? new PtrEmptyView(context) : null,
                loadMoreState ? new PtrNoMoreDataView(context) : null);
    }

    public SwipeGridController(Context context, @NonNull SwipeToLoadLayout layout, @Nullable View emptyView,
                               @Nullable View footerView) {
        this.swipeLayout = layout;
        this.context = context;

        // If the view under swipe_target is of another type, the cast fails and the error is
        // reported as an IllegalStateException.
        try {
            this.gridView = (GridViewWithHeaderAndFooter) layout.findViewById(R.id.swipe_target);
        } catch (Exception e) {
            throw new IllegalStateException("内容视图的ID必须为\"swipe_target\"");
        }
        this.swipeLayout.setOnRefreshListener(this);
        this.swipeLayout.setOnLoadMoreListener(this);
        gridView.setOnScrollListener(this);

        this.emptyView = emptyView;
        this.footerView = footerView;
        footerEnabled = true;
        // The empty view is added before the footer, so it sits above the footer in the grid; both
        // start hidden.
        if (this.emptyView != null) {
            gridView.addFooterView(this.emptyView, null, false);
        }
        setEmptyVisible(false);

        if (this.footerView != null) {
            gridView.addFooterView(this.footerView, null, false);
        }
        setFooterVisible(false);
    }

    /**
     * When the layout is attached, the refresh starts at once and any pending attach listener is
     * cleared. Otherwise an attach listener is installed that starts the refresh on attach and
     * then removes itself.
     */
    public void refresh() {
        if (swipeLayout.isAttached()) {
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
     * Moves the observer from the old adapter to the new one. Swapping adapters shows the empty
     * view and resets the baseline, and the empty view stays until onChanged finds items. Passing
     * null detaches without registering.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            unregisterObserver(this.adapter, this);
        }
        gridView.setAdapter(adapter);
        this.adapter = adapter;
        if (this.adapter != null) {
            registerObserver(this.adapter, this);
        }
    }

    /**
     * Posts the refresh to the layout's message queue, so it starts after the messages already
     * queued there.
     */
    public void refreshLater() {
        swipeLayout.post(new Runnable() {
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
        swipeLayout.setRefreshing(refreshing);
        // Starting a refresh turns load-more back on, which also hides the footer.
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
        swipeLayout.setLoadingMore(loadingMore);
        if (!loadingMore) {
            // Callers fill the adapter right after this call, so the count is compared on the next
            // message. Example: with 20 before and 30 after, the grid scrolls to show the new rows.
            // A load that adds nothing does not scroll.
            swipeLayout.post(new Runnable() {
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
        if (swipeLayout != null) {
            swipeLayout.setITachListener(listener);
        }
    }

    /**
     * With refreshing true only the refresh indicator stops; otherwise only the load-more
     * indicator stops. A true second flag then turns load-more off, which shows the footer if
     * there are items. Example: stopLoading(false, true) ends a load-more and turns load-more off.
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
     * Does nothing while auto-scroll is off. Otherwise it sets style 1, scrolls the grid down by
     * the footer height, and restores the stored style after loadMoreDelay +
     * loadMoreScrollDuration ms.
     */
    private void scrollToFooter() {
        if (!autoScrollEnabled) {
            return;
        }
        // Measures only when the cached value is not positive, so a 0 from a footer not yet
        // measured is tried again next time.
        if (footerHeight <= 0) {
            footerHeight = swipeLayout.findViewById(R.id.swipe_load_more_footer).getMeasuredHeight();
        }
        swipeLayout.setSwipeStyle(1);
        gridView.smoothScrollBy(footerHeight, 0);
        int delay = loadMoreDelay + loadMoreScrollDuration;
        swipeLayout.postDelayed(resetStyleTask, delay);
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeLayout.setRefreshEnabled(enabled);
    }

    /**
     * 设置加载更多是否可行
     */
    public void setLoadMoreEnabled(boolean enabled) {
        swipeLayout.setLoadMoreEnabled(enabled);
        // The footer shows only when load-more is off and the adapter has at least one item;
        // footerEnabled can still keep it hidden.
        setFooterVisible(!enabled && hasItems());
    }

    public void setRefreshPolicy(LoadPolicy refreshPolicy) {
        this.refreshPolicy = refreshPolicy;
    }

    /**
     * Created on first use: a BaseActivity context gets ActivityLoadPolicy, anything else gets
     * AllowAllLoadPolicy. The result is stored and reused, so this never returns null.
     */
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

    public SwipeToLoadLayout getSwipeLayout() {
        return swipeLayout;
    }

    public GridViewWithHeaderAndFooter getGridView() {
        return gridView;
    }

    /**
     * Restores what onDetachedFromWindow saved; a non-null saved value replaces any policy or
     * callback set while detached.
     */
    @Override
    public void onAttachedToWindow() {
        if (savedPolicy != null) {
            setRefreshPolicy(savedPolicy);
        }
        if (savedCallback != null) {
            setLoadCallback(savedCallback);
        }
    }

    /**
     * Restores the stored style, cancels a pending resetStyleTask, and sets the policy and
     * callback aside, so until reattach onRefresh and onLoadMore call no LoadCallback.
     */
    @Override
    public void onDetachedFromWindow() {
        swipeLayout.setSwipeStyle(swipeStyle);
        swipeLayout.removeCallbacks(resetStyleTask);
        savedPolicy = refreshPolicy;
        setRefreshPolicy(null);
        savedCallback = loadCallback;
        setLoadCallback(null);
    }

    private void registerObserver(ListAdapter adapter, DataSetObserver observer) {
        if (adapter == null || observer == null) {
            return;
        }
        adapter.registerDataSetObserver(observer);
    }

    /**
     * Unregistering also shows the empty view; the baseline is reset even when nothing was
     * unregistered.
     */
    private void unregisterObserver(ListAdapter adapter, DataSetObserver observer) {
        if (adapter != null && observer != null) {
            adapter.unregisterDataSetObserver(observer);
            setEmptyVisible(true);
        }
        lastLoadedCount = 0;
    }

    /**
     * Showing the empty view also hides the footer, so this path never leaves both visible.
     */
    private void setEmptyVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            setFooterVisible(false);
        }
    }

    private void setFooterVisible(boolean visible) {
        if (footerView != null) {
            if (!footerEnabled) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Enabling shows the footer at once, without the item check that setLoadMoreEnabled applies;
     * disabling hides it.
     */
    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
        setFooterVisible(this.footerEnabled);
    }

    private boolean hasItems() {
        return adapter != null && getItemCount() > 0;
    }

    private int getItemCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Runs when the adapter reports a data change: if there are items, the empty view is hidden;
     * an empty adapter resets the baseline and shows the empty view, which also hides the footer.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        if (hasItems()) {
            setEmptyVisible(false);
        } else {
            lastLoadedCount = 0;
            setEmptyVisible(true);
        }
    }

    /**
     * When the policy refuses, only the refresh indicator is turned off. Load-more is turned back
     * on only when a callback exists, so the footer is hidden before the callback runs.
     */
    @Override
    public void onRefresh() {
        LoadPolicy policy = getLoadPolicy();
        if (policy.canRefresh()) {
            // A refresh never scrolls; each load-more takes its own baseline when it starts.
            lastLoadedCount = 0;
            if (loadCallback != null) {
                setLoadMoreEnabled(true);
                loadCallback.onRefresh();
            }
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * The count taken here is the baseline that setLoadingMore(false) compares with. A refused
     * load only clears the loading indicator.
     */
    @Override
    public void onLoadMore() {
        LoadPolicy policy = getLoadPolicy();
        if (policy.canLoadMore()) {
            lastLoadedCount = getItemCount();
            if (loadCallback != null) {
                loadCallback.onLoadMore();
            }
        } else {
            swipeLayout.setLoadingMore(false);
        }
    }

    public void setSwipeStyle(int swipeStyle) {
        // Values out of range fall back to 0: for example 5 or -1 become 0, while 2 stays 2.
        this.swipeStyle = (swipeStyle < 0 || swipeStyle > 3) ? 0 : swipeStyle;
        swipeLayout.setSwipeStyle(this.swipeStyle);
    }

    /**
     * This value is also part of the resetStyleTask delay in scrollToFooter.
     */
    public void setLoadMoreCompleteDelay(int loadMoreDelay) {
        this.loadMoreDelay = loadMoreDelay;
        swipeLayout.setLoadMoreCompleteDelayDuration(this.loadMoreDelay);
    }

    /**
     * This value is also part of the resetStyleTask delay in scrollToFooter.
     */
    public void setLoadMoreScrollDuration(int loadMoreScrollDuration) {
        this.loadMoreScrollDuration = loadMoreScrollDuration;
        swipeLayout.setLoadMoreCompleteToDefaultScrollingDuration(this.loadMoreScrollDuration);
    }

    /**
     * Starts a load-more only when scrolling has stopped, the grid cannot scroll further down and
     * load-more is enabled; touch and fling states are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!ViewCompat.canScrollVertically(view, 1) && swipeLayout.isLoadMoreEnabled()) {
                setLoadingMore(true);
            }
        }
    }

    /**
     * Scroll events for each frame are not used by the grid variant.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
