/*
 * Plays a frame animation from a grid sprite sheet by moving a TexturedQuad's texture coordinates
 * across the grid. configure sets the grid and the frame range, and start turns playback on.
 * update must be called once per rendered frame: it creates the quad when needed, sets its depth,
 * updates the animator, steps the frame once the frame duration has passed, then loads the texture
 * if needed and adds the quad to the view's batch. If the texture cannot be loaded, the listener
 * hears onAnimationEnd once.
 */
package unnamed;

import android.view.animation.AnimationUtils;

import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.app.activity.live.animation.core.view.GlAnimationView;

/**
 * 精灵图帧动画实现
 */
public class SpriteSheetAnimation extends BaseAnimationItem<Object> {

    /**
     * Inset applied to each frame's UV rectangle so that sampling does not pick up texels from the
     * neighbouring frame.
     */
    public static final float EPSILON = 0.0005f;

    private Object source;
    private TexturedQuad sprite;
    private TextureLoader.CachedTexture textureInfo;

    private int frameCount;
    private int loopCount;
    private int startFrame;
    private int endFrame;
    private int columns;
    private int rows;
    private int frameDurationMs;
    private int currentFrame;
    /**
     * Starts at -1, so the first advance shows a frame at once.
     */
    private long lastFrameTime;

    private boolean bounced;
    private boolean reverseDirection;
    private boolean playing;
    private float frameWidthUv;
    private float frameHeightUv;
    private boolean visible = true;

    public SpriteSheetAnimation() {

        this.lastFrameTime = -1;
    }

    @Override
    public void setSource(Object source) {
        this.source = source;
    }

    @Override
    public Object getSource() {
        return source;
    }

    private void advanceFrame() {

        if (this.playing && this.frameCount > 0 && this.frameDurationMs > 0) {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            if (this.lastFrameTime > 0 && currentTime <= this.lastFrameTime + this.frameDurationMs) {
                return;
            }

            // Frames are numbered from 1, row by row. With 4 columns and 2 rows (cell size 0.25 by
            // 0.5), frame 6 gives u1 = (5 % 4) * 0.25 = 0.25 and v1 = (5 / 4) * 0.5 = 0.5. The
            // frame shown is currentFrame before the step below.
            float u1 = ((currentFrame - 1) % columns) * frameWidthUv;
            float v1 = ((currentFrame - 1) / columns) * frameHeightUv;

            this.lastFrameTime = currentTime;

            setUvRect(u1 + EPSILON, v1 + EPSILON, u1 + frameWidthUv - EPSILON, v1 + frameHeightUv - EPSILON);

            currentFrame += reverseDirection ? -1 : 1;
            // Before the first wrap, only running past frameCount triggers this, so the first pass
            // plays frames 1 to frameCount. After that, startFrame and endFrame bound the range.
            // With frameCount 10, startFrame 3 and endFrame 8: loopCount above 0 plays 1..10, then
            // 8..3, 4..8, 7..3 back and forth. loopCount 0 plays 1..10 and then repeats 3..8.
            // startFrame 0 holds frame 10.
            if ((bounced
                    && (!reverseDirection && currentFrame > endFrame
                    || reverseDirection && currentFrame < startFrame))
                    || currentFrame > frameCount) {
                if (startFrame > 0) {
                    if (loopCount > 0) {
                        if (!bounced && endFrame != frameCount) {
                            currentFrame = endFrame;
                        } else {
                            currentFrame = reverseDirection ? startFrame + 1 : endFrame - 1;
                        }

                        reverseDirection = !reverseDirection;
                    } else {
                        currentFrame = startFrame;
                    }
                    bounced = true;
                } else {
                    currentFrame = frameCount;
                }
            }
        }
    }


