/*
 * Writes an NV21 frame of the given size as a quality-100 JPEG into a jpeg folder on external
 * storage, named after the current millisecond.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JpegSaver {
    public static void saveAsJpeg(byte[] jpegData, int width, int height) {
        String filename = "IMG_" + System.currentTimeMillis() + ".jpg";
        File sd = Environment.getExternalStorageDirectory();
        File picsDir = new File(sd, "/jpeg/");
        if (!picsDir.exists()) {
            picsDir.mkdirs();
        }
        File file = new File(sd, "/jpeg/" + filename);
        // If a file with that name already exists, nothing is written. I/O errors are printed and
        // not rethrown.
        if (!file.exists()) {
            try {
                file.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // jpegData must hold NV21 bytes for width x height, and the whole frame is
                    // compressed.
                    YuvImage yuvImage = new YuvImage(jpegData, ImageFormat.NV21, width, height, null);
                    yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, fileOutputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
