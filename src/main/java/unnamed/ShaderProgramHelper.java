package unnamed;

import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds GL programs. Shader files of the filters are encrypted assets (.mtsl2) read through the
 * native library; linked programs are kept per GL context, keyed by the two paths and the texture
 * target, until the context is destroyed.
 */
public class ShaderProgramHelper {
    private static final String TAG = "ShaderProgramHelper";

    private static final ThreadLocal<Map<String, Integer>> sPrograms = new ThreadLocal<Map<String, Integer>>() {
        @Override
        protected Map<String, Integer> initialValue() {
            return new HashMap<>();
        }
    };

    public static int createProgram(String vertexSource, String fragmentSource) {
        return TextureHelper.createProgram(vertexSource, fragmentSource);
    }

    public static void deleteProgram(int program) {
        if (program == 0) {
            return;
        }
        // A cached program is shared by every filter that loaded the same shaders; it goes with
        // the context instead.
        if (!sPrograms.get().containsValue(program)) {
            GLES20.glDeleteProgram(program);
        }
    }

    /**
     * Loads both shader files and links them; with useCache, a program is cached per texture target
     * (0 = camera OES texture, otherwise 2D). Returns 0 when a shader cannot be read or fails to build.
     */
    public static int loadProgram(String vertexPath, String fragmentPath, int textureTarget, boolean useCache) {
        String key = vertexPath + "|" + fragmentPath + "|" + textureTarget;
        Map<String, Integer> programs = sPrograms.get();
        if (useCache) {
            Integer cached = programs.get(key);
            if (cached != null && GLES20.glIsProgram(cached)) {
                return cached;
            }
        }
        String vertex = NativeLibrary.loadCryptString(vertexPath);
        String fragment = NativeLibrary.loadCryptString(fragmentPath);
        if (vertex == null || fragment == null) {
            AppLog.error(TAG, "Shader not available: " + vertexPath + ", " + fragmentPath);
            return 0;
        }
        int program = createProgram(vertex, fragment);
        if (program != 0 && useCache) {
            Integer old = programs.put(key, program);
            if (old != null && old != program) {
                GLES20.glDeleteProgram(old);
            }
        }
        return program;
    }

    /** A new context on this thread starts with no programs. */
    public static void onContextCreated() {
        sPrograms.get().clear();
    }

    /** The context's programs go with it. */
    public static void onContextDestroyed() {
        sPrograms.get().clear();
    }
}
