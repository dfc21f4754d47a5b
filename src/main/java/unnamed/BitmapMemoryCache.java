/*
 * Entries are weighed by bitmap bytes, so maxBytes is a byte budget; BitmapDrawables counts cache
 * membership, raised on put and lowered on every removal.
 */
package unnamed;

import android.util.LruCache;

/** Memory cache of loaded images, limited by the bytes of their bitmaps (least recently used go first). */
public class BitmapMemoryCache {
    private final LruCache<String, LoadedImage> cache;

    public BitmapMemoryCache(int maxBytes) {
        cache = new LruCache<String, LoadedImage>(maxBytes) {
            @Override
            protected int sizeOf(String key, LoadedImage value) {
                // An image without a usable bitmap still weighs 1, so it takes a share of the
                // budget.
                return value.hasValidBitmap() ? value.getBitmap().getByteCount() : 1;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, LoadedImage oldValue, LoadedImage newValue) {
                // Runs on eviction, explicit removal, replacement and evictAll alike, balancing
                // the increment in put.
                BitmapDrawables.changeCacheCountFor(oldValue, false);
            }
        };
    }

    public LoadedImage get(String key) {
        return cache.get(key);
    }

    public void put(String key, LoadedImage image) {
        if (key != null && image != null) {
            // Counted before insertion, so an eviction this put triggers, even of this same image,
            // lowers a count that was already raised.
            BitmapDrawables.changeCacheCountFor(image, true);
            cache.put(key, image);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
