/*
 * Resolves the SDK's cache directory once and keeps it in a static field. It prefers the app's
 * external cache directory and falls back to a fixed path on external storage. generateCropPath
 * builds timestamped JPEG paths in a crop subfolder under it.
 */
package com.renvozo.library.account.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.io.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountSdkPathUtils {

    private static String mCachePath;

    /**
     * Computed from external storage when the class loads; used only when the context gives no
     * external cache directory.
     */
    private static final String DEFAULT_PACKAGENAME_PATH =
            Environment.getExternalStorageDirectory() + "/Android/data/com.renvozo.account.sdk";

    private static final String DEFAULT_CACHE_PATH = DEFAULT_PACKAGENAME_PATH + "/cache";

    private static final String DEFAULT_CROP_CACHE = "crop";


    /**
     * 获取应用缓存目录.
     *
     * @return 缓存目录路径
     */
    public static String getCachePath() {
        if (TextUtils.isEmpty(mCachePath)) {
            Context context = BaseApplication.getApplication().getApplicationContext();
            if (context != null) {
                File file = context.getExternalCacheDir();
                if (file != null) {
                    mCachePath = file.getPath();
                }
            }

            if (TextUtils.isEmpty(mCachePath)) {
                mCachePath = DEFAULT_CACHE_PATH;
            }

            File dir = new File(mCachePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Runs only on the first resolution and puts an empty .nomedia marker in the
            // directory; later calls return the stored path without checking that the directory
            // still exists.
            FileUtils.createNewFile(mCachePath + "/.nomedia");
        }

        return mCachePath;
    }


    private static String getCropCachePath() {
        File dir = new File(getCachePath(), DEFAULT_CROP_CACHE);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getPath();
    }


    public static String generateCropPath() {
        String dir = getCropCachePath();
        // Names have one-second resolution, so two calls within the same second get the same path.
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        return dir + File.separator + "MT_" + timeStamp + ".jpg";
    }

}
