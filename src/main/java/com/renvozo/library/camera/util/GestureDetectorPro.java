package com.renvozo.library.camera.util;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

/**
 * Gesture detector.
 * <p>
 * This gesture detector provides:
 * <ol>
 *     <li>event dispatching for two-finger pinch.</li>
 *     <li>One main {@link OnGestureListener} and other auxiliary callbacks.</li>
 * </ol>
 * <p>
 * Pinch gestures are dispatched through the same {@link GestureDetectorPro.OnGestureListener}
 * as all the other gestures, so one {@link GestureDetectorPro} with one listener is enough to
 * receive every gesture.
 *
 * @see ScaleGestureDetector
 */

public class GestureDetectorPro implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Minimum time between the up event of the first tap and the down event of the second tap
     * for the two taps to count as a double tap.
     */
    private static final int DOUBLE_TAP_MIN_TIME = 0;

    /**
     * The default timeout of a long-press.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    /**
     * The default timeout of a press.
     */
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * Used twice: as the MSG_TAP delay from a down, and as the largest gap from the first up to
     * the second down.
     */
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Message ID to start showing Pressed UI.
     */
    private static final int MSG_SHOW_PRESS = 1;

    /**
     * Message ID to start deciding is it a long press.
     * And will clear some flags in this message.
     */
    private static final int MSG_LONG_PRESS = 2;

    /**
     * Message ID to trigger the single tap gesture.
     */
    private static final int MSG_TAP = 3;

    /**
     * The default angular tolerance, in degrees, of a fling from the left to the right side.
     */
    private static final float DEFAULT_VALID_DEGREE_OF_LEFT_TO_RIGHT = 45;

    /**
     * The default angular tolerance, in degrees, of a fling from the right to the left side.
     */
    private static final float DEFAULT_VALID_DEGREE_OF_RIGHT_TO_LEFT = 45;

    /**
     * The default angular tolerance, in degrees, of a fling from the top to the bottom side.
     */
    private static final float DEFAULT_VALID_DEGREE_OF_TOP_TO_BOTTOM = 45;

    /**
     * The default angular tolerance, in degrees, of a fling from the bottom to the top side.
     */
    private static final float DEFAULT_VALID_DEGREE_OF_BOTTOM_TO_TOP = 45;

    /**
     * Squared pixels: a fling needs more than 50 pixels of focus travel (50 × 50 = 2500).
     */
    private static final float DEFAULT_FLING_SLOP_SQUARE = 2500f;
    private static final boolean DEFAULT_IS_ENABLE_FILING_AND_SCROLL_WHEN_LONG_PRESS = true;

    private final Handler mHandler;

    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Slops are stored squared so distances can be compared without a square root.
     */
    private int mTouchSlopSquare;
    private int mDoubleTapTouchSlopSquare;
    private int mDoubleTapSlopSquare;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;

    private OnGestureListener mOnGestureListener;
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mCurrentUpEvent;
    private MotionEvent mPreviousUpEvent;
    private MotionEvent mPreviousDownEvent;
    private VelocityTracker mVelocityTracker;

    private boolean mIsLongPressEnabled;

    // Either the system default long press timeout, or a value of at least 150ms.
    private int mLongPressTimeout = LONG_PRESS_TIMEOUT;

    // Set at the beginning of each onTouchEvent.
    private int mPointerCount;

    // Whether the gesture has stayed within the tap slop. Cleared on scroll, long press or when
    // another pointer goes down; while cleared, no single tap is triggered.
    private boolean mAlwaysInTapRegion;
    /**
     * Cleared once a move passes mDoubleTapTouchSlopSquare; while cleared, the next down is not
     * checked as a double tap.
     */
    private boolean mAlwaysInBiggerTapRegion;

    /**
     * Read by MSG_TAP to decide whether to confirm a single tap now or defer it to the up.
     */
    private boolean mStillDown;
    /**
     * Set when the double-tap window closes while the finger is still down; the up then confirms
     * the single tap.
     */
    private boolean mDeferConfirmSingleTap;
    /**
     * True from the long-press message until up, cancel or another finger down; blocks single tap
     * and fling on up.
     */
    private boolean mInLongPress;

    /**
     * Whether the current gesture may end in a fling. After another pointer goes down this
     * depends on {@link #mIsMultipleFlingEnabled}.
     */
    private boolean mCanFling = false;

    /**
     * Focus at the last dispatched scroll; scroll distances are measured from it.
     */
    private float mLastFocusX;
    private float mLastFocusY;
    /**
     * Focus at the last down or pointer change, the origin for slop and fling distances.
     */
    private float mDownFocusX;
    private float mDownFocusY;

    private float mValidDegreeOfLeftToRight = DEFAULT_VALID_DEGREE_OF_LEFT_TO_RIGHT;
    private float mValidDegreeOfRightToLeft = DEFAULT_VALID_DEGREE_OF_RIGHT_TO_LEFT;
    private float mValidDegreeOfTopToBottom = DEFAULT_VALID_DEGREE_OF_TOP_TO_BOTTOM;
    private float mValidDegreeOfBottomToTop = DEFAULT_VALID_DEGREE_OF_BOTTOM_TO_TOP;

    /**
     * Cleared only on up or cancel, so onLongPressUp still fires after a second finger.
     */
    private boolean mIsInLongPress = false;
    private boolean mIsMultipleFlingEnabled = false;

    private float mFlingSlopSquare = DEFAULT_FLING_SLOP_SQUARE;
    private boolean mIsEnableFlingAndScrollWhenLongPress
            = DEFAULT_IS_ENABLE_FILING_AND_SCROLL_WHEN_LONG_PRESS;

    /**
     * Reused across events and never null; holds the focus of the last event, excluding a lifting
     * pointer.
     */
    @NonNull
    private PointF mCurrentFocus = new PointF();

    /**
     * Throws on a null context or listener. Must be built on a thread with a Looper, because the
     * handler binds to it.
     */
    public GestureDetectorPro(Context context, OnGestureListener listener) {
        if (context == null) {
            throw new RuntimeException("Invoke GestureDetectorPro(Context, OnGestureListener)"
                    + " with null Context.");
        }

        if (listener == null) {
            throw new RuntimeException("Invoke GestureDetectorPro(Context, OnGestureListener)"
                    + " with null OnGestureListener.");
        }

        mHandler = new GestureHandler(this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mOnGestureListener = listener;
        mIsLongPressEnabled = true;

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        final int touchSlop = viewConfiguration.getScaledTouchSlop();
        final int doubleTapTouchSlop = viewConfiguration.getScaledTouchSlop();
        final int doubleTapSlop = viewConfiguration.getScaledDoubleTapSlop();

        mMinimumFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        mTouchSlopSquare = touchSlop * touchSlop;
        mDoubleTapTouchSlopSquare = doubleTapTouchSlop * doubleTapTouchSlop;
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }


    /**
     * Holds the detector weakly so pending delayed messages do not keep it alive; once it is
     * collected, messages are dropped. The handler uses the Looper of the thread that builds the
     * detector, so callbacks run on that thread.
     */
    static class GestureHandler extends Handler {
        private WeakReference<GestureDetectorPro> mWeakDetector;

        GestureHandler(GestureDetectorPro detector) {
            mWeakDetector = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            GestureDetectorPro detector = mWeakDetector.get();
            if (detector == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_PRESS:
                    detector.mOnGestureListener.onShowPress(detector.mCurrentDownEvent);
                    break;
                case MSG_LONG_PRESS:
                    detector.dispatchLongPress();
                    break;
                case MSG_TAP:
                    if (detector.mOnGestureListener != null) {
                        // If the finger is still down when the double-tap window ends,
                        // confirmation moves to the up event, which calls onSingleTap only if the
                        // gesture is still in the tap region.
                        if (!detector.mStillDown) {
                            detector.mOnGestureListener.onSingleTap(
                                    detector.mCurrentDownEvent, detector.mCurrentUpEvent);
                        } else {
                            detector.mDeferConfirmSingleTap = true;
                        }
                    }
                    break;
                default:
                    // Only the three MSG_ ids are ever sent.
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

    /**
     * Pointer count of the last event, including a pointer that is lifting.
     */
    public int getPointerCount() {
        return mPointerCount;
    }

    /**
     * Returns whether the listener or the scale detector consumed the event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Set before the scale detector runs at the end of this method, because the pinch
        // callbacks filter on it.
        mPointerCount = event.getPointerCount();

        final int action = event.getAction();
        final PointF focus = calculateFocus(action, event);
        mCurrentFocus.set(focus);
        boolean handled = false;

        // The tracker is recycled on up and cancel, so each gesture starts with a new one. Adding
        // the event before dispatch lets the up event's own position count in the fling velocity.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handled = onActionDown(focus, event);
                break;

            case MotionEvent.ACTION_MOVE:
                handled = onActionMove(focus, event);
                break;

            case MotionEvent.ACTION_UP:
                handled = onActionUp(focus, event);
                break;

            case MotionEvent.ACTION_CANCEL:
                onCancel(focus, event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                handled = onActionPointerDown(focus, event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Single finger touched up.
                handled = onActionPointerUp(focus, event);
                break;
            default:
        }

        // Pinch detection dispatching.
        handled |= mScaleGestureDetector.onTouchEvent(event);

        return handled;
    }

    private PointF calculateFocus(final int action, MotionEvent event) {
        final boolean pointerUp =
                (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the lifting pointer is still in the event, so it is skipped and the
        // divisor drops by one. That event always carries at least two pointers, so div is at
        // least 1. Example: pointers at x 100 and 200, with a third lifting at 300, give focusX
        // 150.
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;

        // Determine focal point
        float sumX = 0, sumY = 0;
        final int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;
        return new PointF(focusX, focusY);
    }

    private void onCancel(PointF focus, MotionEvent event) {
        // The listener is notified before state is reset, while the stored down event is still
        // valid.
        mOnGestureListener.onCancel(focus, event);
        cancel();
    }

    private boolean onActionPointerDown(PointF focus, MotionEvent event) {
        // Baselines move to the new focus so the jump caused by an added finger is not reported as
        // a scroll.
        mDownFocusX = mLastFocusX = focus.x;
        mDownFocusY = mLastFocusY = focus.y;
        boolean handled = mOnGestureListener.onMinorFingerDown(event);
        handled |= mOnGestureListener.onDown(event);
        // Cancel current tap
        cancelTaps();
        // A second finger rules out tap, double tap and long press. Whether the gesture may still
        // fling depends on setMultipleFlingEnabled.
        mCanFling = mIsMultipleFlingEnabled;
        return handled;
    }

    private boolean onActionPointerUp(PointF focus, MotionEvent event) {
        // Baselines move to the focus of the remaining fingers so lifting one does not register as
        // a scroll jump.
        mDownFocusX = mLastFocusX = focus.x;
        mDownFocusY = mLastFocusY = focus.y;
        // Check the dot product of current velocities.
        // If the pointer that left was opposing another velocity vector,
        // clear.
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
        final int upIndex = event.getActionIndex();
        final int id1 = event.getPointerId(upIndex);
        final float x1 = mVelocityTracker.getXVelocity(id1);
        final float y1 = mVelocityTracker.getYVelocity(id1);
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == upIndex) {
                continue;
            }

            final int id2 = event.getPointerId(i);
            final float x = x1 * mVelocityTracker.getXVelocity(id2);
            final float y = y1 * mVelocityTracker.getYVelocity(id2);

            final float dot = x + y;
            if (dot < 0) {
                mVelocityTracker.clear();
                break;
            }
        }
        return mOnGestureListener.onMinorFingerUp(event);
    }

    private boolean onActionDown(PointF focus, MotionEvent event) {
        boolean handled;
        mDownFocusX = mLastFocusX = focus.x;
        mDownFocusY = mLastFocusY = focus.y;
        // The detector keeps its own copy, since the caller's event may be recycled after
        // dispatch. The copy is recycled on the next down, so listeners should not hold on to it.
        mCurrentDownEvent = copyMotionEvent(mCurrentDownEvent, event);
        {
            handled = mOnGestureListener.onMajorFingerDown(event);
            handled |= mOnGestureListener.onDown(event);
        }

        boolean hadTapMessage = mHandler.hasMessages(MSG_TAP);
        if (hadTapMessage) {
            mHandler.removeMessages(MSG_TAP);
        }

        // The double-tap test runs before mAlwaysInBiggerTapRegion and mPreviousDownEvent are
        // reset below, so it still sees the first tap's state. It also needs the first tap's
        // MSG_TAP to be pending, so the second down must come within DOUBLE_TAP_TIMEOUT of the
        // first down.
        if ((mCurrentDownEvent != null) && (mPreviousUpEvent != null) && hadTapMessage
                && isConsideredDoubleTap(mPreviousDownEvent, mPreviousUpEvent, event)) {
            handled |= mOnGestureListener.onDoubleTap(
                    mPreviousDownEvent, mPreviousUpEvent, mCurrentDownEvent);
        } else {
            // A new MSG_TAP is posted only when this down is not a double tap, so the second tap
            // of a double tap never produces onSingleTap.
            mHandler.sendEmptyMessageDelayed(MSG_TAP, DOUBLE_TAP_TIMEOUT);
        }
        mPreviousDownEvent = copyMotionEvent(mPreviousDownEvent, mCurrentDownEvent);
        mAlwaysInTapRegion = true;
        mAlwaysInBiggerTapRegion = true;
        mStillDown = true;
        mInLongPress = false;
        mDeferConfirmSingleTap = false;
        mCanFling = true;

        if (mIsLongPressEnabled) {
            mHandler.removeMessages(MSG_LONG_PRESS);
            // Down times and Handler times share the uptime clock, so the long press fires
            // mLongPressTimeout after the original touch rather than after this call. A timeout
            // changed with setLongPressTimeout applies from the next down.
            mHandler.sendEmptyMessageAtTime(MSG_LONG_PRESS,
                    mCurrentDownEvent.getDownTime() + mLongPressTimeout);
        }

        if (mCurrentDownEvent != null) {
            mHandler.sendEmptyMessageAtTime(
                    MSG_SHOW_PRESS, mCurrentDownEvent.getDownTime() + TAP_TIMEOUT);
        }
        return handled;
    }

    private boolean onActionUp(PointF focus, MotionEvent event) {
        boolean handled = false;
        mCurrentUpEvent = copyMotionEvent(mCurrentUpEvent, event);
        mStillDown = false;
        if (mInLongPress) {
            // A long press ends without a single tap or fling; onLongPressUp is reported further
            // down.
            mHandler.removeMessages(MSG_TAP);
            mInLongPress = false;

        } else if (mAlwaysInTapRegion && mDeferConfirmSingleTap) {
            mOnGestureListener.onSingleTap(mCurrentDownEvent, mCurrentUpEvent);

        } else if (mCanFling) {
            // Distance is measured from the focus at the last down or pointer change, not
            // necessarily the first down. With the default slop square of 2500, a 30 by 40 pixel
            // move gives 900 + 1600 = 2500, which is not greater and so does not fling.
            final int deltaX = (int) (focus.x - mDownFocusX);
            final int deltaY = (int) (focus.y - mDownFocusY);
            int distance = (deltaX * deltaX) + (deltaY * deltaY);

            final VelocityTracker velocityTracker = mVelocityTracker;
            // By the up event only one pointer remains, so index 0 is the last finger.
            final int pointerId = event.getPointerId(/* pointerIndex= */0);
            velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
            final float velocityY = velocityTracker.getYVelocity(pointerId);
            final float velocityX = velocityTracker.getXVelocity(pointerId);

            if (distance > mFlingSlopSquare && (Math.abs(velocityY) > mMinimumFlingVelocity
                    || Math.abs(velocityX) > mMinimumFlingVelocity)) {
                handled = mOnGestureListener
                        .onFling(mCurrentDownEvent, event, velocityX, velocityY);

                handled |= dispatchDirectionFling(mCurrentDownEvent, mCurrentUpEvent, velocityX,
                        velocityY);
            }
        }

        mPreviousUpEvent = mCurrentUpEvent;
        if (mVelocityTracker != null) {
            // This may have been cleared when we called out to the
            // application above.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDeferConfirmSingleTap = false;

        mHandler.removeMessages(MSG_SHOW_PRESS);
        mHandler.removeMessages(MSG_LONG_PRESS);


        // onTap fires on every up that stayed within the touch slop, before a single or double tap
        // is known.
        if (mAlwaysInTapRegion) {
            handled |= mOnGestureListener.onTap(mCurrentDownEvent, mCurrentUpEvent);
        }
        // mIsInLongPress is separate from mInLongPress. cancelTaps clears only the latter, so
        // onLongPressUp is still delivered when a second finger went down during the long press.
        if (mIsInLongPress) {
            handled |= mOnGestureListener.onLongPressUp(mCurrentUpEvent);
            mIsInLongPress = false;
        }

        handled |= mOnGestureListener.onMajorFingerUp(event);
        return handled;
    }

    private boolean onActionMove(PointF focus, MotionEvent event) {
        boolean handled = false;
        // With fling and scroll disabled during a long press, moves are ignored until the up.
        if (mInLongPress && !mIsEnableFlingAndScrollWhenLongPress) {
            return handled;
        }

        // Scroll dispatching.
        final float scrollX = mLastFocusX - focus.x;
        final float scrollY = mLastFocusY - focus.y;
        if (mAlwaysInTapRegion) {
            final int deltaX = (int) (focus.x - mDownFocusX);
            final int deltaY = (int) (focus.y - mDownFocusY);
            int distance = (deltaX * deltaX) + (deltaY * deltaY);
            if (distance > mTouchSlopSquare) {
                handled = mOnGestureListener.onScroll(mCurrentDownEvent, event, scrollX, scrollY);
                final int pointerCount = event.getPointerCount();
                // Dispatch major-scroll event.
                if (pointerCount == 1) {
                    handled |= mOnGestureListener.onMajorScroll(mCurrentDownEvent, event, scrollX,
                            scrollY);
                }

                mLastFocusX = focus.x;
                mLastFocusY = focus.y;
                mAlwaysInTapRegion = false;
                mHandler.removeMessages(MSG_TAP);
                mHandler.removeMessages(MSG_SHOW_PRESS);
                // Leaving the slop turns the gesture into a scroll, so pending tap, press and
                // long-press messages are dropped.
                mHandler.removeMessages(MSG_LONG_PRESS);
            }
            // Past this distance the next down cannot form a double tap with this one.
            if (distance > mDoubleTapTouchSlopSquare) {
                mAlwaysInBiggerTapRegion = false;
            }
        } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
            handled = mOnGestureListener.onScroll(mCurrentDownEvent, event, scrollX, scrollY);
            final int pointerCount = event.getPointerCount();
            // Dispatch major-scroll event.
            if (pointerCount == 1) {
                handled |= mOnGestureListener
                        .onMajorScroll(mCurrentDownEvent, event, scrollX, scrollY);
            }
            mLastFocusX = focus.x;
            mLastFocusY = focus.y;
        }
        return handled;
    }

    // Method to Copy MotionEvent objects to be stored locally.
    private MotionEvent copyMotionEvent(MotionEvent oldEvent, MotionEvent newEvent) {
        // Recycles the previous copy before taking a new one, so each field keeps at most one live
        // copy.
        if (oldEvent != null) {
            oldEvent.recycle();
        }
        return MotionEvent.obtain(newEvent);
    }

    /**
     * mVelocityTracker is non-null here because onTouchEvent obtains it before dispatching.
     */
    private void cancel() {
        mHandler.removeMessages(MSG_SHOW_PRESS);
        mHandler.removeMessages(MSG_LONG_PRESS);
        mHandler.removeMessages(MSG_TAP);
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mStillDown = false;
        mIsInLongPress = false;
        mAlwaysInTapRegion = false;
        mAlwaysInBiggerTapRegion = false;
        mDeferConfirmSingleTap = false;
        if (mInLongPress) {
            mInLongPress = false;
        }
    }

    /**
     * Runs from MSG_LONG_PRESS. Clearing the tap state means the following up gives neither onTap
     * nor onSingleTap.
     */
    private void dispatchLongPress() {
        mHandler.removeMessages(MSG_TAP);
        mDeferConfirmSingleTap = false;
        mAlwaysInTapRegion = false;
        mInLongPress = true;
        mIsInLongPress = true;
        mOnGestureListener.onLongPress(mCurrentDownEvent);
    }

    private boolean dispatchDirectionFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2,
            float velocityX, float velocityY) {
        // With the default 45 degree tolerances: left to right covers 45..135, right to left
        // -135..-45, top to bottom ±135 and beyond, bottom to top -45..45. Bounds are inclusive,
        // so an exact 45 degree diagonal fires both bottom-to-top and left-to-right. Tolerances
        // above 45 make the ranges overlap.
        boolean handled = false;
        // Raw coordinates of pointer 0 are used here, not the multi-finger focus.
        float startX = e1.getX();
        float startY = e1.getY();
        float endX = e2.getX();
        float endY = e2.getY();
        // 0 degrees points up, 90 right, -90 left and +-180 down.
        float angle = calculateDegree(startX, startY, endX, endY);
        // Dispatch fling related event.
        if (angle >= 90 - mValidDegreeOfLeftToRight
                && angle <= 90 + mValidDegreeOfLeftToRight) {
            handled = mOnGestureListener.onFlingFromLeftToRight(e1, e2, velocityX, velocityY);
        }
        if (angle <= mValidDegreeOfRightToLeft + -90
                && angle >= -90 - mValidDegreeOfRightToLeft) {
            handled |= mOnGestureListener.onFlingFromRightToLeft(e1, e2, velocityX, velocityY);
        }

        if (angle <= -180 + mValidDegreeOfTopToBottom
                || angle >= 180 - mValidDegreeOfTopToBottom) {
            handled |= mOnGestureListener.onFlingFromTopToBottom(e1, e2, velocityX, velocityY);
        }

        if (angle <= mValidDegreeOfBottomToTop
                && angle >= -mValidDegreeOfBottomToTop) {
            handled |= mOnGestureListener.onFlingFromBottomToTop(e1, e2, velocityX, velocityY);
        }
        return handled;
    }

    private float calculateDegree(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        // asin gives -90..90 from the horizontal share of the move. Screen y grows downward, so dy
        // ≤ 0 is upward and the angle is used as is, while downward moves are mirrored beyond ±90.
        // Example: dx 1, dy 1 gives 45 and returns 180 - 45 = 135; dx -1, dy 1 returns -180 -
        // (-45) = -135; straight down returns -180.
        double flag = dx / Math.sqrt(dx * dx + dy * dy);
        float angle = (float) (Math.asin(flag) * 180 / Math.PI);
        // The angle is NaN when start and end points are the same.
        if (!Float.isNaN(angle)) {
            if ((dx >= 0 && dy <= 0) || (dx <= 0 && dy <= 0)) {
                return angle;
            } else if (dx <= 0 && dy >= 0) {
                return -180 - angle;
            } else if (dx >= 0 && dy >= 0) {
                return 180 - angle;
            }
        }
        // Coincident start and end points, whose angle is NaN, return 0.
        return 0;
    }

    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
            MotionEvent secondDown) {
        if (!mAlwaysInBiggerTapRegion) {
            return false;
        }

        // The gap runs from the first up to the second down and must lie within
        // [DOUBLE_TAP_MIN_TIME, DOUBLE_TAP_TIMEOUT].
        final long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (deltaTime > DOUBLE_TAP_TIMEOUT || deltaTime < DOUBLE_TAP_MIN_TIME) {
            return false;
        }

        // Coordinates are truncated to int before squaring and compared strictly against the
        // squared double-tap slop.
        int deltaX = ((int) firstDown.getX()) - ((int) secondDown.getX());
        int deltaY = ((int) firstDown.getY()) - ((int) secondDown.getY());
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    private void cancelTaps() {
        mHandler.removeMessages(MSG_SHOW_PRESS);
        mHandler.removeMessages(MSG_LONG_PRESS);
        mHandler.removeMessages(MSG_TAP);
        mAlwaysInTapRegion = false;
        mAlwaysInBiggerTapRegion = false;
        mDeferConfirmSingleTap = false;
        if (mInLongPress) {
            mInLongPress = false;
        }
    }

    public float getFocusX() {
        return mCurrentFocus.x;
    }

    public float getFocusY() {
        return mCurrentFocus.y;
    }

    public boolean isPinching() {
        return mScaleGestureDetector.isInProgress();
    }

    /**
     * Half-width in degrees around the direction's center; applies to the next fling.
     */
    public void setValidDegreeOfLeftToRight(float validDegreeOfLeftToRight) {
        mValidDegreeOfLeftToRight = validDegreeOfLeftToRight;
    }

    public void setValidDegreeOfRightToLeft(float validDegreeOfRightToLeft) {
        mValidDegreeOfRightToLeft = validDegreeOfRightToLeft;
    }

    public void setValidDegreeOfTopToBottom(float validDegreeOfTopToBottom) {
        mValidDegreeOfTopToBottom = validDegreeOfTopToBottom;
    }

    public void setValidDegreeOfBottomToTop(float validDegreeOfBottomToTop) {
        mValidDegreeOfBottomToTop = validDegreeOfBottomToTop;
    }

    /**
     * Read on each pointer down.
     */
    public void setMultipleFlingEnabled(boolean isMultipleEnabled) {
        mIsMultipleFlingEnabled = isMultipleEnabled;
    }

    /**
     * Takes a distance in pixels and stores its square; 40 stores 1600, and a negative value
     * removes the distance threshold.
     */
    public void setFlingSlop(float flingOffset) {
        if (flingOffset < 0) {
            mFlingSlopSquare = 0;
        } else {
            mFlingSlopSquare = flingOffset * flingOffset;
        }
    }

    /**
     * When false, moves during a long press produce no scroll.
     */
    public void setEnableFlingAndScrollWhenLongPress(boolean enable) {
        mIsEnableFlingAndScrollWhenLongPress = enable;
    }

    /**
     * @see ScaleGestureDetector#getCurrentSpan()
     */
    public float getCurrentSpan() {
        return mScaleGestureDetector.getCurrentSpan();
    }

    /**
     * @see ScaleGestureDetector#getCurrentSpanX()
     */
    public float getCurrentSpanX() {
        return mScaleGestureDetector.getCurrentSpanX();
    }

    /**
     * @see ScaleGestureDetector#getCurrentSpanY()
     */
    public float getCurrentSpanY() {
        return mScaleGestureDetector.getCurrentSpanY();
    }

    /**
     * @see ScaleGestureDetector#getPreviousSpan()
     */
    public float getPreviousSpan() {
        return mScaleGestureDetector.getPreviousSpan();
    }

    /**
     * @see ScaleGestureDetector#getPreviousSpanX()
     */
    public float getPreviousSpanX() {
        return mScaleGestureDetector.getPreviousSpanX();
    }

    /**
     * @see ScaleGestureDetector#getPreviousSpanY()
     */
    public float getPreviousSpanY() {
        return mScaleGestureDetector.getPreviousSpanY();
    }

    /**
     * @see ScaleGestureDetector#getScaleFactor()
     */
    public float getScaleFactor() {
        return mScaleGestureDetector.getScaleFactor();
    }

    /**
     * Sets the long press timeout. Values below 150ms are raised to 150ms.
     */
    public void setLongPressTimeout(int timeout) {
        mLongPressTimeout = timeout >= 150 ? timeout : 150;
    }

    /**
     * Read on each down; a long press already scheduled still fires.
     */
    public void setIsLongPressEnabled(boolean enabled) {
        mIsLongPressEnabled = enabled;
    }


    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        boolean result = false;
        // Pinches are reported only for exactly two pointers. With three fingers this returns
        // false, so ScaleGestureDetector does not begin scaling.
        if (mPointerCount == 2) {
            result = mOnGestureListener.onPinchBegin(this);
        }
        return result;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        boolean result = false;
        if (mPointerCount == 2) {
            result = mOnGestureListener.onPinch(this);
        }
        return result;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // On the ACTION_POINTER_UP that leaves one finger, the event still counts both pointers,
        // so mPointerCount is 2 and onPinchEnd is delivered.
        if (mPointerCount == 2) {
            mOnGestureListener.onPinchEnd(this);
        }
    }

    public interface OnGestureListener {
        /**
         * Notified when a tap occurs with the down {@link MotionEvent}
         * that triggered it. This will be triggered immediately for
         * every down event. All other events should be preceded by this.
         *
         * @param e The down motion event.
         */
        boolean onDown(MotionEvent e);

        /**
         * The user has performed a down {@link MotionEvent} and not performed
         * a move or up yet. This event is commonly used to provide visual
         * feedback to the user to let them know that their action has been
         * recognized i.e. highlight an element.
         *
         * @param e The down motion event
         */
        void onShowPress(MotionEvent e);

        /**
         * The first finger of users is pressed on the screen.
         */
        boolean onMajorFingerDown(MotionEvent event);

        /**
         * All fingers of users are released.
         */
        boolean onMajorFingerUp(MotionEvent event);

        /**
         * The first finger is pressed, and other finger is pressed simultaneously.
         * Indeed, it combines the <code>onDown(MotionEvent)</code> event.
         */
        boolean onMinorFingerDown(MotionEvent event);

        /**
         * A finger is released while at least one other finger is still touching the screen.
         */
        boolean onMinorFingerUp(MotionEvent event);

        /**
         * Notified when a tap occurs with the up {@link MotionEvent}
         * that triggered it.
         *
         * @param e1 The down motion event of the tap.
         * @param e2 The up motion event of the tap.
         */
        boolean onTap(MotionEvent e1, MotionEvent e2);

        /**
         * Notified when a single tap is confirmed, i.e. no second tap followed within the
         * double tap timeout.
         *
         * @param e1 The down motion event of the tap.
         * @param e2 The up motion event of the tap.
         */
        void onSingleTap(MotionEvent e1, MotionEvent e2);

        /**
         * Notified when a double-tap occurs.
         *
         * @param e1 The down motion event of the first tap.
         * @param e2 The up motion event that completed the first tap
         * @param e3 The down motion event of the second tap.
         * @return true if the event is consumed, else false
         */
        boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3);

        /**
         * Notified when a long press occurs with the initial on down {@link MotionEvent}
         * that trigged it.
         *
         * @param e The initial on down motion event that started the longpress.
         */
        void onLongPress(MotionEvent e);

        /**
         * Notified when a long press occurs and up with the up {@link MotionEvent}
         * that triggered it.
         *
         * @param e The last up motion event that triggered long press up.
         */
        boolean onLongPressUp(MotionEvent e);

        /**
         * Notified when a scroll occurs with the initial on down {@link MotionEvent} and the
         * current move {@link MotionEvent}. The distance in x and y is also supplied for
         * convenience.
         *
         * @param e1        The first down motion event that started the scroll.
         * @param e2        The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         * @return true if the event is consumed, else false
         */
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * Notified when a scroll occurs with the initial on down {@link MotionEvent} and the
         * current move {@link MotionEvent}. The distance in x and y is also supplied for
         * convenience.
         * In addition to onScroll event, the event is dispatched only when a single finger is
         * touching on the screen.
         *
         * @param e1        The first down motion event that started the scroll.
         * @param e2        The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         * @return true if the event is consumed, else false
         */
        boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * There are two fingers touching on the screen. The fingers move apart simultaneously
         * or move closer.
         *
         * @return {@code true} indicates the event is handled.
         */
        boolean onPinch(GestureDetectorPro detector);

        /**
         * The pinching event begins, namely, the two fingers touching on the screen move apart
         * simultaneously or move closer.
         *
         * @return {@code true} indicates the event is handled.
         */
        boolean onPinchBegin(GestureDetectorPro detector);

        /**
         * The pinching event ends, namely, the two fingers touching on the screen stop to move apart
         * simultaneously or move closer.
         */
        void onPinchEnd(GestureDetectorPro detector);

        /**
         * the {@link MotionEvent} with certain movement which is enough to trigger a fling
         * event.
         *
         * @param e1        The first down motion event that started the fling.
         * @param e2        The up motion event that triggered the current onFling.
         * @param velocityX The velocity of this fling measured in pixels per second along the
         *                  x axis.
         * @param velocityY The velocity of this fling measured in pixels per second along the
         *                  y axis.
         * @return true if the event is consumed, else false
         */
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        /**
         * Dispatched together with {@link #onFling(MotionEvent, MotionEvent, float, float)} when
         * the angle between down-point and up-point matches a fling from left to right.
         * {@link #onFling(MotionEvent, MotionEvent, float, float)} is dispatched regardless of
         * the direction.
         */
        boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY);

        /**
         * Dispatched together with {@link #onFling(MotionEvent, MotionEvent, float, float)} when
         * the angle between down-point and up-point matches a fling from right to left.
         * {@link #onFling(MotionEvent, MotionEvent, float, float)} is dispatched regardless of
         * the direction.
         */
        boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY);

        /**
         * Dispatched together with {@link #onFling(MotionEvent, MotionEvent, float, float)} when
         * the angle between down-point and up-point matches a fling from top to bottom.
         * {@link #onFling(MotionEvent, MotionEvent, float, float)} is dispatched regardless of
         * the direction.
         */
        boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY);

        /**
         * Dispatched together with {@link #onFling(MotionEvent, MotionEvent, float, float)} when
         * the angle between down-point and up-point matches a fling from bottom to top.
         * {@link #onFling(MotionEvent, MotionEvent, float, float)} is dispatched regardless of
         * the direction.
         */
        boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY);

        /**
         * Notified when the current gesture is cancelled ({@link MotionEvent#ACTION_CANCEL}).
         *
         * @param focus  The focal point between fingers touching the screen.
         * @param origin Original event.
         */
        void onCancel(PointF focus, MotionEvent origin);
    }

    /**
     * No-op adapter: every method returns false or does nothing, so subclasses override only what
     * they need.
     */
    public static class SimpleOnGestureListener implements OnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {

        }

        @Override
        public boolean onMajorFingerDown(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onMajorFingerUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onMinorFingerDown(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onMinorFingerUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onTap(MotionEvent e1, MotionEvent e2) {
            return false;
        }

        @Override
        public void onSingleTap(MotionEvent e1, MotionEvent e2) {

        }

        @Override
        public boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onLongPressUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onPinch(GestureDetectorPro detector) {
            return false;
        }

        @Override
        public boolean onPinchBegin(GestureDetectorPro detector) {
            return false;
        }

        @Override
        public void onPinchEnd(GestureDetectorPro detector) {

        }

        @Override
        public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }

        @Override
        public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }

        @Override
        public boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }

        @Override
        public boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            return false;
        }

        @Override
        public void onCancel(PointF focus, MotionEvent origin) {

        }
    }
}
