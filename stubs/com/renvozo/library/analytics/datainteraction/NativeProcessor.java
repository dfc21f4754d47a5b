package com.renvozo.library.analytics.datainteraction;

/**
 * Stand-in for the analytics SDK's native upload packer (a JNI library that is not served). The
 * real one packs the serialized payload with the app key, version, password and channel before it
 * is posted; this stand-in leaves the payload as it is, and the stand-in collection server
 * (localserver.AnalyticsServer) reads it in that plain form.
 */
public class NativeProcessor {

    public static byte[] a(String appKey, int version, String password, String channel, byte[] data, int type) {
        return data;
    }
}
