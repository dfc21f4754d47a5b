/*
 * Wraps Android systrace sections so callers can mark begin and end without their own version
 * checks; below API 18 both calls do nothing. Each beginTrace should be matched by an endTrace on
 * the same thread.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Trace;

public class TraceUtils {

    public static void beginTrace(String sectionName) {
        if (AndroidVersion.sdkInt >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            beginSection(sectionName);
        }
    }

    public static void endTrace() {
        if (AndroidVersion.sdkInt >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            endSection();
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void endSection() {
        Trace.endSection();
    }
}
