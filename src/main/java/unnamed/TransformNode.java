package unnamed;

/**
 * Base class for drawable nodes that carry a 2D transform. Subclasses hand themselves to a
 * SpriteBatch in draw.
 */
public abstract class TransformNode {

    protected float x = 0F;
    protected float y = 0F;
    protected float scaleX = 1F;
    protected float scaleY = 1F;
    /**
     * Rotation is in degrees, as TexturedQuad passes it to Matrix.rotateM.
     */
    protected float rotation = 0F;
    /**
     * TexturedQuad uses depth as its z translation and alpha as the shader alpha.
     */
    protected float depth = 1F;
    protected float alpha = 1F;

    /**
     * 平移到(x + dx,y + dy)的位置
     *
     * @param dx
     * @param dy
     */
    public void translate(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * 平移到(x,y)的位置
     *
     * @param x
     * @param y
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void rotate(float drotation) {

        rotation += drotation;
    }

    public void setRotation(float rotation) {

        this.rotation = rotation;
    }

    /**
     * 图片的大小变为scalex * scaley
     *
     * @param scalex
     * @param scaley
     */
    public void scale(float scalex, float scaley) {

        // The factors multiply, so calling scale(2, 2) twice gives a scale of 4.
        this.scaleX *= scalex;
        this.scaleY *= scaley;
    }

    /**
     * 设定大小为(scalex,scaley)
     *
     * @param scalex
     * @param scaley
     */
    public void setScale(float scalex, float scaley) {

        this.scaleX = scalex;
        this.scaleY = scaley;
    }

    /**
     * 缩放移动的位置到原始位置的权重
     *
     * @param sx
     * @param sy
     */
    public void scalePosition(float sx, float sy) {

        this.x *= sx;
        this.y *= sy;
    }

    /**
     * Depth and alpha are left unchanged.
     */
    public void reset() {

        x = y = 0F;
        scaleX = scaleY = 1F;
        rotation = 0F;
    }

    public void setDepth(float depth) {

        this.depth = depth;
    }

    public void translateDepth(float dt) {

        depth += dt;
    }

    public void setAlpha(float alpha) {

        this.alpha = alpha;
    }

    public abstract void draw(SpriteBatch batch);
}
