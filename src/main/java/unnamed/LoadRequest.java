/*
 * Holds everything a single image decode needs. Every field is final and set once in a
 * constructor, and package code reads the fields directly; only the uri and the target size have
 * public getters.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/** What the decoder needs: the image (its bytes, or a uri to read), the target size and the options. */
public class LoadRequest {
    final String memoryCacheKey;
    final String imageUri;
    final String originalImageUri;
    final ImageSize targetSize;
    final ViewScaleType viewScaleType;
    final ImageDownloader downloader;
    final DisplayOptions options;
    /**
     * Null when the seven-argument constructor is used. Any array that is passed in is stored as
     * given, not copied.
     */
    final byte[] data;

    public LoadRequest(String memoryCacheKey, String imageUri, String originalImageUri, ImageSize targetSize,
                       ViewScaleType viewScaleType, ImageDownloader downloader, DisplayOptions options) {
        // Passes data as null, so every field is assigned in the other constructor alone.
        this(memoryCacheKey, imageUri, originalImageUri, targetSize, viewScaleType, downloader, options, null);
    }

    public LoadRequest(String memoryCacheKey, String imageUri, String originalImageUri, ImageSize targetSize,
                       ViewScaleType viewScaleType, ImageDownloader downloader, DisplayOptions options, byte[] data) {
        this.memoryCacheKey = memoryCacheKey;
        this.imageUri = imageUri;
        this.originalImageUri = originalImageUri;
        this.targetSize = targetSize;
        this.viewScaleType = viewScaleType;
        this.downloader = downloader;
        this.options = options;
        this.data = data;
    }

    public String getImageUri() {
        return imageUri;
    }

    public ImageSize getTargetSize() {
        return targetSize;
    }
}
