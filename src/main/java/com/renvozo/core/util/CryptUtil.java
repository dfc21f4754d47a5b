/*
 * Java front for native routines that take a byte array, a file path or a file inside the app's
 * assets, and return the processed content as a String or a byte array. Each public method screens
 * its input and forwards its boolean flag unchanged as the native encode argument. Each returns
 * null when the input is rejected. The native libraries are loaded once, when the class is first
 * initialized.
 */
package com.renvozo.core.util;

import android.content.res.AssetManager;

import com.renvozo.core.types.NDebug;

public class CryptUtil {

    static {
        System.loadLibrary("android-image");
        System.loadLibrary("mttypes");
    }

    private static native String nativeDeCryptBytes2String(byte[] data, boolean encode);

    private static native byte[] nativeDeCryptBytes2Bytes(byte[] data, boolean encode);

    private static native String nativeDeCryptFile2String(String file, boolean encode);

    private static native byte[] nativeDeCryptFile2Bytes(String file, boolean encode);

    private static native String nativeDeCryptFile2StringFromAssets(String filename, boolean encode, AssetManager assetManager);

    private static native byte[] nativeDeCryptFile2BytesFromAssets(String filename, boolean encode, AssetManager assetManager);

    /**
     * 解密字节数组，返回字符串
     *
     * @param data    字节数组
     */
    public static String deCryptBytes2String(byte[] data, boolean encrypt) {
        // Null or zero-length input returns null without a native call.
        return data != null && data.length > 0 ? nativeDeCryptBytes2String(data, encrypt) : null;
    }

    /**
     * 解密字节数组，返回字节数组
     *
     * @param data    字节数组
     */
    public static byte[] deCryptBytes2Bytes(byte[] data, boolean encrypt) {
        return data != null && data.length > 0 ? nativeDeCryptBytes2Bytes(data, encrypt) : null;
    }

    /**
     * 解密文件，返回字符串
     *
     * @param file    文件路径
     */
    public static String deCryptFile2String(String file, boolean encrypt) {
        // Only null is screened here; an empty path is passed through to native code.
        return file != null ? nativeDeCryptFile2String(file, encrypt) : null;
    }

    /**
     * 解密文件，返回字节数组
     *
     * @param file    文件路径
     */
    public static byte[] deCryptFile2Bytes(String file, boolean encrypt) {
        return file != null ? nativeDeCryptFile2Bytes(file, encrypt) : null;
    }

    /**
     * 解密Assets中的文件，返回字符串
     *
     * @param filename     Assets中的文件路径
     * @param assetManager AssetManager
     */
    public static String deCryptFile2StringFromAssets(String filename, boolean encrypt, AssetManager assetManager) {
        // A null filename or AssetManager logs both values and returns null instead of calling
        // native code.
        String buf = null;
        if (filename != null && assetManager != null)
            buf = nativeDeCryptFile2StringFromAssets(filename, encrypt, assetManager);
        else
            NDebug.e("jdoe", "ERROR:file = " + filename + "; assetManager = " + assetManager);
        return buf;
    }

    /**
     * 解密Assets中的文件，返回字节数组
     *
     * @param filename     Assets中的文件路径
     * @param assetManager AssetManager
     */
    public static byte[] deCryptFile2BytesAssets(String filename, boolean encrypt, AssetManager assetManager) {
        // Uses the same screening as the String variant, returning a byte array or null.
        byte[] bytes = null;
        if (filename != null && assetManager != null)
            bytes = nativeDeCryptFile2BytesFromAssets(filename, encrypt, assetManager);
        else
            NDebug.e("jdoe", "ERROR:file = " + filename + "; assetManager = " + assetManager);
        return bytes;

    }
}
