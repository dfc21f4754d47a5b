package unnamed;

import android.text.TextUtils;

/** Keeps off the screen danmakus without text and those whose time on screen is already over. */
public class DefaultDanmakuFilter extends DanmakuFilter {
    @Override
    public boolean filter(BarrageItem item, long now) {
        return TextUtils.isEmpty(item.text) || item.isTimeOut(now);
    }
}
