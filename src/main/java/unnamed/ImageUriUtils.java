/*
 * Reads facts about an image Uri for a media picker: pixel bounds decoded without loading pixels,
 * EXIF rotation, area, a size that fits the screen, a file path, and MIME and area checks against
 * a SelectionSpec. getImageSize feeds getImageArea and getScreenFitSize, and getFilePath feeds
 * isRotatedByExif. Content Uris are resolved through the MediaStore DATA column, and other schemes
 * use the Uri path. Failures become neutral values: a (0,0) size for a missing file, false for
 * unreadable EXIF, and null for a path that cannot be resolved.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.renvozo.youyan.app.widget.media.picker.model.MimeType;
import com.renvozo.youyan.app.widget.media.picker.model.SelectionSpec;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;


public final class ImageUriUtils {

    private static final String CONTENT_SCHEME = "content";

    public static final String TAG = ImageUriUtils.class.getSimpleName();
    /**
     * Throwing here blocks instantiation even through reflection, since every member is static.
     */
    private ImageUriUtils() {
        throw new AssertionError("oops! the utility class is about to be instantiated...");
    }

    /**
     * Gets the pixel width/height of the given image.
     */
    public static Point getImageSize(ContentResolver resolver, Uri imageUri) {
        Point size;

        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
            // allocated; BitmapFactory sets outWidth to -1 when decoding fails.
            options.inJustDecodeBounds = true;
            is = resolver.openInputStream(imageUri);
            NBSBitmapFactoryInstrumentation.decodeStream(is, null, options); // Just get image size
            size = new Point(options.outWidth, options.outHeight);

        } catch (FileNotFoundException ignored) {
            // A missing stream yields (0,0), so getImageArea reports 0 and the image fails any
            // positive minimum area.
            size = new Point(0,0);

        } finally {
            IoUtils.close(is);
        }

        return size;
    }

    /**
     * Determines if the given image needs to be rotated based on its EXIF
     * orientation.
     */
    public static boolean isRotatedByExif(ContentResolver resolver, Uri imageUri) {
        boolean result = false;

        try {
            String filePath = getFilePath(resolver,imageUri);
            if (filePath == null) {
                return result;
            }
            ExifInterface exif = new ExifInterface(filePath);
            // -1 is the fallback when the tag is absent, and it matches neither rotation value
            // below.
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            // Only quarter turns swap width and height; a 180 degree rotation keeps them, so it
            // counts as not rotated.
            if ((orientation == ExifInterface.ORIENTATION_ROTATE_90) ||
                    (orientation == ExifInterface.ORIENTATION_ROTATE_270)) {
                result = true;
            }

        } catch (IOException e) {
            Log.e(TAG, "could not read exif info of the image: " + imageUri);
        }

        return result;
    }

    /**
     * Gets an estimation of the total area (width * height) of the given image.
     */
    public static int getImageArea(ContentResolver resolver, Uri imageUri) {
        Point size = getImageSize(resolver, imageUri);
        // Example: a 4000x3000 image gives 12,000,000.
        return size.x * size.y;
    }

    /**
     * Gets an estimation of the screen fit width/height of the given screen fit size image.
     */
    public static Point getScreenFitSize(ContentResolver resolver,Uri imageUri, Activity activity){
        Point size = getImageSize(resolver, imageUri);
        int imageW = size.x;
        int imageH = size.y;
        // Width and height are swapped so the fit uses the orientation in which the image is
        // shown.
        if (isRotatedByExif(resolver,imageUri)){
            imageW = size.y;
            imageH = size.x;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float screenH = displayMetrics.heightPixels;
        float screenW = displayMetrics.widthPixels;
        // width and height here are scale factors from image to screen, not pixel sizes.
        float width = screenW / imageW;
        float height = screenH / imageH;
        // The smaller factor is applied to both sides so the whole image fits. Example: a
        // 1080x1920 screen and a 4000x3000 image give 0.27 and 0.64; 0.27 wins and the result is
        // 1080x810.
        if (width>height){
            return new Point((int)(imageW * height),(int)(imageH * height));
        }else {
            return new Point((int)(imageW * width),(int)(imageH * width));
        }
    }

    public static String getFilePath(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        // For content Uris the path comes from the DATA column of the first row; file and other
        // Uris return their path part directly.
        if (CONTENT_SCHEME.equals(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
            try {
                // A null cursor or an empty result returns null, and the finally block still
                // closes a non-null cursor.
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                filePath = cursor.getString(columnIndex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            filePath = uri.getPath();
        }

        return filePath;
    }

    /**
     * Determines if the specified image is of an acceptable type based on the
     * {@link SelectionSpec}.
     */
    public static boolean matchesMimeType(Context context, SelectionSpec spec, Uri imageUri) {
        if (context == null) {
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        // One matching MimeType is enough to accept the image, and an empty type set rejects every
        // image.
        for (MimeType type : spec.getMimeTypes()) {
            if (type.checkType(resolver, imageUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines if the given image meets the specified area requirement based
     * on the {@link SelectionSpec}.
     *
     * 大于等于最小尺寸
     */
    public static boolean isAreaAboveMin(Context context, SelectionSpec spec, Uri imageUri) {
        if (context == null) {
            return false;
        }

        int imageArea = getImageArea(context.getContentResolver(), imageUri);
        // The bound is inclusive, so an area equal to getMinArea passes.
        return spec.getMinArea() <= imageArea;
    }

    /**
     * Determines if the given image meets the specified area requirement based
     * on the {@link SelectionSpec}.
     *
     * 小于等于最大尺寸
     */
    public static boolean isAreaBelowMax(Context context, SelectionSpec spec, Uri imageUri) {
        if (context == null) {
            return false;
        }
        int imageArea = getImageArea(context.getContentResolver(), imageUri);
        // Also inclusive; an image whose stream is missing has area 0 and passes any non-negative
        // maximum.
        return imageArea <= spec.getMaxArea();
    }


}
