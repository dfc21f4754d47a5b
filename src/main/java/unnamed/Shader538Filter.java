/*
 * A two-texture shader filter with fixed image sources and its own texture-coordinate attribute.
 * The constructor fills the coordinate buffer for a 270-degree rotation. initProgram resolves the
 * aTextCoord attribute, both samplers and alpha, then defers onReset through runOnDraw to upload
 * the images. applyParam binds both images on units 1 and 2 with the current alpha and attaches
 * the rotation coordinates to aTextCoord. onDestroy deletes both textures and marks them unloaded.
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

public class Shader538Filter extends BaseShaderFilter {
    private static final String shaderPath = "assets/real_filter/shader/Shader_filter538.mtsl2";
    private Context context;

    private int[] maskLocations = new int[2];
    private int[] maskTextures = new int[]{TextureHelper.NO_TEXTURE, TextureHelper.NO_TEXTURE};

    private float alpha;
    private int alphaLocation11;

    private ByteBuffer vertexBuffer;
    private int textCoordLocation;

    public Shader538Filter(Context context) {
        super(shaderPath);

        this.context = context;
        // Building the buffer here ensures vertexBuffer exists before applyParam first reads it.
        setRotation(Rotation.ROTATION_270, false,false);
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

        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        alphaLocation11 = GLES20.glGetUniformLocation(getProgram(), "alpha");

        GLES20.glEnableVertexAttribArray(textCoordLocation);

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
        // Each image is read by its fixed asset name and uploaded on its own unit: 1 for the first
        // and 2 for the second, matching the sampler values in bindTextures.
        if (maskTextures[0] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadCryptImage("style/filter/538.1.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            maskTextures[0] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }

        if (maskTextures[1] == TextureHelper.NO_TEXTURE) {
            Bitmap bitmap = NativeLibrary.loadCryptImage("style/filter/538.2.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            maskTextures[1] = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
            bitmap.recycle();
        }
    }

    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        GLES20.glUniform1f(alphaLocation11, alpha);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(2, maskTextures, 0);
        // Resetting both slots lets a later onReset upload the images again.
        maskTextures[0] = maskTextures[1] = TextureHelper.NO_TEXTURE;
    }

    @Override
    public void applyParam(FilterParamater param) {
        if (param != null) {
            if (param.range.value >= 0) {
                alpha = param.range.value;
            }
        }
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindTextures();
        // Rewinds to the first float so the attribute reads all four vertices from the start.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT,
                false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public void setRotation(final Rotation rotation, final boolean flipHorizontal,
                            final boolean flipVertical) {

        // The buffer stores the eight floats from getRotation, four vertices of two coordinates,
        // in native order in a 32-byte direct buffer. Calling setRotation again replaces the
        // buffer that the next applyParam uses.
        float[] coord = GeometryUtils.getRotation(rotation, flipHorizontal, flipVertical);

        ByteBuffer bb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer mTexVertices = bb.asFloatBuffer();
        mTexVertices.put(coord);
        mTexVertices.flip();

        vertexBuffer = bb;
    }
}
