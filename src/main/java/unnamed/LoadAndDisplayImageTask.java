/*
 * Loads an image's bytes from the disk cache or the network, then decodes them either as a still
 * bitmap or as an animated GIF, caches the results and hands display to a runnable. run() is the
 * entry point: it waits while the engine is paused, sleeps any configured delay, then holds the
 * lock from the loading info until its finally block, so a second task using the same lock object
 * waits until the first ends. Between steps it checks whether the view was garbage-collected,
 * bound to another cache key or interrupted; a StopException ends as a cancel callback. Failures
 * go through postFailure, which reports at most one per task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Built per request; the fields copied from the loading info stay fixed, while loadedFrom and
 * failurePosted change as run() proceeds.
 */
public class LoadAndDisplayImageTask extends LoadTask {

    long startTime = 0;

    /**
     * Format strings for ImageLoaderLogger; each call fills the placeholders with the memory cache
     * key and, for some, sizes or flags, in the order the call passes them.
     */
    private static final String LOG_PROCESS_SAVE = "Process image save on disk [%s], bitmap width=[%d]_height=[%d]";
    private static final String LOG_NO_STREAM = "No stream for image [%s]";
    private static final String LOG_PRE_PROCESSOR_NULL = "Pre-processor returned null [%s]";
    private static final String LOG_POST_PROCESSOR_NULL = "Post-processor returned null [%s]";
    private static final String LOG_DISK_PROCESSOR_NULL = "Bitmap processor for disk cache returned null [%s]";
    private static final String LOG_PAUSED = "ImageLoader is paused. Waiting...  [%s]";
    private static final String LOG_RESUME = ".. Resume loading [%s]";
    private static final String LOG_DELAY = "Delay %d ms before loading...  [%s]";
    private static final String LOG_START_DISPLAY = "Start display image task [%s]";
    private static final String LOG_ALREADY_LOADING = "Image already is loading. Waiting... [%s]";
    private static final String LOG_GOT_CACHED_AFTER_WAIT = "...Get cached bitmap from memory after waiting. [%s]";
    private static final String LOG_LOAD_NETWORK = "Load image from network [%s]";
    private static final String LOG_LOAD_DISK_CACHE = "Load image from disk cache [%s]";
    private static final String LOG_RESIZE_DISK = "Resize image in disk cache [%s]";
    private static final String LOG_PREPROCESS_MEMORY = "PreProcess image before caching in memory [%s]";
    private static final String LOG_POSTPROCESS = "PostProcess image before displaying [%s]";
    private static final String LOG_CACHE_MEMORY = "Cache image in memory [%s]";
    private static final String LOG_CACHE_DISK = "Cache image on disk [%s]";
    private static final String LOG_PROCESS_BEFORE_DISK = "Process image before cache on disk [%s]";
    private static final String LOG_REUSED = "ImageAware is reused for another image. Task is cancelled. [%s]";
    private static final String LOG_GC = "ImageAware was collected by GC. Task is cancelled. [%s]";
    private static final String LOG_INTERRUPTED = "Task was interrupted [%s]";
    private static final String LOG_TRY_DISK = "try cache image on disk [%s] isNeedDownload=[%s]";

    private static final String LOG_LOAD_DISK_OR_RESOURCE = "Load image from disk or resource [%s]";


    private final UilImageLoader engine;
    private final ImageLoadingInfo loadingInfo;
    /**
     * May be null, in which case runOrPost hands asynchronous runnables to the engine instead of
     * posting them.
     */
    private final Handler handler;

    private final ImageLoaderConfiguration configuration;
    private final ImageDownloader networkDownloader;
    private final ImageDownloader contentDownloader;
    private final ImageDownloader assetDownloader;

    private final ImageDecoder imageDecoder;
    final String uri;
    private final String memoryCacheKey;
    final ImageAware imageAware;
    private final ImageSize targetSize;
    final DisplayOptions options;

