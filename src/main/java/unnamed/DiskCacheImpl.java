/*
 * Adapts UIL's UnlimitedDiskCache to the app's DiskCache interface. The constructors choose the
 * root directory and the file-name generator. get hides entries whose file is not on disk, and
 * both save methods forward to UIL's save overloads.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** The image loader's disk cache on UIL's unlimited disk cache, file names from FileNameHasher unless a generator is given. */
public class DiskCacheImpl extends UnlimitedDiskCache implements DiskCache {

    public DiskCacheImpl(File cacheDir) {
        this(cacheDir, new FileNameHasher());
    }

    public DiskCacheImpl(File cacheDir, FileNameGenerator generator) {
        // The null is UnlimitedDiskCache's reserve directory, so all entries live under cacheDir
        // alone.
        super(cacheDir, null, generator);
    }

    @Override
    public File get(String key) {
        File file = super.get(key);
        // The File from super.get may name a file that was never written; the exists check returns
        // null for it instead.
        return file != null && file.exists() ? file : null;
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
