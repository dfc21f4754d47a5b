/*
 * One method takes a bitmap with its load source and returns a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Processes a loaded bitmap.
 *
 */
public interface BitmapProcessor {

	Bitmap process(Bitmap bitmap, LoadedFrom from);
}
