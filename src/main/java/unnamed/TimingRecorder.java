/*
 * Base for recorders that receive begin and finish events and store results in a TimingCache. The
 * cache defaults to 1024 entries, and subclasses can override how it is created.
 */
package unnamed;

public abstract class TimingRecorder<AnalysisEntity extends TimingEntity> {
    protected TimingCache cache;
    static final int DEFAULT_CACHE_SIZE = 1024;
    TimingRecorder() {
        // The overridable createCache runs here, before any subclass field initializers.
        cache = createCache();
    }

    public void setCache(TimingCache cache) {
        this.cache = cache;
    }

    abstract public void begin(AnalysisEntity entity);

    abstract public void finish(AnalysisEntity entity);

    protected TimingCache createCache() {
        return new TimingCache(DEFAULT_CACHE_SIZE);
    }

    public void replaceCache(TimingCache cache) {
        this.cache = cache;

    }

    public abstract void discard(AnalysisEntity entity);

}
