package com.renvozo.libmtsns.framwork.util;

import android.util.Log;

/**
 * Log of the SNS library: debug, info, warn and error. Only messages at or above the level set by
 * setDebugLevel(DebugLevel) are written (ShareManager.setDebugMode).
 */
public class SNSLog {

    private static final String TAG = "libmtsns";

    public enum DebugLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    private static DebugLevel level = DebugLevel.ERROR;

    public static void setDebugLevel(DebugLevel debugLevel) {
        if (debugLevel != null) {
            level = debugLevel;
        }
    }

    public static void debug(String msg) {
        if (level.ordinal() <= DebugLevel.DEBUG.ordinal()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (level.ordinal() <= DebugLevel.INFO.ordinal()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        if (level.ordinal() <= DebugLevel.WARN.ordinal()) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
