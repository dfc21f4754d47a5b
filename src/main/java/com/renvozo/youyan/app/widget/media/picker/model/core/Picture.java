package com.renvozo.youyan.app.widget.media.picker.model.core;

import android.net.Uri;

/**
 * A picture of the device's media store; the placeholder is the "take a photo" cell.
 */
public class Picture {

    private final long id;
    private final Uri uri;

    public Picture(long id, Uri uri) {
        this.id = id;
        this.uri = uri;
    }

    public static Picture placeholder() {
        return new Picture(-1, Uri.EMPTY);
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isPlaceholder() {
        return id == -1;
    }
}
