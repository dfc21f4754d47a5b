/*
 * A five-mask blend filter with no coordinate remapping. initProgram resolves five sampler
 * uniforms and alpha, then defers loadMaskTextures through runOnDraw. Each mask is uploaded once,
 * to texture units 1 through 5, and onPreDraw rebinds all of them with the current alpha before
 * every draw. The initial alpha comes from the constructor and later values from updateParam.
 * onDestroy deletes all five textures and marks each slot unloaded, so the next load uploads them
 * again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;

@TargetApi(11)
public class BlendStyle4Filter extends BaseShaderFilter {
    private static final String shaderPath = "assets/real_filter/shader/Shader_PSBlendStyle4.mtsl2";
    private Context context;

    private String maskPath0 = null;
    private String maskPath1 = null;
    private String maskPath2 = null;
    private String maskPath3 = null;
    private String maskPath4 = null;
    private int maskParam1 = 0;
    private int maskParam3 = 0;
    /**
     * Index i of both arrays belongs to the uniform mt_mask_i, which is bound on texture unit i+1.
     */
    private int[] maskLocations = new int[5];
    private int[] maskTextures = new int[]{TextureHelper.NO_TEXTURE,TextureHelper.NO_TEXTURE,TextureHelper.NO_TEXTURE,TextureHelper.NO_TEXTURE,TextureHelper.NO_TEXTURE};
    private float alpha;
    private int alphaLocation9;

    /**
     * info[0] and info[1] are stored and later passed as the last loadMaterial argument for masks
     * 1 and 3, while masks 0, 2 and 4 pass 0. info needs at least two elements.
     */
    public BlendStyle4Filter(Context context, String m0, String m1, String m2, String m3, String m4, int[] info, float alpha0) {
        super(shaderPath);

        this.context = context;

        this.maskPath0 = m0;
        this.maskPath1 = m1;
        this.maskPath2 = m2;
        this.maskPath3 = m3;
        this.maskPath4 = m4;
        this.maskParam1 = info[0];
        this.maskParam3 = info[1];
        this.alpha = alpha0;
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
        maskLocations[3] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_3");
        maskLocations[4] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_4");
        alphaLocation9 = GLES20.glGetUniformLocation(getProgram(), "alpha");

        // Loading is deferred through runOnDraw instead of running inside initProgram, so
        // getOutputWidth and getOutputHeight are read when the runnable executes.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadMaskTextures();
            }
        });
    }

    private void loadMaskTextures() {
        // A slot is filled only while it holds NO_TEXTURE, so a second call after a successful
        // load does nothing for that mask.
        if (maskTextures[0] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath0, getOutputWidth(), getOutputHeight(), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            maskTextures[0] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }

        if (maskTextures[1] == TextureHelper.NO_TEXTURE) {
            // Mask 1 passes maskParam1 rather than 0 as the last loadMaterial argument.
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath1, getOutputWidth(), getOutputHeight(), maskParam1);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            maskTextures[1] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }

        if (maskTextures[2] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath2, getOutputWidth(), getOutputHeight(), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            maskTextures[2] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }

        if (maskTextures[3] == TextureHelper.NO_TEXTURE) {
            // Like mask 1, mask 3 passes its stored parameter. For info {2, 5}, mask 1 gets 2 here
            // and mask 3 gets 5.
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath3, getOutputWidth(), getOutputHeight(), maskParam3);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            maskTextures[3] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }

        if (maskTextures[4] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath4, getOutputWidth(), getOutputHeight(), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            maskTextures[4] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }
    }

    private void bindMaskTextures() {
        // Sampler values 1 to 5 mirror the units selected during loading, so the mask order here
        // and in loadMaskTextures must stay aligned.
        GLES20.glUniform1f(alphaLocation9, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[2]);
        GLES20.glUniform1i(maskLocations[2], 3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[3]);
        GLES20.glUniform1i(maskLocations[3], 4);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[4]);
        GLES20.glUniform1i(maskLocations[4], 5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every slot is reset after deletion because loadMaskTextures treats any value other than
        // NO_TEXTURE as already uploaded and would never reload it.
        GLES20.glDeleteTextures(5, maskTextures, 0);
        maskTextures[0] = TextureHelper.NO_TEXTURE;
        maskTextures[1] = TextureHelper.NO_TEXTURE;
        maskTextures[2] = TextureHelper.NO_TEXTURE;
        maskTextures[3] = TextureHelper.NO_TEXTURE;
        maskTextures[4] = TextureHelper.NO_TEXTURE;
    }

    @Override
    public void onPreDraw() {
        bindMaskTextures();
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
