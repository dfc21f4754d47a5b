/*
 * Static wrapper over android.util.Log that drops every message until setEnabled(true) is called.
 * Overloads without a tag log under the default tag.
 */
package unnamed;

import android.util.Log;

public class StreamLogger {

    private static boolean enabled = false;

    private static String defaultTag = "LIVE_CAMERA_SDK";

    public static void setEnabled(boolean enabled) {
        StreamLogger.enabled = enabled;
    }

    public static void error(String tag, String content) {
        if (enabled) {
            Log.e(tag, content);
        }
    }

    public static void error(String content) {
        if (enabled) {
            Log.e(defaultTag, content);
        }
    }

    /**
     * Logs the literal message "e" together with the throwable's stack trace.
     */
    public static void error(Throwable content) {
        if (enabled) {
            Log.e(defaultTag, "e", content);
        }
    }

    public static void info(String tag, String content) {
        if (enabled) {
            Log.i(tag, content);
        }
    }

    public static void info(String content) {
        if (enabled) {
            Log.i(defaultTag, content);
        }
    }

    public static void debug(String tag, String content) {
        if (enabled) {
            Log.d(tag, content);
        }
    }

    public static void debug(String content) {
        if (enabled) {
            Log.d(defaultTag, content);
        }
    }

    public static void warn(String tag, String content) {
        if (enabled) {
            Log.w(tag, content);
        }
    }

    public static void warn(String content) {
        if (enabled) {
            Log.w(defaultTag, content);
        }
    }

    /**
     * Writes at warn priority through Log.w, with the throwable's stack trace; the overload below
     * does the same under the default tag.
     */
    public static void error(String tag, String content, Throwable throwable) {
        if (enabled) {
            Log.w(tag, content, throwable);
        }
    }

    public static void error(String content, Throwable throwable) {
        if (enabled) {
            Log.w(defaultTag, content, throwable);
        }
    }

}
