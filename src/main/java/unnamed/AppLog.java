/*
 * Holds a log tag and five level methods whose bodies are empty, so calls to them produce no
 * output; logMemoryInfo reads the system memory state from ActivityManager and passes three
 * formatted lines to info.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class AppLog {
    public static final String TAG = "lier";
    private static final boolean DEBUG = false;
    public AppLog() {
    }
    public static void verbose(String tag, String message) {
    }
    public static void debug(String tag, String message) {
    }
    public static void info(String tag, String message) {
    }

    public static void warn(String tag, String message) {
    }

    public static void error(String tag, String message) {
    }
    public static void logMemoryInfo(Context context) {
        // context must be non-null; getMemoryInfo then fills the newly created MemoryInfo in
        // place.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // A right shift by 20 divides by 1,048,576. For example, 1,073,741,824 bytes prints 1024.
        info("lier", "系统剩余内存:" + (info.availMem >> 20) + "M");
        info("lier", "系统是否处于低内存运行：" + info.lowMemory);
        info("lier", "当系统剩余内存低于" + (info.threshold >> 20) + "时就看成低内存运行");
    }
}
