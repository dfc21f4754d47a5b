/*
 * Positions one article danmu item on each layout pass. Rows below the first are pushed down by a
 * line margin read from resources, and the item is hidden whenever it falls outside its display
 * window. It reads the timer and timing fields inherited from BaseDanmu, and it sets the vertical
 * position only when the item first becomes shown.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;

import unnamed.BaseDanmu;
import unnamed.DanmuConfig;
import unnamed.DrawContext;

/**
 * 文章弹幕数据
 *
 */

public class ArticleDanmuBean extends BaseDanmu {

    private static final String TAG = ArticleDanmuBean.class.getSimpleName();
    public int bgColor;
    private int lineMargin = ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.article_danmu_line_margin);

    public ArticleDanmuBean(DanmuConfig config) {
        super(config);
    }

    @Override
    public void layout(DrawContext drawContext, float positionX, float positionY) {
        // Only rows below the top get the extra gap, so the first row stays flush at zero.
        if (positionY > 0) {
            positionY += lineMargin;
        }
        if (mTimer != null) {
            long time = mTimer.currentTime;
            long delayInTime = time - getActualTime();
            // Example: with actual time 1000 and duration 3000, a time of 1000 or of 4000 and
            // later hides the item, while 2500 lays it out.
            if (delayInTime <= 0 || delayInTime >= duration.value) {
                mLastTime = time;
                setVisibility(false);
                return;
            }
            x = getAccurateLeft(drawContext, time);
            // y is fixed once the item is shown, so it keeps its row while x moves with time.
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
