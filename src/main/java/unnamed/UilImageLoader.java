/*
 * A lazily created single instance holds the configuration, set once by init, and every display or
 * load call goes through the private displayImage. That method computes a target size and memory
 * cache key, records the key against the view's id, and either shows a valid cached bitmap on the
 * calling thread or hands a LoadAndDisplayImageTask to the task executor, or runs it inline for
 * sync loading. Package-level accessors expose the per-view keys, per-uri locks, executors and the
 * pause flag and lock within the package.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The app's image loader (a fork of Universal Image Loader with GIF animation): displays an image
 * uri in a view from the memory cache at once, or through a LoadAndDisplayImageTask on the
 * executors (disk cache, download, decode, GIF frames). Configure once with init().
 */
public class UilImageLoader {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built loader.
     */
    private static volatile UilImageLoader instance;

    ImageLoaderConfiguration configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final Object pauseLock = new Object();
    /**
     * Maps a view's id to the cache key of its latest request; synchronized because requests
     * arrive from any thread while tasks run on executors.
     */
    private final Map<Integer, String> cacheKeysForImageAwares = Collections.synchronizedMap(new HashMap<Integer, String>());
    /**
     * Weak keys let an entry vanish once the uri string used as its key is no longer referenced
     * elsewhere; WeakHashMap isn't thread-safe, so every access goes through the synchronized
     * getLockForUri.
     */
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<>();
    private volatile boolean timingEnabled;

    public static UilImageLoader getInstance() {
        if (instance == null) {
            synchronized (UilImageLoader.class) {
                if (instance == null) {
                    instance = new UilImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first configuration is kept; later calls are ignored without error, but a null
     * argument throws even after init.
     */
    public synchronized void init(ImageLoaderConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration must not be null");
        }
        if (this.configuration == null) {
            this.configuration = configuration;
            ImageLoaderLogger.setWriteLogs(configuration.writeLogs);
            timingEnabled = configuration.debug;
        }
    }

    public boolean isInited() {
        return configuration != null;
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions options, LoadingListener listener) {
        displayImage(uri, new ImageViewAware(imageView), options, listener);
    }

    /** Loads uri (at most size, or the configured maximum) without a view; the listener gets the image. */
    public void loadImage(String uri, ImageSize size, LoadingListener listener) {
        checkConfiguration();
        // Without a size, the configured maximum image dimensions are the target.
        ImageSize target = size != null ? size : new ImageSize(configuration.maxImageWidth, configuration.maxImageHeight);
        DisplayOptions options = new DisplayOptions.Builder().cloneFrom(configuration.defaultDisplayOptions).build();
        displayImage(uri, new NonViewAware(uri, target, ViewScaleType.CROP), options, listener);
    }

    public void loadImage(String uri, SimpleLoadingListener listener) {
        loadImage(uri, null, listener);
    }

    /**
     * Listener and options fall back to a no-op listener and the configured defaults, so later
     * steps never check for null.
     */
    private void displayImage(String uri, ImageAware imageAware, DisplayOptions options, LoadingListener listener) {
        checkConfiguration();
        if (listener == null) {
            listener = new SimpleLoadingListener();
        }
        if (options == null) {
            options = configuration.defaultDisplayOptions;
        }
        View view = imageAware.getWrappedView();
        // An empty or null uri completes at once on the caller's thread: the view's key is
        // dropped, the empty-uri image or nothing is shown, and started and complete fire with a
        // null image.
        if (TextUtils.isEmpty(uri)) {
            cacheKeysForImageAwares.remove(imageAware.getId());
            listener.onLoadingStarted(uri, view);
            imageAware.setImageDrawable(options.shouldShowImageForEmptyUri() ? options.getImageForEmptyUri(configuration.resources) : null);
            listener.onLoadingComplete(uri, view, null);
            return;
        }
        ImageSize targetSize = targetSizeOf(imageAware);
        // The key joins the uri and the target size, so a uri u shown at 200 by 300 becomes
        // u_200x300 and the same uri at another size is cached separately.
        String memoryCacheKey = uri + "_" + targetSize.getWidth() + "x" + targetSize.getHeight();
        // Recorded before any loading starts, so a newer request on the same view overwrites the
        // key of the older one.
        cacheKeysForImageAwares.put(imageAware.getId(), memoryCacheKey);
        listener.onLoadingStarted(uri, view);

        // Only the entry stored under the _not_gif suffix is looked up here, and it must still be
        // valid to be used.
        LoadedImage cached = configuration.memoryCache.get(memoryCacheKey + "_not_gif");
        if (cached != null && cached.isValid()) {
            ImageLoaderLogger.debug("Load image from memory cache [%s]", memoryCacheKey);
            // A cache hit displays synchronously on the calling thread and never reaches an
            // executor.
            new BitmapDisplayTask(cached, new ImageLoadingInfo(uri, imageAware, targetSize, memoryCacheKey, options,
                    listener, null, getLockForUri(uri)), this, LoadedFrom.MEMORY_CACHE).run();
            return;
        }
        // The loading placeholder is set only on a cache miss, just before the load starts.
        if (options.shouldShowImageOnLoading()) {
            imageAware.setImageDrawable(options.getImageOnLoading(configuration.resources));
        }
        ImageLoadingInfo info = new ImageLoadingInfo(uri, imageAware, targetSize, memoryCacheKey, options, listener,
                null, getLockForUri(uri));
        // Callbacks go to the main looper only for calls made on the main thread; other callers get
        // them on the engine's executor, so a thread waiting for them never blocks its own delivery.
        LoadAndDisplayImageTask task = new LoadAndDisplayImageTask(this, info,
                Looper.myLooper() == Looper.getMainLooper() ? handler : null, false, true);
        // Sync loading runs the whole load on the caller's thread, including any disk or network
        // work.
        if (options.isSyncLoading()) {
            task.run();
        } else {
            configuration.taskExecutor.execute(task);
        }
    }

    /**
     * A view size of zero or less falls back to the configured maximum and then the screen size;
     * for example, width 0 with maxImageWidth 0 on a 1080-pixel-wide screen gives 1080.
     */
    private ImageSize targetSizeOf(ImageAware imageAware) {
        int width = imageAware.getWidth();
        int height = imageAware.getHeight();
        if (width <= 0) {
            width = configuration.maxImageWidth > 0 ? configuration.maxImageWidth : configuration.resources.getDisplayMetrics().widthPixels;
        }
        if (height <= 0) {
            height = configuration.maxImageHeight > 0 ? configuration.maxImageHeight : configuration.resources.getDisplayMetrics().heightPixels;
        }
        return new ImageSize(width, height);
    }

    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException("UilImageLoader must be init with configuration before using");
        }
    }

    /**
     * Hands every request for an equal uri the same lock while its entry lives.
     */
    synchronized ReentrantLock getLockForUri(String uri) {
        ReentrantLock lock = uriLocks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            uriLocks.put(uri, lock);
        }
        return lock;
    }