    final LoadingListener listener;
    final ProgressListener progressListener;
    /**
     * When true, display runnables run on the calling thread, failure and cancel callbacks are not
     * sent and onBytesCopied always lets copying continue.
     */
    private final boolean syncLoading;
    /**
     * Starts as NETWORK; loadData sets DISC_CACHE when it reads a cached file, a valid memory hit
     * sets MEMORY_CACHE, and tryCacheOnDisk sets it again; the value gates the disk-cache step and
     * is passed to processors and display tasks.
     */
    private LoadedFrom loadedFrom = LoadedFrom.NETWORK;
    final DiskCache diskCache;
    /**
     * Only passed on to GifLoadTask.
     */
    private final boolean cacheOnly;
    /**
     * Set by the first postFailure call, so every later failure report from this task returns
     * early.
     */
    private boolean failurePosted;

    public LoadAndDisplayImageTask(UilImageLoader engine, ImageLoadingInfo loadingInfo, Handler handler, boolean cacheOnly, boolean defaultAnimatedGifLoadingEnabled) {
        this.engine = engine;
        this.loadingInfo = loadingInfo;
        this.handler = handler;

        this.configuration = engine.configuration;
        this.networkDownloader = configuration.downloader;
        this.contentDownloader = configuration.contentDownloader;
        this.assetDownloader = configuration.assetDownloader;

        this.imageDecoder = configuration.decoder;
        this.uri = loadingInfo.uri;
        this.memoryCacheKey = loadingInfo.memoryCacheKey;
        this.imageAware = loadingInfo.imageAware;
        this.targetSize = loadingInfo.targetSize;
        this.options = loadingInfo.options;
        this.listener = loadingInfo.listener;
        this.progressListener = loadingInfo.progressListener;
        this.syncLoading = options.isSyncLoading();
        this.cacheOnly = cacheOnly;
        // A disk cache given in the display options takes precedence over the configuration's.
        if (options.getDiskCache() != null) {
            diskCache = options.getDiskCache();
        } else {
            diskCache = configuration.diskCache;
        }
    }

