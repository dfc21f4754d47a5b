package com.renvozo.libmtsns.framwork.util;

import android.util.Log;

/**
 * Log of the SNS library: c = debug, d = info, e = warning, f = error. Only messages at or above
 * the level set by a(DebugLevel) are written (ShareManager.setDebugMode).
 */
public class SNSLog {

    private static final String TAG = "libmtsns";

    public enum DebugLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    private static DebugLevel level = DebugLevel.ERROR;

    public static void a(DebugLevel debugLevel) {
        if (debugLevel != null) {
            level = debugLevel;
        }
    }

    public static void c(String msg) {
        if (level.ordinal() <= DebugLevel.DEBUG.ordinal()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (level.ordinal() <= DebugLevel.INFO.ordinal()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (level.ordinal() <= DebugLevel.WARN.ordinal()) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void f(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