    String getCacheKeyForImageAware(ImageAware imageAware) {
        return cacheKeysForImageAwares.get(imageAware.getId());
    }

    /**
     * After this, getCacheKeyForImageAware returns null for the view.
     */
    void cancelDisplayTaskFor(ImageAware imageAware) {
        cacheKeysForImageAwares.remove(imageAware.getId());
    }

    /** Runs r on the executor for cached images. */
    void runTask(Runnable r) {
        configuration.taskExecutorForCachedImages.execute(r);
    }

    /** A separate downloader is used for content:// images only when the configuration has one. */
    boolean useContentDownloader() {
        // Compares by identity, so a distinct downloader object counts as separate even if it
        // behaves the same.
        return configuration.contentDownloader != configuration.downloader;
    }

    /** A separate downloader is used for asset images only when the configuration has one. */
    boolean useAssetDownloader() {
        return configuration.assetDownloader != configuration.downloader;
    }

    AtomicBoolean getPause() {
        return paused;
    }

    Object getPauseLock() {
        return pauseLock;
    }

    /** Tasks wait before loading until resume() (e.g. while a list flings). */
    public void pause() {
        // Set without the lock; only resume needs to wake waiters.
        paused.set(true);
    }

    public void resume() {
        // Clearing the flag and notifying under pauseLock makes every thread waiting on that lock
        // wake and see the flag cleared.
        synchronized (pauseLock) {
            paused.set(false);
            pauseLock.notifyAll();
        }
    }

    /**
     * Copied from the configuration's debug flag on the first init.
     */
    public boolean isTimingEnabled() {
        return timingEnabled;
    }
}
