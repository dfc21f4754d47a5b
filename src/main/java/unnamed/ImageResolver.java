package unnamed;

import android.graphics.Bitmap;

/** Turns an image path of a keyframes resource into a bitmap (null when it can't be read). */
public interface ImageResolver {
    Bitmap resolve(String path);
}