    @Override
    public void run() {
        // checkPaused and checkDelay return true when their wait was interrupted or the view is no
        // longer this task's; run() then returns without any callback and without taking the lock.
        if (checkPaused()) return;
        if (checkDelay()) return;

        ReentrantLock loadFromUriLock1 = loadingInfo.loadFromUriLock;
        ImageLoaderLogger.debug(LOG_START_DISPLAY, memoryCacheKey);
        // isLocked() is only used to log that another holder exists; lock() below still blocks
        // until it is released.
        if (loadFromUriLock1.isLocked()) {
            ImageLoaderLogger.debug(LOG_ALREADY_LOADING, memoryCacheKey);
        }
        loadFromUriLock1.lock();
        Bitmap bmp = null;
        LoadedImage loadedImage;
        try {
            // Checked before any I/O so a view already reused or collected costs no download.
            throwIfStopped();
            TimingTracker.getInstance().start(uri);
            // Null here means loadData already posted a failure; the postFailure below then
            // returns early because failurePosted is set, so only the first reason reaches the
            // listener.
            byte[] loded = loadData();
            TimingTracker.getInstance().stop(uri, "loadingData");
            // One request carries the raw bytes; the still path decodes it and the GIF path uses
            // it only to compute a sample size.
            LoadRequest decodeReq = new LoadRequest(memoryCacheKey, uri, uri, targetSize, imageAware.getScaleType(), networkDownloader, this.options, loded);
            if (!isValidBytes(loded)) {
                if (options.shouldShowImageOnFail()) {
                    imageAware.setImageDrawable(options.getImageOnFail(configuration.resources));
                }
                postFailure(FailReason.FailType.DECODING_ERROR, null);
                return;
            }
            // The GIF test looks at the leading bytes, so the branch depends on content and not on
            // the URI.
            if (!isGifBytes(loded)) {
                // A still image replaces any GIF animation running on the same view
                Map<Integer, GifLoadTask> gifTaskMap = GifTaskRegistry.getInstance().getTasks();
                synchronized (gifTaskMap) {
                    // Running animations are keyed by the wrapped view's hashCode; stopping and
                    // removing happen inside the map's lock so no other thread sees a stopped task
                    // still registered.
                    if (imageAware.getWrappedView() != null && gifTaskMap.containsKey(imageAware.getWrappedView().hashCode())) {
                        GifLoadTask task = gifTaskMap.get(imageAware.getWrappedView().hashCode());
                        task.stop();
                        gifTaskMap.remove(imageAware.getWrappedView().hashCode());
                    }
                }
                // The "_not_gif" suffix keeps still bitmaps apart from GIF first frames cached
                // under the same key with "_gif".
                loadedImage = configuration.memoryCache.get(memoryCacheKey + "_not_gif");
                // A valid hit marks the source as MEMORY_CACHE, which later skips the disk-cache
                // step; the decode below still runs and replaces bmp.
                if (loadedImage != null && loadedImage.isValid()) {
                    loadedFrom = LoadedFrom.MEMORY_CACHE;
                    bmp = loadedImage.getBitmap();
                    ImageLoaderLogger.debug(LOG_GOT_CACHED_AFTER_WAIT, memoryCacheKey);
                }

                // If decoding throws OutOfMemoryError, bmp keeps its previous value, which is the
                // cached bitmap when the memory lookup above hit, or null otherwise.
                try {
                    TimingTracker.getInstance().start(uri);
                    bmp = decodeFromRequest(decodeReq);
                    TimingTracker.getInstance().stop(uri, "decoding");
                } catch (OutOfMemoryError e) {
                    ImageLoaderLogger.warn("Universal-Image-Loader", "LoadAndDisplayGifTask tryLoadBitmap error : " + e.toString());
                }
                // Started here and stopped only after the display task is handed over, so failed
                // or cancelled loads record no "resizeing" time.
                TimingTracker.getInstance().start(uri);
                if (bmp == null) {
                    if (options.shouldShowImageOnFail()) {
                        imageAware.setImageDrawable(options.getImageOnFail(configuration.resources));
                    }
                    postFailure(FailReason.FailType.DECODING_ERROR, null);
                    return;
                }
                // The decode may take long, so the view binding and thread interruption are
                // checked again before any caching.
                throwIfStopped();
                throwIfInterrupted();

                loadedImage = BitmapDrawables.createBitmapDrawable(configuration.resources, bmp);
                // Only non-empty network bytes are written; the returned bitmap is ignored, and a
                // TaskFailure is printed rather than rethrown so display still proceeds.
                if (loded.length > 0 && loadedFrom == LoadedFrom.NETWORK && options.isCacheOnDisk()) {
                    try {
                        tryCacheOnDisk();
                    } catch (TaskFlow.TaskFailure taskFailure) {
                        taskFailure.printStackTrace();
                    }
                }
                // A processor returning null leaves loadedImage as the unprocessed drawable but
                // sets bmp to null, which also turns off post-processing below.
                if (options.shouldPreProcess()) {
                    ImageLoaderLogger.debug(LOG_PREPROCESS_MEMORY, memoryCacheKey);
                    bmp = options.getPreProcessor().process(bmp, loadedFrom);
                    if (bmp == null) {
                        ImageLoaderLogger.warn(LOG_PRE_PROCESSOR_NULL, memoryCacheKey);
                    } else {
                        loadedImage = BitmapDrawables.createBitmapDrawable(configuration.resources, bmp);
                    }
                }
                // The memory cache receives the drawable before post-processing; the
                // post-processed version is only displayed, and post-processing runs only when
                // in-memory caching is enabled.
                if (options.isCacheInMemory()) {
                    ImageLoaderLogger.debug(LOG_CACHE_MEMORY, memoryCacheKey);
                    configuration.memoryCache.put(memoryCacheKey + "_not_gif", loadedImage);
                    if (bmp != null && options.shouldPostProcess()) {
                        Bitmap processed = options.getPostProcessor().process(bmp, loadedFrom);
                        if (processed != null) {
                            loadedImage = BitmapDrawables.createBitmapDrawable(configuration.resources, processed);
                        }
                    }
                }
                throwIfStopped();
                throwIfInterrupted();

                // The display task runs inline when syncLoading is true, otherwise it is queued on
                // the handler or the engine.
                runOrPost(new BitmapDisplayTask(loadedImage, loadingInfo, engine, loadedFrom), syncLoading, handler, engine);
                TimingTracker.getInstance().stop(uri, "resizeing");
                // Handed to the display task, which checks reuse itself and then drops the key: a
                // check here could see the key gone and report a cancel for a finished load.
                return;

            } else {
                // A cached GIF first frame, if any; when valid it skips re-decoding the first
                // frame below.
                loadedImage = configuration.memoryCache.get(memoryCacheKey + "_gif");
                GifHeaderParser gifHeaderParser = new GifHeaderParser().setData(loded);
                GifHeader header = gifHeaderParser.parseHeader();
                DefaultBitmapProvider bmpdPool = new DefaultBitmapProvider(this.options);

                // A null header or one without frames is treated as a decoding failure.
                if (header != null && header.getFrameCount() > 0) {
                    ImageSize frameSize = new ImageSize(header.getWidth(), header.getHeight());
                    // The decoder's sample size for the full frame size is clamped to at least 1;
                    // for example a computed 0 becomes 1, so frames are decoded at full size.
                    int sampleSize = imageDecoder.computeSampleSize(frameSize, decodeReq);
                    if (sampleSize <= 1) {
                        sampleSize = 1;
                    }
                    GifFrameDecoder gifDecoder = new GifFrameDecoder(bmpdPool, header, gifHeaderParser.rawData, sampleSize);

                    // Show the first frame right away when it is not in the memory cache yet
                    if ((loadedImage == null || !loadedImage.isValid()) && options.isCacheInMemory()) {
                        // advance() moves to the first frame and getNextFrame() decodes it, giving
                        // a still preview shown before the animation starts.
                        gifDecoder.advance();
                        bmp = gifDecoder.getNextFrame();
                        loadedImage = BitmapDrawables.createBitmapDrawable(configuration.resources, bmp);
                        if (loadedImage != null && loadedImage.isValid()) {
                            // Only a valid drawable is cached, so a failed first-frame decode is
                            // retried on the next load.
                            configuration.memoryCache.put(memoryCacheKey + "_gif", loadedImage);
                        }
                        gifDecoder.clear();
                        if (loadedImage != null && loadedImage.isValid()) {
                            runOrPost(new GifDisplayTask(loadedImage, loadingInfo, engine, loadedFrom), syncLoading, handler, engine);
                        }
                    }
                    // The animation task takes over the decoder, view, URI and sample size; this
                    // task does not wait for it.
                    GifLoadTask gifLoader = new GifLoadTask(gifDecoder, this.imageAware, this.uri, options, sampleSize, cacheOnly);
                    // Passes either the freshly decoded or the cached first frame, or null when
                    // neither exists.
                    bmp = null == loadedImage ? null : loadedImage.getBitmap();

                    // Returning here skips the trailing checks, so a cancel after this point is
                    // left to the display task.
                    runOrPost(new GifAnimationDisplayTask(gifLoader, bmp, loadingInfo, engine, loadedFrom), syncLoading, handler, engine);
                    return;
                } else {
                    // After a failure the code falls through to the checks below, which may still
                    // turn into a cancel callback.
                    postFailure(FailReason.FailType.DECODING_ERROR, null);
                }
            }

            throwIfStopped();
            throwIfInterrupted();
        } catch (StopException e) {
            postCancelled();
        } finally {
            // Released on every path, including the early returns, so tasks waiting on the same
            // lock are not left blocked.
            loadFromUriLock1.unlock();
        }
    }

