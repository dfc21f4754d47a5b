/*
 * Derives a cache file name from a URL: an MD5 of a normalised key, plus a short extension when
 * one is found.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class UrlFileNameGenerator implements VideoCacheFileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String getFileName(String url) {
        Uri uri = Uri.parse(url);
        String effectUrl;
        // When a "url" query parameter is present, the key is the host and path plus the processed
        // inner URL. This makes only that parameter part of the name, and the extension then comes
        // from the inner URL's tail.
        String j_url = uri.getQueryParameter("url");
        if(!TextUtils.isEmpty(j_url)){
            j_url = JsonUtils.stripQuery(j_url);
            effectUrl = uri.getHost() + (uri.getPath() == null ? "" : uri.getPath()) + "?url=" + j_url;
        } else {
            url = JsonUtils.stripQuery(url);
            effectUrl = url;
        }
        String extension = getExtension(effectUrl);
        String name = com.renvozo.library.util.MD5Tool.getMD5(effectUrl);
        return extension.isEmpty() ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        String extension;
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // This keeps text after a dot that comes after the last slash, up to four characters.
        // Example: in "a/b.mp4" (length 7) the dot is at 3, 3 + 6 = 9 > 7, so the extension is
        // "mp4". In "a/b.abcde" 9 > 9 fails, so the extension is "".
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length()) {
            extension = url.substring(dotIndex + 1, url.length());
        } else {
            extension = "";
        }
        return extension;
    }
}
