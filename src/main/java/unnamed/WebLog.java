/*
 * Thin static wrappers over android.util.Log under one fixed tag. The methods that take a pattern
 * go through format, which keeps a malformed pattern from throwing out of a log call.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the web core (MTWebView, WebCoreManager and its helpers). Messages with arguments are
 * String.format patterns.
 */
public class WebLog {
    private static final String TAG = "MTWebCore";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void log(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void error(Throwable t, String msg) {
        Log.e(TAG, msg, t);
    }

    private static String format(String format, Object... args) {
        // With no args the pattern is logged as it is, so a literal % in a plain message is not
        // parsed. A null pattern logs as the text null.
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
