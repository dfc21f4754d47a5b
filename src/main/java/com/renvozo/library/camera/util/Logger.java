/*
 * Forwards debug, warning and error messages to android.util.Log under the caller's tag, with
 * String.valueOf turning a null message into the text "null".
 */
package com.renvozo.library.camera.util;

import android.util.Log;

/**
 * Log wrapper of the camera library.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
