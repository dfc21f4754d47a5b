/*
 * A single-mask shader filter. Construction records the mask path, and initProgram looks up the
 * mask sampler and the alpha uniform, then defers texture loading through runOnDraw. Before each
 * draw, onPreDraw binds the mask on texture unit 1 together with the current alpha. onDestroy
 * frees the texture and marks the slot unloaded, so a later load runs again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;

@TargetApi(11)
public class BlendStyle1RFilter extends BaseShaderFilter {
    private static final String shaderPath = "assets/real_filter/shader/Shader_PSBlendStyle1R.mtsl2";
    private Context context;

    private String maskPath0 = null;
    private int extra = 0;
    private int[] maskLocations = new int[4];
    private int[] maskTextures = new int[]{TextureHelper.NO_TEXTURE,TextureHelper.NO_TEXTURE,TextureHelper.NO_TEXTURE,TextureHelper.NO_TEXTURE};

    private float alpha;
    private int alphaLocation12;

    public BlendStyle1RFilter(Context context, String m0) {
        super(shaderPath);
        this.context = context;

        this.maskPath0 = m0;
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
        alphaLocation12 = GLES20.glGetUniformLocation(getProgram(), "alpha");

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadMaskTexture();
            }
        });
    }

    private void loadMaskTexture() {
        // Loads only while the slot holds NO_TEXTURE, so repeated runs reuse the uploaded texture.
        // The bitmap is requested at the current output size and recycled once uploaded.
        if (maskTextures[0] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadMaterial(maskPath0, getOutputWidth(), getOutputHeight(), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            maskTextures[0] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }
    }

    private void bindMaskTexture() {
        GLES20.glUniform1f(alphaLocation12, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        // The sampler value 1 must match the GL_TEXTURE1 unit selected above, or the shader would
        // read a different unit.
        GLES20.glUniform1i(maskLocations[0], 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(4, maskTextures, 0);
        maskTextures[0] = TextureHelper.NO_TEXTURE;
    }

    @Override
    public void onPreDraw() {
        bindMaskTexture();
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
