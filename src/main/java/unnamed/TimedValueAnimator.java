/*
 * A ValueAnimator advanced by explicit update calls rather than the framework's timing. The first
 * update fixes the start time. Each later update sets the play time to the elapsed time and
 * restarts the clock after each full duration while repeats remain. After the last pass it calls
 * the end listeners once and latches ended.
 */
package unnamed;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * 手动update驱动的动画
 */
public class TimedValueAnimator extends ValueAnimator {
    /**
     * Negative until the first update, which marks the start.
     */
    private long startTime = -1;
    private long elapsed;
    private int iteration;
    private boolean ended = false;

    public static TimedValueAnimator ofInt(int... values) {
        TimedValueAnimator anim = new TimedValueAnimator();
        anim.setIntValues(values);
        return anim;
    }

    public static TimedValueAnimator ofFloat(float... values) {
        TimedValueAnimator anim = new TimedValueAnimator();
        anim.setFloatValues(values);
        return anim;
    }

    public static TimedValueAnimator ofKeyframes(Keyframe... values) {
        TimedValueAnimator anim = new TimedValueAnimator();
        anim.setValues(PropertyValuesHolder.ofKeyframe("value", values));
        return anim;
    }

    public static TimedValueAnimator ofObject(TypeEvaluator evaluator, Object... values) {
        TimedValueAnimator anim = new TimedValueAnimator();
        anim.setObjectValues(values);
        anim.setEvaluator(evaluator);
        return anim;
    }

    public void update() {
        if (!ended) {
            // Keeps track of elapsed time since animation start
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            if (startTime < 0) {
                iteration = 0;
                startTime = currentTime;
            }
            elapsed = currentTime - startTime;
            setCurrentPlayTime(elapsed);
            if (elapsed >= getDuration()) {
                // -1 is ValueAnimator.INFINITE, so such animations never finish. Otherwise there
                // are repeatCount + 1 passes; with repeatCount 2, iterations 0, 1 and 2 complete
                // before finish.
                if (iteration >= getRepeatCount() && getRepeatCount() != -1) {
                    finish();
                } else {
                    startTime = currentTime;
                    iteration++;
                }
            }
        }
    }

    private void finish() {
        if (!ended && null != getListeners()) {
            // Iterates over a copy so that a listener removing itself during onAnimationEnd does
            // not disturb the loop.
            ArrayList listeners = (ArrayList) getListeners().clone();
            int numListeners = listeners.size();
            for (int i = 0; i < numListeners; ++i) {
                ((Animator.AnimatorListener) listeners.get(i)).onAnimationEnd(TimedValueAnimator.this);
            }
        }
        // Set after the callbacks run; later update calls then do nothing.
        ended = true;
    }

    public boolean isAnimationDone() {
        return ended;
    }
}
