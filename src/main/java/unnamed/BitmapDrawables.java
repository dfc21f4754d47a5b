/*
 * Creates a plain LoadedImage when Platform reports managed bitmap memory and a
 * CountingBitmapDrawable otherwise; cache-count changes reach only the counting kind, and null or
 * plain drawables are ignored.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class BitmapDrawables {
    public static LoadedImage createBitmapDrawable(Resources resources, Bitmap bitmap) {
        if (Platform.hasManagedBitmapMemory()) {
            return new LoadedImage(resources, bitmap);
        }
        return new CountingBitmapDrawable(resources, bitmap);
    }

    public static void changeCacheCountFor(LoadedImage drawable, boolean isIncrement) {
        if (drawable != null && CountingBitmapDrawable.class.isInstance(drawable))
            ((CountingBitmapDrawable) drawable).changeCacheCount(isIncrement);
    }
}
