package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Simple implementation of {@link LoadingListener} which does nothing. Useful for not forcing you to implement all
 * {@link LoadingListener LoadingListener} methods.
 *
 */
public class SimpleLoadingListener implements LoadingListener {
    /**
     * Every callback is empty, so a subclass overrides only the ones it needs.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    /**
     * Failures are dropped silently unless a subclass overrides this.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, LoadedImage loadedBitmap) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
