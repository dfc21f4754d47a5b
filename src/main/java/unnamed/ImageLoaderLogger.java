package unnamed;

import android.util.Log;

/** Log of the image loader ("ImageLoader" tag); debug and error output can be switched off. */
public final class ImageLoaderLogger {
    private static final String TAG = "ImageLoader";
    private static volatile boolean writeLogs = false;
    private static volatile boolean writeErrorLogs = true;

    private ImageLoaderLogger() {
    }

    public static void setWriteLogs(boolean write) {
        writeLogs = write;
    }

    public static void setWriteErrorLogs(boolean write) {
        writeErrorLogs = write;
    }

    public static void debug(String message, Object... args) {
        if (writeLogs) {
            Log.d(TAG, format(message, args));
        }
    }

    public static void logMessage(String message, Object[] args) {
        debug(message, args);
    }

    public static void warn(String message, Object... args) {
        if (writeErrorLogs) {
            Log.w(TAG, format(message, args));
        }
    }

    public static void warnWithTag(String tag, String message) {
        if (writeErrorLogs) {
            Log.w(tag, message);
        }
    }

    public static void error(Throwable error) {
        if (writeErrorLogs) {
            Log.e(TAG, String.valueOf(error.getMessage()), error);
        }
    }

    public static void logException(Throwable error) {
        error(error);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
