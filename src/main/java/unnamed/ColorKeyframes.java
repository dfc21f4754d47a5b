/*
 * Produces the current stroke color of a layer from its color keyframes. Given the keyframes
 * around a frame and the progress between them, applyInterpolatedValue writes either a blended
 * color or the held color into a ColorValue.
 */
package unnamed;

import com.renvozo.youyan.app.widget.keyframes.model.keyframedmodels.KeyFramedGradient;

import java.util.List;

/** Animated stroke color of a layer. */
public class ColorKeyframes extends KeyFramedObject<ColorKeyFrame, ColorKeyframes.ColorValue> {

    /** The current ARGB color; empty until a keyframe was applied. */
    public static class ColorValue {
        private long value;
        private boolean hasValue;

        public void setValue(int color) {
            // Masking into an unsigned long keeps the ARGB bits without sign extension, so opaque
            // black 0xFF000000 is stored as 4278190080 rather than a negative number.
            value = color & 0xFFFFFFFFL;
            hasValue = true;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public long getValue() {
            return value;
        }
    }

    public ColorKeyframes(List<ColorKeyFrame> keyframes, float[][][] timingCurves) {
        super(keyframes, timingCurves);
    }

    @Override
    protected void applyInterpolatedValue(ColorKeyFrame from, ColorKeyFrame to, float progress, ColorValue value) {
        // With no following keyframe (to is null), the from color is kept unchanged and progress
        // is ignored.
        value.setValue(to == null ? from.getColor()
                : KeyFramedGradient.interpolateColor(progress, from.getColor(), to.getColor()));
    }
}
