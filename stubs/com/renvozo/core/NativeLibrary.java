// Stand-in for the maker's native imaging library com.renvozo.core.NativeLibrary (a JNI library that
// is not in the tree). What plain Java can do from the callers it does: loadMaterial decodes a plain
// image (an "assets/..." path from the app's assets, else a file) scaled to the asked size, and
// YUVtoRBGA converts an NV21 frame. The crypt loaders decode nothing: they return null, so callers
// take their "not loaded" path; no plain text or image is put in place of the hidden data.
package com.renvozo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeLibrary {

    private static final String ASSETS_PREFIX = "assets/";
    private static Context appContext;

    /** Keeps the application context, from which loadMaterial reads assets. */
    public static void ndkInit(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Decodes the image at path and scales it to width x height (a size of 0 or less keeps the
     * image's own). mode picks the native blend preparation of the mask; plain images need none.
     * Returns null when the file is missing or not a plain image (an encrypted material).
     */
    public static Bitmap loadMaterial(String path, int width, int height, int mode) {
        Bitmap bitmap = decode(path);
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** The native library decrypts the image; this stand-in decodes nothing. */
    public static Bitmap loadCryptImage(String path) {
        return null;
    }

    /** The native library decrypts the text; this stand-in decodes nothing. */
    public static String loadCryptString(String path) {
        return null;
    }

    /**
     * NV21 (Y plane, then interleaved V/U at half resolution) to ARGB ints, one per pixel, in the
     * byte order GL reads as RGBA on a little-endian device (0xAABBGGRR).
     */
    public static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = (0xff & yuv[j * width + i]) - 16;
                if (y < 0) {
                    y = 0;
                }
                if ((i & 1) == 0) {
                    v = (0xff & yuv[uvp++]) - 128;
                    u = (0xff & yuv[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                out[j * width + i] = 0xff000000 | (b << 16) | (g << 8) | r;
            }
        }
    }

    private static int clamp(int value) {
        if (value < 0) {
            return 0;
        }
        if (value > 262143) {
            value = 262143;
        }
        return (value >> 10) & 0xff;
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            if (path.startsWith(ASSETS_PREFIX)) {
                if (appContext == null) {
                    return null;
                }
                in = appContext.getAssets().open(path.substring(ASSETS_PREFIX.length()));
            } else {
                in = new FileInputStream(path);
            }
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
