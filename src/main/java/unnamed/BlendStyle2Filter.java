/*
 * A three-mask blend filter whose second mask also drives texture-coordinate placement.
 * initProgram resolves three sampler uniforms and alpha, then defers loadMaskTextures through
 * runOnDraw. Loading the second mask records its pixel size and calls onSizeChanged, which
 * recomputes the mask coordinates from that size, the output size, blendMode and cropRegion.
 * applyParam then binds the masks to units 1 to 3 and feeds those coordinates into texCoordAttrib.
 * onDestroy deletes the textures and marks them unloaded.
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
public class BlendStyle2Filter extends BaseShaderFilter {
    private static final String shaderPath = "assets/real_filter/shader/Shader_PSBlendStyle2.mtsl2";
    private Context context;

    private String maskPath0 = null;
    private String maskPath1 = null;
    private String maskPath2 = null;
    private int blendMode = 0;
    private int[] maskLocations = new int[4];
    private int[] maskTextures = new int[]{TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE};

    private float alpha;
    private int alphaLocation8;

    private int materialWidth;
    private int materialHeight;

    private ByteBuffer vertexBuffer;

    /**
     * info[0] becomes blendMode, which is later passed to GeometryUtils.calculateMaskCoordinates,
     * so info must hold at least one element.
     */
    public BlendStyle2Filter(Context context, String m0, String m1, String m2, int[] info) {
        super(shaderPath);

        this.context = context;

        this.maskPath0 = m0;
        this.maskPath1 = m1;
        this.maskPath2 = m2;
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
        maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
        alphaLocation8 = GLES20.glGetUniformLocation(getProgram(), "alpha");

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadMaskTextures();
            }
        });
    }

    private void loadMaskTextures() {
        // Each slot loads once while it holds NO_TEXTURE. Masks 0, 1 and 2 are uploaded on units
        // 1, 2 and 3, matching the sampler values set in bindMaskTextures.
        if (maskTextures[0] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath0, getOutputWidth(), getOutputHeight(), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            maskTextures[0] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }

        if (maskTextures[1] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath1, getOutputWidth(), getOutputHeight(), 0);
            // The material size is recorded before onSizeChanged so the coordinates follow the
            // mask's own dimensions. When loading returns null, the slot stays NO_TEXTURE and is
            // retried on the next load.
            if (bitmap != null) {
                materialWidth = bitmap.getWidth();
                materialHeight = bitmap.getHeight();
                onSizeChanged();
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            if (bitmap != null) {
                maskTextures[1] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
                bitmap.recycle();
            }
        }

        if (maskTextures[2] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath2, getOutputWidth(), getOutputHeight(), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            maskTextures[2] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }
    }

    private void bindMaskTextures() {
        // Alpha is uploaded first. Then each mask n is bound to unit n+1, and its sampler is set
        // to n+1.
        GLES20.glUniform1f(alphaLocation8, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[2]);
        GLES20.glUniform1i(maskLocations[2], 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(4, maskTextures, 0);
        maskTextures[0] = TextureHelper.NO_TEXTURE;
        maskTextures[1] = TextureHelper.NO_TEXTURE;
        maskTextures[2] = TextureHelper.NO_TEXTURE;
    }

    @Override
    public void applyParam(FilterParamater param) {
        if (param != null) {
            if (param.range.value >= 0) {
                alpha = param.range.value;
            }
        }
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        bindMaskTextures();
        // Rewinds to the first coordinate so the attribute pointer starts at the beginning of the
        // buffer.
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
        float[] coord = GeometryUtils.calculateMaskCoordinates(materialWidth, materialHeight, getOutputWidth(), getOutputHeight(), blendMode, cropRegion);

        // The 32 bytes hold eight floats: four vertices with two coordinates each, in native byte
        // order for the direct buffer GL reads. Flipping the float view does not move the byte
        // buffer's own position, which stays at 0.
        ByteBuffer bb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer mTexVertices = bb.asFloatBuffer();
        mTexVertices.put(coord);
        mTexVertices.flip();

        vertexBuffer = bb;
    }
}
