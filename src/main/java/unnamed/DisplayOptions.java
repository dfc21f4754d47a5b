/*
 * A Builder collects seven settings (three placeholder resource ids, two caching flags, the scale
 * type and the decoding Options), and the private constructor copies them. Every other field is
 * fixed at declaration. So the queries about delay, pre- and post-processing, decoding preparation
 * and disk cache size always answer false, and their getters return 0 or null. A placeholder id of
 * 0 means no placeholder.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * How one image is displayed: placeholders for loading, failure and an empty uri, memory and disk
 * caching, scaling and decoding options. Built with {@link Builder}; the other settings keep the
 * defaults of the loader (no delay, no processors, the loader-wide disk cache).
 */
public final class DisplayOptions {
    private final int imageResOnLoading;
    private final int imageResForEmptyUri;
    private final int imageResOnFail;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    private final ImageScaleType imageScaleType;
    private final BitmapFactory.Options decodingOptions;
    /**
     * This field and the ones below up to diskCacheHeight are never assigned by the Builder, so
     * every instance carries these same values.
     */
    private final int delayBeforeLoading = 0;
    private final Object extraForDownloader = null;
    private final BitmapProcessor preProcessor = null;
    private final BitmapProcessor postProcessor = null;
    private final DecodingPreparer decodingPreparer = null;
    private final DiskCache diskCache = null;
    private final boolean syncLoading = false;
    private final boolean memoryKeyOnDisk = false;
    private final Bitmap.CompressFormat compressFormat = null;
    private final int compressQuality = 0;
    /**
     * Both sizes are 0, which keeps hasDiskCacheSize false.
     */
    final int diskCacheWidth = 0;
    final int diskCacheHeight = 0;

    /** Prepares a request before it is decoded. */
    public interface DecodingPreparer {
        void prepare(LoadRequest request);
    }

    /**
     * decodingOptions is assigned by reference, so every DisplayOptions built from one builder, or
     * from cloneFrom, shares one Options object. A change made through getDecodingOptions shows in
     * all of them.
     */
    private DisplayOptions(Builder builder) {
        imageResOnLoading = builder.imageResOnLoading;
        imageResForEmptyUri = builder.imageResForEmptyUri;
        imageResOnFail = builder.imageResOnFail;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        imageScaleType = builder.imageScaleType;
        decodingOptions = builder.decodingOptions;
    }

    /** Options without placeholders or caching. */
    public static DisplayOptions createSimpleOptions() {
        // Uses the Builder defaults: no placeholders, no memory or disk caching,
        // IN_SAMPLE_POWER_OF_2 scaling and ARGB_8888 decoding.
        return new Builder().build();
    }

    public boolean shouldShowImageOnLoading() {
        // 0 is never a valid resource id, so a placeholder is shown only when a non-zero id was
        // set.
        return imageResOnLoading != 0;
    }

    public boolean shouldShowImageForEmptyUri() {
        return imageResForEmptyUri != 0;
    }

    public boolean shouldShowImageOnFail() {
        return imageResOnFail != 0;
    }

    public Drawable getImageOnLoading(Resources res) {
        // Returns null instead of asking Resources for id 0, which has no drawable.
        return imageResOnLoading != 0 ? res.getDrawable(imageResOnLoading) : null;
    }

    public Drawable getImageForEmptyUri(Resources res) {
        return imageResForEmptyUri != 0 ? res.getDrawable(imageResForEmptyUri) : null;
    }

    public Drawable getImageOnFail(Resources res) {
        return imageResOnFail != 0 ? res.getDrawable(imageResOnFail) : null;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public BitmapFactory.Options getDecodingOptions() {
        return decodingOptions;
    }

    public boolean shouldDelayBeforeLoading() {
        // delayBeforeLoading is fixed at 0, so this is always false.
        return delayBeforeLoading > 0;
    }

    public int getDelayBeforeLoading() {
        return delayBeforeLoading;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public boolean shouldPreProcess() {
        // The processors and the decoding preparer are fixed at null, so this query and the two
        // like it always return false.
        return preProcessor != null;
    }

    public BitmapProcessor getPreProcessor() {
        return preProcessor;
    }

    public boolean shouldPostProcess() {
        return postProcessor != null;
    }

    public BitmapProcessor getPostProcessor() {
        return postProcessor;
    }

    public boolean shouldPrepareDecoding() {
        return decodingPreparer != null;
    }

    public DecodingPreparer getDecodingPreparer() {
        return decodingPreparer;
    }

    public DiskCache getDiskCache() {
        // Always null here, so no per-options disk cache overrides the loader's.
        return diskCache;
    }

    public boolean isSyncLoading() {
        return syncLoading;
    }

    public boolean useMemoryKeyOnDisk() {
        return memoryKeyOnDisk;
    }

    public boolean hasDiskCacheSize() {
        return diskCacheWidth > 0 || diskCacheHeight > 0;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public static class Builder {
        private int imageResOnLoading;
        private int imageResForEmptyUri;
        private int imageResOnFail;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        /**
         * Power-of-two sampling is the default when imageScaleType is not called.
         */
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        private BitmapFactory.Options decodingOptions = new BitmapFactory.Options();

        public Builder() {
            // Each built DisplayOptions decodes to ARGB_8888 (4 bytes a pixel) unless the shared
            // Options object is changed afterwards.
            decodingOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        public Builder showImageOnLoading(int resId) {
            imageResOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageResForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageResOnFail = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
            return this;
        }

        /**
         * Copies only the seven builder-backed settings, and takes the source's Options object
         * itself rather than a copy.
         */
        public Builder cloneFrom(DisplayOptions options) {
            imageResOnLoading = options.imageResOnLoading;
            imageResForEmptyUri = options.imageResForEmptyUri;
            imageResOnFail = options.imageResOnFail;
            cacheInMemory = options.cacheInMemory;
            cacheOnDisk = options.cacheOnDisk;
            imageScaleType = options.imageScaleType;
            decodingOptions = options.decodingOptions;
            return this;
        }

        public DisplayOptions build() {
            // build can be called more than once; each result takes the builder's current values.
            return new DisplayOptions(this);
        }
    }
}
