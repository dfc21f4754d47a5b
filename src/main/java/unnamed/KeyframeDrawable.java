package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.renvozo.youyan.app.widget.keyframes.KeyframesDirectionallyScalingDrawable;
import com.renvozo.youyan.app.widget.keyframes.model.keyframedmodels.KeyFramedGradient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keyframes动画的顶层Drawable
 */
public class KeyframeDrawable extends Drawable implements FrameDriver.FrameListener, KeyframesDirectionallyScalingDrawable {

    /**
     * Called at most once per registration, because onFinished clears the weak reference after
     * delivering.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    /**
     * Render state for one layer, recomputed by applyProgress for each progress value.
     */
    class KeyframeLayer {
        private final float[] matrixValues = new float[9];
        private final AnimationLayer layerModel;
        private final PathBuilder path;
        private final StrokeWidthKeyframes.StrokeWidthValue strokeWidthKeyframes;
        private final ColorKeyframes.ColorValue colorKeyframes;
        private final Matrix matrix;
        private final OpacityKeyframes.OpacityValue opacityKeyframes;
        private final PathBuilder clipPath;
        private final Matrix clipMatrix;

        private Shader[] gradients;
        private boolean visible;
        private Shader shader;

        /**
         * hasBitmap() reads the outer bitmaps map, so that map and baseMatrix must be assigned
         * before any layer is built.
         */
        public KeyframeLayer(AnimationLayer layerModel) {
            this.layerModel = layerModel;

            // if the layer is a Bitmap, then we need to keep track of a
            // transformation matrix. Otherwise, we need to keep track of Path information.
            if (hasBitmap()) {
                this.path = null;
                this.strokeWidthKeyframes = null;
                this.colorKeyframes = null;
                this.matrix = new Matrix();
            } else {
                this.path = new PathBuilder();
                this.strokeWidthKeyframes = new StrokeWidthKeyframes.StrokeWidthValue();
                this.colorKeyframes = new ColorKeyframes.ColorValue();
                // All non-bitmap layers share this one matrix. Each layer writes its transform in
                // applyProgress and uses it at once in path.transform. This works only because
                // layers are updated one after another.
                this.matrix = baseMatrix;
            }

            this.opacityKeyframes = new OpacityKeyframes.OpacityValue();
            // Only layers with a mask get a clip path and clip matrix. Without a mask both stay
            // null and draw skips clipping.
            if (this.layerModel.getMask() != null) {
                clipPath = new PathBuilder();
                clipMatrix = new Matrix();
            } else {
                clipPath = null;
                clipMatrix = null;
            }

            assert matrix != null;
        }

        /**
         * 返回矩阵
         *
         * @return Matrix
         */
        public Matrix getMatrix() {
            // if we can use the original matrix, we will do so. Otherwise this means
            // that the Matrix has been updated
            return matrix == baseMatrix ? null : matrix;
        }

        public PathBuilder getClipPath() {
            return clipPath;
        }

        public PathBuilder getPath() {
            return path;
        }

        public Shader getGradient(float progress) {
            if (gradients == null) {
                return null;
            }
            int step = (int) ((progress / keyframeImage.getFrameCount()) * (gradients.length - 1));
            return gradients[step];
        }

        public void applyProgress(float progress) {
            // Outside the layer's [start, end] progress range the layer is hidden and nothing else
            // is updated. Its old path stays but is not drawn.
            if (progress < layerModel.getStartProgress() ||
                    progress > layerModel.getEndProgress()) {
                visible = false;
                return;
            }
            visible = true;
            layerModel.updateMatrix(matrix, progress);


            // Matrix stored for this layer id by keyframeImage.updateLayers, which setProgress
            // runs before this method. Identity matrices are skipped.
            Matrix layerMatrix = layerMatrices.get(layerModel.getLayerId());
            if (layerMatrix != null && !layerMatrix.isIdentity()) {
                matrix.postConcat(layerMatrix);
            }

            ShapeKeyframes shapeKeyframes = layerModel.getShapeKeyframes();

            if (hasBitmap() || shapeKeyframes == null) {
                // If the layer has a bitmap then we don't need to do anything
                // with the path. The matrix has already been updated
                // with any necessary transformations.
                return;
            }

            // Order matters. The shape is built in model coordinates, then mapped by the layer
            // matrix. The stroke scale below reads that same matrix, so stroke width follows the
            // layer's scale.
            path.reset();
            shapeKeyframes.applyShape(progress, path);
            path.transform(matrix);

            layerModel.applyStrokeWidth(strokeWidthKeyframes, progress);
            layerModel.applyColor(colorKeyframes, progress);
            strokeWidthKeyframes.setScale(getMatrixScale(matrix));
            layerModel.applyOpacity(opacityKeyframes, progress);

            // buildGradients returns early once the array exists, so gradient colors are sampled
            // only once, on the first visible frame.
            if(layerModel.getGradientPair() != null) {
                buildGradients(layerModel);
            }
            shader = getGradient(progress);

            // The mask uses its own matrix from the mask model, independent of the layer matrix
            // and of layerMatrices.
            if(layerModel.getMask() != null) {
                layerModel.getMask().updateMatrix(clipMatrix, progress);
                clipPath.reset();
                layerModel.getMask().getShapeKeyframes().applyShape(progress, clipPath);
                clipPath.transform(clipMatrix);
            }
        }

