/*
 * Singleton that times keyed work per thread while the loader's timing flag is on, filling
 * entities from TimingEntityPool and passing them to a MapTimingRecorder. start and stop must run
 * on the same thread with the same key to pair up.
 */
package unnamed;

public class PooledTimingTracker {
    private static volatile PooledTimingTracker instance;

    private static final TimingEntityPool ENTITY_POOL = new TimingEntityPool();
    private TimingRecorder<PooledTimingEntity> recorder;

    private PooledTimingTracker() {
        recorder = new MapTimingRecorder();
    }

    public static PooledTimingTracker getInstance() {
        if (instance == null) {
            synchronized (PooledTimingTracker.class) {
                if (instance == null) {
                    instance = new PooledTimingTracker();
                }
            }
        }
        return instance;
    }

    public void setCache(TimingCache cache) {
        recorder.replaceCache(cache);
    }

    public void start(String key) {
        if (UilImageLoader.getInstance().isTimingEnabled()) {
            PooledTimingEntity entity = ENTITY_POOL.obtain();
            entity.uri = key;
            entity.threadId = Thread.currentThread().getId();
            entity.startTime = System.currentTimeMillis();
            // This uses the static instance rather than this; both are the same object once
            // getInstance has run.
            instance.recorder.begin(entity);
        }
    }

    public void stop(String key) {
        if (UilImageLoader.getInstance().isTimingEnabled()) {
            PooledTimingEntity entity = ENTITY_POOL.obtain();
            entity.uri = key;
            entity.threadId = Thread.currentThread().getId();
            entity.endTime = System.currentTimeMillis();
            instance.recorder.finish(entity);
            // Only the stop entity goes back to the pool, because the recorder keeps the start
            // time in its own map rather than in the entity.
            ENTITY_POOL.recycle(entity);
        }
    }

}
