/*
 * Colors a text span that reacts to touch. A press switches it to the pressed color, and releasing
 * restores the normal color and fires the click listener if the press was short. The touch
 * callbacks come through TouchableSpan, and updateDrawState applies currentColor on each redraw.
 */
package com.renvozo.youyan.common.utils.ui.span;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;

import unnamed.TouchableSpan;

/**
 * Class Description: 一个可以点击，并且点击时文字会变色的ForegroundColorSpan
 */
@SuppressLint("ParcelCreator")
public class ClickableForegroundColorSpan extends ForegroundColorSpan implements TouchableSpan {
    private long lastPressTime = 0;// 记录按：最近一次点击时的时间
    private int normalColor = -1;
    private int pressedColor = -1;
    /**
     * Color used at the next redraw; the touch methods switch it between the two colors.
     */
    private int currentColor;
    private View.OnClickListener clickListener;
    private static String TAG = ClickableForegroundColorSpan.class.getName();

    /**
     * @param normalColor     正常的颜色
     * @param pressedColor    点击时的颜色
     * @param mOnclickListener 点击回调
     */
    public ClickableForegroundColorSpan(int normalColor, int pressedColor, View.OnClickListener mOnclickListener) {
        super(normalColor);
        this.currentColor = normalColor;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.clickListener = mOnclickListener;
    }

    /**
     * Returns true to claim the press, and stamps its time for onTouchUp.
     */
    @Override
    public boolean onTouchDown(TextView widget) {
        applyPressedColor(widget);
        lastPressTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Fires the listener only for a press lasting 1 to 299 ms, so a 120 ms press clicks and a 450
     * ms one does not. Because the time is reset to 0, an up with no preceding down gives a huge
     * duration and no click.
     */
    @Override
    public boolean onTouchUp(TextView widget) {
        applyNormalColor(widget);
        long pressTime = System.currentTimeMillis() - lastPressTime;
        lastPressTime = 0;
        if (pressTime < 300 && pressTime > 0) {
            if (clickListener != null) {
                clickListener.onClick(widget);
            } else {
                Debug.e(TAG, "mOnclickListener is null");
            }
        }
        return false;
    }

    /**
     * invalidate() makes the TextView redraw, which calls updateDrawState with the new color.
     */
    private void applyPressedColor(TextView widget) {
        currentColor = pressedColor;
        widget.invalidate();
    }

    private void applyNormalColor(TextView widget) {
        currentColor = normalColor;
        widget.invalidate();
    }

    /**
     * Clears the press time, so a late up after a cancel cannot click.
     */
    @Override
    public void onTouchCancel(TextView widget) {
        lastPressTime = 0;
        applyNormalColor(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(currentColor);
    }
}