        public float getStrokeWidth() {
            return strokeWidthKeyframes != null ? strokeWidthKeyframes.getValue() : 0;
        }

        /**
         * 获取透明度值
         *
         * @return float
         */
        public float getOpacityFraction() {
            // Opacity keyframes use a 0–100 scale. Example: 50 gives 0.5, and getAlpha turns that
            // into round(0.5 * 255) = 128.
            return (opacityKeyframes.getValue() / 100f);
        }

        /**
         * 获取透明
         *
         * @return int
         */
        public int getAlpha() {
            return Math.round(getOpacityFraction() * 255);
        }

        /**
         * 获取着色器
         *
         * @return Shader
         */
        public Shader getShader() {
            return shader;
        }

        /**
         * 获取颜色值
         *
         * @return int
         */
        public int getColor() {
            // Falls back to the model's solid color when there are no color keyframes (bitmap
            // layers) or no value yet.
            return colorKeyframes == null || !colorKeyframes.hasValue() ?
                    layerModel.getSolidColor() : (int) colorKeyframes.getValue();
        }

        /**
         * 获取填充颜色
         *
         * @return int
         */
        public int getId() {
            return layerModel.getIndex();
        }

        /**
         * 获取笔帽样式
         *
         * @return Paint.Cap
         */
        public Paint.Cap getStrokeCap() {
            return layerModel.getStrokeCap();
        }

        /**
         * 判断此图层是否可见
         *
         * @return boolean
         */
        public boolean isVisible() {
            return visible;
        }

        /**
         * 获取图片数据类
         *
         * @return Bitmap
         */
        public final Bitmap getBitmap() {
            // Null when loadBitmaps was not called on the builder options. Every layer is then
            // built as a path layer.
            return bitmaps == null ? null : bitmaps.get(layerModel.getBitmapKey());
        }

        /**
         * 判断是否有图片图层
         *
         * @return boolean
         */
        private boolean hasBitmap() {
            return getBitmap() != null;
        }

        /**
         * 返回给定矩阵的平均缩放
         *
         * @param matrix
         * @return float
         */
        private float getMatrixScale(Matrix matrix) {
            matrix.getValues(matrixValues);
            // Averages the absolute diagonal scale entries. Example: scaleX 2 and scaleY -1 give
            // (2 + 1) / 2 = 1.5.
            return (Math.abs(matrixValues[0]) + Math.abs(matrixValues[4])) / 2f;
        }

        private static final float GRADIENT_SAMPLES = 30f;

        private void buildGradients(AnimationLayer layer) {
            if(gradients != null) {
                return;
            }
            int frameRate = keyframeImage.getFrameRate();
            int frameCount = keyframeImage.getFrameCount();
            // Thirty samples per second of animation. Example: 60 frames at 30 fps lasts 2 s, so
            // round(30 * 60 / 30) = 60 steps.
            int numSteps = Math.round(GRADIENT_SAMPLES * frameCount / frameRate);
            gradients = new LinearGradient[numSteps + 1];
            KeyFramedGradient.ColorPair pair = new KeyFramedGradient.ColorPair();
            GradientKeyframes gradientKeyframes = layer.getGradientPair().getGradientKeyframes();
            for (int i = 0; i < numSteps; i++) {
                float progress = (float)i / numSteps * frameCount;
                // The same pair object is filled twice, first with the start colors, then with the
                // end colors.
                gradientKeyframes.getStartColors().fill(progress, pair);
                gradientKeyframes.getEndColors().fill(progress, pair);
                // A vertical gradient from y 0 to the image height, in unscaled image coordinates.
                // drawShaderPath scales the canvas so the gradient stretches with the shape.
                gradients[i] = new LinearGradient(0f, 0f, 0f, keyframeImage.getSize()[1],
                        pair.getStartColor(),
                        pair.getEndColor(),
                        Shader.TileMode.CLAMP);
            }
        }
    }

