/*
 * Reads and writes the user name and uid in the file named com_weibo_sdk_android, opening it
 * straight from the Context. WeiboSessionStore uses the same file name and the same userName and
 * uid keys through SnsPreferences, and this class has no method that saves a uid.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboPrefsStore {

    private static final String PREFS_NAME = "com_weibo_sdk_android";

    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public static void saveUserName(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("userName", name);
        editor.commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        return pref.getString("userName", "");
    }

    /**
     * Returns "" when no uid has been stored.
     */
    public static String getUid(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        return pref.getString("uid", "");
    }
}
