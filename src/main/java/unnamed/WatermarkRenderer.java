/*
 * Draws one bitmap as a textured quad over whatever is already on the current GL surface, shown
 * only inside a time window. createWatermarkTimed builds an instance. draw checks isVisibleAt,
 * builds the shader program and texture on the first visible call, maps the pixel rectangle to
 * clip space and blends the quad. release frees the GL objects. MIN_TIME and MAX_TIME are static,
 * so every instance shares one clip range, and draw and release must run on the thread whose GL
 * context is current.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A watermark image drawn over the encoded frames of HardwareVideoEditor, blended at its place in
 * output pixels, while the frame time (seconds after MIN_TIME, the clip start) lies in
 * [startTime, endTime] and the frame is not past MAX_TIME. The texture is made on first draw.
 */
class WatermarkRenderer {
    /** Clip range of the current cut, in source seconds. */
    static double MIN_TIME = 0;
    /**
     * Shared by every instance: a frame whose absolute time in seconds exceeds this value is
     * hidden, so the default hides none.
     */
    static double MAX_TIME = Double.MAX_VALUE;

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = aTextureCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private final Bitmap bitmap;
    private final float x;
    private final float y;
    private final float width;
    private final float height;
    private final double startTime;
    private final double endTime;
    /**
     * NO_TEXTURE also marks "not yet built": draw builds the program and texture while the field
     * holds it, and release does nothing while it holds it.
     */
    private int textureId = TextureHelper.NO_TEXTURE;
    private int program;
    private final FloatBuffer texCoords;

    private WatermarkRenderer(Bitmap bitmap, float x, float y, float width, float height, double startTime, double endTime) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.startTime = startTime;
        this.endTime = endTime;
        // Bitmap rows run top-down, so the top of the quad samples v = 0.
        texCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Pairs with the corner order in draw (left-bottom, right-bottom, left-top, right-top), so
        // the triangle strip shows the bitmap upright.
        texCoords.put(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f}).position(0);
    }

    static WatermarkRenderer createWatermarkTimed(Bitmap bitmap, float x, float y, float width, float height,
                                                  double startTime, double endTime) {
        return new WatermarkRenderer(bitmap, x, y, width, height, startTime, endTime);
    }

    /**
     * Converts to seconds, then to seconds after MIN_TIME. For example, MIN_TIME 10 and a frame at
     * 12,500,000 us give 2.5, which is shown when startTime <= 2.5 <= endTime; both ends are
     * inclusive.
     */
    boolean isVisibleAt(long presentationTimeUs) {
        double sec = presentationTimeUs / 1e6;
        double inClip = sec - MIN_TIME;
        return sec <= MAX_TIME && inClip >= startTime && inClip <= endTime;
    }

    /** Draws onto the current surface of surfaceWidth x surfaceHeight when visible at that time. */
    void draw(long presentationTimeUs, int surfaceWidth, int surfaceHeight) {
        if (bitmap == null || !isVisibleAt(presentationTimeUs)) {
            return;
        }
        // Built on the first visible call rather than in the constructor, so a watermark that is
        // never visible never creates GL objects.
        if (textureId == TextureHelper.NO_TEXTURE) {
            program = TextureHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            textureId = TextureHelper.loadBitmapTexture(bitmap, TextureHelper.NO_TEXTURE, false);
        }
        // Output pixels (origin top-left) to clip space.
        float left = x / surfaceWidth * 2f - 1f;
        // For example, a 720-wide surface with x 36 and width 144 gives left -0.9 and right -0.5.
        // Pixel y grows downward, so top and bottom subtract the scaled value from 1.
        float right = (x + width) / surfaceWidth * 2f - 1f;
        float top = 1f - y / surfaceHeight * 2f;
        float bottom = 1f - (y + height) / surfaceHeight * 2f;
        // Rebuilt on each call because the corners depend on the surface size passed in.
        FloatBuffer quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(new float[]{left, bottom, right, bottom, left, top, right, top}).position(0);

        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of ONE treats the texture colour as already multiplied by its alpha, so
        // fully transparent bitmap pixels leave the frame beneath unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Blending is switched off again so that later drawing on the same context is not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    void release() {
        if (textureId != TextureHelper.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            GLES20.glDeleteProgram(program);
            textureId = TextureHelper.NO_TEXTURE;
        }
    }
}
