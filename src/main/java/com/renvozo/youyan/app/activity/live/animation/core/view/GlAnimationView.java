/*
 * Hosts a list of AnimationDriver objects on a GL canvas surface and lets each one draw into the
 * shared SpriteBatch on every frame. Each driver receives the current size when it is added and
 * again whenever the surface is resized. Each draw pass removes drivers whose canSkip returns
 * true, but only once the view is unpaused. When no remaining driver reports itself active, the
 * pass switches continuous rendering off. init switches rendering back to continuous.
 */
package com.renvozo.youyan.app.activity.live.animation.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.youyan.app.activity.live.animation.core.opengl.GlCanvasSurfaceView;

import java.util.ArrayList;

import unnamed.AnimationDriver;
import unnamed.AnimationListener;
import unnamed.SpriteBatch;

public class GlAnimationView extends GlCanvasSurfaceView implements AnimationListener {
    private ArrayList<AnimationDriver> animations = new ArrayList<>();
    /**
     * Starts true and is cleared only in onNpotUnsupported, so until then onDraw never removes a
     * driver.
     */
    private boolean paused = true;
    /**
     * Last known size, zero until the first onSizeChanged; addAnimation pushes it to a new driver
     * only when both sides are positive.
     */
    private int width;
    private int height;

    public GlAnimationView(Context context) {
        super(context);
    }

    public GlAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(SpriteBatch batch) {
        // Set when any driver's accept returns true; if none does, continuous rendering is
        // switched off after the loop.
        boolean result = false;
        for (int i = 0; i < animations.size(); i++) {
            AnimationDriver animation = animations.get(i);
            if (animation != null) {
                if (!paused && animation.canSkip(paused)) {
                    animations.remove(i);
                    // Steps back so the element shifted into slot i is still visited. With [A, B,
                    // C], removing B at i = 1 sets i to 0, the loop moves on to 1 and checks C.
                    i--;
                } else {
                    if (animation.accept(this)) {
                        result = true;
                    }
                }
            }
        }
        if (!result) {
            setContinuousRendering(false);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        for (int i = 0; i < animations.size(); i++) {
            AnimationDriver animation = animations.get(i);
            if (animation != null) {
                animation.onSizeChanged(w, h, oldw, oldh);
            }
        }
    }

    public void addAnimation(AnimationDriver animation) {
        if (width > 0 && height > 0) {
            // Old size 0, 0 is passed because the driver has not been given any size before.
            animation.onSizeChanged(width, height, 0, 0);
        }
        animations.add(animation);
    }

    public void addAnimation(int index, AnimationDriver animation) {
        if (width > 0 && height > 0) {
            animation.onSizeChanged(width, height, 0, 0);
        }
        animations.add(index, animation);
    }

    @Override
    public void init() {
        if (getRenderMode() != RENDERMODE_CONTINUOUSLY) {
            // 设置渲染模式为持续渲染.
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
    }

    @Override
    public void checkNpotSupport() {
        if (getRenderMode() == RENDERMODE_WHEN_DIRTY) {
            requestRender();
        }
    }

    @Override
    public void onNpotUnsupported() {
        super.onNpotUnsupported();
        paused = false;
    }
}
