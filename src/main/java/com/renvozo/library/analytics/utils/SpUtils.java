/*
 * Wraps SharedPreferences so each call names both the file and the key, with no state kept in this
 * class. Each call reopens the file by name in private mode. Writers finish with apply, which
 * updates the in-memory values at once and writes to disk in the background, so a get right after
 * a put in the same process already sees the new value. Getters return defaultValue when the key
 * is absent.
 */
package com.renvozo.library.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in the private preferences file prefsName.
 */
public class SpUtils {

    private static SharedPreferences prefs(Context context, String prefsName) {
        // Within one process the same name returns the same cached SharedPreferences instance, so
        // opening it on every call does not reload the file; MODE_PRIVATE keeps it to this app.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        prefs(context, prefsName).edit().putLong(key, value).apply();
    }

    /**
     * A key stored under another type throws ClassCastException, e.g. getLong on a key written by
     * putInt.
     */
    public static long getLong(Context context, String prefsName, String key, long defaultValue) {
        return prefs(context, prefsName).getLong(key, defaultValue);
    }

    public static void putInt(Context context, String prefsName, String key, int value) {
        prefs(context, prefsName).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        return prefs(context, prefsName).getInt(key, defaultValue);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        prefs(context, prefsName).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        return prefs(context, prefsName).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        prefs(context, prefsName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean defaultValue) {
        return prefs(context, prefsName).getBoolean(key, defaultValue);
    }

    public static void remove(Context context, String prefsName, String key) {
        // Removing a key that is not there leaves the file unchanged.
        prefs(context, prefsName).edit().remove(key).apply();
    }
}
