package unnamed;

/**
 * A danmaku that scrolls from the right edge to the left: over its duration its left edge moves
 * from the width of the area to minus its own width.
 */
public class BaseDanmu extends BarrageItem {

    public BaseDanmu(DanmuConfig config) {
        duration = config;
    }

    protected float getAccurateLeft(DrawContext drawContext, long currentTime) {
        long elapsed = currentTime - getActualTime();
        return drawContext.getWidth() - elapsed * (drawContext.getWidth() + paintWidth) / duration.value;
    }

    @Override
    public void layout(DrawContext drawContext, float positionX, float positionY) {
        if (mTimer != null) {
            long time = mTimer.currentTime;
            long delayInTime = time - getActualTime();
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
