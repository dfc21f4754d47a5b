package com.renvozo.youyan.app.widget.media.picker.model.core;

import android.net.Uri;

/**
 * A video of the device's media store. A placeholder cell ignores taps.
 */
public class Video {

    private final long id;
    private final Uri uri;

    public Video(long id, Uri uri) {
        this.id = id;
        this.uri = uri;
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
