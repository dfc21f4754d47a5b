package unnamed;

/**
 * A blend stage whose input changes when an overlay stage runs before it.
 */
public interface SwitchableFilter {
    void setHasOverlay(boolean hasOverlay);
}
