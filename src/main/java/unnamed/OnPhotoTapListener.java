package unnamed;

import android.widget.ImageView;

/**
 * Tap on the shown picture of a PhotoView; x and y are fractions (0..1) of the picture's width and
 * height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
