/*
 * Starts a GIF animation once its first frame is ready, unless the target view is gone or now
 * waits for another image. It makes gifLoader the animation registered for the view, runs it on
 * the engine and reports completion with a drawable of the first frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import java.util.Map;

/**
 * Starts a GIF's animation in its view: the view's previous animation is stopped, this one is
 * registered for the view and run on the engine, and the listener gets the first frame.
 */
public class GifAnimationDisplayTask implements Runnable {
    private final GifLoadTask gifLoader;
    private final Bitmap firstFrame;
    private final ImageLoadingInfo info;
    private final UilImageLoader engine;
    private final LoadedFrom loadedFrom;

    public GifAnimationDisplayTask(GifLoadTask gifLoader, Bitmap firstFrame, ImageLoadingInfo info,
                                   UilImageLoader engine, LoadedFrom loadedFrom) {
        this.gifLoader = gifLoader;
        this.firstFrame = firstFrame;
        this.info = info;
        this.engine = engine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        View view = info.imageAware.getWrappedView();
        // A different cache key means the view was reused for another image after this load began,
        // so going on would show the wrong animation.
        if (info.imageAware.isCollected() || !info.memoryCacheKey.equals(engine.getCacheKeyForImageAware(info.imageAware))) {
            info.listener.onLoadingCancelled(info.uri, view);
            return;
        }
        if (view != null) {
            Map<Integer, GifLoadTask> tasks = GifTaskRegistry.getInstance().getTasks();
            synchronized (tasks) {
                // The registry is keyed by the view's hashCode. gifLoader is put in under the
                // map's lock, and the task it replaces for the same view is stopped, unless it is
                // this same task.
                GifLoadTask previous = tasks.put(view.hashCode(), gifLoader);
                if (previous != null && previous != gifLoader) {
                    previous.stop();
                }
            }
        }
        ImageLoaderLogger.debug("Start GIF animation (loaded from %s) [%s]", loadedFrom, info.memoryCacheKey);
        // The animation is started before the listener is told, so the listener hears of
        // completion only after the frames have begun.
        engine.runTask(gifLoader);
        engine.cancelDisplayTaskFor(info.imageAware);
        // firstFrame may be null, and then the listener gets a null drawable.
        info.listener.onLoadingComplete(info.uri, view, firstFrame == null ? null
                : BitmapDrawables.createBitmapDrawable(engine.configuration.resources, firstFrame));
    }
}
