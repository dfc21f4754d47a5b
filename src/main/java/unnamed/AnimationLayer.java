package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One drawable feature of a keyframes composition: a shape (or a bitmap named by its image name)
 * with fill, stroke, opacity and gradient, a transform of its own, and the animation group it
 * belongs to. Visible from its start frame to its end frame.
 */
public class AnimationLayer {
    private final String name;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final Paint.Cap strokeCap;
    private final float startFrame;
    private final float endFrame;
    private final int groupId;
    private final String imageName;
    private final ShapeKeyframes shapeKeyframes;
    private final LayerEntry transform;
    private final StrokeWidthKeyframes strokeWidthKeyframes;
    private final OpacityKeyframes opacityKeyframes;
    private final ColorKeyframes colorKeyframes;
    private final GradientPair gradientPair;
    private final AnimationLayer mask;

    /** The gradient fill of a layer. */
    public static class GradientPair {
        private final GradientKeyframes gradientKeyframes;

        public GradientPair(GradientKeyframes gradientKeyframes) {
            this.gradientKeyframes = gradientKeyframes;
        }

        public GradientKeyframes getGradientKeyframes() {
            return gradientKeyframes;
        }
    }

    AnimationLayer(String name, int fillColor, int strokeColor, float strokeWidth, Paint.Cap strokeCap,
                   float startFrame, float endFrame, int groupId, String imageName,
                   ShapeKeyframes shapeKeyframes, LayerEntry transform,
                   StrokeWidthKeyframes strokeWidthKeyframes, OpacityKeyframes opacityKeyframes,
                   ColorKeyframes colorKeyframes, GradientPair gradientPair, AnimationLayer mask) {
        this.name = name;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeCap = strokeCap;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.groupId = groupId;
        this.imageName = imageName;
        this.shapeKeyframes = shapeKeyframes;
        this.transform = transform;
        this.strokeWidthKeyframes = strokeWidthKeyframes;
        this.opacityKeyframes = opacityKeyframes;
        this.colorKeyframes = colorKeyframes;
        this.gradientPair = gradientPair;
        this.mask = mask;
    }

    public String getName() {
        return name;
    }

    public AnimationLayer getMask() {
        return mask;
    }

    public float getStartProgress() {
        return startFrame;
    }

    public float getEndProgress() {
        return endFrame;
    }

    /** The layer's own transform at progress (frames); the group's is concatenated by the drawable. */
    public void updateMatrix(Matrix matrix, float progress) {
        transform.updateMatrix(matrix, progress);
    }

    /** Id of the animation group (LayerEntry) this layer moves with. */
    public int getLayerId() {
        return groupId;
    }

    public ShapeKeyframes getShapeKeyframes() {
        return shapeKeyframes;
    }

    public void applyStrokeWidth(StrokeWidthKeyframes.StrokeWidthValue value, float progress) {
        if (strokeWidthKeyframes != null) {
            strokeWidthKeyframes.fill(progress, value);
        } else {
            value.setWidth(strokeWidth);
        }
    }

    public void applyColor(ColorKeyframes.ColorValue value, float progress) {
        if (colorKeyframes != null) {
            colorKeyframes.fill(progress, value);
        }
    }

    public void applyOpacity(OpacityKeyframes.OpacityValue value, float progress) {
        if (opacityKeyframes != null) {
            opacityKeyframes.fill(progress, value);
        } else {
            value.setValue(100f);
        }
    }

    public GradientPair getGradientPair() {
        return gradientPair;
    }

    /** The stroke color when no color keyframes animate it. */
    public int getSolidColor() {
        return strokeColor;
    }

    /** The fill color (0: no fill). */
    public int getIndex() {
        return fillColor;
    }

    public Paint.Cap getStrokeCap() {
        return strokeCap;
    }

    /** Key of the layer's bitmap in the composition's map; null for a shape layer. */
    public String getBitmapKey() {
        return imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getRefId() {
        return imageName;
    }
}
