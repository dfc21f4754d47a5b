/*
 * Saves bitmaps into the device image collection through MediaStore and has the media scanner
 * index them; it can also ask MediaStore for a fresh image path with a chosen extension.
 * saveBitmapToGallery inserts the image, turns the returned content URI into a file path with
 * getPathFromUri, then runs scanFileAndWait on a worker thread. renameImage reuses insertImageUri
 * and getPathFromUri to get a provider-chosen path, then deletes that row again. Only one scan
 * runs at a time, because scanFileAndWait is synchronized and shares the static scanner field.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import java.util.concurrent.CountDownLatch;

public class GalleryHelper {
    private static final String TAG = "GalleryUtils";

    /**
     * Holds the connection of the scan in progress; scanFileAndWait sets it and its completion
     * callback clears it.
     */
    private static MediaScannerConnection scanner = null;

    /**
     * image scanner
     * save mode
     */
    public static void saveBitmapToGallery(final Context context, Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", "description");
        Debug.w(TAG, "uri:" + url);
        // insertImage returns null when the insert fails, and then nothing is scanned.
        if (url == null) {
            return;
        }
        final String path = getPathFromUri(context, Uri.parse(url));
        Debug.w(TAG, "path:" + path);
        // The scan blocks until it completes, so it runs on a worker thread rather than on the
        // caller's thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                scanFileAndWait(context, path, "image/jpeg");
            }
        });
    }

    private static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                Debug.w(TAG, "null:");
                // A null cursor is treated as an error rather than as a missing path.
                throw new IllegalArgumentException("Query on " + uri + " returns null result.");
            } else {
                try {
                    // Anything but exactly one row yields null.
                    if (cursor.getCount() != 1 || !cursor.moveToFirst()) {
                        return null;
                    }

                    // getColumnIndexOrThrow throws IllegalArgumentException if the result has no
                    // DATA column.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                } finally {
                    cursor.close();
                }
            }
        }
        return path;
    }

    public synchronized static void scanFileAndWait(final Context context, final String filePath, final String mimeType) {
        // onScanCompleted releases this once; the calling thread waits on it below.
        final CountDownLatch latch = new CountDownLatch(1);
        scanner = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Debug.w(TAG, "Connected path:" + filePath);
                // Scanning can only start once the connection is up, so it is requested from this
                // callback.
                scanner.scanFile(filePath, mimeType);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                scanner.disconnect();
                scanner = null;
                latch.countDown();
                Debug.w(TAG, "onScanCompleted path:" + path);
            }
        });
        Debug.w(TAG, "start connect:");
        scanner.connect();
        try {
            // An interrupt ends the wait early while the scan goes on in the background.
            latch.await();
        } catch (InterruptedException e) {
            // ignore this
        }
    }

    /**
     * image scanner
     * repair mode
     */
    public static Uri insertImageUri(Context context, String mimeType) {
        Uri uri = null;
        ContentValues imageContentValues = new ContentValues();
        imageContentValues.put(MediaStore.Images.Media.TITLE, "title");
        imageContentValues.put(MediaStore.Images.Media.DESCRIPTION, "description");
        imageContentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);

        // Any failure during the insert or its cleanup leaves uri null.
        try {
            try {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageContentValues);
            } catch (Exception e) {
                context.getContentResolver().delete(null, null, null);
            }
        } catch (Throwable throwable) {
            // ignore this
        }
        return uri;
    }

    public static void deleteImageUri(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }

    public static String renameImage(Context context, String mimeType, String imageType) {
        Uri uri = insertImageUri(context, mimeType);
        String path = getPathFromUri(context,uri);
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(imageType)) {
            // Cuts at the last dot in the path. If there is no dot after
            // position 0, the row is kept and the path is returned unchanged.
            int index = path.lastIndexOf(".");
            if (index > 0) {
                deleteImageUri(context, uri);
                // Example: path /x/IMG_1.jpg with imageType png gives /x/IMG_1.png; the inserted
                // row is deleted first, so no MediaStore row remains behind the returned path.
                path = path.substring(0, index) + "." + imageType;
            }
        }
        return path;
    }
}
