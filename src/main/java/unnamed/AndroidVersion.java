package unnamed;

import android.os.Build;

/**
 * The platform version the media code branches on.
 */
public final class AndroidVersion {
    public static final int sdkInt = Build.VERSION.SDK_INT;
}
