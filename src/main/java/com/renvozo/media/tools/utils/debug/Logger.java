/*
 * Writes debug and error messages under one fixed tag. String.valueOf passes a null message on as
 * the text "null".
 */
package com.renvozo.media.tools.utils.debug;

import android.util.Log;

/**
 * Log wrapper of the video editor.
 */
public class Logger {
    private static final String TAG = "MediaEditor";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
