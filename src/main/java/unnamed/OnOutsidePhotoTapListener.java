package unnamed;

import android.widget.ImageView;

/**
 * Tap on a PhotoView outside the area its picture covers.
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView view);
}
