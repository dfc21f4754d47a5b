/*
 * Decodes an image in two passes over the same bytes. A bounds-only pass gives the image size;
 * computeSampleSize turns that size and the request's target into inSampleSize; the second pass
 * decodes the sub-sampled bitmap. With EXACTLY scaling, the bitmap is then scaled down (never up)
 * to fit inside the target, keeping its aspect ratio. The bytes come from the request or, when it
 * has none, from its downloader's stream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the request's bytes (or the stream of its uri) sub-sampled towards the target size; with
 * EXACTLY scaling the result is then scaled down to fit the target.
 */
public class ImageDecoderImpl implements ImageDecoder {
    private final boolean loggingEnabled;

    public ImageDecoderImpl(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    @Override
    public Bitmap decode(LoadRequest request) throws IOException {
        byte[] data = request.data != null ? request.data : read(request);
        // Missing bytes, or bounds that cannot be read, give null instead of an exception.
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bitmap config is taken from the display options' decoding options.
        options.inPreferredConfig = request.options.getDecodingOptions().inPreferredConfig;
        options.inSampleSize = computeSampleSize(new ImageSize(bounds.outWidth, bounds.outHeight), request);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null && request.options.getImageScaleType() == ImageScaleType.EXACTLY && request.targetSize != null
                && request.targetSize.getWidth() > 0 && request.targetSize.getHeight() > 0) {
            // The smaller ratio makes both sides fit: a 400x300 bitmap and a 200x200 target give
            // min(0.5, 0.67) = 0.5, so the result is 200x150.
            float scale = Math.min((float) request.targetSize.getWidth() / bitmap.getWidth(),
                    (float) request.targetSize.getHeight() / bitmap.getHeight());
            if (scale < 1f) {
                // Math.max keeps each side at least 1 pixel for very thin images.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // The unscaled bitmap is recycled only when a new one was made, so the bitmap
                // returned is never a recycled one.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
        }
        if (loggingEnabled && bitmap != null) {
            ImageLoaderLogger.debug("Decoded %s to %dx%d", request.imageUri, bitmap.getWidth(), bitmap.getHeight());
        }
        return bitmap;
    }

    private byte[] read(LoadRequest request) throws IOException {
        InputStream in = request.downloader.getStream(request.imageUri, request.options.getExtraForDownloader());
        // The whole stream is read into memory because both decode passes need the same bytes.
        return IoUtils.readStream(in);
    }

    @Override
    public int computeSampleSize(ImageSize imageSize, LoadRequest request) {
        // With no usable target size, or with NONE scaling, the image is decoded at full size.
        if (request.targetSize == null || request.targetSize.getWidth() <= 0 || request.targetSize.getHeight() <= 0
                || request.options.getImageScaleType() == ImageScaleType.NONE) {
            return 1;
        }
        // A bare Options with only its out sizes set stands in for a bounds pass, so the shared
        // sample-size routine can be reused.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.outWidth = imageSize.getWidth();
        bounds.outHeight = imageSize.getHeight();
        return LoadAndDisplayImageTask.computeInSampleSize(bounds, request.targetSize.getWidth(), request.targetSize.getHeight());
    }
}
