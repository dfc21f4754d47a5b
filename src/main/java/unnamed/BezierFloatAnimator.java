/*
 * Moves a view along a randomly bent cubic Bezier curve from a start point to an end point, then
 * spirals it around the end point while fading it out, and finally puts it back at the start,
 * hidden. The constructor builds an AnimatorSet that plays the fly animator before the orbit
 * animator. Both animators feed PointF values to PositionUpdater, which writes them into the
 * view's X and Y. ResetOnEndListener runs when the set finishes or is cancelled, since
 * Animator.cancel also delivers onAnimationEnd, and then forwards to the optional end listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Random;

public class BezierFloatAnimator {
    private View view;
    private Activity activity;
    private PointF startPoint;
    private PointF endPoint;
    private PointF controlPoint1;
    private PointF controlPoint2;
    private AnimatorSet animatorSet;
    private float spread;
    private float lift;
    private AnimatorListenerAdapter endListener;

    /**
     * Starts from the view's on-screen X and Y as read at construction time.
     */
    public BezierFloatAnimator(View view, Activity activity, PointF endPoint, float spread, float lift) {
        this(view, activity, new PointF(ViewCompat.getX(view), ViewCompat.getY(view)), endPoint, spread, lift);
    }

    public BezierFloatAnimator(View view, Activity activity, PointF start, PointF end, float spread, float lift) {
        this.view = view;
        this.activity = activity;
        startPoint = start;
        endPoint = end;
        this.spread = spread;
        this.lift = lift;

        // The directions array is already filled here, because field initialisers run before this
        // constructor body.
        createAnimators();
    }

    private void createAnimators() {
        // Seeded from the clock, so each new instance draws a different curve.
        Random random = new Random(System.currentTimeMillis());
        // Math.abs of nextInt() % 3 gives an index from 0 to 2, so the offset is -1, 0 or +1 times
        // a value in [0, 1) times spread. With spread 120 the control point's x moves anywhere in
        // (-120, 120).
        float midx = directions[Math.abs(random.nextInt() % 3)] * random.nextFloat() * spread;
        float midy = directions[Math.abs(random.nextInt() % 3)] * random.nextFloat() * spread;

        // Both control points take the x midpoint of start and end plus their own offset, while
        // their y values are two thirds and one third of start.y + end.y. For start.y 1800 and
        // end.y 400 that gives about 1467 and 733.
        controlPoint1 = new PointF((startPoint.x + endPoint.x) / 2 + midx, (startPoint.y + endPoint.y) * 2 / 3);
        controlPoint2 = new PointF((startPoint.x + endPoint.x) / 2 + midy, (startPoint.y + endPoint.y) / 3);

        // Only the curve's end points are passed here; BezierEvaluator holds the control points.
        ValueAnimator flyAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint1, controlPoint2),
                startPoint, endPoint);
        flyAnimator.setTarget(view);
        flyAnimator.addUpdateListener(new PositionUpdater(view));
        // Decelerate easing slows the view as it nears the end point.
        flyAnimator.setInterpolator(new DecelerateInterpolator());
        flyAnimator.setDuration(1500);

        // Start and end values are both endPoint because OrbitEvaluator ignores them and computes
        // positions around its own center.
        ValueAnimator orbitAnimator = ValueAnimator.ofObject(new OrbitEvaluator(view, endPoint), endPoint, endPoint);
        orbitAnimator.setTarget(view);
        orbitAnimator.addUpdateListener(new PositionUpdater(view));
        orbitAnimator.setDuration(3000);

        animatorSet = new AnimatorSet();
        // The orbit starts only after the 1500 ms flight, so the whole set lasts 4500 ms.
        animatorSet.play(flyAnimator).before(orbitAnimator);
        animatorSet.addListener(new ResetOnEndListener(view));
    }

    private float[] directions = {-1.0f, 0.0f, 1.0f};

    public void start() {
        if (animatorSet == null) {
            createAnimators();
        } else {
            // Cancelling a running set fires ResetOnEndListener, which hides the view, so the set
            // restarts from its beginning.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            // Visibility is restored after the cancel, because the cancel's end listener sets the
            // view INVISIBLE.
            view.setVisibility(View.VISIBLE);
            animatorSet.start();
        }
    }

    public void cancel() {
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    public void setEndListener(AnimatorListenerAdapter listener) {
        this.endListener = listener;
    }

    /**
     * Builds the animators when none exist, and reports false in that case.
     */
    public boolean isAnimating() {
        if (animatorSet == null) {
            createAnimators();
            return false;
        } else {
            return animatorSet.isRunning();
        }
    }

    /**
     * Evaluates a cubic Bezier in Bernstein form on x and y separately. Fraction 0 returns start,
     * 1 returns end, and 0.5 returns (start + 3·control1 + 3·control2 + end) / 8.
     */
    class BezierEvaluator implements TypeEvaluator {
        private PointF control1;
        private PointF control2;

        public BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }


        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return evaluatePoint(fraction, (PointF) startValue, (PointF) endValue);
        }

        public PointF evaluatePoint(float fraction, PointF start, PointF end) {
            PointF result = new PointF();
            result.x = (float) (start.x * Math.pow((1 - fraction), 3) + 3 * control1.x * fraction * Math.pow((1 - fraction), 2)
                    + 3 * control2.x * Math.pow(fraction, 2) * (1 - fraction) + end.x * Math.pow(fraction, 3));

            result.y = (float) (start.y * Math.pow((1 - fraction), 3) + 3 * control1.y * fraction * Math.pow((1 - fraction), 2)
                    + 3 * control2.y * Math.pow(fraction, 2) * (1 - fraction) + end.y * Math.pow(fraction, 3));

            return result;
        }
    }

    /**
     * Produces a spiral around center: one full turn starting at 180 degrees, left of center. As a
     * side effect of evaluation it also fades the view during the last tenth of the animation.
     */
    class OrbitEvaluator implements TypeEvaluator {
        float radius = 60f;
        private float startAngle = 180f;
        View view;
        PointF center;
        RectF bounds;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return evaluatePoint(fraction, (PointF) startValue, (PointF) endValue);
        }

        public OrbitEvaluator(View view, PointF center) {
            this.view = view;
            this.center = center;

            bounds = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        }

        public PointF evaluatePoint(float fraction, PointF start, PointF end) {
            PointF result = new PointF();
            // For example, fraction 0.25 gives 60 × 0.25 × 2 = 30 px, and fraction 0.5 gives the
            // full 60 px.
            float minRadius = radius * (0.5f - Math.abs(0.5f - fraction)) * 2;// radius grows to its maximum, then shrinks back to the center
            result.x = (float) (center.x + minRadius * Math.cos((startAngle + 360f * fraction) * Math.PI / 180));
            result.y = (float) (center.y + minRadius * Math.sin((startAngle + 360f * fraction) * Math.PI / 180));

            // Alpha falls linearly from 1 at fraction 0.9 to 0 at fraction 1, so 0.95 gives 0.5.
            // The fraction here is the one after the animator's interpolator has been applied.
            if (fraction > 0.9f) {
                ViewCompat.setAlpha(view, (1.0f - fraction) / 0.1f);
            }

            return result;
        }
    }

    /**
     * Writes each animated PointF into the view's visual X and Y, which are positions in the
     * parent rather than translation offsets.
     */
    class PositionUpdater implements ValueAnimator.AnimatorUpdateListener {
        View view;

        public PositionUpdater(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF point = (PointF) animation.getAnimatedValue();
            ViewCompat.setX(view, point.x);
            ViewCompat.setY(view, point.y);
        }
    }

    /**
     * Runs on a normal finish and after a cancel. It restores the start position and full opacity,
     * hides the view, then forwards to endListener. endListener is read at that moment, so calling
     * setEndListener(null) before cancel() suppresses the forward.
     */
    class ResetOnEndListener extends AnimatorListenerAdapter {
        View view;

        public ResetOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            view.clearAnimation();
            ViewCompat.setX(view, startPoint.x);
            ViewCompat.setY(view, startPoint.y);
            ViewCompat.setAlpha(view, 1);
            BezierFloatAnimator.this.view.setVisibility(View.INVISIBLE);
            if (endListener != null) {
                endListener.onAnimationEnd(animation);
            }


        }
    }
}
