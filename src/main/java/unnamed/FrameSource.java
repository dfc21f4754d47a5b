/*
 * Reports a duration and returns the bitmap frame for a given time value.
 */
package unnamed;

import android.graphics.Bitmap;

public interface FrameSource {
    long getDuration();
    Bitmap getFrame(long us);
}
