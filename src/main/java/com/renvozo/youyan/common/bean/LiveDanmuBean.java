/*
 * Lays out one live-room danmu item in the same way as ArticleDanmuBean, but it uses the live line
 * margin. It also exposes public background colour, height and left and right padding for drawing
 * code. Layout reads the inherited timer and hides the item outside its display window.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;

import unnamed.BaseDanmu;
import unnamed.DanmuConfig;
import unnamed.DrawContext;

public class LiveDanmuBean extends BaseDanmu {
    private static final String TAG = LiveDanmuBean.class.getSimpleName();

    public int bgColor; //背景Color
    public int bgHeight; //高度
    public int paddingLeft = 0; //左边缩进
    public int paddingRight = 0; //右边缩进
    /**
     * Resolved once per instance from live_danmu_line_margin. It runs after super(config), while
     * the object is being constructed.
     */
    private int lineMargin = ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.live_danmu_line_margin);

    public LiveDanmuBean(DanmuConfig config) {
        super(config);
    }

    @Override
    public void layout(DrawContext drawContext, float positionX, float positionY) {
        if (positionY > 0) {
            positionY += lineMargin;
        }
        // Without a timer there is no time to place the item by, so it stays hidden.
        if (mTimer != null) {
            long time = mTimer.currentTime;
            long delayInTime = time - getActualTime();
            // A delay of exactly zero also hides the item, so it first appears on a pass strictly
            // after its actual time.
            if (delayInTime <= 0 || delayInTime >= duration.value) {
                mLastTime = time;
                setVisibility(false);
                return;
            }
            x = getAccurateLeft(drawContext, time);
            if (!isShown()) {
                y = positionY;
                setVisibility(true);
            }
            mLastTime = time;
        } else {
            setVisibility(false);
        }
    }
}