    private final AnimationComposition keyframeImage;

    private final FrameDriver driver;

    /**
     * One paint is shared by all layers. draw resets the shader and cap for each layer, and sets
     * the style, color or shader it needs before each draw call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The internal bitmaps
     */
    private final Map<String, Bitmap> bitmaps;

    /**
     * The scale that fits the image into the bounds, and the two extra scale
     * factors applied in {@link #applyScale(float, float, ScaleDirection)}.
     */
    private float scale;
    /**
     * setBounds resets both factors to 0, so its applyScale(1, 1) never hits the early return.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Comes from Options.enableCache. When true, drawing is clipped to the scaled image size.
     */
    private boolean clip;

    /**
     * The base matrix is shared by the non-bitmap layers. The {@link AnimationLayer}
     * instances will apply the respective transformations to it.
     */
    private final Matrix baseMatrix;

    /**
     * The scale matrix scales the bounds of this drawable to match {@link #keyframeImage}'s
     * actual size.
     */
    private final Matrix scaleMatrix;
    /**
     * Always the inverse of scaleMatrix. drawPath and clipPath use it to map paths back, so
     * applyScale updates both together.
     */
    private final Matrix invertMatrix;
    private final List<KeyframeLayer> layers;
    /**
     * Keyed by LayerEntry id. The constructor fills it with identity matrices and
     * keyframeImage.updateLayers overwrites them.
     */
    private final SparseArray<Matrix> layerMatrices;

    private int width;
    private int height;

    /**
     * 播放动画结束时的回调
     */
    private WeakReference<AnimationListener> listener;

    /**
     * 进度是否被设置过, 没有设置过, 强制设为0
     */
    private boolean progressSet = false;

    KeyframeDrawable(KeyframeBuilder builder) {
        keyframeImage = builder.getImage();

        // The map is read-only, but the Bitmap objects are the same ones the options hold, and
        // recycleBitmaps recycles them.
        bitmaps = (builder.getOptionsInternal().getBitmaps() == null) ?
                null : Collections.unmodifiableMap(builder.getOptionsInternal().getBitmaps());

        baseMatrix = new Matrix();
        scaleMatrix = new Matrix();
        invertMatrix = new Matrix();
        // The driver holds this drawable through a weak reference. Once the drawable is collected,
        // the driver stops scheduling frames.
        driver = FrameDriver.create(this, keyframeImage);
        paint.setStrokeCap(Paint.Cap.ROUND);

        List<KeyframeLayer> layers = new ArrayList<>();
        // Built after bitmaps and baseMatrix are assigned, because the KeyframeLayer constructor
        // reads both.
        for (int i = 0, count = keyframeImage.getLayers().size(); i < count; i++) {
            layers.add(new KeyframeLayer(keyframeImage.getLayers().get(i)));
        }
        this.layers = Collections.unmodifiableList(layers);
        layerMatrices = new SparseArray<>();

        List<LayerEntry> layerEntries = keyframeImage.getLayerEntries();
        for (int i = 0, layerEntriesSize = layerEntries.size(); i < layerEntriesSize; i++) {
            LayerEntry layerEntry = layerEntries.get(i);
            layerMatrices.put(layerEntry.getId(), new Matrix());
        }

        // Sets how often onProgress fires. The builder default of 60 fps gives 1000 / 60 = 16 ms.
        setFrameRate(builder.getFrameRate());
        clip = builder.getOptionsInternal().isCacheEnabled();
    }

