/*
 * Measures, formats and clears the directory returned by PathManager.ensureCacheRoot, reporting
 * results through Callback. Each operation on that directory first resolves it lazily through
 * initCacheDir into the shared static cacheDir. It then reports onError when the directory could
 * not be resolved, onSize(0) when it does not exist, and otherwise works on it. calculateSize and
 * clearCache run their work through ThreadUtils.execute, so their callbacks come from there.
 * trimCache chains the two and clears everything once the measured size passes the limit.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.util.io.FileUtils;

import java.io.File;
import java.util.Locale;

public class CacheManager {

    /**
     * 500 MiB, that is 524,288,000 bytes; the product stays within int range before it is widened
     * to long.
     */
    private final static long DEFAULT_MAX_SIZE = 500 * 1024 * 1024;

    public interface Callback {
        void onError();

        void onSize(long size);
    }

    private static File cacheDir;

    public static void calculateSize(Callback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                initCacheDir();
                if (cacheDir == null) {
                    if (callback != null) {
                        callback.onError();
                    }
                } else if (!cacheDir.exists()) {
                    if (callback != null) {
                        callback.onSize(0);
                    }
                } else {
                    long size = sizeOfFile(cacheDir);
                    if (callback != null) {
                        callback.onSize(size);
                    }
                }
            }
        });
    }

    /**
     * Leaves cacheDir null when the root path is empty, so a later call tries again; once set, it
     * is not replaced.
     */
    private static void initCacheDir() {
        if (cacheDir == null) {
            String cacheRoot = PathManager.ensureCacheRoot();
            if (!TextUtils.isEmpty(cacheRoot)) {
                cacheDir = new File(cacheRoot);
            }
        }
    }

    /**
     * Shows bytes as megabytes with two decimals and switches to gigabytes at 1024 MB. For
     * example, 1,610,612,736 bytes is 1536 MB, which becomes 1.50GB; zero or negative sizes give 0
     * MB. The decimal separator follows the default locale.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0 MB";
        }
        double calcSize = (double) size / 1024 / 1024;
        String unit = "MB";
        if (calcSize >= 1024) {
            calcSize = calcSize / 1024.0;
            unit = "GB";
        }
        return String.format(Locale.getDefault(), "%.2f%s", calcSize, unit);
    }

    private static long sizeOfPath(String path) {
        long size = 0;
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        File file = new File(path);
        return sizeOfFile(file);
    }

    /**
     * Adds up file lengths recursively; a missing path counts as 0, and a directory whose
     * listFiles returns null or an empty array adds nothing.
     */
    private static long sizeOfFile(File file) {
        long size = 0;
        if (file.exists()) {
            if (file.isFile()) {
                size = file.length();
            } else {
                File[] children = file.listFiles();
                if (children != null && children.length != 0) {
                    for (File childFile : children) {
                        size += sizeOfFile(childFile);
                    }
                }
            }
        }
        return size;
    }

    public static void trimCache(final Callback callback) {
        trimCache(callback, DEFAULT_MAX_SIZE);
    }

    /**
     * The null and missing checks run on the calling thread; only measuring and clearing go
     * through calculateSize and clearCache. Above maxSize the whole cache is cleared rather than
     * trimmed to the limit, and the callback then gets onSize(0) or onError from clearCache.
     */
    public static void trimCache(final Callback callback, final long maxSize) {
        initCacheDir();
        if (cacheDir == null) {
            if (callback != null) {
                callback.onError();
            }
        } else if (!cacheDir.exists()) {
            if (callback != null) {
                callback.onSize(0);
            }
        } else {
            calculateSize(new Callback() {
                @Override
                public void onSize(long size) {
                    if (size > maxSize) {
                        clearCache(callback);
                    } else if (callback != null) {
                        callback.onSize(size);
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        }
    }

    public static void clearCache(final Callback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                initCacheDir();
                if (cacheDir == null) {
                    if (callback != null) {
                        callback.onError();
                    }
                } else if (!cacheDir.exists()) {
                    if (callback != null) {
                        callback.onSize(0);
                    }
                } else {
                    // A directory is emptied through FileUtils.deleteDirectory and a plain file is
                    // deleted; success is reported as onSize(0), failure as onError.
                    boolean success = cacheDir.isDirectory() ? FileUtils.deleteDirectory(cacheDir, false) : FileUtils.deleteFile(cacheDir);
                    if (callback != null) {
                        if (success) {
                            callback.onSize(0);
                        } else {
                            callback.onError();
                        }
                    }
                }
            }
        });
    }

}
