/*
 * Draws the base shader with five mask textures on units 1 to 5 and an alpha uniform that starts
 * from the constructor value. initProgram finds the five sampler locations and the alpha location,
 * then queues loadMaskTextures, which builds each mask from its material path at the output size,
 * passing a separate mode for the second and fourth masks and 0 for the rest. onPreDraw writes
 * alpha and binds all five masks, and onDestroy deletes them so a later load starts over.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;

import java.util.Arrays;

/**
 * Blend filter using five mask textures.
 */
@TargetApi(11)
public class BlendStyle5Filter extends BaseShaderFilter {
	private static final String SHADER_PATH = "assets/real_filter/shader/Shader_PSBlendStyle5.mtsl2";
	private int alphaLocation5;
	/**
	 * Starts from the constructor's alpha; updateParam replaces it with any non-negative range
	 * value.
	 */
	private float alphaValue;
	private Context context;
	private String materialPath0 = null;
	private String materialPath1 = null;
	private String materialPath2 = null;
	private String materialPath3 = null;
	private String materialPath4 = null;
	/**
	 * Fourth argument to loadMaterial for the second mask; mask3Mode plays the same role for the
	 * fourth mask.
	 */
	private int mask1Mode = 0;
	private int mask3Mode = 0;
	/**
	 * One location per sampler, mt_mask_0 through mt_mask_4, indexed like maskTextures.
	 */
	private int[] maskLocations = new int[5];
	private int[] maskTextures = new int[]
			{
					TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE
			};

	/**
	 * modes needs at least two elements: modes[0] and modes[1] are read.
	 */
	public BlendStyle5Filter(Context context, String path0, String path1, String path2, String path3,
							 String path4, int[] modes, float alpha) {
		super(SHADER_PATH);
		this.context = context;
		materialPath0 = path0;
		materialPath1 = path1;
		materialPath2 = path2;
		materialPath3 = path3;
		materialPath4 = path4;
		mask1Mode = modes[0];
		mask3Mode = modes[1];
		alphaValue = alpha;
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
		maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
		maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
		maskLocations[3] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_3");
		maskLocations[4] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_4");

		alphaLocation5 = GLES20.glGetUniformLocation(getProgram(), "alpha");

		// The upload runs later from the draw queue and reads the output size current at that
		// time.
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				loadMaskTextures();
			}
		});

	}

	private void loadMaskTextures() {
		// Each slot is checked on its own, so only masks still at NO_TEXTURE are loaded; mask i
		// goes to unit GL_TEXTURE(i + 1).
		if (maskTextures[0] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 = NativeLibrary.loadMaterial(materialPath0, getOutputWidth(), getOutputHeight(), 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			maskTextures[0] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
			bitmap0.recycle();
		}
		if (maskTextures[1] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 = NativeLibrary.loadMaterial(materialPath1, getOutputWidth(), getOutputHeight(), mask1Mode);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			maskTextures[1] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
			bitmap0.recycle();
		}
		if (maskTextures[2] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 = NativeLibrary.loadMaterial(materialPath2, getOutputWidth(), getOutputHeight(), 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			maskTextures[2] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
			bitmap0.recycle();
		}
		if (maskTextures[3] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 = NativeLibrary.loadMaterial(materialPath3, getOutputWidth(), getOutputHeight(), mask3Mode);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
			maskTextures[3] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
			bitmap0.recycle();
		}
		if (maskTextures[4] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 = NativeLibrary.loadMaterial(materialPath4, getOutputWidth(), getOutputHeight(), 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
			maskTextures[4] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
			bitmap0.recycle();
		}

	}

	/**
	 * Alpha is written here, so an updateParam change reaches the shader the next time onPreDraw
	 * runs.
	 */
	private void bindMaskTextures() {
		GLES20.glUniform1f(alphaLocation5, alphaValue);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
		// Sampler uniforms take unit indexes 1 to 5, matching the units used at upload.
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
		// Arrays.fill resets every slot so a later loadMaskTextures uploads all five masks again.
		GLES20.glDeleteTextures(5, maskTextures, 0);
		Arrays.fill(maskTextures, TextureHelper.NO_TEXTURE);
	}

	@Override
	public void onPreDraw() {
		// Binding happens before drawing rather than in applyParam.
		bindMaskTextures();
	}

	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}
}
