/*
 * Times image downloads per uri. begin stores a start time only while the loader's timing is on,
 * and end removes it and logs the elapsed milliseconds. Both methods are synchronized on the one
 * shared instance.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Times image downloads per uri when the engine's timing is on. */
public class DownloadTracker {
    private static final DownloadTracker INSTANCE = new DownloadTracker();
    private final Map<String, Long> started = new HashMap<>();

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void begin(String uri) {
        if (UilImageLoader.getInstance().isTimingEnabled()) {
            // elapsedRealtime does not jump when the wall clock is changed, so the logged
            // difference stays correct.
            started.put(uri, SystemClock.elapsedRealtime());
        }
    }

    public synchronized void end(String uri) {
        // An end without a begin, or a second end, logs nothing. A repeated begin overwrites the
        // earlier start.
        Long start = started.remove(uri);
        if (start != null) {
            ImageLoaderLogger.debug("download of %s took %d ms", uri, SystemClock.elapsedRealtime() - start);
        }
    }
}
