package unnamed;

import android.content.Context;

import com.renvozo.realtime.filter.GPUImageFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filters of one filter id for FilterCache. Ids 1 and 2 are the head and tail stages
 * every FilterGroup wraps around its chain (plain pass-through programs: the head reads the
 * camera texture, the tail draws to the window); 501 is the mask blend and 538 the built-in 538
 * filter. Material filters (other ids) come from their plist through EffectFilterFactory, so an
 * unknown id gives an empty list.
 */
public class FilterFactory {
    public static final int ID_HEAD = 1;
    public static final int ID_TAIL = 2;
    public static final int ID_MASK_BLEND = 501;
    public static final int ID_538 = 538;

    public static List<GPUImageFilter> createFilters(Context context, Integer id) {
        List<GPUImageFilter> filters = new ArrayList<>();
        if (id == null) {
            return filters;
        }
        switch (id) {
            case ID_HEAD:
            case ID_TAIL:
                filters.add(new GPUImageFilter());
                break;
            case ID_MASK_BLEND:
                filters.add(new MaskBlendFilter(context));
                break;
            case ID_538:
                filters.add(new Shader538Filter(context));
                break;
            default:
                AppLog.warn("FilterFactory", "No built-in filter for id " + id);
                break;
        }
        return filters;
    }
}
