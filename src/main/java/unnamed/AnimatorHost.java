/*
 * Owns one optional TimedValueAnimator and advances it by one step per update call. It counts as
 * finished only once an animator is set and that animator has ended.
 */
package unnamed;

public class AnimatorHost {
    protected TimedValueAnimator animator;

    public void update() {
        if (null != animator) {
            animator.update();
        }
    }

    public void setAnimator(TimedValueAnimator animator) {
        this.animator = animator;
    }

    public boolean isFinished() {
        return null != animator && animator.isAnimationDone();
    }
}
