package com.renvozo.library.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, scaling, cropping and saving of bitmaps.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Not null, not recycled and of a positive size.
     */
    public static boolean isAvailableBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * Compresses the bitmap into the file (quality 100), creating its parent directories. The
     * bitmap is left as it is. True when the file was written.
     */
    public static boolean saveBitmap2SD(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (!isAvailableBitmap(bitmap) || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean success = false;
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            success = bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 100, out);
            out.flush();
        } catch (IOException e) {
            Debug.w(TAG, "saveBitmap2SD failed: " + path + " " + e);
            success = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (!success) {
            file.delete();
        }
        return success;
    }

    /**
     * {width, height} of the image file, read from its header only; {0, 0} when it can't be read.
     */
    public static int[] getBitmapWidthAndHeightByPath(String path) {
        int[] size = new int[2];
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size[0] = Math.max(options.outWidth, 0);
        size[1] = Math.max(options.outHeight, 0);
        return size;
    }

    /**
     * Decodes the whole image file; null when it is missing or not an image.
     */
    public static Bitmap loadBitmapFromSDcard(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Debug.w(TAG, "loadBitmapFromSDcard out of memory: " + path);
            return null;
        }
    }

    /**
     * Decodes the image file so that it fits within maxWidth x maxHeight, keeping its aspect
     * ratio: subsampled while decoding, then scaled down to the bound. Smaller images are not
     * enlarged. Null when the file is missing or not an image.
     */
    public static Bitmap loadBitmapFromSDcard(String path, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0) {
            return loadBitmapFromSDcard(path);
        }
        int[] size = getBitmapWidthAndHeightByPath(path);
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        while (size[0] / (sampleSize * 2) >= maxWidth && size[1] / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Debug.w(TAG, "loadBitmapFromSDcard out of memory: " + path);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
        if (scale < 1.0f) {
            bitmap = scaleBitmap(bitmap, scale, true);
        }
        return bitmap;
    }

    public static Bitmap loadBitmapFromFile(String path) {
        return loadBitmapFromSDcard(path);
    }

    /**
     * Decodes an image from the app's assets; null when it is missing or not an image.
     */
    public static Bitmap loadBitmapFromAssetFile(Context context, String assetPath) {
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Debug.w(TAG, "loadBitmapFromAssetFile failed: " + assetPath + " " + e);
            return null;
        } catch (OutOfMemoryError e) {
            Debug.w(TAG, "loadBitmapFromAssetFile out of memory: " + assetPath);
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

    /**
     * Scales both sides by scale (at least one pixel each). With recycle set, the source is
     * recycled when a new bitmap was made. Null for an unusable source or a scale of 0 or less.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, boolean recycle) {
        if (!isAvailableBitmap(bitmap) || scale <= 0) {
            return null;
        }
        if (scale == 1.0f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled;
        try {
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            Debug.w(TAG, "scaleBitmap out of memory");
            return null;
        }
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * The centre square whose side is the shorter side of the bitmap. With recycle set, the
     * source is recycled when a new bitmap was made. Null for an unusable source.
     */
    public static Bitmap cropCenterSquareByMinSide(Bitmap bitmap, boolean recycle) {
        if (!isAvailableBitmap(bitmap)) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        int side = Math.min(width, height);
        Bitmap cropped;
        try {
            cropped = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
        } catch (OutOfMemoryError e) {
            Debug.w(TAG, "cropCenterSquareByMinSide out of memory");
            return null;
        }
        if (recycle && cropped != bitmap) {
            bitmap.recycle();
        }
        return cropped;
    }
}
