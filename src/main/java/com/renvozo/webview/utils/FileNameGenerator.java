/*
 * Builds file paths for JPEG images. Two variants put them in the public DCIM/Camera folder,
 * creating it when it is absent: one names the file from the current time, the other from a
 * base-36 MD5 digest of a given string. A third puts them in a WebView folder under the app cache
 * directory, named from the current milliseconds. The digest name comes from generate, which
 * hashes the string's bytes with getMD5 and prints the absolute value of the resulting signed
 * number in base 36.
 */
package com.renvozo.webview.utils;

import android.os.Environment;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.library.util.io.StorageUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNameGenerator {
    /**
     * 按当前时间生成拍摄图片的路径(带格式后缀), 例如 MT_20150223_153045.jpg, 会生成到
     * DIRECTORY_DCIM/Camera 文件夹
     */
    public static String generateImageSavePath() {
        File dcimCemeraFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String dcimCemerafFileName = dcimCemeraFile.toString() + File.separator + "Camera";
        if (!FileUtils.isFileExist(dcimCemerafFileName)) {
            FileUtils.createDir(dcimCemerafFileName);
        }
        // The timestamp has one-second resolution, so two calls within the same second return the
        // same path.
        String imageFileName = "MT_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        return dcimCemerafFileName + File.separator + imageFileName + ".jpg";
    }

    /**
     * 根据 str 的 md5 生成拍摄图片的路径(带格式后缀), 例如 MT_***.jpg, 会生成到
     * DIRECTORY_DCIM/Camera 文件夹
     */
    public static String generateImageSavePath(String str) {
        File dcimCemeraFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String dcimCemerafFileName = dcimCemeraFile.toString() + File.separator + "Camera";
        if (!FileUtils.isFileExist(dcimCemerafFileName)) {
            FileUtils.createDir(dcimCemerafFileName);
        }
        // The name depends only on str, so the same input always maps to the same path.
        String imageFileName = "MT_" + FileNameGenerator.generate(str);

        return dcimCemerafFileName + File.separator + imageFileName + ".jpg";
    }

    /**
     * 在缓存目录的 WebView 文件夹下生成缓存图片地址
     */
    public static String generateImageCachePath() {
        // The WebView folder is created on first use, so callers can write to the returned path
        // without checking the directory.
        String name = StorageUtils.getCacheDir(BaseApplication.getApplication()) + File.separator + "WebView";
        if (!FileUtils.isFileExist(name)) {
            FileUtils.createDir(name);
        }
        // The name uses milliseconds, so only calls within the same millisecond collide.
        String imageFileName = "IMG_" + System.currentTimeMillis();
        return name + File.separator + imageFileName + ".jpg";
    }

    /**
     * 生成name的md5 结果小写
     */
    static String generate(String name) {
        // getBytes uses the platform default charset, so the same text can hash differently under
        // another charset, and a null name throws here.
        byte[] md5Bytes = FileNameGenerator.getMD5(name.getBytes()); //one-way
        // BigInteger reads the digest as a signed two's-complement number, and abs drops the sign
        // so the name never starts with '-'. Leading zero bytes vanish, so the name length varies.
        BigInteger bi = new BigInteger(md5Bytes).abs();   //convert to base-36
        return bi.toString(36);
    }

    /**
     * Returns the 16-byte MD5 digest of data, or null when the MD5 algorithm is not available.
     */
    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            /* Create MessageDigest object for MD5 */
            MessageDigest digest = MessageDigest.getInstance("MD5");
            /* Update input string in message digest */
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

}
