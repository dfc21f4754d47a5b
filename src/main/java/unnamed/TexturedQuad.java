/*
 * Draws one textured rectangle through a SpriteBatch by transforming its four corners on the CPU
 * with the batch's MatrixStack. setTexture sizes the rectangle from the texture's world size, and
 * setTexCoords picks the texture region. draw uploads a pending bitmap on first use, builds the
 * model matrix from the TransformNode fields and hands an interleaved vertex array to the batch.
 */
package unnamed;

import android.opengl.Matrix;

public class TexturedQuad extends TransformNode {

    /**
     * Two triangles, (0,1,2) and (2,3,1), over corners ordered top-left, bottom-left, top-right,
     * bottom-right.
     */
    private static final short[] INDICES = new short[]{0, 1, 2, 2, 3, 1};

    private float[] vertices;
    private float[] texCoords;
    private short[] drawIndices;
    private float[] inputVec;
    private float[] outputVec;

    private float[] transformedVertices;

    private int vertexCount = 0;
    private boolean autoUpload = true;

    /**
     * These are half-extents: the quad spans -width to width, so setTexture passing scaleX / 2
     * makes the quad scaleX wide.
     */
    public float width = 0;
    public float height = 0;

    private TextureLoader.CachedTexture texture;
    private Sprite sprite;

    public TexturedQuad() {//初始化纹理对象

        sprite = new Sprite();
        inputVec = new float[4];
        outputVec = new float[4];
        reset();
        buildVertices();
        initTexCoords();
    }

    /**
     * 设定矩形的高度宽度
     *
     * @param width
     * @param height
     */
    public void setSize(float width, float height) {
        // Non-positive or unchanged sizes are ignored. Until setTexture runs, the quad stays
        // collapsed to a point.
        if (width > 0 && height > 0) {
            if (width != this.width || height != this.height) {
                this.width = width;
                this.height = height;
                buildVertices();
            }
        }
    }

    public void buildVertices() {//构建顶点坐标数组

        final float w = width;
        final float h = height;

        vertexCount = 4;

        vertices = new float[]{//构建顶点坐标数组
                -1f * w, h, 0f,
                -1f * w, -1f * h, 0f,
                1f * w, h, 0f,
                1f * w, -1f * h, 0f,
        };

        drawIndices = new short[6];

        // Holds five floats per vertex (x, y, z, u, v), matching the 20 byte stride that
        // SpriteBatch sets up.
        transformedVertices = new float[vertexCount * 5];//转换后的顶点坐标
    }

    private void initTexCoords() {

        if (texCoords == null) {

            texCoords = new float[]{
                    0, 0,//对应左上角顶点
                    0, 1,//对应左下角顶点
                    1, 0,//对应右上角顶点
                    1, 1,//对应右下角顶点
            };
        }
    }

    /**
     * 截取纹理
     *
     * @param u1
     * @param v1
     * @param u2
     * @param v2
     */
    public void setTexCoords(float u1, float v1, float u2, float v2) {

        // Corner order matches the vertices, from (u1,v1) at top-left to (u2,v2) at bottom-right.
        texCoords = new float[]{u1, v1, u1, v2, u2, v1, u2, v2};
        initTexCoords();
    }

    /**
     * 设置纹理
     *
     * @param tex
     */
    public void setTexture(TextureLoader.CachedTexture tex) {

        texture = tex;
        setSize(texture.scaleX / 2.0f, texture.scaleY / 2.0f);
    }

    public TextureLoader.CachedTexture getTexture() {

        return texture;
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (texture.bitmap != null) {
            texture.textureId = TextureLoader.uploadTexture(texture.bitmap);
            texture.bitmap = null;

            // autoUpload is checked only on the call that uploads; when it is false, that call
            // adds nothing to the batch, and later calls draw normally.
            if (!autoUpload) {
                return;
            }
        }

        MatrixStack matrix = batch.getMatrixStack();
        // Requires loadIdentity to have been called on this MatrixStack. Each corner is scaled
        // first, then rotated about z in degrees, then moved to (x, y, depth).
        matrix.resetCurrentMatrix();
        matrix.translate(x, y, depth);
        matrix.rotate(rotation, 0, 0, 1);
        matrix.scale(scaleX, scaleY, 1);

        transformVertices(matrix);

        sprite.setAlpha(alpha);
        sprite.setVertices(transformedVertices);
        sprite.setIndices(drawIndices);
        sprite.setTextureId(texture.textureId);

        batch.addSprite(sprite);
    }

    private void transformVertices(MatrixStack matrix) {
        float[] curMatrix = matrix.getMvpMatrix();
        int offset = 0;
        for (int i = 0; i < vertexCount; i++) {
            System.arraycopy(vertices, i * 3, inputVec, 0, 3);
            inputVec[3] = 1f;

            // Only x, y and z of the result are kept; the vertex shader sets w to 1.
            Matrix.multiplyMV(outputVec, 0, curMatrix, 0, inputVec, 0);

            for (int j = 0; j < 3; j++, offset++) {
                transformedVertices[offset] = outputVec[j];
            }
            transformedVertices[offset++] = texCoords[i * 2];
            transformedVertices[offset++] = texCoords[i * 2 + 1];
        }
        // Recopied on each draw because SpriteBatch.addSprite offsets these indices in place.
        System.arraycopy(INDICES, 0, drawIndices, 0, 6);
    }

    /**
     * 设置draw后是否调用textureId缓存图片
     *
     * @param enable
     */
    public void setAutoUpload(boolean enable) {
        autoUpload = enable;
    }
}