    /**
     * Writes under the same "_gif" key that loadData looks up first, so a bitmap saved here is
     * read back on the next load; an IOException is printed, not thrown.
     */
    private void saveToDisk(Bitmap bmp) throws TaskFlow.TaskFailure {
        if (loadedFrom == LoadedFrom.NETWORK && options.isCacheOnDisk()) {
            try {
                diskCache.saveBitmap(options.useMemoryKeyOnDisk() ? memoryCacheKey + "_gif" : uri + "_gif", bmp);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the resized bitmap that decodeAndResize saved, or null when the download reported
     * failure, no size limit applies, or an IOException occurred, which is logged and not
     * rethrown.
     */
    private Bitmap tryCacheOnDisk() throws TaskFlow.TaskFailure {
        Bitmap bmpDecode = null;
        // A download is needed only when the URI is not yet in the disk cache. Otherwise the
        // existing file is used and the source becomes DISC_CACHE.
        boolean isNeedDownload = !DiskCacheUtils.isCached(this.uri, diskCache);
        try {
            ImageLoaderLogger.debug(LOG_TRY_DISK, memoryCacheKey, isNeedDownload);

            // Starts as true so an already cached file goes straight to resizing.
            boolean downloaded = true;
            if (isNeedDownload) {
                ImageLoaderLogger.debug(LOG_LOAD_NETWORK, memoryCacheKey);
                loadedFrom = LoadedFrom.NETWORK;
                downloaded = downloadToDisk();
            } else {
                ImageLoaderLogger.debug(LOG_LOAD_DISK_OR_RESOURCE, memoryCacheKey);
                loadedFrom = LoadedFrom.DISC_CACHE;
            }
            if (downloaded) {
                // Size limits come from the configuration unless the display options carry their
                // own, which then replace both values.
                int width = configuration.diskCacheMaxWidth;
                int height = configuration.diskCacheMaxHeight;
                if (this.options.hasDiskCacheSize()) {
                    width = this.options.diskCacheWidth;
                    height = this.options.diskCacheHeight;
                }
                // One positive dimension is enough; for example width 0 and height 800 still
                // resize, while 0 and 0 skip decoding and nothing is saved under the "_gif" key.
                if (width > 0 || height > 0) {
                    ImageLoaderLogger.debug(LOG_RESIZE_DISK, memoryCacheKey, width, height);
                    TimingTracker.getInstance().start(uri);
                    bmpDecode = decodeAndResize(width, height, isNeedDownload);
                    TimingTracker.getInstance().stop(uri, "resizingImg");
                }
            }
        } catch (IOException e) {
            ImageLoaderLogger.error(e);
        }
        return bmpDecode;
    }

    private ImageDownloader selectDownloader() {
        // The engine flags are checked in order: content first, then asset, with the network
        // downloader as the fallback.
        return (engine.useContentDownloader() ? contentDownloader : engine.useAssetDownloader() ? assetDownloader : networkDownloader);
    }

    /**
     * Writes the stream under the key from DirectoryProvider.getCacheKey and returns the disk
     * cache's result; the stream is closed in finally even when getStream or the write throws.
     */
    private boolean downloadToDisk() throws IOException {
        InputStream is = null;
        try {
            is = selectDownloader().getStream(uri, options.getExtraForDownloader());
            return writeToDisk(DirectoryProvider.getCacheKey(this.uri, true), is);
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    private Bitmap decodeAndResize(int width, int height, boolean isNeedDownload) throws IOException {
        Bitmap bmp = null;
        String path;
        // After a fresh download the cached file's absolute path is wrapped in the file scheme, or
        // is null when no file exists; otherwise the cache key string itself is used as the path.
        if (isNeedDownload) {
            File src = diskCache.get(DirectoryProvider.getCacheKey(this.uri, true));
            path = src != null && src.exists() ? ImageDownloader.Scheme.FILE.wrap(src.getAbsolutePath()) : null;
        } else {
            path = DirectoryProvider.getCacheKey(this.uri, true);
        }
        // A null or empty path returns null without decoding or saving.
        if (!TextUtils.isEmpty(path)) {
            ImageSize targetImageSize = new ImageSize(width, height);
            // The copy forces ImageScaleType.EXACTLY for this decode only; the request's own
            // options object is left as it was.
            DisplayOptions specialOptions = new DisplayOptions.Builder().cloneFrom(options).imageScaleType(ImageScaleType.EXACTLY).build();
            LoadRequest imageDecodingInfo = new LoadRequest(memoryCacheKey, path, uri, targetImageSize, imageAware.getScaleType(), selectDownloader(), specialOptions);
            if (options.shouldPrepareDecoding()) {
                options.getDecodingPreparer().prepare(imageDecodingInfo);
            }
            bmp = imageDecoder.decode(imageDecodingInfo);

            // The disk processor may return null, in which case nothing is saved and null is
            // returned.
            if (bmp != null && configuration.diskCacheProcessor != null) {

                ImageLoaderLogger.debug(LOG_PROCESS_BEFORE_DISK, memoryCacheKey);
                bmp = configuration.diskCacheProcessor.process(bmp, loadedFrom);
                if (bmp == null) {
                    ImageLoaderLogger.warn(LOG_DISK_PROCESSOR_NULL, memoryCacheKey);
                }
            }
            if (bmp != null) {
                ImageLoaderLogger.debug(LOG_PROCESS_SAVE, memoryCacheKey, bmp.getWidth(), bmp.getHeight());
                // A null format or a quality of 0 leaves the disk cache's current setting
                // unchanged.
                if (options.getCompressFormat() != null) {
                    diskCache.setCompressFormat(options.getCompressFormat());
                }
                if (options.getCompressQuality() != 0) {
                    diskCache.setCompressQuality(options.getCompressQuality());
                }
                // Saved under the same "_gif" key that loadData checks first.
                diskCache.saveBitmap(options.useMemoryKeyOnDisk() ? memoryCacheKey + "_gif" : this.uri + "_gif", bmp);
            }
        }
        return bmp;
    }


    /**
     * True only for a non-null buffer with at least one byte before its limit.
     */
    private boolean isValidBuffer(ByteBuffer data) {
        return data != null && data.limit() > 0;
    }

    private boolean isValidBytes(byte[] data) {
        return data != null && data.length > 0;
    }

    /**
     * Reads the first six bytes as characters, upper-cases them and checks for a leading "GIF", so
     * only the first three bytes decide; lower-case "gif" also matches. An array of six bytes or
     * fewer is never a GIF here.
     */
    private boolean isGifBytes(byte[] data) {
        boolean result = false;
        if (null != data && data.length > 6) {
            StringBuilder header = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                header.append((char) (data[i] & 0xFF));
            }
            result = header.toString().toUpperCase().startsWith("GIF");
        }
        return result;
    }

    /**
     * Same test as isGifBytes, using absolute get(i) so the buffer's position is not moved.
     */
    private boolean isGifBuffer(ByteBuffer data) {
        boolean result = false;
        if (null != data && data.limit() > 6) {
            StringBuilder header = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                header.append((char) (data.get(i) & 0xFF));
            }
            result = header.toString().toUpperCase().startsWith("GIF");
        }
        return result;
    }

    private boolean isGifFile(File data) {
        boolean result = false;
        if (data != null && data.exists()) {
            try {
                FileInputStream is = new FileInputStream(data);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] header_bytes = new byte[6];
                if (is.read(header_bytes) != -1) {
                    bos.write(header_bytes, 0, header_bytes.length);
                }
                is.close();
                bos.close();
                result = isGifBytes(bos.toByteArray());

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        return result;
    }

    /**
     * The pause flag is read again inside the lock so a task does not wait after a resume that
     * happened between the two reads; an interrupted wait returns true, otherwise the result is
     * whether the view is still this task's.
     */
    private boolean checkPaused() {
        AtomicBoolean pause = engine.getPause();
        if (pause.get()) {
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    ImageLoaderLogger.debug(LOG_PAUSED, memoryCacheKey);
                    try {
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        ImageLoaderLogger.warn(LOG_INTERRUPTED, memoryCacheKey);
                        return true;
                    }
                    ImageLoaderLogger.debug(LOG_RESUME, memoryCacheKey);
                }
            }
        }
        return isStopped();
    }

    /**
     * Sleeps the configured delay on the worker thread; an interrupted sleep returns true, and
     * after a full sleep the view binding decides.
     */
    private boolean checkDelay() {
        if (options.shouldDelayBeforeLoading()) {
            ImageLoaderLogger.debug(LOG_DELAY, options.getDelayBeforeLoading(), memoryCacheKey);
            try {
                Thread.sleep(options.getDelayBeforeLoading());
            } catch (InterruptedException e) {
                ImageLoaderLogger.warn(LOG_INTERRUPTED, memoryCacheKey);
                return true;
            }
            return isStopped();
        }
        return false;
    }


    /**
     * Lookup order: the "_gif"-suffixed file (memory key or URI), then, only when the memory key
     * is used on disk, the plain cache-key file, then the network. For example with
     * useMemoryKeyOnDisk false and no "<uri>_gif" file, it downloads even if the plain cache-key
     * file exists.
     */
    private byte[] loadData() throws LoadAndDisplayImageTask.StopException {
        byte[] data = null;
        try {
            File file = diskCache.get(options.useMemoryKeyOnDisk() ? memoryCacheKey + "_gif" : uri + "_gif");
            if (file != null && file.exists() && file.length() > 0) {
                loadedFrom = LoadedFrom.DISC_CACHE;
                throwIfStopped();
                // Cached files are read through the network downloader using a file-scheme URI, so
                // one downloader serves both cases.
                data = IoUtils.readStream(this.networkDownloader.getStream(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), options.getExtraForDownloader()));
            } else {

                if (options.useMemoryKeyOnDisk()) {
                    file = diskCache.get(DirectoryProvider.getCacheKey(uri, true));
                    if (file != null && file.exists() && file.length() > 0) {
                        loadedFrom = LoadedFrom.DISC_CACHE;
                        throwIfStopped();
                        data = IoUtils.readStream(this.networkDownloader.getStream(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()), options.getExtraForDownloader()));
                    } else {
                        data = this.loadFromNetwork();
                    }
                } else {
                    data = this.loadFromNetwork();
                }

            }
        } catch (IllegalStateException e) {
            logFailure(e);
            postFailure(FailReason.FailType.NETWORK_DENIED, null);
        } catch (StopException ex) {
            logFailure(ex);
            throw ex;
        } catch (IOException e) {

            logFailure(e);
            ImageLoaderLogger.error(e);
            postFailure(FailReason.FailType.IO_ERROR, e);

        } catch (OutOfMemoryError e) {
            logFailure(e);
            ImageLoaderLogger.error(e);
            postFailure(FailReason.FailType.OUT_OF_MEMORY, e);
        } catch (Throwable e) {
            logFailure(e);
            ImageLoaderLogger.error(e);
            postFailure(FailReason.FailType.UNKNOWN, e);
        }
        return data;
    }

