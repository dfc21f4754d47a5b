/*
 * LRU cache from timing keys to elapsed milliseconds, bounded by entry count.
 */
package unnamed;

import android.support.v4.util.LruCache;

public class TimingCache extends LruCache<String, Long> {
    public TimingCache(int maxSize) {
        super(maxSize);
    }
}
