/*
 * Loads the jni_utils native library and exposes native calls that set and read its log level.
 */
package com.renvozo.liverecord.core.streaming.core;

/**
 * native日志工具类
 */
public class JniUtils {

    /** 加载jni_utils so库 */
    public static void load() {
        System.loadLibrary("jni_utils");
    }

    public static native void native_set_log_level(int level);

    public static native int native_get_log_level();
}
