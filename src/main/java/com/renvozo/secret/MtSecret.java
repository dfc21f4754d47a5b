/*
 * Wraps native routines from the mtcrypt library, which is loaded when the class initializes,
 * behind static methods. The string methods pass their input to the native encoders with a
 * direction flag, and a null input gives a logged null result. The two check methods catch any
 * Throwable and return false, so they never throw.
 */
package com.renvozo.secret;

import android.content.Context;
import android.util.Log;

public class MtSecret {
	static {
		System.loadLibrary ("mtcrypt");
	}

	private static native String mtDesEncode (String val, String key, boolean isEnCrypt);

	private static native String desVsEncode (String val, boolean isEnCrypt);

	private static native boolean debugMode ();

	private static native boolean apkValidate (Context context);

	private static native boolean securityCheck ();


	/**
	 * Passes false as the flag to mtDesEncode; DesDeCrypt below passes true.
	 */
	public static String DesEnCrypt (String val, String key) {
		String str = null;
		if (val != null) {
			str = mtDesEncode (val, key, false);
		} else {
			Log.e ("lier", "val is null");
		}
		return str;
	}

	public static String DesDeCrypt (String val, String key) {
		String str = null;
		if (val != null) {
			str = mtDesEncode (val, key, true);
		} else {
			Log.e ("lier", "val is null");
		}
		return str;
	}

	public static String ToolMtEncode (String val, boolean isEnCrypt) {
		String str = null;
		if (val != null) {
			str = desVsEncode (val, isEnCrypt);
		} else {
			Log.e ("lier", "val is null");
		}
		return str;
	}

	/**
	 * The result is apkValidate's unless that call throws; then debugMode's result stands, or
	 * false if both throw.
	 */
	public static boolean mpValidate (Context context) {
		boolean isOK = false;
		try {
			isOK = debugMode ();
		} catch (Throwable e) {
		}
		try {
			isOK = apkValidate (context);
		} catch (Throwable e) {
		}
		return isOK;
	}

	public static boolean mpScurityCheck () {
		boolean result = false;
		try {
			result = securityCheck ();
		} catch (Throwable e) {
			e.printStackTrace ();
		}
		return result;
	}
}
