/*
 * Lays out a horizontal strip (a SeekBarBottom, plus an optional ScrimView over it) centred
 * vertically at a fixed height, with an indicator view on top whose horizontal position follows a
 * progress fraction from 0 to 1. Dragging sets the fraction from the touch x and reports a
 * duration to the listener as incomplete. Releasing applies the final position 100 ms later and
 * reports it as complete. seekTo maps a duration to the fraction using the provider's total
 * duration. setIndicatorView must be called before the first measure, and setGetVideoInfo before
 * any seek or duration query.
 */
package com.renvozo.youyan.app.widget.framesseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.renvozo.youyan.R;

import unnamed.FrameSource;
import unnamed.ScrimView;

/**
 * 视频seekbar
 */

public class FramesSeekBar extends ViewGroup {

    /**
     * seekbar
     */
    private SeekBarBottom mBottomBar;

    /**
     * 指示器
     */
    private SeekBarIndicatorView mIndicatorView;

    /**
     * Runs the delayed release update on the main thread; pending work is cleared on detach.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 底部item高度
     */
    private float mFrameHeight;

    /**
     * 显示item数量
     */
    private int mFrameNum;

    /**
     * 视频信息
     */
    private FrameSource mVideoInfoProvider;

    /**
     * 是否显示mFramesView
     */
    private boolean showFrameView;

    private ScrimView mFramesView;

    private int viewWidth;

    private int viewHeight;

    /**
     * 当前进度比例
     */
    private float progress;

    private OnSeekListener seekListener;

    public FramesSeekBar(Context context) {
        this(context, null);
    }

    public FramesSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When built from code with no attributes, frame height and frame count stay 0 and
        // showFrameView stays false.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FramesSeekBar);
            mFrameHeight = array.getDimensionPixelOffset(0, 0);
            mFrameNum = array.getInt(1, 6);
            showFrameView = array.getBoolean(2, true);
            array.recycle();
        }
        // Must run after the attributes are read, since it uses the frame count and the
        // showFrameView flag.
        initViews();
    }

    private void initViews() {
        mBottomBar = new SeekBarBottom(getContext());
        mBottomBar.setFrameNum(mFrameNum);
        addView(mBottomBar);
        // mFramesView stays null when the flag is off, which is why measure and layout check it.
        if (showFrameView) {
            mFramesView = new ScrimView(getContext());
            addView(mFramesView);
        }
    }

    public void setIndicatorView(SeekBarIndicatorView indicatorView) {
        this.mIndicatorView = indicatorView;
        addView(mIndicatorView);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The raw spec sizes are kept for mapping touch x to progress and for the indicator's
        // height.
        viewWidth = ViewGroup.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = ViewGroup.MeasureSpec.getSize(heightMeasureSpec);

        // Both strips get exactly mFrameHeight in height and the parent's width spec unchanged.
        int frameMeasureSpec = ViewGroup.MeasureSpec.makeMeasureSpec((int) mFrameHeight, ViewGroup.MeasureSpec.EXACTLY);
        mBottomBar.measure(widthMeasureSpec, frameMeasureSpec);
        if (mFramesView != null) {
            mFramesView.measure(widthMeasureSpec, frameMeasureSpec);
        }
        // The indicator width comes from its drawable's intrinsic width, so a drawable must
        // already be set, and it spans the full view height.
        int indicatorWidth = ViewGroup.MeasureSpec.makeMeasureSpec(mIndicatorView.getDrawable().getIntrinsicWidth(), ViewGroup.MeasureSpec.EXACTLY);
        int indicatorHeight = ViewGroup.MeasureSpec.makeMeasureSpec(viewHeight, ViewGroup.MeasureSpec.EXACTLY);
        mIndicatorView.measure(indicatorWidth, indicatorHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the strip; for example, a view height of 100 and a frame height of 60 give a top
        // of 20 and a bottom of 80.
        float top = (viewHeight - mFrameHeight) / 2;
        mBottomBar.layout(0, (int) top, r - l, (int) (top + mFrameHeight));
        if (mFramesView != null) {
            mFramesView.layout(0, (int) top, r - l, (int) (top + mFrameHeight));
        }
        // The indicator places itself through update, so it is repositioned on every layout.
        updateIndicator();
    }

    private void updateIndicator() {
        mIndicatorView.update(progress, viewWidth);
    }

    public void setGetVideoInfo(FrameSource provider) {
        this.mVideoInfoProvider = provider;
        mBottomBar.setGetVideoInfo(mVideoInfoProvider);
    }

    public void reset() {
        mBottomBar.reset();
    }

    /**
     * 跳转到指定时长
     *
     * @param currentDuration 当前时长
     */
    public void seekTo(long currentDuration) {
        // For example, 30000 of a 120000 duration gives progress 0.25.
        progress = currentDuration / (float) mVideoInfoProvider.getDuration();
        updateIndicator();
        if (null != seekListener) {
            seekListener.onSeek(getCurrentDuration(), true);
        }
    }

    public long getCurrentDuration() {
        // Truncates toward zero; for example, 120000 × 0.25 gives 30000.
        return (long) (mVideoInfoProvider.getDuration() * progress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateIndicator();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // For example, with a width of 400, x = 100 gives 0.25, x = 500 clamps to 1, and x
                // = -20 clamps to 0.
                progress = Math.max(0f, Math.min(1f, event.getX() / viewWidth));
                updateIndicator();
                if (null != seekListener) {
                    seekListener.onSeek(getCurrentDuration(), false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // the event is recycled after dispatch, so read x now
                final float upX = event.getX();
                // The final position is applied after 100 ms and reported with complete set to
                // true.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress = Math.max(0f, Math.min(1f, upX / viewWidth));
                        updateIndicator();
                        if (null != seekListener) {
                            seekListener.onSeek(getCurrentDuration(), true);
                        }
                    }
                }, 100);
                break;
        }
        // Consumes every action, including DOWN, so the whole gesture keeps arriving here; super
        // is not called, so children receive no touches.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending release update so it cannot run after the view has left the window.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * complete is false while dragging, and true after a release or a seekTo.
     */
    public interface OnSeekListener {
        /**
         * seek
         *
         * @param currentDuration 当前时长
         * @param complete        seek是否结束
         */
        void onSeek(long currentDuration, boolean complete);
    }
}
