/*
 * Draws the base shader with one extra mask texture made from a material path, plus an alpha
 * uniform. initProgram looks up the two uniform locations and queues the mask upload through
 * runOnDraw, so the bitmap is built at the output size current when the queue runs. applyParam
 * then writes alpha and binds the mask to unit 1. updateParam and applyParam both take alpha from
 * range.value and ignore negative values.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;

/**
 * Blend filter using one mask texture.
 */
@TargetApi(11)
public class BlendStyle1Filter extends BaseShaderFilter {
	private static final String SHADER_PATH = "assets/real_filter/shader/Shader_PSBlendStyle1.mtsl2";
	private Context context;
	/**
	 * Alpha written to the shader; stays 0 until updateParam or applyParam sees a non-negative
	 * range value.
	 */
	private float alphaValue;
	private int alphaLocation7;
	private String materialPath = null;
	private int mode = 0;
	private int[] maskLocations = new int[4];
	/**
	 * GL texture names; NO_TEXTURE marks a slot not yet uploaded, which loadMaskTexture checks so
	 * the mask is loaded only once.
	 */
	private int[] maskTextures = new int[]
			{
					TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE
			};

	public BlendStyle1Filter(Context context, String path0) {
		super(SHADER_PATH);
		this.context = context;
		materialPath = path0;
	}

	@Override
	public synchronized void updateParam(FilterParamater filterParam) {
		if (filterParam != null) {
			// A negative value keeps the previous alpha.
			if (filterParam.range.value >= 0) {
				alphaValue = filterParam.range.value;
			}
		}
	}

	@Override
	public void initProgram(int shaderProgram) {
		super.initProgram(shaderProgram);
		maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
		alphaLocation7 = GLES20.glGetUniformLocation(getProgram(), "alpha");

		// The upload runs later from the draw queue and reads getOutputWidth/getOutputHeight at
		// that time.
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				loadMaskTexture();
			}
		});

	}

	private void loadMaskTexture() {
		if (maskTextures[0] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 =
					NativeLibrary.loadMaterial(materialPath, getOutputWidth(), getOutputHeight(), 0);
			// Unit 1 is the same unit bindMaskTexture later uses for this mask.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			maskTextures[0] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
			// The bitmap is recycled right after the upload and is not used again.
			bitmap0.recycle();
		}

	}

	private void bindMaskTexture() {
		GLES20.glUniform1f(alphaLocation7, alphaValue);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
		// The sampler uniform takes the unit index 1, not the texture name.
		GLES20.glUniform1i(maskLocations[0], 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GLES20.glDeleteTextures(4, maskTextures, 0);
		// Resetting the slot lets a later loadMaskTexture upload the mask again.
		maskTextures[0] = TextureHelper.NO_TEXTURE;
	}


	@Override
	public void applyParam(FilterParamater filterParam) {
		if (filterParam != null) {
			if (filterParam.range.value >= 0) {
				alphaValue = filterParam.range.value;
			}
		}
		// The mask and alpha are bound every time applyParam is called, not only when alpha
		// changes.
		bindMaskTexture();
	}

	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}
}
