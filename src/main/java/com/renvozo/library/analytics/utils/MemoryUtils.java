/*
 * Reports RAM, internal storage and external storage as a two-element array, total first and free
 * second. getRamInfo reads ActivityManager.MemoryInfo, while the two storage methods both go
 * through statFs, which asks StatFs for the partition's byte counts. Every count is turned into
 * text by format. Any exception, or a card that is not mounted, yields the pair {UNKNOWN, UNKNOWN}
 * instead of throwing.
 */
package com.renvozo.library.analytics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Memory and storage sizes. Each returns {total, free}, formatted like "2.75GB"; "未知大小" where a
 * size can't be read.
 */
public class MemoryUtils {
    private static final String UNKNOWN = "未知大小";

    public static String[] getRamInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return new String[]{format(info.totalMem), format(info.availMem)};
        } catch (Exception e) {
            return new String[]{UNKNOWN, UNKNOWN};
        }
    }

    /**
     * The internal storage (the data partition).
     */
    public static String[] getRomInfo(Context context) {
        return statFs(Environment.getDataDirectory());
    }

    /**
     * The external storage, when it is mounted.
     */
    public static String[] getSdCardInfo(Context context) {
        // Only the MEDIA_MOUNTED state passes, so a card mounted read-only is also reported as
        // UNKNOWN and StatFs is never asked.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new String[]{UNKNOWN, UNKNOWN};
        }
        return statFs(Environment.getExternalStorageDirectory());
    }

    private static String[] statFs(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return new String[]{format(stat.getTotalBytes()), format(stat.getAvailableBytes())};
        } catch (Exception e) {
            return new String[]{UNKNOWN, UNKNOWN};
        }
    }

    private static String format(long bytes) {
        // A negative count, which no real size can be, becomes UNKNOWN rather than a negative
        // figure.
        if (bytes < 0) {
            return UNKNOWN;
        }
        // Built without a locale, DecimalFormat uses the default locale's decimal separator, so
        // the text may read "2,75GB" on some devices.
        DecimalFormat df = new DecimalFormat("0.00");
        // 1024³ bytes or more is shown in GB, e.g. 2952790016 bytes gives "2.75GB"; smaller sizes
        // go in MB, e.g. 524288000 bytes gives "500.00MB".
        if (bytes >= 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
        }
        return df.format(bytes / (1024.0 * 1024)) + "MB";
    }
}
