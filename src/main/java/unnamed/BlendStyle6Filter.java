/*
 * A two-mask blend filter whose second mask sets the texture-coordinate layout. initProgram
 * resolves both samplers plus the width, height and alpha uniforms, then defers loadMaskTextures
 * through runOnDraw. Loading the second mask stores its size and calls onSizeChanged, which
 * rebuilds the coordinate buffer from that size, the output size, blendMode and cropRegion.
 * applyParam sets fixed width and height values, binds both masks on units 1 and 2 and attaches
 * the coordinates to texCoordAttrib.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(11)
public class BlendStyle6Filter extends BaseShaderFilter {
    private static final String shaderPath = "assets/real_filter/shader/Shader_PSBlendStyle6.mtsl2";
    private Context context;

    private String maskPath0 = null;
    private String maskPath1 = null;
    private int blendMode = 0;
    private int[] maskLocations = new int[2];
    private int[] maskTextures = new int[]{TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE};

    private int widthLocation;
    private int heightLocation;

    private int alphaLocation10;
    private float alpha;

    private int materialWidth;
    private int materialHeight;

    private ByteBuffer vertexBuffer;

    /**
     * info[0] is kept as blendMode for calculateMaskCoordinates, so info must hold at least one
     * element.
     */
    public BlendStyle6Filter(Context context, String m0, String m1, int[] info) {
        super(shaderPath);
        this.context = context;

        this.maskPath0 = m0;
        this.maskPath1 = m1;
        this.blendMode = info[0];
    }

    @Override
    public synchronized void updateParam(FilterParamater param) {
        if (param != null) {
            if (param.range.value >= 0) {
                alpha = param.range.value;
            }
        }
    }

    @Override
    public void initProgram(int program) {
        super.initProgram(program);

        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        widthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
        heightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
        alphaLocation10 = GLES20.glGetUniformLocation(getProgram(), "alpha");

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadMaskTextures();
            }
        });
    }

    private void loadMaskTextures() {
        if (maskTextures[0] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath0, getOutputWidth(), getOutputHeight(), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            maskTextures[0] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }

        // If the second mask fails to load, the material size is not updated and the slot stays
        // NO_TEXTURE, so the next load attempts it again.
        if (maskTextures[1] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath1, getOutputWidth(), getOutputHeight(), 0);
            if (bitmap != null) {
                materialWidth = bitmap.getWidth();
                materialHeight = bitmap.getHeight();
                // Recomputing here lets the coordinates reflect the real mask dimensions instead
                // of the zero defaults that earlier onSizeChanged calls used.
                onSizeChanged();
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            if (bitmap != null) {
                maskTextures[1] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
                bitmap.recycle();
            }
        }
    }

    private void bindMaskTextures() {
        GLES20.glUniform1f(alphaLocation10, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
        GLES20.glUniform1i(maskLocations[1], 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Two handles match the two-element array. Resetting the slots afterwards makes
        // loadMaskTextures upload fresh masks next time.
        GLES20.glDeleteTextures(2, maskTextures, 0);
        maskTextures[0] = TextureHelper.NO_TEXTURE;
        maskTextures[1] = TextureHelper.NO_TEXTURE;
    }

    @Override
    public void applyParam(FilterParamater param) {
        if (param != null) {
            if (param.range.value >= 0) {
                alpha = param.range.value;
            }
        }
        // The width and height uniforms receive constant reciprocals that do not depend on the
        // output or material size.
        setFloat(widthLocation, 1.0f / 180.0f);
        setFloat(heightLocation, 1.0f / 240.0f);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        bindMaskTextures();
        // Rewinding makes glVertexAttribPointer read from the first of the eight floats.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT,
                false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        // The buffer holds eight floats in 32 bytes: four vertices of two coordinates, in native
        // order for the direct buffer GL reads. A new buffer replaces the old one on every size
        // change.
        float[] coord = GeometryUtils.calculateMaskCoordinates(materialWidth, materialHeight, getOutputWidth(), getOutputHeight(), blendMode, cropRegion);

        ByteBuffer bb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer mTexVertices = bb.asFloatBuffer();
        mTexVertices.put(coord);
        mTexVertices.flip();

        vertexBuffer = bb;
    }
}
