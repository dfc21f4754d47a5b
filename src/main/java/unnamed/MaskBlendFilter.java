/*
 * Blends the frame with three textures on units 1 to 3. Two are loaded through
 * NativeLibrary.loadCryptImage, and the middle one comes through NativeLibrary.loadMaterial at the
 * current output size. Only that middle texture sets the mask size and, through onSizeChanged, the
 * coordinate buffer fed to aTextCoord. As in the other mask filters, initProgram queues onReset,
 * loadMaskTextures fills empty slots, applyParam binds all of them every frame, and onDestroy
 * deletes them and marks the slots empty for reloading.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MaskBlendFilter extends BaseShaderFilter {

	private static final String SHADER_501_PATH = "assets/real_filter/shader/Shader_501.mtsl2";
	private Context context = null;
	// The width of the mask image
	private int maskWidth;
	// The height of the mask image
	private int maskHeight;
	// A buffer used for vertex coordinates
	private ByteBuffer maskBuffer;
	// Some opengl locations
	private int coordLocation;
	private int[] maskTextureLocations = new int[3];
	/**
	 * NO_TEXTURE marks a slot still to be uploaded; only such slots are loaded, so onReset can run
	 * repeatedly.
	 */
	private int[] maskTextureIds = new int[] { TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE };
	private int alphaLocation2 = 0;
	// transparency
	private float alpha;

	public MaskBlendFilter(Context context) {
		super(SHADER_501_PATH);
		this.context = context;
	}

	@Override
	public synchronized void updateParam(FilterParamater paramater) {
		// Negative alpha is ignored and the previous value is kept.
		if (paramater != null && paramater.range.alpha >= 0)
			alpha = paramater.range.alpha;
	}

	@Override
	public void initProgram(int cacheDirectory) {
		super.initProgram(cacheDirectory);
		// Init all OpenGL locations.
		coordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
		maskTextureLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
		maskTextureLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
		maskTextureLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
		alphaLocation2 = GLES20.glGetUniformLocation(getProgram(), "alpha");

		GLES20.glEnableVertexAttribArray(coordLocation);
		// Load mask textures after openGL initialized properly.
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				onReset();
			}
		});
	}

	@Override
	public synchronized void onReset() {
		loadMaskTextures();
	}

	private void loadMaskTextures() {

		// Load the mask image to OpenGL.
		if (maskTextureIds[0] == TextureHelper.NO_TEXTURE) {
			// No null check here, unlike the middle texture; the bitmap is recycled once GL has
			// its copy.
			Bitmap bitmap = NativeLibrary
					.loadCryptImage("assets/style/filter/501.png");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			maskTextureIds[0] = TextureHelper.loadBitmapTexture(bitmap,
					TextureHelper.NO_TEXTURE, false);
			bitmap.recycle();
		}

		// Load the mask image to OpenGL.
		if (maskTextureIds[1] == TextureHelper.NO_TEXTURE) {
			// Requested at the current output size, so that size should already be known when
			// onReset runs.
			Bitmap bitmap = NativeLibrary.loadMaterial(
					"assets/style/filter/501sc.jpg",
					getOutputWidth(), getOutputHeight(), 0);
			// On null the slot stays empty and maskBuffer stays unset, so the next onReset
			// retries.
			if (bitmap != null) {
				maskWidth = bitmap.getWidth();
				maskHeight = bitmap.getHeight();
				// Call onSizeChanged() to generate the correct vertex
				// coordinate of the mask image.
				onSizeChanged();
				// Unit 2 matches the sampler value 2 bound for mt_mask_1.
				GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
				maskTextureIds[1] = TextureHelper.loadBitmapTexture(bitmap,
						TextureHelper.NO_TEXTURE, false);
				bitmap.recycle();
			}
		}

		// Load the mask image to OpenGL.
		if (maskTextureIds[2] == TextureHelper.NO_TEXTURE) {
			Bitmap bitmap = NativeLibrary
					.loadCryptImage("assets/style/PSScreen100.png");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			maskTextureIds[2] = TextureHelper.loadBitmapTexture(bitmap,
					TextureHelper.NO_TEXTURE, false);
			bitmap.recycle();
		}
	}

	private void bindMaskTextures() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureIds[0]);
		GLES20.glUniform1i(maskTextureLocations[0], 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureIds[1]);
		GLES20.glUniform1i(maskTextureLocations[1], 2);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureIds[2]);
		GLES20.glUniform1i(maskTextureLocations[2], 3);

		// Alpha is set after the texture bindings; the order does not matter to GL, since both
		// must only be in place before the draw.
		GLES20.glUniform1f(alphaLocation2, alpha);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Release all mask textures
		GLES20.glDeleteTextures(3, maskTextureIds, 0);
		maskTextureIds[0] = TextureHelper.NO_TEXTURE;
		maskTextureIds[1] = TextureHelper.NO_TEXTURE;
		maskTextureIds[2] = TextureHelper.NO_TEXTURE;
	}

	@Override
	public void applyParam(FilterParamater paramater) {
		// Requires maskBuffer, which exists only after onSizeChanged has run with the middle
		// texture or through a framework call.
		if (paramater != null && paramater.range.alpha >= 0)
			alpha = paramater.range.alpha;
		GLES20.glEnableVertexAttribArray(coordLocation);
		// Bind all mask textures in each frame.
		bindMaskTextures();
		// Set vertex coordinate pointer for mask image.
		maskBuffer.position(0);
		GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false,
				0, maskBuffer);
	}

	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}

	@Override
	public void onSizeChanged() {
		// Runs the superclass work first, then rebuilds the mask coordinates for the new output
		// size; before the mask loads, maskWidth and maskHeight are 0.
		super.onSizeChanged();
		// The vertex coordinate of the mask image.
		float[] coordinates = GeometryUtils.calculateMaskCoordinates(maskWidth,
				maskHeight, getOutputWidth(), getOutputHeight(),
				2, cropRegion);

		// 4 vertices × 2 floats × 4 bytes = 32 bytes, in native order as GL expects.
		ByteBuffer buffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(
				ByteOrder.nativeOrder());
		FloatBuffer temp = buffer.asFloatBuffer();
		temp.put(coordinates);
		temp.flip();
		maskBuffer = buffer;
	}

}
