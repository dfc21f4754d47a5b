package unnamed;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/** Shows the first frame of a GIF while its animation is being set up. */
public class GifDisplayTask extends BitmapDisplayTask {

    public GifDisplayTask(LoadedImage image, ImageLoadingInfo info, UilImageLoader engine, LoadedFrom loadedFrom) {
        super(image, info, engine, loadedFrom);
    }

    @Override
    public void run() {
        if (!info.imageAware.isCollected() && !isViewReused()) {
            info.imageAware.setImageDrawable(image);
        }
    }
}