    /**
     * Downloads to the disk cache under the plain cache key and then reads that file back, so the
     * returned bytes are what was stored; DownloadTracker.end runs only when the write completed
     * without an exception.
     */
    private byte[] loadFromNetwork() throws IOException {
        InputStream is = null;
        try {

            DownloadTracker.getInstance().begin(uri);
            is = networkDownloader.getStream(uri, options.getExtraForDownloader());
            writeToDisk(DirectoryProvider.getCacheKey(uri, true), is);
            DownloadTracker.getInstance().end(uri);
        } finally {
            IoUtils.closeQuietly(is);
        }
        byte[] data = IoUtils.readFile(diskCache.get(DirectoryProvider.getCacheKey(uri, true)));
        return data;
    }

    /**
     * Passes this task as the listener, so onBytesCopied below is called while the stream is
     * copied.
     */
    private boolean writeToDisk(String targetUri, InputStream is) throws IOException {
        return diskCache.saveStream(targetUri, is, this);
    }

    private void logFailure(Throwable ex) {
        ImageErrorLogger.log(options, ex, uri);
    }

    /**
     * Returns null after posting a failure when decoding throws IllegalStateException or
     * IOException; the decoding preparer, if any, may change the request before decode.
     */
    private Bitmap decodeFromRequest(LoadRequest decodeReq) throws StopException {
        Bitmap bmp = null;
        try {
            throwIfStopped();
            if (options.shouldPrepareDecoding()) {
                options.getDecodingPreparer().prepare(decodeReq);
            }
            bmp = imageDecoder.decode(decodeReq);
        } catch (IllegalStateException e) {
            logFailure(e);
            postFailure(FailReason.FailType.NETWORK_DENIED, null);
        } catch (StopException ex) {
            logFailure(ex);
            throw ex;
        } catch (IOException e) {
            logFailure(e);
            ImageLoaderLogger.error(e);
            postFailure(FailReason.FailType.IO_ERROR, e);
        }
        return bmp;
    }

