/*
 * Abstract base for an animation step: subclasses decide in accept whether they handle a piece of
 * data. An optional AnimationListener is called from the two notify methods, which do nothing
 * while no listener is set.
 */
package unnamed;

public abstract class AnimationDriver<T> {
    private AnimationListener listener;

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    }

    public void setListener(AnimationListener l) {
        listener = l;
    }

    public void notifyAnimationEnd() {
        if (null != listener) {
            listener.checkNpotSupport();
        }
    }

    public void notifyAnimationStart() {
        if (null != listener) {
            listener.init();
        }
    }

    /**
     * 允许跳过此动画帧
     *
     * @param isSkipBeforeCondition 是否可以忽略前置条件
     * */
    public boolean canSkip(boolean isSkipBeforeCondition) {
        // By default no frame may be skipped, whatever the argument is.
        return false;
    }

    public abstract boolean accept(T data);
}
