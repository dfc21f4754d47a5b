/*
 * Stores and reads single values in a named private SharedPreferences file, choosing the typed
 * setter or getter by the runtime class of the value or of the default. The Default variants do
 * the same against one fixed file name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefUtils {
	private static final String DEFAULT_PREF_NAME = "defualt_share_date";

	public static void putSharedPref(Context context, String prefName, String key, Object value) {
		// Dispatch is by simple class name, so only String, Integer, Boolean, Float and Long are
		// written. Any other type applies an empty edit, and a null value throws
		// NullPointerException here.
		String themeName = value.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		if ("String".equals(themeName)) {
			e.putString(key, (String) value);
		} else if ("Integer".equals(themeName)) {
			e.putInt(key, (Integer) value);
		} else if ("Boolean".equals(themeName)) {
			e.putBoolean(key, (Boolean) value);
		} else if ("Float".equals(themeName)) {
			e.putFloat(key, (Float) value);
		} else if ("Long".equals(themeName)) {
			e.putLong(key, (Long) value);
		}
		e.apply();
	}

	public static Object getSharedPref(Context context, String prefName, String key, Object defValue) {
		// The default's type also selects the getter, so a key stored with another type makes
		// SharedPreferences throw ClassCastException; a default of any unsupported type returns
		// null.
		String themeName = defValue.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		if ("String".equals(themeName)) {
			return sp.getString(key, (String) defValue);
		} else if ("Integer".equals(themeName)) {
			return sp.getInt(key, (Integer) defValue);
		} else if ("Boolean".equals(themeName)) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if ("Float".equals(themeName)) {
			return sp.getFloat(key, (Float) defValue);
		} else if ("Long".equals(themeName)) {
			return sp.getLong(key, (Long) defValue);
		} else {
			return null;
		}
	}

	public static void putDefaultPref(Context context, String key, Object value) {
		putSharedPref(context, DEFAULT_PREF_NAME, key, value);
	}

	public static Object getDefaultPref(Context context, String key, Object defValue) {
		return getSharedPref(context, DEFAULT_PREF_NAME, key, defValue);
	}
}
