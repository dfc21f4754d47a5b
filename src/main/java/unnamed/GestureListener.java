/*
 * Callbacks for a drag gesture: whether it may start, its start and end, touch-down and touch-up,
 * and horizontal scroll positions.
 */
package unnamed;

import android.view.MotionEvent;

public interface GestureListener {
    boolean canDrag();

    void onDragStart();
    void onDragEnd();

    boolean onTouchDown(MotionEvent event);

    void onScrollTo(int x);

    boolean onTouchUp(MotionEvent event);
}
