/*
 * LRU cache of loaded textures, sized by each entry's byte count; an entry of zero size counts as
 * 1 so that it still takes space.
 */
package unnamed;

import android.util.LruCache;

public class TextureCache extends LruCache {
    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfEntry(key, (TextureLoader.CachedTexture) value);
    }

    public TextureCache(int maxSize) {
        super(maxSize);
    }


    protected int sizeOfEntry(Object key, TextureLoader.CachedTexture value) {

        return value.byteSize > 0 ? value.byteSize : 1;
    }

}
