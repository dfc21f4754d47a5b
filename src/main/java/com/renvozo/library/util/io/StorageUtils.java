package com.renvozo.library.util.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage state and the cache directory to use.
 */
public class StorageUtils {

    /**
     * Mounted, read-write or read-only.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Mounted read-write.
     */
    public static boolean isExternalStorageWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's external cache directory when external storage is writable, else its internal
     * cache directory.
     */
    public static File getCacheDir(Context context) {
        File dir = null;
        if (isExternalStorageWriteable()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
