/*
 * Appends image-processing query strings to a URL to ask for a resized copy, either cropped to
 * both sides or scaled by one side.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class ImageUrlBuilder {

    private static final String HIGH_QUALITY = "75";
    private static final String LOW_QUALITY = "50";
    private final static String CDN_HOST = "img.cdn.example";

    public static String thumbnailUrl(String url, int width, int height, int quality) {
        // Returns the URL unchanged when it is empty, when both sides are 0, when it ends in gif,
        // or when it already has a query, since the suffix starts with its own question mark.
        if (TextUtils.isEmpty(url) || (height == 0 && width == 0 || url.endsWith("gif") || !TextUtils.isEmpty(Uri.parse(url).getQuery()))) {
            return url;
        }
        if (width > 0 && height > 0) {
            return buildThumbnailUrl(url, width, height, 1, quality);
        } else {
            return buildThumbnailUrl(url, width, height, 2, quality);
        }
    }

    public static String thumbnailUrl(String url, int width, int height) {
        return thumbnailUrl(url, width, height, 0);
    }

    public static String buildThumbnailUrl(String url, int width, int height, int type, int quqlity) {
        // Quality 0 selects 75 and any other value selects 50. For 200 by 100 with type 1, the
        // result is url?imageView2/1/w/200/h/100/q/75.
        String realQuality = (quqlity == 0) ? HIGH_QUALITY : LOW_QUALITY;
        StringBuilder sb = new StringBuilder(url);
        if (type == 1) {// fixed width and height
            sb.append("?imageView2/1/w/").append(String.valueOf(width))
                    .append("/h/").append(String.valueOf(height))
                    .append("/q/").append(String.valueOf(realQuality));
        } else if (type == 2) {// scaled by width or by height
            // With no positive side, as for -1 and -1, nothing is appended and the URL comes back
            // unchanged.
            if (width > 0) {
                sb.append("?imageMogr2/strip/thumbnail/").append(String.valueOf(width)).append("x");
            } else if (height > 0) {
                sb.append("?imageMogr2/strip/thumbnail/x").append(String.valueOf(height));
            }
        }
        return sb.toString();
    }
}
