/*
 * Pairs begin and finish events in a HashMap keyed by uri and thread id, then logs the elapsed
 * time and caches it under uri plus start time. A finish with no matching begin, or with a stored
 * start time of zero, records nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过map来实现时间计时的器的实现。
 */
class MapTimingRecorder extends TimingRecorder {
    Map<String, Long> startTimes = new HashMap<>();

    public MapTimingRecorder() {
    }

    public MapTimingRecorder(TimingCache cache) {
        // Overwrites the default cache that the base constructor already created.
        this.cache = cache;
    }


    @Override
    public void begin(TimingEntity entity) {

        getStartTimes().put(keyOf(entity), entity.startTime);
    }

    @Override
    public void finish(TimingEntity entity) {
        String key = keyOf(entity);
        // Example: a begin at 1000 and a finish at 1250 on the same thread log 250 ms and cache
        // key uri_1000 with value 250.
        long startTime = getStartTimes().containsKey(key) ? getStartTimes().get(key) : 0L;
        if (startTime > 0) {
            long costTime = entity.endTime - startTime;
            ImageLoaderLogger.logMessage("uri : " + entity.uri + " ; at  " + entity.source + " cost time = " + costTime + "ms", new Object[0]);
            // Removing the start time makes a second finish for the same uri and thread do nothing
            // until a new begin.
            getStartTimes().remove(key);
            if (cache != null) {
                cache.put(makeKey(entity.uri, startTime), costTime);
            }
        }
    }

    @Override
    public void discard(TimingEntity entity) {
    }

    @Override
    protected TimingCache createCache() {
        return super.createCache();
    }

    Map<String, Long> getStartTimes() {
        return startTimes != null ? startTimes : new HashMap<String, Long>();
    }


    public void clearCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }


    String keyOf(TimingEntity entity) {
        return entity.uri + "_" + entity.threadId;
    }

    /**
     * Including the start time keeps repeated loads of one uri as separate cache entries.
     */
    String makeKey(String uri,long startTime) {
        return uri + "_" + startTime;
    }

}
