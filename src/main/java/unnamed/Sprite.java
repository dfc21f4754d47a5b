/*
 * Carries one quad's draw data to SpriteBatch: interleaved x, y, z, u, v floats per vertex,
 * triangle indices, a texture id and a shader alpha.
 */
package unnamed;

public class Sprite {

    private float[] vertices;
    /**
     * SpriteBatch.addSprite shifts these values in place by its running vertex offset.
     */
    private short[] indices;
    private int textureId;
    private float alpha;

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float[] getVertices() {
        return vertices;
    }

    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    public short[] getIndices() {
        return indices;
    }

    public void setIndices(short[] indices) {
        this.indices = indices;
    }
}
