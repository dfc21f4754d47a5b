package unnamed;

/**
 * A scroller seen through the calls a fling needs; ScrollerWrapper passes them to
 * android.widget.Scroller.
 */
public abstract class ScrollerBase {

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX,
            int maxX, int minY, int maxY, int overX, int overY);

    public abstract boolean computeScrollOffset();

    public abstract boolean isFinished();

    public abstract void forceFinish(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();
}
