package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the SNS token stores, opened from the application context.
 */
public class SnsPreferences {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(name, mode);
    }
}
