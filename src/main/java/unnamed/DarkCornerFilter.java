/*
 * Blends the frame with two images in a fragment shader: one loaded from maskPath on texture unit
 * 1 and one from imagePath on unit 2, both through NativeLibrary.loadCryptImage. initProgram looks
 * up the locations and queues onReset with runOnDraw, so the upload runs later on the draw path.
 * Loading the imagePath bitmap records its size and builds the coordinate buffer. Each frame,
 * applyParam updates the intensity, binds both textures and points aTextCoord at that buffer.
 * onDestroy deletes the textures and resets their slots, so a later onReset uploads them again.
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
public class DarkCornerFilter extends BaseShaderFilter {

	private final static String SHADER_PATH = "assets/real_filter/shader/Shader_Dackcorner.mtsl2";
	private Context context = null;
	private String imagePath = null;
	private String maskPath = null;
	// Some opengl locations
	private int[] texLocations = new int[2];
	/**
	 * NO_TEXTURE marks a slot as not yet uploaded; loadTextures fills only such slots, so repeated
	 * onReset calls do not upload twice.
	 */
	private int[] texIds = new int[] { TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE };
	private int coordLocation;
	private int alphaLocation4;
	// transparency
	private float intensity;
	// A buffer used for vertex coordinates
	private ByteBuffer coordBuffer;
	// The width of the mask image
	private int maskWidth;
	// The height of the mask image
	private int maskHeight;
	
	public DarkCornerFilter(Context context,String imagePath,String maskPath,float intensity) {
		super(SHADER_PATH);

		this.context = context;
		this.imagePath = imagePath;
		this.maskPath = maskPath;
		this.intensity = intensity;
	}

	@Override
	public synchronized void updateParam(FilterParamater paramater) {
		// A negative value leaves intensity unchanged. This reads range.alpha, while applyParam
		// reads range.darkCornerAlpha.
		if (paramater != null && paramater.range.alpha >= 0)
			intensity = paramater.range.alpha;
	}

	@Override
	public void initProgram(int cacheDirectory) {
		super.initProgram(cacheDirectory);
		// Init all OpenGL locations.
		coordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

		texLocations[0] = GLES20.glGetUniformLocation(getProgram(),"mt_tempData1");
		texLocations[1] = GLES20.glGetUniformLocation(getProgram(),"mt_tempData2");

        this.alphaLocation4 = GLES20.glGetUniformLocation(getProgram(), "alpha");

		// The textures themselves are not loaded here; they arrive when the queued onReset runs.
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
			// If this returns null the slot stays NO_TEXTURE, so the next onReset tries again.
			Bitmap bitmap = NativeLibrary.loadCryptImage(maskPath);
			if (bitmap != null) {
				// Unit 1 matches the sampler value 1 that bindTextures sets for mt_tempData1.
				GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
				texIds[0] = TextureHelper.loadBitmapTexture(bitmap,
						TextureHelper.NO_TEXTURE, false);
				bitmap.recycle();
			}
		}

		// Load the mask image to OpenGL.
		if (texIds[1] == TextureHelper.NO_TEXTURE) {
			Bitmap bitmap = NativeLibrary.loadCryptImage(imagePath);
			if (bitmap != null) {
				// The size must be stored before onSizeChanged, because calculateMaskCoordinates
				// reads maskWidth and maskHeight; until this bitmap loads, both are 0.
				maskWidth = bitmap.getWidth();
				maskHeight = bitmap.getHeight();
				// Call onSizeChanged() to generate the correct vertex
				// coordinate of the mask image.
				onSizeChanged();
				GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
				texIds[1] = TextureHelper.loadBitmapTexture(bitmap,
						TextureHelper.NO_TEXTURE, false);
				bitmap.recycle();
			}
		}
	}

	private void bindTextures() {
		// Intensity is pushed again on every bind, so a change from updateParam or applyParam
		// shows on the next frame.
		GLES20.glUniform1f(alphaLocation4, intensity);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[0]);
		GLES20.glUniform1i(texLocations[0], 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[1]);
		GLES20.glUniform1i(texLocations[1], 2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Release all mask textures
		GLES20.glDeleteTextures(2, texIds, 0);
		texIds[0] = TextureHelper.NO_TEXTURE;
		texIds[1] = TextureHelper.NO_TEXTURE;
	}

	@Override
	public void applyParam(FilterParamater paramater) {
		// Needs coordBuffer, which only onSizeChanged assigns; that happens once the imagePath
		// bitmap has loaded, or when the framework calls onSizeChanged.
		if (paramater != null && paramater.range.darkCornerAlpha >= 0)
			intensity = paramater.range.darkCornerAlpha;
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

	@Override
	public void onSizeChanged() {
		// The vertex coordinate of the mask image.
		float[] coordinates = GeometryUtils.calculateMaskCoordinates(maskWidth,
				maskHeight, getOutputWidth(), getOutputHeight(),
				1, cropRegion);

		// 4 vertices × 2 floats × 4 bytes = 32 bytes; a direct buffer in native order is what
		// glVertexAttribPointer reads.
		ByteBuffer buffer = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder());
		FloatBuffer temp = buffer.asFloatBuffer();
		temp.put(coordinates);
		// The flip acts on the float view only; applyParam rewinds the byte buffer itself before
		// each use.
		temp.flip();
		coordBuffer = buffer;
	}
}
