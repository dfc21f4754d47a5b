/*
 * Drives one vertical offset shared by the header, the footer and the target.
 * onInterceptTouchEvent decides when a vertical move becomes a pull, onTouchEvent turns finger
 * travel into offset through moveTo(), and a release past an indicator's height hands over to
 * setRefreshing(true) or setLoadingMore(true). Those methods set the matching flag, park the
 * offset at the indicator's height and call the listener in a posted task. The flags block new
 * drags until setRefreshing(false) or setLoadingMore(false) clears them. ensureChildren() must run
 * before the indicators are measured or shown, so it is called from inflation, from attachment and
 * from both start methods.
 */
package com.renvozo.youyan.app.widget.ptr.swipetoloadlayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renvozo.youyan.R;

import unnamed.OnLoadMoreListener;
import unnamed.OnRefreshListener;

/**
 * Pull-to-refresh and load-more container around one scrolling view, the child with id
 * swipe_target. Pulling the target down past its top shows the refresh header and, released past
 * the header's height, starts a refresh; pushing it up past its end starts a load-more. The header
 * and the footer (id swipe_load_more_footer) are progress indicators added when the layout has none.
 * setRefreshing(true) and setLoadingMore(true) show the indicator and call the listener on the next
 * frame, as a release gesture does; false hides it (load-more after its complete delay).
 * Swipe styles: 0 classic (the target moves with the indicator), 1 above (the indicator is drawn over
 * the still target), 2 below and 3 scale (the target moves, the indicator stays behind it).
 */
public class SwipeToLoadLayout extends FrameLayout {

    public interface OnAttachListener {
        void onAttached();

        void onDetached();
    }

    /**
     * The offset moves half as far as the finger: with a 60 px header, a pull must travel 120 px
     * after the drag is captured to start a refresh.
     */
    private static final float DRAG_RATE = 0.5f;

    private View targetView;
    private View headerView;
    private View footerView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnAttachListener attachListener;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Mirrors window attachment, so setITachListener can report at once when the layout is already
     * attached.
     */
    private boolean attached;
    private int swipeStyle;
    private int loadMoreCompleteDelayDuration = 300;
    private int loadMoreCompleteToDefaultScrollingDuration = 300;

    /**
     * The distance a finger must move before a vertical drag is taken from the child.
     */
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** Positive while pulling down (refresh), negative while pushing up (load more). */
    private float offset;

