package unnamed;

import android.graphics.RectF;
import android.opengl.Matrix;

import com.renvozo.realtime.engine.GPUImage;
import com.renvozo.realtime.util.Rotation;

/**
 * Vertex and texture coordinates of the full-screen quad drawn as a triangle strip (bottom-left,
 * bottom-right, top-left, top-right), rotated, flipped, cropped and fitted.
 */
public class GeometryUtils {

    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    private static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /** Texture coordinates for the quad turned by rotation, then mirrored as asked. */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords;
        switch (rotation) {
            case ROTATION_90:
                coords = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                coords = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                coords = TEXTURE_ROTATED_270;
                break;
            default:
                coords = TEXTURE_NO_ROTATION;
                break;
        }
        float[] result = coords.clone();
        for (int i = 0; i < result.length; i += 2) {
            if (flipHorizontal) {
                result[i] = 1.0f - result[i];
            }
            if (flipVertical) {
                result[i + 1] = 1.0f - result[i + 1];
            }
        }
        return result;
    }

    /**
     * Texture coordinates that lay a mask or material of maskWidth x maskHeight over an output of
     * outputWidth x outputHeight, seen through cropRegion (the visible part of the output, 0..1).
     * mode 0 stretches the mask over the output; 1 crops it to the output's aspect ratio, keeping
     * its centre; 2 crops it the same way but keeps its top edge.
     */
    public static float[] calculateMaskCoordinates(int maskWidth, int maskHeight, int outputWidth, int outputHeight,
                                                   int mode, RectF cropRegion) {
        float left = 0f, top = 0f, right = 1f, bottom = 1f;
        if (mode != 0 && maskWidth > 0 && maskHeight > 0 && outputWidth > 0 && outputHeight > 0) {
            float maskRatio = (float) maskWidth / maskHeight;
            float outputRatio = (float) outputWidth / outputHeight;
            if (maskRatio > outputRatio) {
                float visible = outputRatio / maskRatio;
                left = (1f - visible) / 2f;
                right = left + visible;
            } else if (maskRatio < outputRatio) {
                float visible = maskRatio / outputRatio;
                top = mode == 2 ? 0f : (1f - visible) / 2f;
                bottom = top + visible;
            }
        }
        RectF crop = cropRegion != null ? cropRegion : new RectF(0f, 0f, 1f, 1f);
        float u0 = left + (right - left) * crop.left;
        float u1 = left + (right - left) * crop.right;
        float v0 = top + (bottom - top) * crop.top;
        float v1 = top + (bottom - top) * crop.bottom;
        return new float[]{
                u0, v1,
                u1, v1,
                u0, v0,
                u1, v0,
        };
    }

    /**
     * Quad and texture coordinates that show a preview of previewWidth x previewHeight on a
     * surface of surfaceWidth x surfaceHeight: CENTER_CROP cuts the texture to the surface's
     * aspect ratio, CENTER_INSIDE shrinks the quad instead. texMatrix (a SurfaceTexture transform)
     * is applied to the texture coordinates when given. Returns null until all sizes are known.
     */
    public static float[][] calculateCubeAndTextureCoords(float[] texMatrix, int previewWidth, int previewHeight,
                                                          int surfaceWidth, int surfaceHeight, GPUImage.ScaleType scaleType) {
        if (previewWidth <= 0 || previewHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return null;
        }
        float[] cube = CUBE.clone();
        float[] texture = TEXTURE_NO_ROTATION.clone();
        float ratioWidth = (float) surfaceWidth / previewWidth;
        float ratioHeight = (float) surfaceHeight / previewHeight;
        float ratio = Math.max(ratioWidth, ratioHeight);
        float scaledWidth = previewWidth * ratio / surfaceWidth;
        float scaledHeight = previewHeight * ratio / surfaceHeight;
        if (scaleType == GPUImage.ScaleType.CENTER_INSIDE) {
            for (int i = 0; i < cube.length; i += 2) {
                cube[i] /= scaledHeight;
                cube[i + 1] /= scaledWidth;
            }
        } else {
            float dx = (1f - 1f / scaledWidth) / 2f;
            float dy = (1f - 1f / scaledHeight) / 2f;
            for (int i = 0; i < texture.length; i += 2) {
                texture[i] = texture[i] == 0f ? dx : 1f - dx;
                texture[i + 1] = texture[i + 1] == 0f ? dy : 1f - dy;
            }
        }
        if (texMatrix != null && texMatrix.length >= 16) {
            float[] in = new float[4];
            float[] out = new float[4];
            for (int i = 0; i < texture.length; i += 2) {
                in[0] = texture[i];
                in[1] = texture[i + 1];
                in[2] = 0f;
                in[3] = 1f;
                Matrix.multiplyMV(out, 0, texMatrix, 0, in, 0);
                texture[i] = out[0];
                texture[i + 1] = out[1];
            }
        }
        return new float[][]{cube, texture};
    }
}
