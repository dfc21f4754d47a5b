/*
 * createFilter collects filters in order into one list. First come the filters for each item (or
 * for the level), then one BaseShaderFilter per material pass, each given its strength by
 * addWithStrength. An optional dark-corner filter and the options are passed separately to the
 * FilterGroup, which also gets the overall strength. FilterCache supplies the filters for a filter
 * id.
 */
package unnamed;

import android.content.Context;

import com.renvozo.realtime.filter.GPUImageFilter;
import com.renvozo.realtime.param.EffectParam;
import com.renvozo.realtime.param.FilterParamater;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an EffectParam (filter id, strength, stage switches, optional material and items) into the
 * filter drawn on the camera preview: a FilterGroup of the id's filters, the material's shader
 * passes and a dark-corner stage. Without a param the preview is drawn unfiltered.
 */
public class EffectFilterFactory {
    private static final String DEFAULT_DARK_MATERIAL = "style/A13.jpg";
    private static final String DEFAULT_DARK_STYLE = "style/PSMultiple.png";

    public static GPUImageFilter createFilter(Context context, EffectParam param) {
        if (param == null) {
            return new GPUImageFilter();
        }
        // Missing options are replaced by a FilterConfig built from three false flags.
        FilterConfig options = param.getOptions() != null ? param.getOptions() : new FilterConfig(false, false, false);

        List<GPUImageFilter> filters = new ArrayList<>();
        // An item list, even an empty one, takes the place of the level. Each item's filters get
        // that item's alpha, not the param's strength.
        if (param.getItems() != null) {
            for (EffectItem item : param.getItems()) {
                addWithStrength(filters, FilterCache.checkNotStarted().getFilters(context, item.getFilterId()), item.getAlpha());
            }
        } else if (param.getLevel() > 0) {
            addWithStrength(filters, FilterCache.checkNotStarted().getFilters(context, param.getLevel()), param.getStrength());
        }

        EffectConfig config = param.getConfig();
        if (config != null && config.getOnlineDicts() != null) {
            for (OnlineDict pass : config.getOnlineDicts()) {
                // A pass without a fragment shader is skipped; the vertex shader is optional.
                if (pass.getFsPath() != null) {
                    BaseShaderFilter filter = pass.getVsPath() != null
                            ? new BaseShaderFilter(pass.getVsPath(), pass.getFsPath())
                            : new BaseShaderFilter(pass.getFsPath());
                    List<GPUImageFilter> one = new ArrayList<>();
                    one.add(filter);
                    // The pass strength is the pass's alpha times the overall strength: 0.5 and
                    // 0.8 give 0.4.
                    addWithStrength(filters, one, pass.getBlendAlpha() * param.getStrength());
                }
            }
        }

        GPUImageFilter darkCorner = null;
        if (options.isDarkCornerEnabled()) {
            DarkDict dark = config != null ? config.getDarkDict() : null;
            // Material, style and alpha each fall back on their own, so a DarkDict with only a
            // style set still gets the default material.
            String material = dark != null && dark.getDarkBlendMaterials() != null ? dark.getDarkBlendMaterials() : DEFAULT_DARK_MATERIAL;
            String style = dark != null && dark.getDarkBlendStyle() != null ? dark.getDarkBlendStyle() : DEFAULT_DARK_STYLE;
            float alpha = dark != null ? dark.getDarkBlendAlpha() : 1.0f;
            darkCorner = new DarkCornerFilter(context, material, style, alpha);
        }

        // The group's own param carries the overall strength, separate from the per-filter values
        // set above.
        FilterGroup group = new FilterGroup(filters, null, null, null, null, darkCorner, options, new DefaultFilterOptions());
        FilterParamater strength = new FilterParamater();
        strength.range.value = param.getStrength();
        group.setParam(strength);
        return group;
    }

    /**
     * Gives each filter a fresh FilterParamater with the strength and appends it. A null list,
     * such as an id with no filters, adds nothing.
     */
    private static void addWithStrength(List<GPUImageFilter> out, List<GPUImageFilter> filters, float strength) {
        if (filters == null) {
            return;
        }
        for (GPUImageFilter filter : filters) {
            FilterParamater p = new FilterParamater();
            p.range.value = strength;
            filter.updateParam(p);
            out.add(filter);
        }
    }
}
