/*
 * Supplies the shader program SpriteBatch draws with. Positions pass through unchanged because
 * TexturedQuad already multiplies vertices by the MVP matrix on the CPU. initProgram must run with
 * a current GL context before any SpriteBatch is built.
 */
package unnamed;

public class ShaderSources {

    public static final String VERTEX_SHADER = "attribute vec3 aPosition;\n" +
            "attribute vec2 aTexCoor;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main()\n" +
            "{\n" +
            "gl_Position = vec4(aPosition,1);\n" +
            "vTextureCoord = aTexCoor;\n" +
            "}\n";

    /**
     * Red, green and blue are multiplied by alpha as well as the alpha channel, so alpha 0.5
     * halves every channel of the sampled color.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "uniform float alpha;\n" +
            "void main()\n" +
            "{\n" +
            "vec4 textureColor = texture2D(sTexture, vTextureCoord);\n" +
            "textureColor.a = textureColor.a*alpha;\n" +
            "textureColor.r = textureColor.r*alpha;\n" +
            "textureColor.g = textureColor.g*alpha;\n" +
            "textureColor.b = textureColor.b*alpha;\n" +
            "gl_FragColor = textureColor;\n" +
            "}\n";


    /**
     * Stays -1 until initProgram runs.
     */
    private static int programHandle = -1;

    public static void initProgram() {
        programHandle = TextureHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public static int getProgram() {
        return programHandle;
    }
}
