/*
 * Moves native-backed images and face data to and from files through native calls, and writes
 * images out with a quality and a region. Most methods null-check their object, pass its native
 * handle and the path to the matching native routine, and report success as a boolean. The write
 * methods also log the elapsed time.
 */
package com.renvozo.core.util;

import android.graphics.RectF;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class CacheUtil {

    private static native boolean nativeImage2Cache(long nativeBitmap, String path);

    private static native boolean nativeCache2Image(String path, long nativeBitmap);

    private static native boolean nativeFaceData2Cache(long nativeFaceData, String path);

    private static native boolean nativeCache2FaceData(String path, long nativeFaceData);

    /**
     * region is four floats in left, top, right, bottom order, as built by saveImageSD.
     */
    private static native boolean nativeSaveImage(final long nativeBitmap, final String path,
            final int quality, float[] region);

    /**
     * Returns false without calling native code when nativeBitmap is null; otherwise returns the
     * native result and logs the bitmap size and the elapsed milliseconds.
     */
    public static boolean image2cache(NativeBitmap nativeBitmap, String path) {
        boolean ret = false;
        long t1 = System.currentTimeMillis();
        if (nativeBitmap != null) {
            ret = nativeImage2Cache(nativeBitmap.nativeInstance(), path);
            long t2 = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore image2cache(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use"
                    + (t2 - t1) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:effectcore image2cache image is null");
        }
        return ret;
    }

    /**
     * Loads into an existing bitmap, and a null bitmap yields false. invalidate runs after the
     * native load whether or not it succeeded.
     */
    public static boolean cache2image(String path, NativeBitmap nativeBitmap) {
        boolean ret = false;
        if (nativeBitmap != null) {
            ret = nativeCache2Image(path, nativeBitmap.nativeInstance());
            nativeBitmap.invalidate();
        }
        return ret;
    }

    /**
     * Always returns a new bitmap, even when loading fails, because the boolean from the
     * two-argument overload is dropped.
     */
    public static NativeBitmap cache2image(String path) {
        NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
        cache2image(path, nativeBitmap);
        return nativeBitmap;
    }

    public static boolean faceData2Cache(FaceData faceData, String path) {
        boolean ret = false;
        long t1 = System.currentTimeMillis();
        if (faceData != null) {
            ret = nativeFaceData2Cache(faceData.nativeInstance(), path);
            long t2 = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore faceData2Cache use" + (t2 - t1) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:faceData2Cache face data is null");
        }
        return ret;
    }

    /**
     * faceData must be non-null, because its native handle is read with no check, unlike in
     * faceData2Cache.
     */
    public static boolean cache2FaceData(String path, FaceData faceData) {
        return nativeCache2FaceData(path, faceData.nativeInstance());
    }

    /**
     * Returns a fresh FaceData whatever the native load reports; the native result is not checked.
     */
    public static FaceData cache2FaceData(String path) {
        FaceData faceData = new FaceData();
        nativeCache2FaceData(path, faceData.nativeInstance());
        return faceData;
    }

    /**
     * Saves at the given quality. A null rect becomes the full-image region {0, 0, 1, 1};
     * otherwise the rect's edges are copied as left, top, right, bottom. Returns false and logs an
     * error when nativeBitmap is null.
     */
    public static boolean saveImageSD(NativeBitmap nativeBitmap, String path, int quality, RectF rect) {

        long t1 = System.currentTimeMillis();
        boolean ret = false;
        if (nativeBitmap != null) {
            float[] rectf = new float[]{0, 0, 1, 1};
            if (rect != null) {
                rectf = new float[]{rect.left, rect.top, rect.right, rect.bottom};
            }
            ret = nativeSaveImage(nativeBitmap.nativeInstance(), path, quality, rectf);
            long t2 = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore saveImageSD(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use" + (t2 - t1) + " ms");

        } else {
            NDebug.e(NDebug.TAG, "ERROR: effectcore saveImageSD,image is null");
        }
        return ret;
    }

    /**
     * Same as the four-argument form with a null rect, so the region is {0, 0, 1, 1}.
     */
    public static boolean saveImageSD(NativeBitmap bitmap, String out, int quality) {
        return saveImageSD(bitmap, out, quality, null);
    }
}
