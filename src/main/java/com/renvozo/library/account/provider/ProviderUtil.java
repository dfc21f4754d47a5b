/*
 * Derives the file provider authority as package name plus ".accountsdk"; a null context yields an
 * empty string.
 */
package com.renvozo.library.account.provider;

import android.content.Context;

public class ProviderUtil {
    public static String getAccountFileProviderAuthority(Context context) {
        return context == null ? "" : context.getPackageName() + ".accountsdk";
    }
}
