package unnamed;

import android.content.Context;

import java.io.File;

/** Cache directories and disk cache keys of the image loader. */
public class DirectoryProvider {

    /** withQuery false drops the query (e.g. thumbnail parameters) so all sizes share one key. */
    public static String getCacheKey(String uri, boolean withQuery) {
        if (withQuery || uri == null) {
            return uri;
        }
        int query = uri.indexOf('?');
        return query < 0 ? uri : uri.substring(0, query);
    }

    /** The app's cache directory (external when available), else the internal one. */
    public static File getCacheDirectory(Context context) {
        File external = context.getExternalCacheDir();
        File dir = new File(external != null ? external : getFallbackCacheDir(context), "uil-images");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(getFallbackCacheDir(context), "uil-images");
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFallbackCacheDir(Context context) {
        return context.getCacheDir();
    }
}
