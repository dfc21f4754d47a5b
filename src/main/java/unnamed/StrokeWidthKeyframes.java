/*
 * Animates a layer's stroke width by writing keyframe values into a reusable StrokeWidthValue,
 * whose getValue applies a separately set scale.
 */
package unnamed;

import java.util.List;

/** Animated stroke width of a layer. */
public class StrokeWidthKeyframes extends KeyFramedObject<KeyFramedObject.ValueFrame, StrokeWidthKeyframes.StrokeWidthValue> {

    /** The width in model units times the scale of the layer's matrix. */
    public static class StrokeWidthValue {
        private float width;
        /**
         * Defaults to 1, so getValue gives the raw width until setScale is called; for example,
         * width 4 with scale 1.5 gives 6.
         */
        private float scale = 1f;

        public void setWidth(float width) {
            this.width = width;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getValue() {
            return width * scale;
        }
    }

    public StrokeWidthKeyframes(List<ValueFrame> keyframes, float[][][] timingCurves) {
        super(keyframes, timingCurves);
    }

    @Override
    protected void applyInterpolatedValue(ValueFrame from, ValueFrame to, float progress, StrokeWidthValue value) {
        // Only the first entry of each frame's values is used; with no next frame the width holds
        // at the from frame's value, otherwise lerp blends both at progress.
        value.setWidth(to == null ? from.getValues()[0] : lerp(from.getValues()[0], to.getValues()[0], progress));
    }
}
