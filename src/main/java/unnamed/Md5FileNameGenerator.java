/*
 * Builds a cache file name from the url's getMD5 value, plus the url's extension when a short one
 * is present.
 */
package unnamed;

import android.text.TextUtils;

public class Md5FileNameGenerator implements VideoCacheFileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String getFileName(String url) {
        String extension = getExtension(url);
        String name = com.renvozo.library.util.MD5Tool.getMD5(url);
        return !TextUtils.isEmpty(extension) ? name + "." + extension : name;
    }

    private String getExtension(String url) {
        String extension = "";
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        if (dotIndex != -1 && dotIndex > slashIndex) {
            // Keeps at most four characters after the last dot, and only a dot after the last
            // slash: v/clip.mp4 gives mp4, and v.d/clip gives none.
            if (dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length()) {
                extension = url.substring(dotIndex + 1, url.length());
            }
        }
        return extension;
    }
}
