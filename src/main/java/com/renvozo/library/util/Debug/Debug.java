/*
 * Sends log calls to android.util.Log through a level filter. Each public method fixes a priority
 * and a tag, with TAG used when none is given, and hands both to one of the print overloads. print
 * drops the call when isLoggable finds its priority below the shared level that setDebugLevel
 * sets. Text messages and Throwables take separate print paths, and a Throwable is printed as its
 * full stack trace.
 */
package com.renvozo.library.util.Debug;

import android.util.Log;

/**
 * Log wrapper over android.util.Log. A call prints only when its priority is at or above the
 * level set with setDebugLevel: VERBOSE prints everything, ERROR prints only e.
 */
public class Debug {

    private static final String TAG = "Debug";

    /**
     * Volatile, so a level set on one thread is seen by logging calls on other threads. It starts
     * at VERBOSE, so nothing is filtered until setDebugLevel is called.
     */
    private static volatile DebugLevel sDebugLevel = DebugLevel.VERBOSE;

    public enum DebugLevel {
        VERBOSE(Log.VERBOSE),
        ERROR(Log.ERROR);

        /**
         * Holds the android.util.Log priority constant that isLoggable compares against.
         */
        private final int priority;

        DebugLevel(int priority) {
            this.priority = priority;
        }
    }

    public static void setDebugLevel(DebugLevel debugLevel) {
        // Rejecting null keeps isLoggable from ever reading the priority of a null level.
        if (debugLevel == null) {
            throw new IllegalArgumentException("debugLevel must not be null!");
        }
        sDebugLevel = debugLevel;
    }

    private static boolean isLoggable(int priority) {
        // Relies on Log's constants rising from VERBOSE to ERROR. With ERROR set, a w call carries
        // WARN (5), which is below ERROR (6), so it is dropped.
        return priority >= sDebugLevel.priority;
    }

    private static void print(int priority, String tag, String msg) {
        if (isLoggable(priority)) {
            // A null tag falls back to TAG and a null message becomes "null", so Log.println
            // always gets text to print.
            Log.println(priority, tag == null ? TAG : tag, msg == null ? "null" : msg);
        }
    }

    private static void print(int priority, String tag, Throwable t) {
        if (isLoggable(priority)) {
            // Prints the whole stack trace, causes included, as one log entry.
            Log.println(priority, tag == null ? TAG : tag, Log.getStackTraceString(t));
        }
    }

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        print(Log.WARN, TAG, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void w(Throwable t) {
        print(Log.WARN, TAG, t);
    }

    public static void w(String tag, Throwable t) {
        print(Log.WARN, tag, t);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(Throwable t) {
        print(Log.ERROR, TAG, t);
    }

    public static void e(String tag, Throwable t) {
        print(Log.ERROR, tag, t);
    }
}
