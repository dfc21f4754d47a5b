/*
 * Static GLES20 helpers that upload Bitmap, ByteBuffer or IntBuffer pixels into a 2D texture,
 * creating a new texture with linear filtering and clamp-to-edge wrapping or overwriting an
 * existing one. It also compiles and links shader programs with 0 signalling failure, returns
 * random floats and transforms 2D vertices. The GL calls need a current GL context on the calling
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class TextureHelper {

    /**
     * Passing this id to a load method creates a new texture; any other id is treated as an
     * existing texture and updated in place.
     */
    public static final int NO_TEXTURE = -1;

    public TextureHelper() {
    }

    /**
     * This overload always recycles the bitmap after upload.
     */
    public static int loadBitmapTexture(Bitmap bitmap, int textureId) {
        return loadBitmapTexture(bitmap, textureId, true);
    }

    public static int loadBitmapTexture(Bitmap bitmap, int textureId, boolean isNeedRecycle) {
        int[] textures = new int[1];
        // A new texture gets storage sized to the bitmap; reuse writes at offset 0,0 with
        // texSubImage2D, so the bitmap must fit inside the existing texture. A recycled bitmap
        // cannot be used again.
        if(textureId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = textureId;
        }
        if(isNeedRecycle) {
            bitmap.recycle();
        }
        return textures[0];
    }

    /**
     * byteBuffer must hold at least width*height*4 bytes of RGBA data; 640x480 needs 1,228,800
     * bytes. Returns the new id or the given one.
     */
    public static int loadByteBufferTexture(ByteBuffer byteBuffer, int width, int height, int textureId) {
        int[] textures = new int[1];
        if(textureId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
            textures[0] = textureId;
        }
        return textures[0];
    }

    /**
     * Same as the ByteBuffer version, with one int per pixel, so width*height ints are read.
     */
    public static int loadIntBufferTexture(IntBuffer intBuffer, int width, int height, int textureId) {
        int[] textures = new int[1];
        if(textureId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
            textures[0] = textureId;
        }
        return textures[0];
    }

    public static int loadCameraPreviewTexture(IntBuffer rgbArray, Camera.Size previewSize, int textureId) {
        // rgbArray must be backed by an accessible array holding width*height ARGB ints. The
        // temporary bitmap is recycled by the two-argument loadBitmapTexture.
        Bitmap tempBitmap = Bitmap.createBitmap(rgbArray.array(), previewSize.width, previewSize.height, Bitmap.Config.ARGB_8888);
        return loadBitmapTexture(tempBitmap, textureId);
    }

    public static int compileShader(String shaderString, int shaderType) {
        int[] status = new int[1];
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, shaderString);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means compilation failed; the info log is written and 0 returned, which
        // callers must check.
        if(status[0] == 0) {
            Log.d("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(shader));
            return 0;
        } else {
            return shader;
        }

    }
    public static int createProgram(String vertexShaderString, String fragmentShaderString) {
        int[] linkStatus = new int[1];
        int vShader = compileShader(vertexShaderString, GLES20.GL_VERTEX_SHADER);
        if(vShader == 0) {
            Log.d("Load Program", "Vertex Shader Failed");
            return 0;
        } else {
            int fShader = compileShader(fragmentShaderString, GLES20.GL_FRAGMENT_SHADER);
            if(fShader == 0) {
                Log.d("Load Program", "Fragment Shader Failed");
                return 0;
            } else {
                int program = GLES20.glCreateProgram();
                GLES20.glAttachShader(program, vShader);
                GLES20.glAttachShader(program, fShader);
                GLES20.glLinkProgram(program);
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                // The shaders are deleted only after a successful link; once deleted, they stay
                // attached and live until the program is deleted.
                if(linkStatus[0] <= 0) {
                    Log.d("Load Program", "Linking Failed");
                    return 0;
                } else {
                    GLES20.glDeleteShader(vShader);
                    GLES20.glDeleteShader(fShader);
                    return program;
                }
            }
        }
    }

    /**
     * Math.random is in [0,1), so the result lies in [minValue, maxValue); for min 2, max 6 and
     * random 0.25 it is 0.25*4+2 = 3.0.
     */
    public static float randomFloat(float minValue, float maxValue) {
        double random = Math.random();
        return (float) random * (maxValue - minValue) + minValue;
    }

    /**
     * vertices are x,y pairs, each widened to (x,y,0,1) and multiplied by the column-major matrix,
     * keeping only x and y with no divide by w. A null matrix returns the input array itself.
     * Example: a translation by (1,2) maps (0.5,0.5) to (1.5,2.5).
     */
    public static float[] transformVertices(float[] vertices, float[] matrix) {
        if(matrix != null) {
            float[] result = new float[vertices.length];
            float[] currentPoint = new float[4];

            for(int i = 0; i < vertices.length; i += 2) {
                float[] point = new float[]{vertices[i], vertices[i + 1], 0.0F, 1.0F};
                Matrix.multiplyMV(currentPoint, 0, matrix, 0, point, 0);
                result[i] = currentPoint[0];
                result[i + 1] = currentPoint[1];
            }

            vertices = result;
        }

        return vertices;
    }
}
