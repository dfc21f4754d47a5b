/*
 * Holds the image loader's settings, built once through Builder and then read by the engine. The
 * Builder collects optional parts, and the private constructor fills each part left unset with a
 * default. Setters can be called in any order. build() applies the default-caching switch before
 * handing the builder over, and the default disk cache is created only in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Settings of the image loader engine: executors, memory and disk cache, downloader, decoder,
 * default display options and the size images are decoded to at most.
 */
public final class ImageLoaderConfiguration {
    final Resources resources;
    final int maxImageWidth;
    final int maxImageHeight;
    final int diskCacheMaxWidth;
    final int diskCacheMaxHeight;
    final BitmapProcessor diskCacheProcessor;
    final Executor taskExecutor;
    final Executor taskExecutorForCachedImages;
    final QueueProcessingType tasksProcessingType;
    final BitmapMemoryCache memoryCache;
    final DiskCache diskCache;
    final ImageDownloader downloader;
    final ImageDownloader contentDownloader;
    final ImageDownloader assetDownloader;
    final ImageDecoder decoder;
    final DisplayOptions defaultDisplayOptions;
    final boolean writeLogs;
    final boolean debug;
    final int connectTimeout;

    private ImageLoaderConfiguration(Builder builder) {
        // Resources come from the builder's context, which is the application context whenever one
        // exists.
        resources = builder.context.getResources();
        maxImageWidth = builder.maxImageWidth;
        maxImageHeight = builder.maxImageHeight;
        diskCacheMaxWidth = builder.diskCacheMaxWidth;
        diskCacheMaxHeight = builder.diskCacheMaxHeight;
        diskCacheProcessor = builder.diskCacheProcessor;
        // A pool of threadPoolSize threads (3 unless set) is made only when no executor was given;
        // a size below 1 makes newFixedThreadPool throw IllegalArgumentException.
        taskExecutor = builder.taskExecutor != null ? builder.taskExecutor : Executors.newFixedThreadPool(builder.threadPoolSize);
        // Without a separate executor, cached and uncached loads share one pool.
        taskExecutorForCachedImages = builder.taskExecutorForCachedImages != null ? builder.taskExecutorForCachedImages : taskExecutor;
        tasksProcessingType = builder.tasksProcessingType;
        memoryCache = builder.memoryCache != null ? builder.memoryCache
                : new BitmapMemoryCache(builder.memoryCacheSize > 0 ? builder.memoryCacheSize : (int) (Runtime.getRuntime().maxMemory() / 8));
        diskCache = builder.diskCache != null ? builder.diskCache : createDiskCache(builder);
        downloader = builder.downloader != null ? builder.downloader
                : new NetworkImageDownloader(builder.context, builder.connectTimeout, 30000);
        // Content and asset loads use the same downloader instance as network loads.
        contentDownloader = downloader;
        assetDownloader = downloader;
        // The default decoder logs each decode when writeLogs is on.
        decoder = builder.decoder != null ? builder.decoder : new ImageDecoderImpl(builder.writeLogs);
        defaultDisplayOptions = builder.defaultDisplayOptions != null ? builder.defaultDisplayOptions : DisplayOptions.createSimpleOptions();
        writeLogs = builder.writeLogs;
        debug = builder.debug;
        connectTimeout = builder.connectTimeout;
    }

    /** The default disk cache: LRU within diskCacheSize when one is set, else unlimited; names from the builder's generator. */
    private static DiskCache createDiskCache(Builder builder) {
        File dir = DirectoryProvider.getCacheDirectory(builder.context);
        // Without a generator, cache file names come from FileNameHasher.
        FileNameGenerator generator = builder.fileNameGenerator != null ? builder.fileNameGenerator : new FileNameHasher();
        // A diskCacheSize of 0 or less, the default, skips the LRU cache.
        if (builder.diskCacheSize > 0) {
            try {
                return new LruDiskCacheImpl(dir, generator, builder.diskCacheSize);
            } catch (IOException e) {
                // If the LRU cache cannot be opened, the error is logged and the unlimited cache
                // is used instead.
                ImageLoaderLogger.error(e);
            }
        }
        return new DiskCacheImpl(dir, generator);
    }

