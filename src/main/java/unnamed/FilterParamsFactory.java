/*
 * Copies the pixel size of the context's display into a FilterParams; a later size change needs a
 * new call.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Builds FilterParams from a context's display.
 */
public class FilterParamsFactory {
    public static FilterParams create(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new FilterParams(metrics.widthPixels, metrics.heightPixels);
    }
}