    /**
     * <p><strong>Note:</strong> this method will <strong>not</strong> ever change
     * the bounds of the comp. Any transformations specific to the comps
     * will be done on a layer by layer basis via {@link AnimationLayer}.</p>
     *
     * @see Drawable#setBounds(int, int, int, int)
     * @see #setBounds(Rect)
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        width = right - left;
        height = bottom - top;

        // Example: 300 x 200 bounds over a 100 x 100 image give 3 and 2. Taking the smaller value,
        // 2, keeps the whole image inside the bounds.
        final float localScaleX = width / keyframeImage.getSize()[0];
        final float localScaleY = height / keyframeImage.getSize()[1];

        // keep the aspect ratio
        scale = Math.min(localScaleX, localScaleY);
        scaleX = 0f;
        scaleY = 0f;
        applyScale(1f, 1f, ScaleDirection.UP);

        // The first setBounds also lays out frame 0, so there is something to draw before the
        // animation starts.
        if (!progressSet) {
            // 进度未被设置过时, 强制设为0
            setProgress(0f);
        }
    }

    /**
     * The extra factors apply on top of the fit scale. Passing 1, 1 removes them.
     */
    @Override
    public void scale(float scaleX, float scaleY, ScaleDirection direction) {
        applyScale(scaleX, scaleY, direction);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.translate(bounds.left, bounds.top);
        // Both extra factors apply to both axes, the same as for stroke width. Example: 100 px
        // wide image, scale 2, scaleX 1.1, scaleY 1 gives a 220 px clip.
        if (clip) {
            canvas.clipRect(0, 0,
                    keyframeImage.getSize()[0] * scale * scaleY * scaleX,
                    keyframeImage.getSize()[1] * scale * scaleY * scaleX);
        }

        for (int i = 0, layerCount = layers.size(); i < layerCount; i++) {
            KeyframeLayer layer = layers.get(i);
            if (!layer.isVisible()) {
                continue;
            }
            Bitmap bitmap = layer.getBitmap();
            // Bitmap layers always own a separate matrix, so getMatrix() is non-null for them. The
            // matrix is applied under scaleMatrix concatenated on the canvas.
            if (bitmap != null && layer.getMatrix() != null) {
                // Bitmaps use drawBitmap, notice that we pre-concatenate
                // the Matrix so that the resulting drawable is scaled
                // as well
                canvas.save();
                canvas.concat(scaleMatrix);
                canvas.drawBitmap(bitmap, layer.getMatrix(), null);
                canvas.restore();
            } else {
                // otherwise, we need to use drawPath, with the specific
                // fill and stroke details.
                final PathBuilder path = layer.getPath();
                if (path == null || path.isEmpty()) {
                    // nothing to draw
                    continue;
                }

                // The canvas is saved before the clip and restored after the layer, so one layer's
                // mask never limits later layers.
                if (layer.getClipPath() != null) {
                    canvas.save();
                    clipPath(canvas, layer.getClipPath(), Region.Op.INTERSECT);
                }

                paint.setShader(null);
                paint.setStrokeCap(layer.getStrokeCap());
                if (layer.getId() != 0) {
                    paint.setStyle(Paint.Style.FILL);
                    if (layer.getShader() == null) {
                        paint.setColor(layer.getId());
                        paint.setAlpha(layer.getAlpha());
                        drawPath(canvas, path, paint);
                    } else {
                        paint.setShader(layer.getShader());
                        drawShaderPath(canvas, path, paint);
                    }
                }
                // A stroke is drawn only for a non-transparent color and a positive width, and
                // bitmap layers report width 0. The width is multiplied by the same scale factors
                // as the shape.
                if (layer.getColor() != Color.TRANSPARENT && layer.getStrokeWidth() > 0f) {
                    paint.setColor(layer.getColor());
                    paint.setAlpha(layer.getAlpha());
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(layer.getStrokeWidth()
                            * scale * scaleX * scaleY);
                    drawPath(canvas, path, paint);
                }
                if (layer.getClipPath() != null) {
                    canvas.restore();
                }
            }
        }

        // restore the canvas to original
        canvas.translate(-bounds.left, -bounds.top);
    }

    /**
     * draw can run several times for one progress value. The path is mapped into view space and
     * then back with invertMatrix, so the stored path stays in model space between draws.
     */
    private void clipPath(Canvas canvas, PathBuilder path, Region.Op op) {
        path.transform(scaleMatrix);

        canvas.clipPath(path.getPath(), op);

        path.transform(invertMatrix);
    }

    private void drawPath(Canvas canvas, PathBuilder path, Paint paint) {
        path.transform(scaleMatrix);

        canvas.drawPath(path.getPath(), paint);

        path.transform(invertMatrix);
    }

