/*
 * Takes frames that a decoder renders into a SurfaceTexture-backed Surface and redraws them onto
 * an encoder's input Surface through a private EGL context. The constructor makes that context
 * current on the calling thread, so the GL work in awaitNewImage, drawFrame and release belongs on
 * that thread. For each frame, onFrameAvailable runs on the SurfaceTexture's callback thread and
 * sets frameAvailable under frameLock. awaitNewImage waits for that flag and latches the image.
 * drawFrame then samples the image with the combined matrix, draws the overlays, stamps the time
 * and swaps.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Bridges the decoder and the encoder of HardwareVideoEditor: the decoder renders into a
 * SurfaceTexture (getSurface), and drawFrame draws that texture, then the watermarks, onto the
 * encoder's input Surface through an EGL context of its own, stamping the frame's time.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class CodecOutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Requested with value 1 in the config attributes so that the chosen config can render into an
     * encoder input Surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /**
     * Bounds the wait in awaitNewImage; a decoder that delivers no frame ends in
     * IllegalStateException instead of blocking forever.
     */
    private static final long FRAME_TIMEOUT_MS = 2500;

    /**
     * Positions pass through unchanged, and only texture coordinates go through uTexMatrix, so
     * every transform moves what is sampled, not where the quad is drawn.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    /**
     * SurfaceTexture images live in a GL_TEXTURE_EXTERNAL_OES texture, which only a
     * samplerExternalOES with this extension can read.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private final int width;
    private final int height;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Guards frameAvailable between the listener thread and the thread blocked in awaitNewImage.
     */
    private final Object frameLock = new Object();
    private boolean frameAvailable;
    private int program;
    private int textureId;
    /**
     * stMatrix receives the SurfaceTexture's per-frame matrix, and drawMatrix holds what is sent
     * to the shader; both arrays are reused every frame.
     */
    private final float[] stMatrix = new float[16];
    private final float[] drawMatrix = new float[16];
    private final FloatBuffer vertices;
    private final FloatBuffer texCoords;

    CodecOutputSurface(int width, int height, HardwareVideoEditor editor) {
        this.width = width;
        this.height = height;
        // The four texture corners are listed in triangle-strip order to match the four vertices
        // drawn in drawFrame.
        vertices = floatBuffer(GeometryUtils.CUBE);
        texCoords = floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        // EGL must be current before setUpTexture, because its GL calls need a current context.
        setUpEgl(editor.muxer.getInputSurface());
        setUpTexture();
    }

    private static FloatBuffer floatBuffer(float[] data) {
        // Each float takes 4 bytes, so 8 floats need 32 bytes; GL reads direct buffers in native
        // byte order. Rewinding to 0 makes GL read from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    private void setUpEgl(Surface encoderSurface) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version is written to version[0] and the minor version to version[1].
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // This fails if the call fails or if no config matches; only the first match is used.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("no recordable EGL config");
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // Whatever is swapped on this window surface goes straight into the encoder's input.
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], encoderSurface, new int[]{EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    private void setUpTexture() {
        program = TextureHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Linear filtering and clamping to the edge keep sampling inside the frame when the matrix
        // scales or shifts the coordinates.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        // Registering this class as the listener is what drives onFrameAvailable and so unblocks
        // awaitNewImage.
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    /** The Surface the decoder renders into. */
    Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // notifyAll wakes a thread waiting in awaitNewImage.
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /** Waits for the frame the decoder just released and latches it into the texture. */
    void awaitNewImage() {
        synchronized (frameLock) {
            // The deadline is fixed once, and the time left is recomputed after each wakeup, so
            // spurious wakeups do not stretch the total wait. For example, a wakeup after 1000 ms
            // with no frame leaves 1500 ms.
            long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new IllegalStateException("decoder frame wait timed out");
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored before the exception leaves, so callers can
                    // still see it.
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            // Clearing the flag makes the next call wait for the next frame.
            frameAvailable = false;
        }
        // Runs outside the lock on the GL thread and latches the newest decoded image into
        // textureId.
        surfaceTexture.updateTexImage();
    }

    /**
     * Draws the latched frame onto the encoder surface at presentationTimeUs. With
     * applyTransform, the editor's crop/scale matrix is applied after the decoder's texture
     * transform; watermarks are drawn on top.
     */
    void drawFrame(boolean applyTransform, long presentationTimeUs, float[] transform, WatermarkRenderer[] overlays) {
        // The matrix is read after updateTexImage because it belongs to the image that was
        // latched.
        surfaceTexture.getTransformMatrix(stMatrix);
        if (applyTransform && transform != null) {
            // drawMatrix = stMatrix × transform, so the shader applies transform to each texture
            // coordinate first and then applies stMatrix.
            Matrix.multiplyMM(drawMatrix, 0, stMatrix, 0, transform, 0);
        } else {
            System.arraycopy(stMatrix, 0, drawMatrix, 0, 16);
        }
        // The viewport covers the whole encoder frame, and it is cleared to opaque black so any
        // area the quad leaves uncovered stays black.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, drawMatrix, 0);
        // Uses 2 floats per vertex and 4 vertices drawn as one triangle strip, forming a single
        // quad.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Overlays draw after the video quad so they land on top of it; a null array and null
        // entries are skipped.
        if (overlays != null) {
            for (WatermarkRenderer overlay : overlays) {
                if (overlay != null) {
                    overlay.draw(presentationTimeUs, width, height);
                }
            }
        }
        // EGL expects nanoseconds: 33,366 µs becomes 33,366,000 ns. The time is set before the
        // swap so the swapped frame carries it.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, presentationTimeUs * 1000);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    void release() {
        // GL objects are deleted while the context is still current; the context is then unbound
        // before the surface and context are destroyed.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        // Resetting the handles makes a second release skip EGL teardown, and the null checks
        // below skip released surfaces, so release can be called more than once.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
