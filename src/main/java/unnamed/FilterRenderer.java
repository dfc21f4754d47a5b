/*
 * Renders an input texture, fed either by a SurfaceTexture or by YUV frames converted to RGBA,
 * through a GPUImageFilter onto a GLSurfaceView. Most setters do no GL work themselves: they queue
 * Runnables with runOnDraw, and onDrawFrame drains that queue on the GL thread before latching the
 * SurfaceTexture frame, rebuilding vertex and texture coordinates, and calling filter.process.
 * cubeBuffer and textureBuffer are shared state rebuilt from the preview size, surface size and
 * scaleType. Drawing starts once onSurfaceChanged sets ready; waitForDestroy clears it, raises
 * destroyRequested and blocks on lock until the next onDrawFrame has run destroy.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.engine.GPUImage;
import com.renvozo.realtime.filter.GPUImageFilter;
import com.renvozo.realtime.util.Rotation;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that draws the preview texture through a GPUImageFilter.
 */

@TargetApi(11)
public class FilterRenderer implements GLSurfaceView.Renderer  {
    /**
     * Value of textureId while no texture is held; onDrawFrame draws nothing while it is set.
     */
    public static final int INVALID_ID = -1;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;
    private static final int STATE_PENDING = 2;
    /**
     * Work for the GL thread, guarded by synchronizing on the queue itself and run in FIFO order
     * by onDrawFrame.
     */
    private final Queue<Runnable> runQueue;
    /**
     * Vertex positions, starting as CUBE_VERTICES and overwritten by updateVertexBuffers.
     */
    private final FloatBuffer cubeBuffer;
    /**
     * Sized to TEXTURE_NO_ROTATION but filled only when updateVertexBuffers runs.
     */
    private final FloatBuffer textureBuffer;
    private float clearBlue;
    private float clearGreen;
    private float clearRed;
    private float clearAlpha;
    /**
     * RGBA pixels for YUV frames, one int per pixel; it only grows, so a smaller frame reuses the
     * larger buffer.
     */
    private IntBuffer rgbaBuffer;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Input frame size; captureBitmaps does nothing while either dimension is 0.
     */
    private int previewWidth;
    private int previewHeight;
    private FilterConfig shaderParams;
    private GPUImageFilter filter = null;
    private int textureId = INVALID_ID;
    private SurfaceTexture surfaceTexture = null;
    private float[] textureTransform = null;
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
    /**
     * Passed to filter.init; updateFromYuv ignores frames while it is 0.
     */
    private int rotation = 1;
    /**
     * Set by releaseSurfaceTexture; while true onDrawFrame neither latches nor draws frames, and
     * the setup methods clear it.
     */
    private boolean textureReleased = false;
    /**
     * Set by setFilter so readyListener fires once, after the first frame drawn with the new
     * filter.
     */
    private boolean filterChanged = false;
    /**
     * Last crop region, reapplied when setFilter installs a new filter.
     */
    private RectF displayRect = new RectF(0, 0, 1, 1);
    /**
     * Cleared when setOnFrameAvailableListener gets null, which stops setUpSurfaceTexture from
     * attaching its listener.
     */
    private boolean frameListenerEnabled = true;
    /**
     * Frames to discard after a preview starts; the setup methods set it to 2.
     */
    private int skipFrames = 0;
    private FrameTimeListener frameTimeListener = null;
    private FilterRenderer.BitmapListener bitmapListener = null;
    private FrameReadyListener readyListener = null;
    private FrameRateController frameMeter = new FrameRateController();
    /**
     * Guards the ready and destroyRequested handshake between onDrawFrame and waitForDestroy.
     */
    private Object lock = new Object();
    private volatile boolean ready = false;
    private volatile boolean destroyRequested = false;
    public static final float CUBE_VERTICES[] = GeometryUtils.CUBE;

