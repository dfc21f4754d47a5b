package com.renvozo.library.analytics.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * Ids sent with each upload: the kernel's boot id, a key for this process's run, and a fresh id
 * per upload.
 */
public class IdentifierUtils {
    private static String sessionKey;

    /**
     * The id the kernel gives this boot, or defaultValue when it can't be read.
     */
    public static String getBootId(Context context, String defaultValue) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"));
            String line = reader.readLine();
            return TextUtils.isEmpty(line) ? defaultValue : line.trim();
        } catch (Exception e) {
            return defaultValue;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * One key for the life of this process, the same in every upload it makes.
     */
    public static synchronized String getSessionKey() {
        if (sessionKey == null) {
            sessionKey = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionKey;
    }

    /**
     * A new id on each call: it names one upload.
     */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
