package unnamed;

/**
 * Which stages of a filter chain take part: an overlay, an effect and any other filter.
 * FilterGroup switches its stage filters on and off from these flags.
 */
public class FilterConfig {
    private boolean hasOverlay;
    private boolean hasEffect;
    private boolean hasOtherFilter;
    private boolean beautyEnabled;
    private boolean focusBlurEnabled;
    private boolean darkCornerEnabled;

    public FilterConfig(boolean hasOverlay, boolean hasEffect, boolean hasOtherFilter) {
        this.hasOverlay = hasOverlay;
        this.hasEffect = hasEffect;
        this.hasOtherFilter = hasOtherFilter;
    }

    public boolean hasOverlay() {
        return hasOverlay;
    }

    public boolean hasEffect() {
        return hasEffect;
    }

    public boolean hasOtherFilter() {
        return hasOtherFilter;
    }

    /** Beauty (skin smoothing) runs as the overlay stage. */
    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
        hasOverlay = enabled;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    /** Focus blur runs as the effect stage. */
    public void setFocusBlurEnabled(boolean enabled) {
        focusBlurEnabled = enabled;
        hasEffect = enabled;
    }

    public boolean isFocusBlurEnabled() {
        return focusBlurEnabled;
    }

    /** The dark corner (vignette) is one of the other filters. */
    public void setDarkCornerEnabled(boolean enabled) {
        darkCornerEnabled = enabled;
        hasOtherFilter = enabled;
    }

    public boolean isDarkCornerEnabled() {
        return darkCornerEnabled;
    }
}
