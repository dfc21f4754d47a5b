/*
 * Hides the soft keyboard when a press lands outside the focused view and above any keyboard band
 * registered for the host activity. Only ACTION_DOWN is examined. Every event still goes through
 * the normal dispatch, so children receive the touch.
 */
package com.renvozo.youyan.common.utils.ui.ime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ImeWrapUtil;
import unnamed.KeyboardUtils;

/**
 * 按下位置在当前焦点 View 之外时自动隐藏软键盘
 */
public class AutoHideIMEFrameLayout extends FrameLayout {

    public AutoHideIMEFrameLayout(Context context) {
        super(context);
    }

    public AutoHideIMEFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideIMEFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Context context = getContext();
            // Works only when the view's context is the Activity itself; any other context skips
            // the check.
            if (null != context && context instanceof Activity) {
                Activity activity = (Activity) context;
                View view = activity.getCurrentFocus();
                if (view != null && isOutsideTouch(view, activity, event)) {
                    hideSoftInput(view);
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Outside means off the view's hit rectangle and, for a registered activity, at or above
     * getBottom() minus the registered value. Example: with a bottom of 1800 and a value of 600, a
     * press at y 1000 can hide the keyboard, and one at y 1500 cannot.
     */
    private boolean isOutsideTouch(View v, Activity activity, MotionEvent event) {
        Rect outsideRect = new Rect();
        v.getHitRect(outsideRect);
        boolean isOutside = !outsideRect.contains((int) event.getX(), (int) event.getY());

        //软键盘区域判断
        boolean isSoftInputEventOutside;


        if (ImeWrapUtil.isRegistered(activity.getClass())) {
            if (event.getY() > (this.getBottom() -
                    ImeWrapUtil.getRegisteredType(activity.getClass()))
                    ) {
                isSoftInputEventOutside = false;
            } else {
                isSoftInputEventOutside = true;

            }
        } else {
            isSoftInputEventOutside = true;
        }

        return isSoftInputEventOutside && isOutside;
    }

    private void hideSoftInput(View v) {
        if (v != null) {
            KeyboardUtils.hideSoftInput(v, v.getContext());
        }
    }
}
