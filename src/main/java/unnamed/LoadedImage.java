package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A loaded image: a drawable of its bitmap, as the memory cache holds it and listeners receive it. */
public class LoadedImage extends BitmapDrawable {

    public LoadedImage(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public boolean isValid() {
        return hasValidBitmap();
    }

    public int getWidth() {
        return hasValidBitmap() ? getBitmap().getWidth() : 0;
    }

    public int getHeight() {
        return hasValidBitmap() ? getBitmap().getHeight() : 0;
    }
}