    /**
     * Posted after a load-more ends. It rechecks loadingMore, so a load started during the delay
     * keeps the footer in place.
     */
    private final Runnable hideFooterTask = new Runnable() {
        @Override
        public void run() {
            if (!loadingMore) {
                moveTo(0);
            }
        }
    };

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureChildren();
    }

    /**
     * Each view is looked up or created only once, so repeated calls do nothing more. The footer
     * may come from the layout by id, but the header is always a ProgressBar created here.
     */
    private void ensureChildren() {
        if (targetView == null) {
            targetView = findViewById(R.id.swipe_target);
        }
        if (footerView == null) {
            footerView = findViewById(R.id.swipe_load_more_footer);
            if (footerView == null) {
                footerView = new ProgressBar(getContext());
                footerView.setId(R.id.swipe_load_more_footer);
                addView(footerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }
            // Hidden until moveTo() shows it, whether it came from the layout or was created here.
            footerView.setVisibility(View.INVISIBLE);
        }
        if (headerView == null) {
            headerView = new ProgressBar(getContext());
            addView(headerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            headerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Catches a target added in code as well as one found by id in ensureChildren().
        if (child.getId() == R.id.swipe_target) {
            targetView = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureChildren();
        attached = true;
        if (attachListener != null) {
            attachListener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (attachListener != null) {
            attachListener.onDetached();
        }
    }

    public boolean isAttached() {
        return attached;
    }

    /** Called once the layout is attached (at once through onAttachedToWindow when it already is). */
    public void setITachListener(OnAttachListener listener) {
        this.attachListener = listener;
        if (attached && listener != null) {
            listener.onAttached();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setSwipeStyle(int swipeStyle) {
        this.swipeStyle = swipeStyle;
        // Re-applies the current offset so the target's translation matches the new style.
        moveTo(offset);
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        this.loadMoreCompleteDelayDuration = duration;
    }

    public void setLoadMoreCompleteToDefaultScrollingDuration(int duration) {
        this.loadMoreCompleteToDefaultScrollingDuration = duration;
    }

    /** True starts a refresh (unless one runs or refresh is disabled); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (this.refreshing || !refreshEnabled) {
                return;
            }
            this.refreshing = true;
            ensureChildren();
            // Before the first measure the height can be 0, so the posted task below moves there
            // again once layout has run.
            moveTo(headerView.getMeasuredHeight());
            post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if setRefreshing(false) came first, so the listener is not called
                    // for a refresh that has already ended.
                    if (SwipeToLoadLayout.this.refreshing) {
                        moveTo(headerView.getMeasuredHeight());
                    }
                    if (SwipeToLoadLayout.this.refreshing && onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                }
            });
        } else {
            this.refreshing = false;
            // While a load-more runs, the offset is left alone so its footer stays in place.
            if (!loadingMore) {
                moveTo(0);
            }
        }
    }

    /** True starts a load-more (unless one runs or load-more is disabled); false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            // A second start while loading, or a start with load-more disabled, is ignored, so the
            // listener is called at most once per load.
            if (this.loadingMore || !loadMoreEnabled) {
                return;
            }
            this.loadingMore = true;
            ensureChildren();
            moveTo(-footerView.getMeasuredHeight());
            post(new Runnable() {
                @Override
                public void run() {
                    if (SwipeToLoadLayout.this.loadingMore && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        } else if (this.loadingMore) {
            this.loadingMore = false;
            // Removing the pending task first keeps only one hide queued; two quick ends do not
            // stack.
            removeCallbacks(hideFooterTask);
            postDelayed(hideFooterTask, loadMoreCompleteDelayDuration);
        }
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        if (headerView != null) {
            headerView.setVisibility(newOffset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (footerView != null) {
            // The footer stays visible for the whole load, even while the offset is 0 or positive.
            footerView.setVisibility(newOffset < 0 || loadingMore ? View.VISIBLE : View.INVISIBLE);
        }
        if (targetView != null) {
            // Style 1 draws the indicators over the target, which stays where it is.
            targetView.setTranslationY(swipeStyle == 1 ? 0 : newOffset);
        }
    }

    private boolean canChildScrollUp() {
        // Direction -1 asks whether the target can still scroll toward its top, that is, whether
        // it is not yet at its first row.
        return targetView != null && ViewCompat.canScrollVertically(targetView, -1);
    }

    private boolean canChildScrollDown() {
        return targetView != null && ViewCompat.canScrollVertically(targetView, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh or load-more runs, no new pull is captured and the child gets the
        // events.
        if (!isEnabled() || refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so slow moves add up until they pass the slop.
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && !canChildScrollUp()
                        || -dy > touchSlop && loadMoreEnabled && !canChildScrollDown()) {
                    dragging = true;
                    // The offset starts from the capture point, not from the down point, so the
                    // slop distance is not added to the pull.
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the following moves coming here when no child takes
                // them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float next = offset + (event.getY() - lastY) * DRAG_RATE;
                    lastY = event.getY();
                    // A drag can reverse past 0, and the side whose action is disabled is clamped
                    // to 0. Example: pushing up to -40 and then pulling down with refresh off
                    // stops at 0.
                    if (!refreshEnabled && next > 0 || !loadMoreEnabled && next < 0) {
                        next = 0;
                    }
                    moveTo(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float released = offset;
                    // The offset is reset first. setRefreshing or setLoadingMore then moves it to
                    // the indicator's height, and a short pull just springs back.
                    moveTo(0);
                    if (released > 0 && released >= headerView.getMeasuredHeight()) {
                        setRefreshing(true);
                    } else if (released < 0 && -released >= footerView.getMeasuredHeight()) {
                        setLoadingMore(true);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
