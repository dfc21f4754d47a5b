package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.pushkit.sdk.MeituPush;

/**
 * Turns push on for this install once; the flag is kept in the app's preferences so that later
 * starts (in any process) don't ask again.
 */
public class PushRegistrar {
    private static final String PREFS = "push_registrar";
    private static final String KEY_REGISTERED = "registered";

    public static boolean isPushRegistered(Context context) {
        return prefs(context).getBoolean(KEY_REGISTERED, false);
    }

    public static void registerPush(Context context) {
        MeituPush.turnOnPush(context);
        prefs(context).edit().putBoolean(KEY_REGISTERED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