    @Override
    public boolean onBytesCopied(final int width, final int height) {
        return syncLoading || dispatchProgress(width, height);
    }

    /**
     * False when the thread was interrupted or the view is no longer this task's; the interrupt
     * test clears the thread's interrupt flag.
     */
    private boolean dispatchProgress(final int width, final int height) {
        if (isInterrupted() || isStopped()) {
            return false;
        }

        if (progressListener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgressUpdate(uri, imageAware.getWrappedView(), width, height);
                }
            };
            // Progress is always posted asynchronously, even from a synchronous task, so the
            // listener runs on the handler or engine.
            runOrPost(r, false, handler, engine);
        }
        return true;
    }

    private void postFailure(final FailReason.FailType failType, final Throwable failCause) {
        // Only a task's first failure is reported, and none for synchronous loads or for stopped or
        // interrupted tasks.
        if (failurePosted) {
            return;
        }
        // The flag is set before the sync and stop checks, so a suppressed failure still blocks
        // every later report.
        failurePosted = true;
        if (syncLoading || isInterrupted() || isStopped()) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (options.shouldShowImageOnFail()) {
                    imageAware.setImageDrawable(options.getImageOnFail(configuration.resources));
                }
                listener.onLoadingFailed(uri, imageAware.getWrappedView(), new FailReason(failType, failCause));
            }
        };
        runOrPost(r, false, handler, engine);
    }

    private void postCancelled() {
        // Not sent for synchronous loads or when the thread was interrupted; the interrupt test
        // clears the flag.
        if (syncLoading || isInterrupted()) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                listener.onLoadingCancelled(uri, imageAware.getWrappedView());
            }
        };
        runOrPost(r, false, handler, engine);
    }

    /**
     * Collection is checked before reuse; either one throws StopException.
     */
    private void throwIfStopped() throws StopException {
        throwIfCancelled();
        throwIfReused();
    }

    /**
     * Same two tests as throwIfStopped but returns a flag; both tests log when they are true.
     */
    private boolean isStopped() {
        return (isCollected() || isReused());
    }

    private void throwIfCancelled() throws StopException {
        if (isCollected()) {
            throw new StopException();
        }
    }

    private boolean isCollected() {
        if (imageAware.isCollected()) {
            ImageLoaderLogger.debug(LOG_GC, memoryCacheKey);
            return true;
        }
        return false;
    }

    private void throwIfReused() throws StopException {
        if (isReused()) {
            throw new StopException();
        }
    }

    private boolean isReused() {
        // For example a task for key "a" whose view now maps to "b" is reused and gets stopped.
        String currentCacheKey = engine.getCacheKeyForImageAware(imageAware);
        // Check whether memory cache key (image URI) for current ImageAware is actual.
        // If ImageAware is reused for another task then current task should be cancelled.
        boolean imageAwareWasReused = !memoryCacheKey.equals(currentCacheKey);
        if (imageAwareWasReused) {
            ImageLoaderLogger.debug(LOG_REUSED, memoryCacheKey);
            return true;
        }
        return false;
    }

    private void throwIfInterrupted() throws StopException {
        if (isInterrupted()) {
            throw new StopException();
        }
    }

    private boolean isInterrupted() {
        // Thread.interrupted() clears the flag, so a second call returns false unless the thread
        // is interrupted again; for example after dispatchProgress returned false, a later
        // throwIfInterrupted does not throw.
        boolean interrupted = Thread.interrupted();
        if (interrupted) {
            ImageLoaderLogger.debug(LOG_INTERRUPTED, memoryCacheKey);
            return true;
        }
        return false;
    }

    @Override
    String getLoadingUri() {
        return uri;
    }

    /**
     * Inline when sync is true; otherwise on the handler when there is one, and on the engine's
     * executor when the handler is null.
     */
    static void runOrPost(Runnable r, boolean sync, Handler handler, UilImageLoader engine) {
        if (sync) {
            r.run();
        } else if (handler == null) {
            engine.runTask(r);
        } else {
            handler.post(r);
        }
    }

    /**
     * 根据要求的宽和高计算合理的inSimpleSize
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //首先将inSampleSize置为1，代表不进行压缩
        int inSampleSize = 1;

        //获取图片的实际宽和高
        int height = options.outHeight;
        // outWidth and outHeight are the decoded image's full size as read into the options before
        // this call.
        int width = options.outWidth;


        // For example 4000x3000 with a 500x500 request: halves 2000 and 1500; size 1 gives 2000
        // and 1500, both above 500, so 2; size 2 gives 1000 and 750, so 4; size 4 gives 500 and
        // 375, which stops, returning 4.
        if (height > reqHeight || width > reqWidth) { //如果图片的宽或者高比得到的合理的宽或者高要大
            // The loop tests the halved size, so the result is the largest power of two whose
            // sampled width and height both stay at or above the request; an image no larger than
            // the request returns 1.
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            //通过不断的将宽和高除以2
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;//将采样率 inSimpleSize不断的*2
            }
        }

        return inSampleSize;
    }

    /**
     * Thrown by the stop and interrupt checks and rethrown by loadData and decodeFromRequest;
     * run() turns it into a cancel callback.
     */
    class StopException extends Exception {
    }
}
