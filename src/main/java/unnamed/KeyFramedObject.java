package unnamed;

import java.util.List;

/**
 * A value animated by keyframes: finds the two keyframes around a frame progress, eases the
 * fraction between them with that segment's timing curve, and lets the subclass apply the blend to
 * the object it modifies. Past the last keyframe (or with one keyframe) the last value is held.
 */
public abstract class KeyFramedObject<T extends KeyFramedObject.Frame, M> {

    /** A keyframe: the frame number where its value is reached. */
    public interface Frame {
        int getKeyFrame();
    }

    /** A keyframe holding plain numbers (position, scale, rotation, width, opacity...). */
    public static class ValueFrame implements Frame {
        private final int keyFrame;
        private final float[] values;

        public ValueFrame(int keyFrame, float[] values) {
            this.keyFrame = keyFrame;
            this.values = values;
        }

        public int getKeyFrame() {
            return keyFrame;
        }

        public float[] getValues() {
            return values;
        }
    }

    private final List<T> keyframes;
    /** Per segment: two control points [[x1, y1], [x2, y2]] of a cubic bezier from (0,0) to (1,1); null = linear. */
    private final float[][][] timingCurves;

    protected KeyFramedObject(List<T> keyframes, float[][][] timingCurves) {
        this.keyframes = keyframes;
        this.timingCurves = timingCurves;
    }

    public void fill(float frameProgress, M modifiable) {
        if (keyframes == null || keyframes.isEmpty()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < keyframes.size(); i++) {
            if (keyframes.get(i).getKeyFrame() <= frameProgress) {
                index = i;
            }
        }
        T from = keyframes.get(index);
        if (index == keyframes.size() - 1 || frameProgress <= from.getKeyFrame()) {
            applyInterpolatedValue(from, null, 0f, modifiable);
            return;
        }
        T to = keyframes.get(index + 1);
        float fraction = (frameProgress - from.getKeyFrame()) / (to.getKeyFrame() - from.getKeyFrame());
        float[][] curve = timingCurves != null && index < timingCurves.length ? timingCurves[index] : null;
        applyInterpolatedValue(from, to, ease(curve, fraction), modifiable);
    }

    /** Cubic bezier easing: solves x(t) = fraction by bisection and returns y(t). */
    private static float ease(float[][] curve, float fraction) {
        if (curve == null || curve.length < 2) {
            return fraction;
        }
        float lo = 0f;
        float hi = 1f;
        float t = fraction;
        for (int i = 0; i < 30; i++) {
            t = (lo + hi) / 2f;
            if (bezier(t, curve[0][0], curve[1][0]) < fraction) {
                lo = t;
            } else {
                hi = t;
            }
        }
        return bezier(t, curve[0][1], curve[1][1]);
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1f - t;
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t;
    }

    /** to is null when the value is held at from; progress is the eased 0..1 blend otherwise. */
    protected abstract void applyInterpolatedValue(T from, T to, float progress, M modifiable);

    protected static float lerp(float from, float to, float progress) {
        return from + (to - from) * progress;
    }
}
