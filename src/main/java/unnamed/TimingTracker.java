/*
 * Singleton that times keyed work with a fresh TimingEntity per call while loader timing is on,
 * handing start and stop events to a MapTimingRecorder. stop also records a source label that
 * appears in the logged line.
 */
package unnamed;

/**
 * 计时器。
 */
public class TimingTracker {
    private static volatile TimingTracker instance;

    private TimingRecorder<TimingEntity> recorder;

    private TimingTracker() {
        recorder = new MapTimingRecorder();
    }

    public static TimingTracker getInstance() {
        if (instance == null) {
            // This locks on the PooledTimingTracker class, so first creation of either tracker
            // uses one shared monitor.
            synchronized (PooledTimingTracker.class) {
                if (instance == null) {
                    instance = new TimingTracker();
                }
            }
        }
        return instance;
    }

    public void start(String key) {
        if (UilImageLoader.getInstance().isTimingEnabled()) {
            TimingEntity entity = new TimingEntity();
            entity.uri = key;
            entity.threadId = Thread.currentThread().getId();
            entity.startTime = System.currentTimeMillis();
            instance.recorder.begin(entity);
        }
    }

    public void stop(String key, String source) {
        if (UilImageLoader.getInstance().isTimingEnabled()) {
            TimingEntity entity = new TimingEntity();
            entity.source = source;
            entity.uri = key;
            // The thread id must match the start call's for the recorder to find the start time.
            entity.threadId = Thread.currentThread().getId();
            entity.endTime = System.currentTimeMillis();
            instance.recorder.finish(entity);
        }
    }

}
