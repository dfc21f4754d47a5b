package unnamed;

/** Decides whether a danmaku is kept off the screen. */
public abstract class DanmakuFilter {

    /** Told of each danmaku the filter keeps off the screen. */
    public interface FilterListener {
        void onFiltered(BarrageItem barrageItem, boolean willHit);

        void onRemoved(BarrageItem barrageItem);
    }

    /** true: the item is not shown at play time now. */
    public abstract boolean filter(BarrageItem item, long now);
}
