/*
 * Sends log messages to Android's Log at four levels, and writes nothing unless setEnabled(true)
 * has been called. The single-argument forms all use one fixed tag. dispatch logs its three values
 * joined by colons, then passes them to one shared listener if one is set. The flag and the
 * listener are static, so a change applies to every caller.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "ChaosDispatch";
    /**
     * Starts off, so the log methods drop every message until setEnabled(true).
     */
    private static boolean enabled = false;
    /**
     * When null, dispatch only logs.
     */
    private static DispatchListener listener;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void setListener(DispatchListener listener) {
        DebugLog.listener = listener;
    }

    public static void debug(String name, String msg) {
        if (enabled) {
            Log.d(name, msg);
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String name, String msg) {
        if (enabled) {
            Log.i(name, msg);
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void warn(String name, String msg) {
        if (enabled) {
            Log.w(name, msg);
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void error(String name, String msg) {
        if (enabled) {
            Log.e(name, msg);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void dispatch(int what, int arg, Object obj) {
        debug(what + ":" + arg + ":" + obj);
        if (listener != null) listener.onDispatch(what, arg, obj);
    }

    public interface DispatchListener {
        void onDispatch(int what, int arg, Object obj);
    }
}
