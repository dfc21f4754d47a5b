package unnamed;

import android.view.View;

/**
 * Listener for image loading progress.
 *
 */
public interface ProgressListener {

	/**
	 * Is called when image loading progress changed.
	 *
	 * @param imageUri Image URI
	 * @param view     View for image. Can be null.
	 * @param current  Current downloaded bytes
	 * @param total    Total size for downloading image
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
