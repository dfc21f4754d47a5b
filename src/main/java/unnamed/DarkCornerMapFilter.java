/*
 * Blends the frame with three textures on units 1 to 3: an image from imagePath loaded through
 * NativeLibrary.loadCryptImage, and two bundled assets loaded through
 * BitmapUtils2.loadAssetBitmap. Unlike the mask-sized filters, the coordinates for aTextCoord come
 * from GeometryUtils.getRotation. They are built in the constructor with no rotation or flip, so a
 * buffer exists before the first frame, and updateVertexCoords replaces it later. The rest of the
 * cycle matches the other mask filters: initProgram queues onReset, loadTextures fills empty
 * slots, applyParam binds every frame, and onDestroy empties the slots.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.util.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DarkCornerMapFilter extends BaseShaderFilter {

	private final static String SHADER_PATH = "assets/real_filter/shader/Shader_DackcornerMapy.mtsl2";
	private Context context = null;
	private String imagePath = null;
	// Some opengl locations
	private int[] texLocations = new int[3];
	/**
	 * One entry per texture unit 1 to 3; NO_TEXTURE means the slot still has to be uploaded.
	 */
	private int[] texIds = new int[] { TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE };
	private int coordLocation;
	private int alphaLocation3;
	// transparency
	private float alpha;
	// A buffer used for vertex coordinates
	private ByteBuffer coordBuffer;
	
	public DarkCornerMapFilter(Context context,String imagePath) {

		super(SHADER_PATH);
		this.context = context;
		this.imagePath = imagePath;
		// Building the buffer here means applyParam always has coordinates, even before any size
		// callback.
		updateVertexCoords(Rotation.NORMAL, false, false);
	}

	@Override
	public synchronized void updateParam(FilterParamater paramater) {
		// A negative alpha keeps the current value.
		if (paramater != null && paramater.range.alpha >= 0)
			alpha = paramater.range.alpha;
	}

	@Override
	public void initProgram(int cacheDirectory) {
		super.initProgram(cacheDirectory);
		// Init all OpenGL locations.
		coordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

		texLocations[0] = GLES20.glGetUniformLocation(getProgram(),"mt_tempData1");
		texLocations[1] = GLES20.glGetUniformLocation(getProgram(),"mt_tempData2");
		texLocations[2] = GLES20.glGetUniformLocation(getProgram(),"mt_tempData3");

        this.alphaLocation3 = GLES20.glGetUniformLocation(getProgram(), "alpha");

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
		loadTextures();
	}

	private void loadTextures() {
		// Load the mask image to OpenGL.
		if (texIds[0] == TextureHelper.NO_TEXTURE) {
			// The result is not checked before upload and recycle; the bitmap is recycled right
			// after upload because GL keeps its own copy of the pixels.
			Bitmap bitmap = NativeLibrary
					.loadCryptImage(imagePath);
			// The unit chosen here matches the sampler index bound for the same slot in
			// bindTextures.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			texIds[0] = TextureHelper.loadBitmapTexture(bitmap,
					TextureHelper.NO_TEXTURE, false);
			bitmap.recycle();
		}

		if (texIds[1] == TextureHelper.NO_TEXTURE) {
			// This asset path is resolved through the Context, not through NativeLibrary as the
			// first texture is.
			Bitmap bitmap = BitmapUtils2.loadAssetBitmap(context,
					"style/PSMultiple.png");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			texIds[1] = TextureHelper.loadBitmapTexture(bitmap,
					TextureHelper.NO_TEXTURE, false);
			bitmap.recycle();
		}
		if (texIds[2] == TextureHelper.NO_TEXTURE) {
			Bitmap bitmap = BitmapUtils2.loadAssetBitmap(context,
					"style/BeautyDarkCorner.png");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			texIds[2] = TextureHelper.loadBitmapTexture(bitmap,
					TextureHelper.NO_TEXTURE, false);
			bitmap.recycle();
		}
	}

	private void bindTextures() {
		// The alpha uniform is set before the textures so each frame uses the latest value from
		// updateParam or applyParam.
		GLES20.glUniform1f(alphaLocation3, alpha);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[0]);
		GLES20.glUniform1i(texLocations[0], 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[1]);
		GLES20.glUniform1i(texLocations[1], 2);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[2]);
		GLES20.glUniform1i(texLocations[2], 3);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Release all mask textures
		GLES20.glDeleteTextures(3, texIds, 0);
		texIds[0] = TextureHelper.NO_TEXTURE;
		texIds[1] = TextureHelper.NO_TEXTURE;
		texIds[2] = TextureHelper.NO_TEXTURE;
	}

	@Override
	public void applyParam(FilterParamater paramater) {
		// applyParam reads range.alpha, the same field as updateParam, and skips negative values.
		if (paramater != null && paramater.range.alpha >= 0)
			alpha = paramater.range.alpha;
		GLES20.glEnableVertexAttribArray(coordLocation);
		// Bind all mask textures in each frame.
		bindTextures();
		// Set vertex coordinate pointer for mask image.
		coordBuffer.position(0);
		GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false,
				0, coordBuffer);
	}

	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}

	/**
	 * Each call allocates a fresh buffer and swaps it in, so the next applyParam uses the new
	 * orientation.
	 */
	public void updateVertexCoords(Rotation rotation,boolean flipHorizontal,boolean flipVertical) {
		float [] coordinates = GeometryUtils.getRotation(rotation, flipHorizontal, flipVertical);

		// Room for exactly 8 floats (32 bytes); a longer array from getRotation would make put
		// throw BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder());
		FloatBuffer temp = buffer.asFloatBuffer();
		temp.put(coordinates);
		temp.flip();
		coordBuffer = buffer;
	}
}
