/*
 * Supplies the opacity step of the keyframe base class: applyInterpolatedValue writes the first
 * number of a frame, or a blend of two frames, into an OpacityValue.
 */
package unnamed;

import java.util.List;

/** Animated opacity of a layer, 0 to 100. */
public class OpacityKeyframes extends KeyFramedObject<KeyFramedObject.ValueFrame, OpacityKeyframes.OpacityValue> {

    public static class OpacityValue {
        private float value = 100f;

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    public OpacityKeyframes(List<ValueFrame> keyframes, float[][][] timingCurves) {
        super(keyframes, timingCurves);
    }

    @Override
    protected void applyInterpolatedValue(ValueFrame from, ValueFrame to, float progress, OpacityValue value) {
        // With no next frame the current value is held; otherwise it is blended by progress.
        value.setValue(to == null ? from.getValues()[0] : lerp(from.getValues()[0], to.getValues()[0], progress));
    }
}
