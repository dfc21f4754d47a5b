/*
 * Contract of a danmaku player. A caller gives it a callback and prepares it with a parser and a
 * DanmakuContext. It then starts, feeds, pauses, resumes, seeks, shows or hides items, and finally
 * releases it.
 */
package unnamed;

import com.renvozo.youyan.app.widget.danmaku.danmaku.model.android.DanmakuContext;

/** A view that plays danmakus against its own clock. */
public interface DanmakuView {
    void setCallback(DanmakuViewCallbacks.Callback callback);

    void enableDanmakuDrawingCache(boolean enable);

    void prepare(BarrageParser parser, DanmakuContext context);

    boolean isPrepared();

    void addDanmaku(BarrageItem item);

    void start();

    void start(long position);

    void pause();

    void resume();

    void seekTo(Long position);

    void release();

    void show();

    void hide();

    long getCurrentTime();
}
