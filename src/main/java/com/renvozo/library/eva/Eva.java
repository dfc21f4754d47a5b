package com.renvozo.library.eva;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the distribution channel a channel-packing step wrote into the installed APK: the channel
 * is the archive comment of the APK file, so one signed build can be handed out under many
 * channels. Read once and kept.
 */
public class Eva {

    private static String channel;
    private static boolean read;

    /**
     * The channel of the installed APK, or null when there is no context, the APK can't be read or
     * its comment is empty.
     */
    public static synchronized String getChannel(Context context) {
        if (!read && context != null) {
            read = true;
            channel = readChannel(context.getApplicationInfo().sourceDir);
        }
        return channel;
    }

    private static String readChannel(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(apkPath);
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
