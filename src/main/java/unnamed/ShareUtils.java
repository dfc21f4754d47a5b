/*
 * Stateless static helpers that each check null input first and return a fallback instead of
 * throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/**
 * Small helpers of the SNS library.
 */
public class ShareUtils {

    public static final int INSTALLED = 1;
    public static final int NOT_INSTALLED = 0;

    /** 1 when the package is installed, else 0. */
    public static int getInstallState(Context context, String packageName) {
        if (context == null || packageName == null) {
            return NOT_INSTALLED;
        }
        try {
            // Only used to probe existence: a missing package throws NameNotFoundException, which
            // maps to 0.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return NOT_INSTALLED;
        }
    }

    public static String getCurrentPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** Package of the class, which names the platform a config belongs to. */
    public static String getPackageName(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        String name = cls.getName();
        int dot = name.lastIndexOf('.');
        // Text before the last dot of the binary name, e.g. com.a.B$C gives com.a; a class in the
        // default package gives an empty string.
        return dot < 0 ? "" : name.substring(0, dot);
    }
}
