package unnamed;

import android.graphics.Matrix;

import java.util.List;
import java.util.Map;

/**
 * An animation group: a transform (anchor point, scale in percent, rotation in degrees, position)
 * animated by keyframes, that applies to every layer of the group and to its child groups.
 */
public class LayerEntry {
    private final int id;
    private final int parentId;
    private final Map<String, Values> animations;

    /** Keyframes of a few numbers, blended component by component into the given array. */
    static class Values extends KeyFramedObject<KeyFramedObject.ValueFrame, float[]> {
        private final boolean uniform;

        Values(List<ValueFrame> keyframes, float[][][] timingCurves) {
            super(keyframes, timingCurves);
            uniform = !keyframes.isEmpty() && keyframes.get(0).getValues().length == 1;
        }

        /** One number per keyframe (a scale given once for both axes). */
        boolean isUniform() {
            return uniform;
        }

        @Override
        protected void applyInterpolatedValue(ValueFrame from, ValueFrame to, float progress, float[] out) {
            float[] a = from.getValues();
            for (int i = 0; i < out.length && i < a.length; i++) {
                out[i] = to == null ? a[i] : lerp(a[i], to.getValues()[i], progress);
            }
        }
    }

    public LayerEntry(int id, int parentId, Map<String, Values> animations) {
        this.id = id;
        this.parentId = parentId;
        this.animations = animations;
    }

    public int getId() {
        return id;
    }

    int getParentId() {
        return parentId;
    }

    /** Sets matrix to this group's own transform at progress (frames). */
    void updateMatrix(Matrix matrix, float progress) {
        matrix.reset();
        float[] anchor = value("ANCHOR_POINT", progress, 0f);
        float[] scale = value("SCALE", progress, 100f);
        float[] rotation = value("ROTATION", progress, 0f);
        float[] position = value("POSITION", progress, Float.NaN);
        matrix.postTranslate(-anchor[0], -anchor[1]);
        matrix.postScale(scale[0] / 100f, scale[1] / 100f);
        matrix.postRotate(rotation[0]);
        if (Float.isNaN(position[0])) {
            matrix.postTranslate(anchor[0], anchor[1]);
        } else {
            matrix.postTranslate(position[0], position[1]);
        }
    }

    private float[] value(String property, float progress, float defaultValue) {
        float[] out = {defaultValue, defaultValue};
        Values values = animations.get(property);
        if (values != null) {
            values.fill(progress, out);
            if (property.equals("SCALE") && values.isUniform()) {
                out[1] = out[0];
            }
        }
        return out;
    }
}
