package com.renvozo.youyan.app.widget.danmaku.danmaku.model.android;

import unnamed.BarrageItem;
import unnamed.BaseDanmu;
import unnamed.DanmuConfig;

/** Makes danmakus of a type; all scrolling ones share one duration. */
public class DanmakuFactory {
    public static final int TYPE_SCROLL_RL = 1;
    public static final long BASE_SCROLL_DURATION = 3800;

    /** Duration of the right-to-left scrolling danmakus; the context's speed factor scales it. */
    public final DanmuConfig scrollDuration = new DanmuConfig(BASE_SCROLL_DURATION);

    /** null for a type other than TYPE_SCROLL_RL, the only one the app shows. */
    public BarrageItem createDanmaku(int type, DanmakuContext context) {
        if (type != TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmu(scrollDuration);
    }
}
