/*
 * Sets up the shared image loader once and displays images into ImageViews with placeholder and
 * caching options. getInstance lazily builds the configuration, two thread pools and the caches,
 * then initializes the UilImageLoader engine that every display and load call goes through.
 * displayImage works out the view's size, asks ImageUrlBuilder for a resized URL, and waits for
 * layout when no size is known yet. loadBitmapSync turns the asynchronous load callback into a
 * blocking call that returns the bitmap or null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.YouyanApplication;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoaderHelper {

    private final static String TAG = ImageLoaderHelper.class.getSimpleName();
    private static final int CORE_POOL_SIZE = 10;
    private static final int FIXED_POOL_SIZE = 5;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * initialized engine.
     */
    private static volatile UilImageLoader instance = null;
    /**
     * Shows the same cover drawable while loading, on failure and for an empty URI, and caches in
     * both memory and disk.
     */
    private static DisplayOptions defaultOptions = new DisplayOptions.Builder()
            .showImageOnLoading(R.drawable.bg_media_cover)
            .showImageOnFail(R.drawable.bg_media_cover)
            .showImageForEmptyUri(R.drawable.bg_media_cover)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * The avatar option sets differ only in their placeholder drawable.
     */
    public static DisplayOptions avatarSmallOptions = createOptions(R.drawable.iv_avater_48);
    public static DisplayOptions avatarMediumOptions = createOptions(R.drawable.iv_avater_96);
    public static DisplayOptions avatarLargeOptions = createOptions(R.drawable.iv_avater_192);

    public static UilImageLoader getInstance() {
        if (null == instance) {
            synchronized (ImageLoaderHelper.class) {
                if (null == instance) {
                    final ThreadPoolExecutor taskExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool(new ThreadFactory() {
                        private final AtomicInteger threadCounter = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "IML-" + threadCounter.getAndIncrement());
                        }
                    });

                    // A cached pool normally keeps no idle threads; raising the core size to 10
                    // keeps up to ten alive, and threads beyond that end after 30 idle seconds.
                    taskExecutor.setCorePoolSize(CORE_POOL_SIZE);
                    taskExecutor.setKeepAliveTime(30, TimeUnit.SECONDS);

                    // A separate fixed pool of five threads is given as the executor for cached
                    // images, apart from the general task pool.
                    final ThreadPoolExecutor taskExecutorForCachedImages = (ThreadPoolExecutor) Executors.newFixedThreadPool(FIXED_POOL_SIZE, new ThreadFactory() {
                        private final AtomicInteger threadCounter = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "IML-Cached-" + threadCounter.getAndIncrement());
                        }
                    });

                    // Caps decoded images at 480 by 800, gives a 20 MB memory cache and a 200 MB
                    // disk cache in the directory from DirectoryProvider, and names cache files
                    // through FileNameHasher.
                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(YouyanApplication.getYouyanApplication())
                            .maxImageSize(480, 800)
                            .memoryCacheExtraOptions(480, 800, null)
                            .taskExecutor(taskExecutor)
                            .taskExecutorForCachedImages(taskExecutorForCachedImages)
                            .threadPoolSize(4)
                            .tasksProcessingOrder(QueueProcessingType.FIFO)
                            .enableDefaultCaching()
                            .memoryCache(new BitmapMemoryCache(20 * 1024 * 1024))
                            .memoryCacheSize(20 * 1024 * 1024)
                            .memoryCacheCount(13)
                            .diskCache(new DiskCacheImpl(DirectoryProvider.getCacheDirectory(YouyanApplication.getYouyanApplication())))
                            .diskCacheSize(200 * 1024 * 1024)
                            .connectTimeout(5000)
                            .diskCacheFileNameGenerator(new FileNameHasher())
                            .imageDownloader(new NetworkImageDownloader(YouyanApplication.getYouyanApplication()))
                            .imageDecoder(new ImageDecoderImpl(false))
                            .defaultDisplayImageOptions(DisplayOptions.createSimpleOptions())
                            .writeLogs(true)
                            .enableDebug(false)
                            .imageDownloader(new NetworkImageDownloader(YouyanApplication.getYouyanApplication(), 5000, 30000))
                            .build();

                    UilImageLoader engine = UilImageLoader.getInstance();
                    engine.init(config);
                    // instance is set only after init, so a thread that sees it non-null outside
                    // the lock gets a ready engine.
                    instance = engine;
                    ImageLoaderLogger.setWriteLogs(false);
                    ImageLoaderLogger.setWriteErrorLogs(false);
                }
            }
        }

        return instance;
    }

    public static void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, defaultOptions);
    }

    /**
     * Does nothing for a null view. The measured size is preferred; if either side is 0, the
     * layout params are used instead, and these may hold negative values such as MATCH_PARENT or
     * WRAP_CONTENT.
     */
    public static void displayImage(final String uri, final ImageView imageView, final DisplayOptions options) {
        if (imageView != null) {
            int height = imageView.getHeight();
            int width = imageView.getWidth();
            if (height == 0 || width == 0) {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                height = lp.height;
                width = lp.width;
            }
            // One positive side is enough: a view 300 wide with a WRAP_CONTENT height passes 300
            // and -2, and ImageUrlBuilder then asks for a thumbnail scaled to width 300.
            if (height > 0 || width > 0) {
                final String thumbUrl = ImageUrlBuilder.thumbnailUrl(uri, width, height);
                getInstance().displayImage(thumbUrl, imageView, options);
            } else {
                // size not known yet: retry once the view has been laid out
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the pending layout. If the view still has no positive side,
                        // the original uri loads without resizing; otherwise displayImage starts
                        // over with the new size.
                        if (imageView.getHeight() <= 0 && imageView.getWidth() <= 0) {
                            Debug.w(TAG, "failure to get imageView's size in onGlobalLayout,the uri is:" + uri);
                            ImageLoaderHelper.getInstance().displayImage(uri, imageView, options);
                        } else {
                            displayImage(uri, imageView, options);
                        }
                    }
                });
            }
        }
    }

    public static void displayAvatarLarge(String uri, ImageView imageView) {
        displayImage(uri, imageView, avatarLargeOptions);
    }

    public static void displayAvatarMedium(String uri, ImageView imageView) {
        displayImage(uri, imageView, avatarMediumOptions);
    }

    public static void displayAvatarSmall(String uri, ImageView imageView) {
        displayImage(uri, imageView, avatarSmallOptions);
    }

    /**
     * A resId of 0, as ThumbnailLoader passes, gives no placeholders; any other drawable is shown
     * while loading, on failure and for an empty URI.
     */
    public static DisplayOptions createOptions(int resId) {
        if (resId == 0) {
            return new DisplayOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        } else {
            return new DisplayOptions.Builder()
                    .showImageOnLoading(resId)
                    .showImageOnFail(resId)
                    .showImageForEmptyUri(resId)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

    }

    /**
     * Blocks the calling thread with no timeout until the loader reports completion, failure or
     * cancellation, then returns the bitmap or null. A size is passed only when both sides are
     * positive.
     */
    public static Bitmap loadBitmapSync(final String uri, int width, int height) {
        final CountDownLatch latch = new CountDownLatch(1);
        final ImageSize imageSize;
        if (width > 0 && height > 0) {
            imageSize = new ImageSize(width, height);
        } else {
            imageSize = null;
        }
        // A one-element array lets the anonymous listener set the result that the waiting thread
        // reads.
        final Bitmap[] result = new Bitmap[]{null};
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                getInstance().loadImage(uri, imageSize, new LoadingListener() {
                    @Override
                    public void onLoadingStarted(String requestUrl, View insertImageView) {

                    }

                    @Override
                    public void onLoadingFailed(String requestUrl, View insertImageView, FailReason failReason) {
                        latch.countDown();
                        result[0] = null;
                    }

                    @Override
                    public void onLoadingComplete(String requestUrl, View insertImageView, LoadedImage loadedImage) {
                        // The bitmap is stored before countDown, so the thread leaving await sees
                        // it; in the failure and cancel paths the order does not matter because
                        // the result is already null.
                        result[0] = loadedImage.getBitmap();
                        latch.countDown();
                    }

                    @Override
                    public void onLoadingCancelled(String requestUrl, View insertImageView) {
                        latch.countDown();
                        result[0] = null;
                    }
                });
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the method returns at once, with whatever
            // result has been set by then.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}
