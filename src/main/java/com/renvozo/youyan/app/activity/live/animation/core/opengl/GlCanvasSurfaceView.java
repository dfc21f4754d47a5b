/*
 * Hosts a translucent OpenGL ES 2.0 surface that subclasses draw on by overriding onDraw with a
 * SpriteBatch. The inner renderer builds the shader program, a MatrixStack and the batch when the
 * surface is created. On each size change it sets an orthographic camera spanning minus aspect to
 * plus aspect horizontally and minus one to one vertically. Each visible frame is throttled to
 * frameIntervalMs, then it clears the screen, blends with premultiplied alpha and runs reset,
 * onDraw and flush. getCanvas returns null until the surface exists, and the screen-to-world
 * helpers depend on the size and scale stored on the first size change.
 */
package com.renvozo.youyan.app.activity.live.animation.core.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.MatrixStack;
import unnamed.ShaderSources;
import unnamed.SpriteBatch;
import unnamed.TextureLoader;

public abstract class GlCanvasSurfaceView extends GLSurfaceView {

    private CanvasRenderer renderer;
    private TextureLoader textureIdManager;
    private SpriteBatch canvas;
    private MatrixStack camera;
    private int viewWidth;
    private int viewHeight;
    /**
     * Once set, this stops later surface re-creations from querying the extension string again.
     */
    private boolean npotChecked;
    /**
     * The default of 25 ms between frames is about 40 frames per second.
     */
    private int frameIntervalMs = 25;

    public GlCanvasSurfaceView(Context context) {
        super(context);
        init();
    }

    public GlCanvasSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        // GLSurfaceView requires the client version to be set before setRenderer.
        setEGLContextClientVersion(2);
        // Asks for 8 bits each of RGBA and 16-bit depth with no stencil. The alpha channel is what
        // lets the translucent holder format show through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        renderer = new CanvasRenderer();
        setRenderer(renderer);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderMediaOverlay(true);
        // The surface starts in when-dirty mode, so frames are drawn only on request until
        // continuous rendering is enabled.
        setContinuousRendering(false);
        textureIdManager = new TextureLoader();
    }

    public void setContinuousRendering(boolean enable) {
        setRenderMode(enable ? RENDERMODE_CONTINUOUSLY : RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
    }

    public TextureLoader getTextureIdManager() {
        return textureIdManager;
    }

    public SpriteBatch getCanvas() {
        return canvas;
    }

    public float screenToWorldX(float dx) {
        // Before the first onSurfaceChanged the width is 0, so this returns 0 and does not use an
        // unset scale.
        if (viewWidth == 0) {
            return 0.0f;
        }
        // The x value is centred on the view and scaled to world units. For example, with width
        // 1080 and height 1920 the scale is 2/1920, so dx 1080 maps to 540 times 2/1920, which is
        // 0.5625, the right edge and equal to the aspect ratio.
        return (dx - ((float) (viewWidth / 2))) * renderer.scaleX;
    }

    public float screenToWorldY(float dy) {
        if (viewHeight == 0) {
            return 0.0f;
        }
        // The axis is flipped because screen y grows downward while world y grows upward. With
        // height 1920, dy 0 maps to +1 at the top.
        return (((float) (viewHeight / 2)) - dy) * renderer.scaleY;
    }

    /**
     * Converts a pixel length to a world length with no centring, for sizes rather than positions.
     */
    public float pixelsToWorldX(int dx) {
        return renderer.scaleX * ((float) dx);
    }

    public float pixelsToWorldY(int dy) {
        return renderer.scaleY * ((float) dy);
    }

    private boolean checkNpotSupport() {
        // glGetString needs a current GL context, which is why this is only called from
        // onSurfaceCreated on the render thread.
        boolean contains = GLES20.glGetString(GLES20.GL_EXTENSIONS).contains("GL_OES_texture_npot");
        npotChecked = true;
        return contains;
    }

    /**
     * This is an overridable hook and does nothing by default.
     */
    public void onNpotUnsupported() {
    }

    public void setFps(int fps) {
        if (fps > 0) {
            // Integer division turns 60 fps into a 16 ms interval. Any fps above 1000 gives 0,
            // which disables the wait, and values of 0 or below are ignored.
            frameIntervalMs = 1000 / fps;
        }
    }

    public abstract void onDraw(SpriteBatch spriteBatch);

    class CanvasRenderer implements Renderer {
        private float aspectRatio;
        private long lastFrameTime;
        private float scaleX;
        private float scaleY;

        private CanvasRenderer() {
        }

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
            // The check runs only on the first surface creation, because checkNpotSupport sets
            // npotChecked.
            if (!npotChecked && !checkNpotSupport()) {
                onNpotUnsupported();
            }
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            ShaderSources.initProgram();
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            MatrixStack matrixStack = new MatrixStack();
            matrixStack.loadIdentity();
            // camera and canvas share one matrix stack, so the projection set in onSurfaceChanged
            // applies to everything the batch draws.
            camera = matrixStack;
            canvas = new SpriteBatch(matrixStack);
            // With lastFrameTime at 0, the first frame's sleepTime is negative, so that frame
            // draws immediately.
            lastFrameTime = 0;
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            aspectRatio = ((float) width) / ((float) height);
            viewWidth = width;
            viewHeight = height;
            // one world unit spans half the view height
            scaleX = scaleY = 2.0f / ((float) height);
            // With the eye at z 100 looking at the origin, near 1 and far 110 keep world depths
            // from z 99 down to z -10.
            camera.setOrtho(-aspectRatio, aspectRatio, -1.0f, 1.0f, 1.0f, 110.0f);
            camera.setLookAt(0.0f, 0.0f, 100.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            // While the view is not visible, the frame skips both clearing and drawing.
            if (GlCanvasSurfaceView.this.getVisibility() == View.VISIBLE) {
                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                // throttle drawing to the configured frame interval
                final long sleepTime = GlCanvasSurfaceView.this.frameIntervalMs
                        - (currentTime - lastFrameTime);
                // For example, with a 25 ms interval and the last frame 10 ms ago, the wait is 15
                // ms. Gaps of 5 ms or less are not worth a wait.
                if (sleepTime > 5) {
                    try {
                        // The wait runs on this renderer's own monitor and lasts up to sleepTime
                        // ms.
                        synchronized (this) {
                            wait(sleepTime);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The time is taken after the wait, so the next interval is measured from the
                // start of this frame's drawing.
                lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glEnable(GLES20.GL_BLEND);
                // Source colours are added at full weight over the destination scaled by one minus
                // source alpha, which expects textures with premultiplied alpha.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                canvas.reset();
                GlCanvasSurfaceView.this.onDraw(canvas);
                canvas.flush();
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
    }
}
