/*
 * Builds absolute paths for the compressed and cropped photo files in a photoCrop folder under the
 * application's external files directory. Each getter returns an empty string when that directory
 * is unavailable.
 */
package com.renvozo.library.account.photocrop.util;

import com.renvozo.library.application.BaseApplication;

import java.io.File;

public class AccountSdkBitmapCropUtil {

    private static final String ACCOUNT_COMPRESS_PATH = "photoCrop/compressed.jpg";
    private static final String ACCOUNT_CROP_PATH = "photoCrop/crop.jpg";

    /**
     * Resolves under the app's external files directory; if getExternalFilesDir returns null, an
     * empty string is returned.
     */
    public static String getPhotoCompressPath() {
        File file = BaseApplication.getApplication().getExternalFilesDir(null);
        File imgFile = new File(file, ACCOUNT_COMPRESS_PATH);
        return file != null ? imgFile.getAbsolutePath() : "";
    }

    /**
     * Works like the compress path but for crop.jpg; with a null parent the File is built from the
     * child alone, and that result is then discarded.
     */
    public static String getPhotoCropPath() {
        File file = BaseApplication.getApplication().getExternalFilesDir(null);
        File imgFile = new File(file, ACCOUNT_CROP_PATH);
        return file != null ? imgFile.getAbsolutePath() : "";
    }

}
