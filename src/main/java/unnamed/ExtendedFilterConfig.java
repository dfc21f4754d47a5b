/*
 * FilterConfig with an extra mutable enabled flag, false unless the four-argument constructor or
 * setEnabled sets it; the overlay, effect and other-filter flags pass unchanged to the superclass.
 */
package unnamed;

public class ExtendedFilterConfig extends FilterConfig {
    private boolean enabled = false;

    public ExtendedFilterConfig(boolean hasOverLay, boolean hasEffect, boolean hasOtherFilter) {
        super(hasOverLay, hasEffect, hasOtherFilter);
    }

    public ExtendedFilterConfig(boolean hasOverLay, boolean hasEffect, boolean hasOtherFilter, boolean enabled) {
        super(hasOverLay, hasEffect, hasOtherFilter);
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
