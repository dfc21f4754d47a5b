package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout filling a window that resizes for the soft keyboard: when it gets shorter by
 * more than a fifth of its full height the keyboard is taken as open (that height difference),
 * when it gets its full height back the keyboard is taken as closed.
 */
public class SoftInputWatcherRelativeLayout extends RelativeLayout {

    public interface OnSoftKeyboardListener {
        /** The keyboard opened, keyboardHeight pixels high. */
        void onKeyboardOpened(int keyboardHeight);

        /** The keyboard closed. */
        void onKeyboardClosed();

        /** The layout's height changed by changed pixels (positive: taller). */
        void onLayoutSizeChanged(int changed);

        /** The keyboard went away; oldHeight is the height it had. */
        void onKeyboardHeightChanged(int oldHeight);
    }

    private OnSoftKeyboardListener listener;
    private int fullHeight;
    private int keyboardHeight;

    public SoftInputWatcherRelativeLayout(Context context) {
        super(context);
    }

    public SoftInputWatcherRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputWatcherRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > fullHeight) {
            fullHeight = h;
        }
        if (oldh == 0 || h == oldh) {
            return;
        }
        if (listener != null) {
            listener.onLayoutSizeChanged(h - oldh);
        }
        int shrink = fullHeight - h;
        if (shrink > fullHeight / 5) {
            if (shrink != keyboardHeight) {
                keyboardHeight = shrink;
                if (listener != null) {
                    listener.onKeyboardOpened(shrink);
                }
            }
        } else if (keyboardHeight > 0) {
            int old = keyboardHeight;
            keyboardHeight = 0;
            if (listener != null) {
                listener.onKeyboardClosed();
                listener.onKeyboardHeightChanged(old);
            }
        }
    }
}
