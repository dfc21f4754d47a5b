/*
 * Lists the media types the picker accepts, each with a MIME name and its file extensions.
 * getMimeTypeName feeds the picker's media-store query, isVideo splits picture types from video
 * types by the video/ prefix, of builds an EnumSet of one or more types, and checkType tests a uri
 * against one type.
 */
package com.renvozo.youyan.app.widget.media.picker.model;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media types the picker can offer.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    MP4("video/mp4", "mp4");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public boolean isVideo() {
        return mimeTypeName.startsWith("video/");
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    /**
     * Whether the content behind uri is of this type: by the resolver's type, else by the file
     * extension of the path.
     */
    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        // A type reported by the resolver decides the answer when present, compared without case,
        // so IMAGE/JPEG matches JPEG.
        String type = resolver == null ? null : resolver.getType(uri);
        if (!TextUtils.isEmpty(type)) {
            return mimeTypeName.equalsIgnoreCase(type);
        }
        // Fallback when the resolver has no type: the extension of the uri string, lower-cased
        // with a fixed locale, must equal one of this type's extensions, so photo.JPEG gives jpeg
        // and matches JPEG.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        extension = extension.toLowerCase(Locale.US);
        for (String e : extensions) {
            if (e.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
