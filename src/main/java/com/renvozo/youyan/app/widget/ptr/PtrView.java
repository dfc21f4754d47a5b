package com.renvozo.youyan.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.youyan.app.widget.ptr.swipetoloadlayout.SwipeToLoadLayout;

/**
 * The app's pull-to-refresh view: a SwipeToLoadLayout that also tells a listener when it is
 * attached to or detached from the window, so its controller can park its callbacks meanwhile.
 */
public class PtrView extends SwipeToLoadLayout {

    public interface OnAttachedDetachedFromWindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    private OnAttachedDetachedFromWindowListener windowListener;

    public PtrView(Context context) {
        super(context);
    }

    public PtrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAttachedDetachedFromWindowListener(OnAttachedDetachedFromWindowListener listener) {
        this.windowListener = listener;
    }

    /** Whether pulling down starts a refresh. */
    public boolean isPullEnabled() {
        return isRefreshEnabled();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }
}
