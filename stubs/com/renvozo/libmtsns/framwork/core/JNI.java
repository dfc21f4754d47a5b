package com.renvozo.libmtsns.framwork.core;

/**
 * Stand-in for libmtsns' native JNI (encrypts/decrypts manifest keys and stored tokens). The
 * native code can't be had; this decodes nothing hidden: the string is handed back as given.
 */
public class JNI {

    public static String a(String str, boolean encode) {
        return str;
    }
}
