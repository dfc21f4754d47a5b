package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** The image loader's disk cache on UIL's LRU disk cache: the least recently used files go past maxSize bytes. */
public class LruDiskCacheImpl extends LruDiskCache implements DiskCache {

    public LruDiskCacheImpl(File cacheDir, FileNameGenerator generator, long maxSize) throws IOException {
        super(cacheDir, generator, maxSize);
    }

    @Override
    public boolean saveStream(String key, InputStream stream, IoUtils.CopyListener listener) throws IOException {
        return save(key, stream, listener);
    }

    @Override
    public boolean saveBitmap(String key, Bitmap bitmap) throws IOException {
        return save(key, bitmap);
    }
}
