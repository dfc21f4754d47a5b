package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Logger of the grace HTTP client. Messages go to the printer set with setPrinter (HttpClient sets a
 * LogPrinter, which writes to android.util.Log); until a printer is set they are dropped.
 */
public final class HttpLogger {

    private static final String TAG = "HttpLogger";

    private static volatile LogPrinter printer;

    private HttpLogger() {
    }

    public static void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    /**
     * Formats with String.format only when arguments are given, so a plain message that holds a
     * '%' (an escaped URL, for example) is logged as it is.
     */
    public static void i(String format, Object... args) {
        print(Log.INFO, args == null || args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public static void e(String message) {
        print(Log.ERROR, message);
    }

    public static void log(String message) {
        print(Log.VERBOSE, message);
    }

    public static void debug(String message) {
        print(Log.DEBUG, message);
    }

    public static void error(Throwable throwable) {
        print(Log.ERROR, Log.getStackTraceString(throwable));
    }

    public static void warn(Throwable throwable) {
        print(Log.WARN, Log.getStackTraceString(throwable));
    }

    private static void print(int priority, String message) {
        LogPrinter p = printer;
        if (p != null) {
            p.print(priority, TAG, String.valueOf(message));
        }
    }

    /**
     * Writes each message to android.util.Log at its priority.
     */
    public static class LogPrinter {
        public void print(int priority, String tag, String message) {
            Log.println(priority, tag, message);
        }
    }
}
