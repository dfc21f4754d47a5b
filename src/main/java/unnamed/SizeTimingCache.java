/*
 * LRU cache whose entry size is computed from key length and the Long value. Example: 10 chars and
 * 200 give (65/8 + 1600)/1000 = 1.
 */
package unnamed;

import android.support.v4.util.LruCache;

class SizeTimingCache extends LruCache {
    public SizeTimingCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return computeSize((String) key, (Long) value);
    }

    protected int computeSize(String key, Long value) {
        return (int) (((key.length() * 2 + 45) / 8 + value * 8L) / 1000L);
    }

    @Override
    public void resize(int maxSize) {
        super.resize(maxSize);
    }
}
