/*
 * Counts cache and display holders of a bitmap-backed drawable and recycles its bitmap once both
 * counts are at or below zero. Each counter changes under the instance lock, then recycleIfUnused
 * checks again under that same lock.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class CountingBitmapDrawable extends LoadedImage {
    static final String TAG = "CountingBitmapDrawable";

    private int cacheCount = 0;
    private int displayCount = 0;
    private boolean isRecyclable;

    public CountingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void changeDisplayCount(boolean isIncrease) {
        synchronized (this) {
            if (isIncrease) {
                displayCount++;
                // Recycling is armed only by a first display, so a bitmap cached and uncached
                // before it is ever shown is kept.
                isRecyclable = true;
            } else {
                displayCount--;
            }
        }
        recycleIfUnused();
    }

    public void changeCacheCount(boolean isIncrease) {
        synchronized (this) {
            if (isIncrease) {
                cacheCount++;
            } else {
                cacheCount--;
            }
        }
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        if (cacheCount <= 0 && displayCount <= 0 && isRecyclable && hasValidBitmap()) {
            ImageLoaderLogger.logMessage("No longer being used or cached so recycling. " + toString(), new Object[0]);
            getBitmap().recycle();
        }
    }
}
