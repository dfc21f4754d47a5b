/*
 * Groups the Callback through which a DanmakuView reports its progress to its owner.
 */
package unnamed;

/** Callbacks of a DanmakuView. */
public class DanmakuViewCallbacks {

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void drawingFinished();

        void danmakuShown(BarrageItem item);
    }
}
