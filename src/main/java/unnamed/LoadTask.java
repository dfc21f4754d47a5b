package unnamed;

import com.nostra13.universalimageloader.utils.IoUtils;

/** A task of the image loader: runs on the engine's executors and hears about copied bytes. */
public abstract class LoadTask implements Runnable, IoUtils.CopyListener {

    abstract String getLoadingUri();
}
