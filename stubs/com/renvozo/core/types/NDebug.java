// Stand-in for the native library's log helper com.renvozo.core.types.NDebug (not in the tree):
// forwards to android.util.Log.
package com.renvozo.core.types;

import android.util.Log;

public class NDebug {
    public static final String TAG = "effectcore";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
