/*
 * Opens a named preferences file of the running application in private mode, using
 * BaseApplication's application object.
 */
package com.renvozo.library.util.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Private SharedPreferences of the running application.
 */
public class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(String table) {
        // Only this application can read the file, and asking again with the same table name gives
        // the same stored data.
        return BaseApplication.getApplication().getSharedPreferences(table, Context.MODE_PRIVATE);
    }
}
