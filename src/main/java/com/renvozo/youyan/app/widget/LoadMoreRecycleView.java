/*
 * Extends RecyclerView to call a listener when scrolling nears the end of the list. The scroll
 * check runs only for a LinearLayoutManager that is present when the listener is set. The loading
 * flag blocks repeat calls until resetLoading, and finishLoading stops the checks for good.
 */
package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadMoreRecycleView extends RecyclerView {

    private int visibleThreshold = 5;
    private LoadMoreListener loadMoreListener;
    /**
     * Set after each load request; stays true until resetLoading or finishLoading clears it.
     */
    private boolean loading;
    private int totalCount, lastVisiblePosition;
    private boolean loadFinished = false;

    /**
     * 滚动到底部监听器
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreRecycleView(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing unless a LinearLayoutManager is already set, so call setLayoutManager before
     * setLoadMoreDataListener.
     */
    private void attachScrollListener() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!loadFinished) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        // Example: 20 items, threshold 5 and last visible position 15 give 20 <=
                        // 20, so a load is requested once and loading blocks further requests
                        // until reset.
                        if (!loading && (totalCount <= (lastVisiblePosition + visibleThreshold))) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            loading = true;
                        }
                    } else {
                        // After finishLoading, the next scroll event removes this listener.
                        removeOnScrollListener(this);
                    }
                }
            });
        }
    }


    public void setLoadMoreDataListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
        attachScrollListener();
    }

    public void resetLoading() {
        loading = false;
    }

    public void finishLoading() {
        loadFinished = true;
        resetLoading();
    }

    /**
     * 设置预加载阈值：当最后可见item之后剩余的item个数小于等于该值时，加载更多
     */
    public void setVisibleThreshold(int num) {
        this.visibleThreshold = num;
    }
}
