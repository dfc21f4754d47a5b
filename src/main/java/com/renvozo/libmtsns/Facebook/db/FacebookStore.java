/*
 * Keeps one Facebook sign-in in a private preferences file. saveToken writes token, absolute
 * expiry and user id in a single commit, and clear empties the file.
 */
package com.renvozo.libmtsns.Facebook.db;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.SnsPreferences;

/**
 * Facebook sign-in data: token, expiry (ms since the epoch, 0 = none) and user id.
 */
public class FacebookStore {

    private static final String PREFS_NAME = "com_facebook_sdk_android";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_USER_ID = "user_id";

    public static void saveToken(Context context, String token, long expiresTime, String userId) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(KEY_TOKEN, token);
        editor.putLong(KEY_EXPIRES_TIME, expiresTime);
        editor.putString(KEY_USER_ID, userId);
        // commit writes synchronously, so a read right after saveToken sees the new values.
        editor.commit();
    }

    /** The token, or "" when none is stored. */
    public static String readToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static long readExpiresTime(Context context) {
        // 0 is both the default and the stored no-expiry marker, so a missing entry reads as a
        // token that never expires.
        return prefs(context).getLong(KEY_EXPIRES_TIME, 0);
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        // Every accessor goes through here, so all keys share the one file named by PREFS_NAME.
        return SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_PRIVATE);
    }
}
