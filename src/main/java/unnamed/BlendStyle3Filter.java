/*
 * Draws the base shader with three mask textures on units 1 to 3 and an alpha uniform. initProgram
 * finds the sampler and alpha locations and queues loadMaskTextures, which builds each mask bitmap
 * from its material path at the output size. Loading the second mask also records its bitmap size
 * and calls onSizeChanged, which turns that size, the output size, the mode and cropRegion into
 * texture coordinates in vertexBuffer. applyParam updates alpha, binds the three masks and points
 * texCoordAttrib at those coordinates, so onSizeChanged must have filled vertexBuffer before the
 * first applyParam.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Blend filter using three mask textures.
 */
@TargetApi(11)
public class BlendStyle3Filter extends BaseShaderFilter {
	private static final String SHADER_PATH = "assets/real_filter/shader/Shader_PSBlendStyle3.mtsl2";
	private float alphaValue;
	private Context context;
	private int alphaLocation6;
	/**
	 * Direct buffer holding eight floats, four (x, y) texture coordinates, rebuilt by each
	 * onSizeChanged call.
	 */
	private ByteBuffer vertexBuffer;
	/**
	 * Pixel size of the second mask bitmap; both stay 0 until that mask is loaded.
	 */
	private int maskWidth;
	private int maskHeight;
	private String materialPath0 = null;
	private String materialPath1 = null;
	private String materialPath2 = null;
	private int mode = 0;
	private int[] maskLocations = new int[4];
	private int[] maskTextures = new int[]
			{
					TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE
			};

	public BlendStyle3Filter(Context context, String path0, String path1, String path2, int[] modes) {
		super(SHADER_PATH);
		this.context = context;
		materialPath0 = path0;
		materialPath1 = path1;
		materialPath2 = path2;
		// Only modes[0] is read, so the array needs at least one element; the value goes to
		// calculateMaskCoordinates as the mode.
		mode = modes[0];
	}


	@Override
	public synchronized void updateParam(FilterParamater filterParam) {
		if (filterParam != null) {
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
		alphaLocation6 = GLES20.glGetUniformLocation(getProgram(), "alpha");

		runOnDraw(new Runnable() {
			@Override
			public void run() {
				loadMaskTextures();
			}
		});

	}

	private void loadMaskTextures() {
		// Each slot is checked on its own, so a mask already uploaded is kept; mask i goes to unit
		// GL_TEXTURE(i + 1).
		if (maskTextures[0] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 =
					NativeLibrary.loadMaterial(materialPath0, getOutputWidth(), getOutputHeight(), 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			maskTextures[0] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
			bitmap0.recycle();
		}
		// The second mask is the one whose size drives the texture coordinates.
		if (maskTextures[1] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 =
					NativeLibrary.loadMaterial(materialPath1, getOutputWidth(), getOutputHeight(), 0);
			// The size is stored before onSizeChanged so the coordinates are computed from the
			// real mask dimensions.
			if (bitmap0 != null) {
				maskWidth = bitmap0.getWidth();
				maskHeight = bitmap0.getHeight();
				onSizeChanged();
			}
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			// When the bitmap is null the slot stays NO_TEXTURE, so the next loadMaskTextures call
			// tries again.
			if (bitmap0 != null) {
				maskTextures[1] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
				bitmap0.recycle();
			}
		}
		if (maskTextures[2] == TextureHelper.NO_TEXTURE) {
			//生成material 对应的Bitmap
			Bitmap bitmap0 =
					NativeLibrary.loadMaterial(materialPath2, getOutputWidth(), getOutputHeight(), 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			maskTextures[2] = TextureHelper.loadBitmapTexture(bitmap0, TextureHelper.NO_TEXTURE, false);
			bitmap0.recycle();
		}

	}

	/**
	 * Sampler uniforms take unit indexes 1, 2 and 3, matching the units used at upload.
	 */
	private void bindMaskTextures() {
		GLES20.glUniform1f(alphaLocation6, alphaValue);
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
		// Resetting the three slots lets a later loadMaskTextures upload every mask again.
		maskTextures[0] = TextureHelper.NO_TEXTURE;
		maskTextures[1] = TextureHelper.NO_TEXTURE;
		maskTextures[2] = TextureHelper.NO_TEXTURE;
	}


	@Override
	public void applyParam(FilterParamater filterParam) {
		if (filterParam != null) {
			if (filterParam.range.value >= 0) {
				alphaValue = filterParam.range.value;
			}
		}
		// The attribute is enabled here each time, before the buffer is attached below.
		GLES20.glEnableVertexAttribArray(texCoordAttrib);
		bindMaskTextures();
		//mask
		((Buffer) vertexBuffer).position(0);
		// vertexBuffer was rewound to 0 just before this, since glVertexAttribPointer reads from
		// the buffer's current position; two floats per vertex, tightly packed (stride 0).
		GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
	}

	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}

	@Override
	public void onSizeChanged() {
		super.onSizeChanged();
		// Recomputed from the stored mask size, so until the second mask loads it gets 0 by 0.
		float[] vertexData = GeometryUtils.calculateMaskCoordinates(maskWidth, maskHeight, getOutputWidth(), getOutputHeight(), mode, cropRegion);

		// 8 floats of 4 bytes each; more than eight values from calculateMaskCoordinates would
		// throw BufferOverflowException on put.
		ByteBuffer bbCoords = ByteBuffer.allocateDirect(8 * 4);
		// Native byte order so GL reads the floats as written.
		bbCoords.order(ByteOrder.nativeOrder());
		vertexBuffer = bbCoords;
		// The float view shares storage with vertexBuffer, so the put fills vertexBuffer while its
		// own position stays at 0.
		FloatBuffer textureBuffer = vertexBuffer.asFloatBuffer();
		textureBuffer.put(vertexData);
		((Buffer) textureBuffer).flip();
	}
}
