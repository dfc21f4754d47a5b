/*
 * Compares the key this task was made for with the key the engine now holds for the view, then
 * either sets the image and drops the engine's record, or reports the load as cancelled.
 */
package unnamed;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/** Shows a loaded image in its view (on the main thread) unless the view went or now shows another uri. */
public class BitmapDisplayTask implements Runnable {
    final LoadedImage image;
    final ImageLoadingInfo info;
    final UilImageLoader engine;
    final LoadedFrom loadedFrom;

    public BitmapDisplayTask(LoadedImage image, ImageLoadingInfo info, UilImageLoader engine, LoadedFrom loadedFrom) {
        this.image = image;
        this.info = info;
        this.engine = engine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        if (info.imageAware.isCollected() || isViewReused()) {
            ImageLoaderLogger.debug("ImageAware is reused or collected, display cancelled [%s]", info.memoryCacheKey);
            info.listener.onLoadingCancelled(info.uri, info.imageAware.getWrappedView());
            return;
        }
        ImageLoaderLogger.debug("Display image in ImageAware (loaded from %s) [%s]", loadedFrom, info.memoryCacheKey);
        info.imageAware.setImageDrawable(image);
        // The engine forgets this view's pending key only after the drawable is set.
        engine.cancelDisplayTaskFor(info.imageAware);
        info.listener.onLoadingComplete(info.uri, info.imageAware.getWrappedView(), image);
    }

    /**
     * True when the engine maps the view to another key, e.g. a list row recycled for a different
     * uri while this image loaded; a view with no key also counts, since equals(null) is false.
     */
    boolean isViewReused() {
        return !info.memoryCacheKey.equals(engine.getCacheKeyForImageAware(info.imageAware));
    }
}
