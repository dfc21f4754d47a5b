/*
 * Shows a picture that the user can zoom and pan. Each view creates a PhotoViewAttacher, which
 * takes over its touch handling and image matrix, and the view forwards its tap listeners and
 * zoomable switch to it. Whenever the drawable or the view's frame changes, the view tells the
 * attacher to re-fit the picture.
 */
package com.renvozo.youyan.app.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.OnOutsidePhotoTapListener;
import unnamed.OnPhotoTapListener;

/**
 * ImageView whose picture can be zoomed and moved; the work is done by its PhotoViewAttacher.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ImageView constructor may already set a drawable from XML attributes, which reaches
        // setImageDrawable while attacher is still null; that is why the overrides below check it.
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getPhotoViewAttacher() {
        return attacher;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        attacher.setOnOutsidePhotoTapListener(listener);
    }

    /**
     * false fixes the picture at its fitted size (as for GIFs).
     */
    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real size change re-fits the picture, because update() drops any zoom the user
        // has made.
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }
}
