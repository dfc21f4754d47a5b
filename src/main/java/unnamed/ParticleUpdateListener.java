/*
 * Applies each animation frame to a particle. It moves the pivot to the animated point, fades the
 * particle out over the second half, grows its scale linearly with the fraction, and tilts it
 * along its direction of travel.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.graphics.PointF;

public class ParticleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private BaseAnimationItem particle;
    private float growth = 0.1f;
    private float baseScale;
    private float maxAlpha;
    private PointF lastPoint;

    public ParticleUpdateListener(BaseAnimationItem particle, float alpha, float growth) {
        this.particle = particle;
        this.maxAlpha = alpha;
        baseScale = particle.getScaleX();
        this.growth = growth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        PointF value = (PointF) animation.getAnimatedValue();
        float x = value.x;
        float y = value.y;
        particle.setPivotX(x);
        particle.setPivotY(y);

        // Alpha stays at full maxAlpha until halfway, then falls linearly to zero; for example,
        // fraction 0.75 gives 0.5 * maxAlpha.
        float alpha = 1 - fraction < 0.5 ? (1 - fraction) * (maxAlpha * 2) : maxAlpha;
        particle.setAlpha(alpha);
        float newScale = baseScale + growth * fraction;
        particle.setScaleX(newScale);
        particle.setScaleY(newScale);
        if (null != lastPoint) {
            float deltaX = value.x - lastPoint.x;
            float deltaY = Math.abs(value.y - lastPoint.y);
            // Small vertical steps are ignored and lastPoint is kept, so the angle is always
            // measured over more than 2 pixels of vertical travel.
            if (Math.abs(deltaY) > 2) {
                double angle = Math.atan(deltaY / deltaX) * 180 / Math.PI;
                double r;
                // deltaY is non-negative, so the angle's sign follows deltaX. Vertical motion
                // gives a rotation of 0, and flatter motion turns toward +90 or -90.
                if (angle < 0) {
                    r = -(90 + angle);
                } else {
                    r = 90 - angle;
                }
                particle.setRotation((float) r);
                lastPoint = value;
            }
        } else {
            lastPoint = value;
        }
    }
}
