/*
 * Static facade over the MStoreClient singleton that keeps every value as text under a module and
 * a key. Writes convert primitives with String.valueOf and forward them. Reads fetch the text and
 * parse it back, returning the caller's default when the text is empty or does not parse.
 * Overloads without a module go to the client's default module. init must run before any put or
 * get, because the client needs a Context to reach its content provider.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class MStore {
    /**
     * The two-argument client put stores under DEFAULT_MODULE, so getString(key) and the other
     * single-key reads find the value there.
     */
    public static void put(String key, String value) {
        MStoreClient.getInstance().put(key, value);
    }

    public static void put(String key, long value) {
        MStoreClient.getInstance().put(key, String.valueOf(value));
    }

    public static void put(String key, int value) {
        MStoreClient.getInstance().put(key, String.valueOf(value));
    }

    public static void put(String key, float value) {
        MStoreClient.getInstance().put(key, String.valueOf(value));
    }

    public static void put(String key, double value) {
        MStoreClient.getInstance().put(key, String.valueOf(value));
    }

    public static void put(String key, boolean value) {
        MStoreClient.getInstance().put(key, String.valueOf(value));
    }


    /**
     * The module is forwarded as given, and neither this call nor the client's put replaces a null
     * module with the default.
     */
    public static void put(String module, String key, String value) {
        MStoreClient.getInstance().put(module, key, value);
    }

    public static void put(String module, String key, long value) {
        MStoreClient.getInstance().put(module, key, String.valueOf(value));
    }


    public static void put(String module, String key, int value) {
        MStoreClient.getInstance().put(module, key, String.valueOf(value));
    }

    public static void put(String module, String key, float value) {
        MStoreClient.getInstance().put(module, key, String.valueOf(value));
    }

    public static void put(String module, String key, double value) {
        MStoreClient.getInstance().put(module, key, String.valueOf(value));
    }

    public static void put(String module, String key, boolean value) {
        MStoreClient.getInstance().put(module, key, String.valueOf(value));
    }

    /**
     * A null module makes the client read DEFAULT_MODULE. Missing or unreadable values come back
     * as "" for strings and -1 for numbers, so a stored -1 looks the same as an absent key.
     */
    public static String getString(String key) {
        return get(null, key, "");
    }

    public static long getLong(String key) {
        return get(null, key, -1L);
    }


    public static int getInt(String key) {
        return get(null, key, -1);
    }

    public static float getFloat(String key) {
        return get(null, key, -1f);
    }

    public static double getDouble(String key) {
        return get(null, key, -1d);
    }

    public static String get(String key, String defaultValue) {
        return get(null, key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        return get(null, key, defaultValue);
    }


    public static int get(String key, int defaultValue) {
        return get(null, key, defaultValue);
    }

    public static float get(String key, float defaultValue) {
        return get(null, key, defaultValue);
    }

    public static double get(String key, double defaultValue) {
        return get(null, key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return get(null, key, defaultValue);
    }

    public static String get(String module, String key, String defaultValue) {
        String value = MStoreClient.getInstance().get(module, key);
        // The client returns "" when the key is absent, the context is unset or the query fails,
        // so each of those cases yields defaultValue, as does a stored empty string.
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    public static long get(String module, String key, long defaultValue) {
        String value = MStoreClient.getInstance().get(module, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                // A stored "12.5" throws NumberFormatException here, and the default is returned
                // after the trace is printed.
                defaultValue = Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int get(String module, String key, int defaultValue) {
        String value = MStoreClient.getInstance().get(module, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                // Values written as long can overflow here: "3000000000" exceeds
                // Integer.MAX_VALUE, so parsing fails and the default is returned.
                defaultValue = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static float get(String module, String key, float defaultValue) {
        String value = MStoreClient.getInstance().get(module, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                // A value written as an int, such as "3", parses to 3.0f.
                defaultValue = Float.parseFloat(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static double get(String module, String key, double defaultValue) {
        String value = MStoreClient.getInstance().get(module, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                defaultValue = Double.parseDouble(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean get(String module, String key, boolean defaultValue) {
        String value = MStoreClient.getInstance().get(module, key);
        try {
            if (!TextUtils.isEmpty(value)) {
                // parseBoolean does not throw. "true" in any letter case gives true, and any other
                // non-empty text gives false, so a stored "1" reads as false rather than as the
                // default.
                defaultValue = Boolean.parseBoolean(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Sets the one context used by the whole process. Until this runs, puts are dropped and reads
     * return their defaults.
     */
    public static void init(Context context) {
        MStoreClient.getInstance().setContext(context);
    }
}
