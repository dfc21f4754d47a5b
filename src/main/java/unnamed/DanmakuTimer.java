package unnamed;

/** The danmaku clock: the current play time in milliseconds, set by the view on each frame. */
public class DanmakuTimer {
    public long currentTime;

    public long update(long time) {
        currentTime = time;
        return currentTime;
    }
}
