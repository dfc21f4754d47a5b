/*
 * Reports whether the running app was built debuggable. It reads the flag from the package manager
 * once and caches it in a static field for later calls.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppDebugChecker {

    public static final String TARGET_PACKAGE_NAME = "com.eg.android.AlipayGphoneRC";
    private static Boolean cachedDebuggable = null;

    public static final boolean isAppDebuggable(final Context context) {
        if (cachedDebuggable != null) {
            return cachedDebuggable;
        }
        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            cachedDebuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (final Exception e) {
            // A failed lookup returns false without caching anything, so the next call queries the
            // package manager again.
            return false;
        }

        return cachedDebuggable;
    }
}