    public void update(GlAnimationView view, int step) {

        TexturedQuad spriteSheet = sprite;
        AnimatorHost ani = getAnimator();

        if (spriteSheet == null) {
            sprite = new TexturedQuad();
            spriteSheet = sprite;
            sprite.setAutoUpload(visible);
            // configure runs before the quad exists, so the first frame's UV rectangle is applied
            // here once the quad is created.
            if (frameWidthUv > 0 && frameHeightUv > 0) {
                setUvRect(0f, 0f, frameWidthUv, frameHeightUv);
            }
        }

        // For example, step 5 gives a depth of 1.5.
        spriteSheet.setDepth(1.0f + step / 10f);
        if (ani != null)
            ani.update();

        advanceFrame();

        drawFrame(view); // 绘制sprite
    }

    private TextureLoader.CachedTexture obtainTexture(GlAnimationView view) {
        if (this.textureInfo == null && this.getSource() != null) {
            // The texture is loaded once and kept; a null result notifies the listener a single
            // time by then clearing it.
            TextureLoader.CachedTexture texture = view.getTextureIdManager().loadTexture(YouyanApplication.getYouyanApplication(), this.getSource(), this.getWidth(), this.getHeight());
            if (texture == null && this.listener != null) {
                this.listener.onAnimationEnd();
                this.listener = null;
            }
            this.textureInfo = texture;
        }
        if (textureInfo != null) {
            // Refreshed every frame from the pixel size; TexturedQuad.setTexture halves these into
            // its half-width and half-height.
            textureInfo.scaleX = view.pixelsToWorldX(getWidth());
            textureInfo.scaleY = view.pixelsToWorldY(getHeight());
        }
        return textureInfo;
    }

    private void drawFrame(GlAnimationView view) {

        TextureLoader.CachedTexture texture = obtainTexture(view);

        if (texture != null) {
            sprite.setTexture(texture);

            sprite.setAlpha(this.getAlpha());
            // The pivot shifts the position in screen pixels before it is converted to world
            // coordinates.
            sprite.setPosition(view.screenToWorldX(this.getX() + getPivotX()),
                    view.screenToWorldY(this.getY() + getPivotY()));
            sprite.setRotation(this.getRotation());
            sprite.setScale(this.getScaleX(), getScaleY());

            sprite.draw(view.getCanvas());
        }
    }

    public void configure(int frameCount, int frameRate, int loopCount, int startFrame, int endFrame, int columns, int rows) {//初始化帧动画数据
        this.loopCount = loopCount;
        this.frameCount = frameCount;
        // frameRate must be nonzero, since integer division by zero throws. 24 fps gives 41 ms;
        // rates above 1000 give 0, which advanceFrame treats as not playing.
        this.frameDurationMs = 1000 / frameRate;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.columns = columns;
        this.rows = rows;

        this.frameWidthUv = 1f / columns;
        this.frameHeightUv = 1f / rows;

        this.currentFrame = 1;
        this.bounced = false;
        this.playing = false;
        this.reverseDirection = false;
        if (frameWidthUv > 0 && frameHeightUv > 0) {
            setUvRect(0f, 0f, frameWidthUv, frameHeightUv);
        }
    }

    public void start() {
        playing = true;
    }


    public void setVisible(boolean visible) {
        if (sprite != null) {
            sprite.setAutoUpload(visible);
        }
        this.visible = visible;
    }

    public void setUvRect(float x1, float y1, float x2, float y2) {
        if (sprite != null) {
            sprite.setTexCoords(x1, y1, x2, y2);
        }
    }


    public void setTextureInfo(TextureLoader.CachedTexture textureInfo) {
        this.textureInfo = textureInfo;
    }


    public boolean isAnimating() {
        AnimatorHost ani = getAnimator();
        // True only when an animator is set and reports that it is finished.
        return ani != null ? ani.isFinished() : false;
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * Cleared after onAnimationEnd fires from a failed texture load.
     */
    public FrameListener listener = null;

    /**
     * 帧动画监听器
     */
    public interface FrameListener {
        void onAnimationEnd();
    }
}
