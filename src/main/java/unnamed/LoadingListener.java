package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Listener for image loading process.
 *
 */
public interface LoadingListener {

	/**
	 * Is called when image loading task was started
	 *
	 * @param imageUri Image URI
	 * @param view     View for image. Can be null
	 */
    void onLoadingStarted(String imageUri, View view);

	/**
	 * Is called when an error was occurred during image loading
	 *
	 * @param imageUri   Image URI
	 * @param view       View for image. Can be null
	 * @param failReason {@linkplain FailReason The reason} why image loading was failed
	 */
    void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * Is called when image is loaded successfully
	 *
	 * @param imageUri     Image URI
	 * @param view         View for image. Can be null
	 * @param loadedBitmap Loaded image
	 */
    void onLoadingComplete(String imageUri, View view, LoadedImage loadedBitmap);

	/**
	 * Is called when image loading task was cancelled
	 *
	 * @param imageUri Image URI
	 * @param view     View for image. Can be null
	 */
    void onLoadingCancelled(String imageUri, View view);
}