    public static class Builder {
        private final Context context;
        private int maxImageWidth;
        private int maxImageHeight;
        private int diskCacheMaxWidth;
        private int diskCacheMaxHeight;
        private BitmapProcessor diskCacheProcessor;
        private Executor taskExecutor;
        private Executor taskExecutorForCachedImages;
        private int threadPoolSize = 3;
        private QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
        private BitmapMemoryCache memoryCache;
        private int memoryCacheSize;
        private int memoryCacheCount;
        private DiskCache diskCache;
        private long diskCacheSize;
        private FileNameGenerator fileNameGenerator;
        private ImageDownloader downloader;
        private ImageDecoder decoder;
        private DisplayOptions defaultDisplayOptions;
        private boolean writeLogs;
        private boolean debug;
        private boolean defaultCaching;
        private int connectTimeout = 5000;

        public Builder(Context context) {
            // Holding the application context rather than the given one ties the configuration to
            // the app's lifetime instead of one screen's.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * Sets the same fields as memoryCacheExtraOptions, so whichever of the two is called last
         * wins.
         */
        public Builder maxImageSize(int width, int height) {
            maxImageWidth = width;
            maxImageHeight = height;
            return this;
        }

        /** Largest size kept in the memory cache; the processor (if any) runs on images before the disk cache. */
        public Builder memoryCacheExtraOptions(int width, int height, BitmapProcessor processor) {
            maxImageWidth = width;
            maxImageHeight = height;
            // The processor is stored for the engine to apply to images before they are written to
            // the disk cache.
            diskCacheProcessor = processor;
            return this;
        }

        public Builder taskExecutor(Executor executor) {
            taskExecutor = executor;
            return this;
        }

        public Builder taskExecutorForCachedImages(Executor executor) {
            taskExecutorForCachedImages = executor;
            return this;
        }

        /**
         * Used only when no taskExecutor is supplied.
         */
        public Builder threadPoolSize(int size) {
            threadPoolSize = size;
            return this;
        }

        /**
         * FIFO unless changed here.
         */
        public Builder tasksProcessingOrder(QueueProcessingType type) {
            tasksProcessingType = type;
            return this;
        }

        /** Options built later cache in memory and on disk unless they say otherwise. */
        public Builder enableDefaultCaching() {
            defaultCaching = true;
            return this;
        }

        public Builder memoryCache(BitmapMemoryCache cache) {
            memoryCache = cache;
            return this;
        }

        /**
         * In bytes; 0 or less means the heap-based default, and the value is ignored when a cache
         * is supplied through memoryCache.
         */
        public Builder memoryCacheSize(int bytes) {
            memoryCacheSize = bytes;
            return this;
        }

        public Builder memoryCacheCount(int count) {
            memoryCacheCount = count;
            return this;
        }

        public Builder diskCache(DiskCache cache) {
            diskCache = cache;
            return this;
        }

        /**
         * Applies only to the default disk cache; a cache passed to diskCache keeps its own
         * limits.
         */
        public Builder diskCacheSize(long bytes) {
            diskCacheSize = bytes;
            return this;
        }

        /**
         * Affects only the default downloader; a downloader passed to imageDownloader keeps its
         * own timeouts.
         */
        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        /**
         * Used only when the default disk cache is created.
         */
        public Builder diskCacheFileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder imageDownloader(ImageDownloader imageDownloader) {
            downloader = imageDownloader;
            return this;
        }

        public Builder imageDecoder(ImageDecoder imageDecoder) {
            decoder = imageDecoder;
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayOptions options) {
            defaultDisplayOptions = options;
            return this;
        }

        public Builder writeLogs(boolean write) {
            writeLogs = write;
            return this;
        }

        public Builder enableDebug(boolean enable) {
            debug = enable;
            return this;
        }

        public ImageLoaderConfiguration build() {
            // Default caching takes effect only when no default options were given; explicit
            // options are kept as they are.
            if (defaultCaching && defaultDisplayOptions == null) {
                defaultDisplayOptions = new DisplayOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            }
            return new ImageLoaderConfiguration(this);
        }
    }
}
