package unnamed;

import com.renvozo.youyan.app.widget.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Turns a loaded data source into danmakus. The view sets the context and timer before asking for
 * the danmakus, which are built once.
 */
public abstract class BarrageParser {
    protected JsonDataSource dataSource;
    protected DanmakuContext danmakuContext;
    protected DanmakuTimer timer;
    protected float textScale = 1f;
    private BarrageData danmakus;

    public BarrageParser load(JsonDataSource source) {
        dataSource = source;
        return this;
    }

    public BarrageParser setConfig(DanmakuContext context) {
        danmakuContext = context;
        return this;
    }

    public BarrageParser setTimer(DanmakuTimer timer) {
        this.timer = timer;
        return this;
    }

    public BarrageData getDanmakus() {
        if (danmakus == null) {
            danmakus = createModel();
        }
        return danmakus;
    }

    protected abstract BarrageData createModel();
}