    /**
     * Here the canvas is transformed instead of the path, so the gradient, set in image
     * coordinates, scales together with the shape.
     */
    private void drawShaderPath(Canvas canvas, PathBuilder path, Paint paint) {
        canvas.concat(scaleMatrix);

        canvas.drawPath(path.getPath(), paint);

        canvas.concat(invertMatrix);
    }

    /**
     * Drawable-level alpha and color filter have no effect. Opacity comes only from the layer
     * keyframes.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Starts the KeyframeDrawable from progress 0.
     */
    public void start() {
        driver.start();
    }

    /**
     * Starts the KeyframeDrawable from progress 0 in looping mode.
     */
    public void startLooping() {
        driver.startLooping();
    }

    /**
     * Stops the drawable.
     */
    public void stop() {
        driver.stop();
    }

    /**
     * Reverses the drawable's progress.
     */
    public void reverse() {
        driver.reverse();
    }

    /**
     * Turns the looping mode off.
     */
    public void disableLooping() {
        driver.disableLooping();
    }

    /**
     * Turns the looping mode on (the opposite of {@link #disableLooping()}).
     */
    public void enableLooping() {
        driver.enableLooping();
    }

    /**
     * Sets the drawable's progress.
     *
     * @param progress the positive progress of the drawable.
     *
     */
    public void setProgress(float progress) {
        // updateLayers must run before the layers, because applyProgress reads each layer's entry
        // in layerMatrices.
        progressSet = true;
        keyframeImage.updateLayers(layerMatrices, progress);
        for (int i = 0, layerCount = layers.size(); i < layerCount; i++) {
            layers.get(i).applyProgress(progress);
        }
    }

    /**
     * Sets the drawable's progress as a percentage. Progress must be between 0 and 1.
     *
     * <p>0 is the start, 0.5 is the middle, and 1.0 is the end.</p>
     *
     * @param percent the progress.
     */
    public void startAt(float percent) {
        // stop() also fires onFinished, so a registered listener is notified and cleared before
        // the jump. Example: 60 frames at percent 0.5 gives progress 30.
        stop();
        onProgress(keyframeImage.getFrameCount() * percent);
    }

    @Override
    public void onProgress(float progress) {
        setProgress(progress);
        invalidateSelf();
    }

    @Override
    public void onFinished() {
        // Delivered once, then the reference is cleared. setListener has to be called again to
        // hear about a later finish.
        if (listener != null) {
            final AnimationListener listener_ = listener.get();
            if (listener_ != null) {
                listener_.onAnimationEnd();
                listener.clear();
            }
        }
    }

    public void setListener(AnimationListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    private void applyScale(float scaleX, float scaleY, ScaleDirection direction) {
        if (this.scaleX == scaleX && this.scaleY == scaleY) return;
        // fully reset scale matrix
        scaleMatrix.setScale(scale, scale);
        // Example: scaleX 1.2, scaleY 1.1, UP, bounds 200 x 100. The matrix scales by 1.2 around
        // (100, 50), then by 1.1 around (100, 100), so the growth is anchored at the bottom edge.
        // width / 2 is integer division.
        if (scaleX != 1f || scaleY != 1f) {
            final float baseY;

            switch (direction) {
                case UP:
                    baseY = height;
                    break;
                default:
                    baseY = 0f;
                    break;
            }

            // scale around center
            scaleMatrix.postScale(scaleX, scaleX, width / 2, height / 2);

            // scale again around the bottom (UP) or top edge
            scaleMatrix.postScale(scaleY, scaleY, width / 2, baseY);

            this.scaleX = scaleX;
            this.scaleY = scaleY;
            scaleMatrix.invert(invertMatrix);
        } else {
            this.scaleX = 1f;
            this.scaleY = 1f;
            scaleMatrix.invert(invertMatrix);
        }
    }

    public void setFrameRate(int frameRate) {
        driver.setFrameRate(frameRate);
    }

    /**
     * Recycles every bitmap in the map. Drawing a bitmap layer after this throws, because Canvas
     * rejects recycled bitmaps.
     */
    public void recycleBitmaps() {
        if (bitmaps == null || bitmaps.isEmpty()) return;
        for (Bitmap b : bitmaps.values()) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        synchronized (bitmaps) {
        }
    }
}
