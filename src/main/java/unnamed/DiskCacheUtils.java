package unnamed;

import java.io.File;

/** Disk cache lookups of the image loader. */
public class DiskCacheUtils {

    public static boolean isCached(String uri, DiskCache diskCache) {
        File file = diskCache.get(DirectoryProvider.getCacheKey(uri, true));
        return file != null && file.length() > 0;
    }
}
