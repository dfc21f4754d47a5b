package unnamed;

/**
 * One filter of a combined effect: the filter id and the strength it is drawn with.
 */
public class EffectItem {
    private final int filterId;
    private final float alpha;

    public EffectItem(int filterId, float alpha) {
        this.filterId = filterId;
        this.alpha = alpha;
    }

    public int getFilterId() {
        return filterId;
    }

    public float getAlpha() {
        return alpha;
    }
}
