package com.renvozo.youyan.app.widget.media.picker.model;

import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;

import java.util.Set;

/**
 * The options of the picker being opened. ImagePicker fills the shared instance right before it
 * starts MediaPickerActivity (an image engine cannot travel in an intent).
 */
public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypes;
    public int maxSelectable = 1;
    public boolean countable;
    public boolean capture;
    public boolean crop;
    public String outputPath;
    public ImageLoaderEngine imageEngine;
    /** Smallest and largest accepted picture area (width * height). */
    public int minArea = 0;
    public int maxArea = Integer.MAX_VALUE;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /**
     * Back to the defaults for a new pick.
     */
    public SelectionSpec reset(Set<MimeType> types) {
        mimeTypes = types;
        maxSelectable = 1;
        countable = false;
        capture = false;
        crop = false;
        outputPath = null;
        imageEngine = null;
        minArea = 0;
        maxArea = Integer.MAX_VALUE;
        return this;
    }

    public Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public int getMinArea() {
        return minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    /** Only videos are offered. */
    public boolean onlyVideo() {
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            return false;
        }
        for (MimeType type : mimeTypes) {
            if (!type.isVideo()) {
                return false;
            }
        }
        return true;
    }
}
