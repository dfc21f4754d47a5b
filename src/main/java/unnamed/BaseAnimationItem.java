/*
 * Holds the 2D state of one animated item: pixel size, position, scale, rotation, alpha and pivot,
 * plus an optional AnimatorHost and a source of type T that the subclass defines. The
 * ParticleState accessors let an animator write these values, and a subclass such as
 * SpriteSheetAnimation reads them each frame to place its quad. Scale and alpha start at 1, and
 * every other value starts at 0.
 */
package unnamed;

/**
 * 基础渲染对象
 */
public abstract class BaseAnimationItem<T> implements ParticleState {


    public abstract void setSource(T source);

    public abstract T getSource();

    /**
     * Size in pixels; SpriteSheetAnimation passes it to texture loading and converts it to world
     * units for the quad size.
     */
    private int width;
    private int height;
    private float x;
    private float y;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotation;
    private float alpha = 1.0f;
    /**
     * Pivot offsets are added to x and y when SpriteSheetAnimation positions its quad.
     */
    private float pivotX;
    private float pivotY;

    /**
     * Optional; SpriteSheetAnimation calls its update once per frame before stepping the sprite
     * frame.
     */
    private AnimatorHost animator;

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }


    @Override
    public void setX(float x) {
        this.x = x;
    }


    @Override
    public void setY(float y) {
        this.y = y;
    }


    @Override
    public float getX() {
        return x;
    }


    @Override
    public float getY() {
        return y;
    }


    @Override
    public void setAlpha(float p) {
        this.alpha = p;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setScaleX(float p) {
        this.scaleX = p;
    }

    @Override
    public void setScaleY(float p) {
        this.scaleY = p;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public void setRotation(float p) {
        this.rotation = p;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    public void setAnimator(AnimatorHost animator) {
        this.animator = animator;
    }

    public AnimatorHost getAnimator() {
        return this.animator;
    }

}
