/*
 * Supplies bitmaps and scratch arrays through the BitmapProvider callbacks, keeping one reusable
 * bitmap that is reallocated whenever the requested size differs. The seeding constructors store a
 * mutable RGB_565 copy of an existing bitmap or of a blank one of a given size. Byte arrays come
 * from the buffer field when it is large enough, while int arrays are newly allocated on every
 * call.
 */
package unnamed;

import android.graphics.Bitmap;

import unnamed.FrameDecoder.BitmapProvider;

public class DefaultBitmapProvider implements BitmapProvider {

    Bitmap bitmap;
    byte[] buffer;
    DisplayOptions options;

    public DefaultBitmapProvider() {
    }

    public DefaultBitmapProvider(DisplayOptions options) {
        this.options = options;
    }

    public DefaultBitmapProvider(Bitmap bitmap) {
        if (bitmap != null) {
            // The full-bounds region of the source is copied next into a mutable RGB_565 bitmap
            // that this provider then holds.
            Bitmap resizedBitmap =
                    Bitmap.createBitmap(bitmap,
                            0,
                            0,
                            bitmap.getWidth(),
                            bitmap.getHeight());
            if (resizedBitmap != null) {
                this.bitmap = resizedBitmap.copy(Bitmap.Config.RGB_565, true);
            } else {
                ImageLoaderLogger.warnWithTag("CustomBitmapProvider", "Construct bitmap can't  be null");
            }
        }
    }

    public DefaultBitmapProvider(int width, int height) {

        Bitmap constructBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        if (constructBitmap != null) {
            this.bitmap = constructBitmap.copy(Bitmap.Config.RGB_565, true);
        }
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        // Reuse needs only an exact width and height match; the config is not compared, so a
        // same-size bitmap of another config is returned as is.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap resizedBitmap = Bitmap.createBitmap(width, height, config);
            if (resizedBitmap != null) {
                // When options are set, their decoding options' preferred config overrides the
                // requested one for the copy; the intermediate bitmap is recycled afterward, so
                // only the copy is kept.
                if (options != null) {
                    bitmap = resizedBitmap.copy(options.getDecodingOptions().inPreferredConfig, true);
                } else {
                    bitmap = resizedBitmap.copy(config, true);
                }
                resizedBitmap.recycle();
            }
        }
        return bitmap;
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        // Both the held bitmap and the passed one are recycled, and the field is cleared, so the
        // next getBitmap call allocates anew.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public byte[] getByteArray(int size) {
        // Example: with a 2048-byte buffer held, a request for 1000 returns that buffer, while a
        // request for 4096 returns a new array that is not kept.
        return buffer != null && buffer.length >= size ? buffer : new byte[size];
    }

    @Override
    public void releaseByteArray(byte[] bytes) {
        // Dropping the buffer makes the next getByteArray allocate.
        buffer = null;
    }


    @Override
    public int[] getIntArray(int size) {
        return new int[size];
    }

    @Override
    public void releaseIntArray(int[] array) {

    }

}
