/*
 * Collects quads into one client-side vertex buffer and one index buffer, then draws them with one
 * glDrawElements call per quad. The constructor binds the shader attributes to the vertex buffer
 * once. Each frame a caller runs reset, then adds sprites (TexturedQuad.draw does this), then
 * calls flush. The MatrixStack is held here so that quads can fetch it.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SpriteBatch {

    private static final int BUFFER_CAPACITY = 2020;
    /**
     * addSprite ignores sprites beyond this count until reset.
     */
    private static final int MAX_SPRITES = 100;

    private int programId;
    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;
    private int alphaLocation;
    private int spriteCount = 0;
    private int vertexOffset = 0;
    private Sprite[] sprites;
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;

    private MatrixStack matrixStack;

    public SpriteBatch(MatrixStack matrix) {
        ByteBuffer vbuffer = ByteBuffer.allocateDirect(BUFFER_CAPACITY * 4);
        vbuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vbuffer.asFloatBuffer();

        ByteBuffer ibuffer = ByteBuffer.allocateDirect(BUFFER_CAPACITY * 4);
        ibuffer.order(ByteOrder.nativeOrder());
        indexBuffer = ibuffer.asShortBuffer();

        sprites = new Sprite[MAX_SPRITES];

        matrixStack = matrix;

        initProgram(ShaderSources.getProgram());

        vertexBuffer.position(0);
        // A stride of 20 bytes is five floats per vertex: position is read from float 0 and
        // texture coordinates from float 3. The pointer is taken from the buffer position at this
        // call, so later puts that start from position 0 land where the attributes read.
        GLES20.glVertexAttribPointer(positionLocation /*index*/, 3 /*size*/, GLES20.GL_FLOAT /*type*/, false /*normalized*/, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(texCoordLocation /*index*/, 2 /*size*/, GLES20.GL_FLOAT /*type*/, false /*normalized*/, 20, vertexBuffer);

        // 开启通用顶点属性数组
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
    }

    private void initProgram(int id) {//初始化program
        programId = id;
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoor");
        textureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
        alphaLocation = GLES20.glGetUniformLocation(programId, "alpha");

        GLES20.glUseProgram(programId);
    }

    public MatrixStack getMatrixStack() {
        return matrixStack;
    }

    /**
     * Must run before the first addSprite, because the constructor leaves the vertex buffer at
     * position 3.
     */
    public void reset() {
        indexBuffer.position(0);
        vertexBuffer.position(0);

        spriteCount = 0;
        vertexOffset = 0;
    }

    public void addSprite(Sprite sprite) {
        if (spriteCount < sprites.length) {
            final float[] vertices = sprite.getVertices();
            final short[] indices = sprite.getIndices();

            for (int i = 0; i < indices.length; i++) {
                // Rebases the sprite's local indices onto the shared buffer, changing the array in
                // place. A quad of 20 floats adds 4 vertices, so a second quad's {0,1,2,2,3,1}
                // becomes {4,5,6,6,7,5}.
                indices[i] += vertexOffset;
            }

            vertexOffset += vertices.length / 5;

            vertexBuffer.put(vertices);
            indexBuffer.put(indices);

            sprites[spriteCount++] = sprite;
        }
    }

    public void flush() {
        if (spriteCount > 0) {
            indexBuffer.position(0);

            int indexOffset = 0;
            Sprite mSprite;

            for (int i = 0; i < spriteCount; i++) {
                mSprite = sprites[i];

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mSprite.getTextureId());
                GLES20.glUniform1i(textureLocation, 0);
                GLES20.glUniform1f(alphaLocation, mSprite.getAlpha());
                // Each sprite draws its own index range so that it gets its own texture and alpha.
                // Texture id and alpha are read from the stored Sprite at this point, so a Sprite
                // object added twice draws both entries with its latest values.
                indexBuffer.position(indexOffset);

                GLES20.glDrawElements(GLES20.GL_TRIANGLES, mSprite.getIndices().length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
                indexOffset += mSprite.getIndices().length;
            }
        }
    }
}