    public FilterRenderer(GPUImageFilter filter) {
        this.filter = filter;
        this.runQueue = new LinkedList<>();
        // Four bytes per float; the position is reset to 0 so the buffer is read from the start.
        this.cubeBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.cubeBuffer.put(CUBE_VERTICES)).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(GeometryUtils.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.clearBlue = 0;
        this.clearGreen = 0;
        this.clearRed = 0;
        // Opaque black, applied as the clear color in onSurfaceCreated.
        this.clearAlpha = 1;
    }

    public void setFrameTimeListener(FrameTimeListener l) {
        frameTimeListener = l;
    }

    public void setBitmapListener(FilterRenderer.BitmapListener l) {
        bitmapListener = l;
    }

    public void setReadyListener(FrameReadyListener l) {
        readyListener = l;
    }

    /**
     * Not queued; the new scale type takes effect the next time updateVertexBuffers runs.
     */
    public void setCenterInside(boolean isCenterInside) {
        if (isCenterInside) {
            this.scaleType = GPUImage.ScaleType.CENTER_INSIDE;
        } else {
            this.scaleType = GPUImage.ScaleType.CENTER_CROP;
        }
        AppLog.debug("rtfilter", "GPUImageRender--->setScaleType" + this.scaleType.name());
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void onSurfaceCreated(GL10 gl,
                                 EGLConfig config) {
        AppLog.info("rtfilter", "GPUImageRender--->onSurfaceCreated");
        GLES20.glClearColor(this.clearRed, this.clearGreen, this.clearBlue, this.clearAlpha);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The filter is initialized with the rotation stored at this moment.
        this.filter.init(rotation);
    }

    public void onSurfaceChanged(GL10 gl,
                                 int width, int height) {
        AppLog.debug("rtfilter", "GPUImageRender--->onSurfaceChanged: width = " + width + "; height = " + height);
        GLES20.glViewport(0, 0, width, height);
        // The filter's output size is updated on every call, but the layout is rebuilt only when
        // the size differs from the stored one.
        filter.onOutputSizeChanged(width, height);
        if (this.surfaceWidth != width || this.surfaceHeight != height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            this.updateLayout();
        }

        synchronized (lock) {
            // Drawing and queued work start only after the surface size is known.
            ready = true;
        }
    }

    public void onDrawFrame(GL10 gl) {
        boolean readyNow;
        boolean destroyNow;
        // Both flags are copied under the lock, so the rest of the frame works from one snapshot.
        synchronized (lock) {
            readyNow = ready;
            destroyNow = destroyRequested;
        }
        if (readyNow) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // An exception stops the loop: the failing task is already removed, and the tasks
            // after it stay queued for the next frame.
            synchronized (this.runQueue) {
                try {
                    while (!this.runQueue.isEmpty()) {
                        this.runQueue.poll().run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Latching runs before the skip checks below, so frames that are skipped are still
                // consumed.
                if (!this.textureReleased && surfaceTexture != null) {
                    try {
                        surfaceTexture.updateTexImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.textureReleased || this.textureId == INVALID_ID) {
                    return;
                }
                if (!this.filter.isInitialized()) {
                    return;
                }
                // Skipped frames are only cleared, so the first two frames after a preview starts
                // show the clear color.
                if (skipFrames > 0) {
                    skipFrames--;
                    return;
                }
                float[] textureMatrixFromCamera = new float[16];
                surfaceTexture.getTransformMatrix(textureMatrixFromCamera);
                // The camera transform matrix is folded into the coordinates on every drawn frame.
                this.updateVertexBuffers(textureMatrixFromCamera);
                this.filter.process(this.textureId, this.cubeBuffer, this.textureBuffer, null, this.textureTransform, false);
                frameMeter.limitFrameRate(35.0F);
                // frameTimeListener hears only when countFrame returns true, and only then is
                // getFps read.
                if (frameMeter.countFrame() && frameTimeListener != null) {
                    frameTimeListener.onFrameTime(frameMeter.getFps());
                }
                // One-shot: the flag is cleared before the listener runs.
                if (filterChanged && readyListener != null) {
                    filterChanged = false;
                    readyListener.onFrameReady();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        // Runs after any drawing in this frame, while waitForDestroy has already cleared ready;
        // notifyAll wakes the waiting thread once the flag is cleared.
        if (destroyNow) {
            synchronized (lock) {
                destroy();
                destroyRequested = false;
                lock.notifyAll();
                Log.d("rtfilter", "destroy gl.");
            }
        }
    }

    public void setOnFrameAvailableListener(final GPUImage.FrameAvailableListener listener) {
        runOnDraw(new Runnable() {
            public void run() {
                try {
                    // A null listener also turns off listener attachment in later
                    // setUpSurfaceTexture calls.
                    frameListenerEnabled = listener != null;
                    surfaceTexture.setOnFrameAvailableListener(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Renders the current texture into bitmaps on the GL thread and passes them to the BitmapListener.
     *
     * @param alsoSource whether the source image is requested as well
     * @param rotation   rotation in degrees: 0, 90, 180 or 270
     * @param flipXAxis  controls the flip of the output texture coordinates
     */
    public void captureBitmaps(final boolean alsoSource, final int rotation, final boolean flipXAxis) {
        runOnDraw(new Runnable() {
            public void run() {
                // The product is 0 when either preview dimension is 0, so nothing is rendered
                // before an input size is known.
                if (previewWidth * previewHeight == 0) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                int width = surfaceWidth;
                int height = surfaceHeight;
                Rotation rot = Rotation.NORMAL;
                // At 90 or 270 the output width and height swap, e.g. a 1080x1920 surface gives a
                // 1920x1080 bitmap; any value other than 90, 180 or 270 keeps NORMAL.
                switch (rotation) {
                    case 90:
                        rot = Rotation.ROTATION_90;
                        width = surfaceHeight;
                        height = surfaceWidth;
                        break;
                    case 180:
                        rot = Rotation.ROTATION_180;
                        break;
                    case 270:
                        rot = Rotation.ROTATION_270;
                        width = surfaceHeight;
                        height = surfaceWidth;
                        break;
                }
                // flipXAxis is passed inverted as the first flip flag.
                float[] crop = GeometryUtils.getRotation(rot,
                        !flipXAxis, true);
                FloatBuffer gfCube = ByteBuffer.allocateDirect(crop.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                ((Buffer) gfCube.put(crop)).position(0);
                // timeCost measured below covers everything from the start of this task through
                // this call.
                ArrayList<Bitmap> bmp = filter.process(textureId, width, height,
                        cubeBuffer, textureBuffer, cubeBuffer, gfCube, null, alsoSource);
                long timeCost = (System.currentTimeMillis() - startTime);
                if (bitmapListener != null && bmp != null) {
                    // Two bitmaps are result then source; one is the result only; any other count,
                    // including none, reports null for both.
                    switch (bmp.size()) {
                        case 2:
                            bitmapListener.onResult(bmp.get(0), timeCost);
                            bitmapListener.onSource(bmp.get(1), timeCost);
                            break;
                        case 1:
                            bitmapListener.onResult(bmp.get(0), timeCost);
                            bitmapListener.onSource(null, timeCost);
                            break;
                        default:
                            bitmapListener.onResult(null, timeCost);
                            bitmapListener.onSource(null, timeCost);
                            break;
                    }
                }
            }
        });
    }

    public void updateFromYuv(final byte[] data, final int width, final int height) {
        // The YUV path is off while rotation is 0.
        if (rotation == 0) {
            return;
        }
        // Allocated from the first frame's size, and again when a larger frame arrives, at one int per pixel.
        if (rgbaBuffer == null || rgbaBuffer.capacity() < width * height) {
            rgbaBuffer = IntBuffer.allocate(width * height);
        }
        // A frame is queued only when the queue is empty, so frames arriving while work is pending
        // are dropped instead of piling up.
        if (runQueue.isEmpty()) {
            runOnDraw(new Runnable() {
                public void run() {
                    NativeLibrary.YUVtoRBGA(data, width, height, rgbaBuffer.array());
                    // loadIntBufferTexture is given the current textureId and its return value
                    // becomes the new one.
                    textureId = TextureHelper.loadIntBufferTexture(rgbaBuffer, width, height, textureId);
                    // The layout is rebuilt only when the frame size changes.
                    if (previewWidth != width || previewHeight != height) {
                        previewWidth = width;
                        previewHeight = height;
                        updateLayout();
                    }
                }
            });
        }
    }

    public void setUpWithCamera(final PreviewTextureListener camera, final int width, final int height) {
        runOnDraw(new Runnable() {
            public void run() {
                previewWidth = width;
                previewHeight = height;
                if (filter != null) {
                    // The filter gets the new input size before the camera starts delivering
                    // frames.
                    filter.onInputSizeChanged(previewWidth, previewHeight);
                }
                if (camera != null) {
                    if (surfaceTexture == null) {
                        int[] textures = new int[1];
                        GLES20.glGenTextures(1, textures, 0);
                        surfaceTexture = new SurfaceTexture(textures[0]);
                    }
                    camera.onChangePreviewTexture(surfaceTexture, previewWidth, previewHeight);
                    camera.onStartPreview();
                    // The next two frames after the preview starts are discarded.
                    skipFrames = 2;
                }
                textureReleased = false;
            }
        });
    }

    public void setUpSurfaceTexture(final SurfaceTexture.OnFrameAvailableListener listener, final PreviewTextureListener camera, final int width, final int height) {
        // The size update and filter init are queued only with a camera, and ahead of the texture
        // task, so they run first.
        if (camera != null) {
            runOnDraw(new Runnable() {
                public void run() {
                    previewWidth = width;
                    previewHeight = height;
                    if (filter != null) {
                        if (filter.getInputWidth() != previewWidth || filter.getInputHeight() != previewHeight) {
                            filter.onInputSizeChanged(previewWidth, previewHeight);
                        }
                    }
                    if (!filter.isInitialized()) {
                        filter.init(rotation);
                    }
                }
            });
        }
        runOnDraw(new Runnable() {
            public void run() {
                // A new texture and SurfaceTexture are made when either is missing; a leftover
                // texture is deleted and an old SurfaceTexture released first.
                if (!GLES20.glIsTexture(textureId) || surfaceTexture == null) {
                    if (GLES20.glIsTexture(textureId)) {
                        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                        textureId = INVALID_ID;
                    }
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    int[] textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    textureId = textures[0];
                    surfaceTexture = new SurfaceTexture(textureId);
                }
                if (camera != null) {
                    try {
                        camera.onChangePreviewTexture(surfaceTexture, previewWidth, previewHeight);
                        camera.onStartPreview();
                        // The listener is attached only if setOnFrameAvailableListener has not
                        // turned attachment off.
                        if (frameListenerEnabled) {
                            surfaceTexture.setOnFrameAvailableListener(listener);
                        }
                        skipFrames = 2;
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.error("rtfilter", "GPUImageRender--->setUpTexture error");
                    }
                }
                textureReleased = false;
            }
        });
    }

    public void releaseSurfaceTexture() {
        runOnDraw(new Runnable() {
            public void run() {
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener(null);
                    // From Lollipop the SurfaceTexture is released and nulled, so the next
                    // setUpSurfaceTexture builds a new one; on older versions only the listener is
                    // detached.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        surfaceTexture.release();
                        surfaceTexture = null;
                    }
                }
                // Stops onDrawFrame from latching or drawing until a setup method clears it.
                textureReleased = true;
            }
        });
    }

    public void setFilter(final GPUImageFilter filter) {
        runOnDraw(new Runnable() {
            public void run() {
                final GPUImageFilter oldFilter = FilterRenderer.this.filter;
                if (oldFilter != null) {
                    FilterRenderer.this.filter = filter;
                    // The old filter is destroyed before the new one is initialized, both on the
                    // GL thread.
                    oldFilter.destroy();
                    if (!FilterRenderer.this.filter.isInitialized()) {
                        // The input size is given only to a filter not yet initialized, before
                        // init below.
                        filter.onInputSizeChanged(previewWidth, previewHeight);
                    }
                    FilterRenderer.this.filter.init(rotation);
                    // The stored crop region is reapplied so the new filter matches the previous
                    // display.
                    FilterRenderer.this.filter.setCropRegion(displayRect);
                    filterChanged = true;
                }
                FilterRenderer.this.filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            }
        });
    }

    public void setShaderParams(final FilterConfig params) {
        runOnDraw(new Runnable() {
            public void run() {
                // Without a filter the params are not stored at all.
                if (filter != null) {
                    shaderParams = params;
                    filter.setOutputListener(shaderParams);
                }
            }
        });
    }

    public void setDisplayRect(final RectF cropRect) {
        runOnDraw(new Runnable() {
            public void run() {
                // Without a filter the crop region is not stored, so a later setFilter reapplies
                // the older one.
                if (filter != null) {
                    displayRect = cropRect;
                    filter.setCropRegion(cropRect);
                }
            }
        });
    }

    /**
     * Makes GL calls, so it must run on the GL thread; onDrawFrame calls it during the destroy
     * handshake.
     */
    public void destroy() {
        if (filter != null) {
            filter.destroy();
        }
        if (GLES20.glIsTexture(textureId)) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = INVALID_ID;
        }
    }

    private void updateLayout() {
        // A null matrix asks for coordinates without the camera transform.
        updateVertexBuffers((float[]) null);

    }

    private void updateVertexBuffers(float[] texMatrix) {
        // A null result leaves both buffers as they were.
        float[][] cubeTexData = GeometryUtils.calculateCubeAndTextureCoords(texMatrix, previewWidth, previewHeight, surfaceWidth, surfaceHeight, scaleType);
        if (cubeTexData != null) {
            float[] cubeData = cubeTexData[0];
            float[] textureData = cubeTexData[1];
            // clear resets position and limit so the whole array can be written, and position(0)
            // rewinds for GL.
            try {
                ((Buffer) cubeBuffer).clear();
                ((Buffer) cubeBuffer.put(cubeData)).position(0);
            } catch (Exception e) {
                ((Buffer) cubeBuffer).clear();
                ((Buffer) cubeBuffer.put(cubeData)).position(0);
            }
            try {
                ((Buffer) textureBuffer).clear();
                ((Buffer) textureBuffer.put(textureData)).position(0);
            } catch (Exception e) {
                ((Buffer) textureBuffer).clear();
                ((Buffer) textureBuffer.put(textureData)).position(0);
            }
        }
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    /**
     * Safe from any thread; the task runs at the start of the next frame drawn while ready is
     * true.
     */
    public void runOnDraw(final Runnable runnable) {
        synchronized (runQueue) {
            runQueue.add(runnable);
        }
    }

    public void waitForDestroy() {
        // Fast check of the volatile flag, repeated under the lock before committing to wait.
        if (!ready) {
            return;
        }
        synchronized (lock) {
            if (!ready) {
                return;
            }
        }
        // Blocks until onDrawFrame runs destroy and clears destroyRequested; if frames stop being
        // drawn this never returns, and an interrupt is only logged before waiting again.
        synchronized (lock) {
            ready = false;
            destroyRequested = true;
            while (destroyRequested) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Log.d("rtfilter", "waiting for destroy synchronization failed!");
                }

            }
        }
    }

    /**
     * Fired once after the first frame drawn with a filter set by setFilter.
     */
    public interface FrameReadyListener {
        void onFrameReady();
    }

    /**
     * Called on the GL thread, onResult before onSource, with the milliseconds spent in the
     * capture task.
     */
    public interface BitmapListener {
        void onResult(Bitmap dst, long timeMs);

        void onSource(Bitmap src, long timeMs);
    }

    /**
     * Receives getFps from the frame meter whenever countFrame returns true.
     */
    public interface FrameTimeListener {
        void onFrameTime(float fps);
    }

}
