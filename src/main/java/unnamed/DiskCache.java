package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Disk cache of the image loader, keyed by uri (or cache key). */
public interface DiskCache {

    /** The file of key, or null when nothing is stored under it. */
    File get(String key);

    boolean saveStream(String key, InputStream stream, IoUtils.CopyListener listener) throws IOException;

    boolean saveBitmap(String key, Bitmap bitmap) throws IOException;

    void setCompressFormat(Bitmap.CompressFormat format);

    void setCompressQuality(int quality);
}
