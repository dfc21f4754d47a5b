package unnamed;

import android.os.Build;

/** Platform facts the image loader decides on. */
public class Platform {

    /** From Honeycomb on, bitmap pixels live in the Java heap and need no reference counting. */
    public static boolean hasManagedBitmapMemory() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
