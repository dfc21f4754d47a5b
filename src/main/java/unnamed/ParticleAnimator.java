/*
 * Sets up a manually driven animator that floats a particle upward along a sine-shaped path with a
 * random width, wave frequency and side. The constructor converts its dp settings to pixels, draws
 * random values, and hands them to a SinPathEvaluator. A ParticleUpdateListener then applies each
 * animated point to the particle.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class ParticleAnimator extends AnimatorHost {
    private int spreadWidth = 40;
    private int baseDuration = 15;
    private int durationJitter = 6;
    private Random random = new Random();
    /**
     * 插值器
     */
    private Interpolator interpolator = new DecelerateInterpolator();

    public ParticleAnimator(BaseAnimationItem sparkle, int startXCenter, int startY, float endY, float gravityType,
                            Resources res, long delay) {
        // These are converted before the random draws below, so those draws work in pixels. At
        // density 2 the values become 30, 12 and 80.
        baseDuration = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                baseDuration, res.getDisplayMetrics());
        durationJitter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                durationJitter, res.getDisplayMetrics());
        spreadWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                spreadWidth, res.getDisplayMetrics());

        int sparkleWidth = sparkle.getWidth();
        // This local shadows the field; the drawn value becomes the base of the horizontal swing.
        int baseDuration = randomDuration();
        int endXCenter = randomOffset(baseDuration, sparkleWidth);
        int startX = baseDuration - sparkleWidth / 2;
        animator = TimedValueAnimator.ofObject(new SinPathEvaluator(startXCenter, startX, endXCenter, startY, random.nextBoolean(), randomSpeed()),
                new PointF(0, 0),
                new PointF(0, endY));
        // getScale() (1) is passed as the listener's alpha ceiling, and gravityType is passed as
        // its scale growth.
        animator.addUpdateListener(new ParticleUpdateListener(sparkle, this.getScale(), gravityType));
        animator.setInterpolator(interpolator);
        animator.setStartDelay(delay);
    }

    public int randomDuration() {
        return baseDuration + random.nextInt(durationJitter + 1);
    }

    /**
     * For example, with spread 80, width 20 and duration 30, max is 41 and the result lies in
     * 30..70. max is raised to 1 because nextInt needs a positive bound.
     */
    public int randomOffset(int duration, int w) {
        int max = spreadWidth - w / 2 - duration + 1;
        if (max <= 0) max = 1;
        return random.nextInt(max) + duration;
    }

    private float randomSpeed() {
        // Yields 0.001 to 0.007 in 61 steps, used as the wave frequency.
        return 0.001f + random.nextInt(61) / 10000f;
    }

    public float getScale() {
        return 1;
    }
}
