/*
 * Session clock in milliseconds that excludes paused spans: elapsed time is wall time since start
 * minus the summed pauses. A pause records its start and resume adds its length; getElapsedTime
 * starts the clock itself if start has not run.
 */
package unnamed;

/**
 * 推流计时，计算除去暂停时间后的已推流时长（毫秒）
 */
public class TimingManager {
    private static final String TAG = "LIVE_TimingManager";

    private long startTime = 0;
    private long pauseStartTime = 0;
    private long totalPausedTime = 0;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void reset() {
        startTime = System.currentTimeMillis();
        totalPausedTime = 0;
        pauseStartTime = 0;
    }

    public void stop() {
        startTime = 0;
    }

    public void pause() {
        pauseStartTime = System.currentTimeMillis();
    }

    public boolean isPaused() {
        return pauseStartTime != 0;
    }

    public void resume() {
        if (pauseStartTime > 0) {
            totalPausedTime += System.currentTimeMillis() - pauseStartTime;
            StreamLogger.debug(TAG, "total pause time:" + totalPausedTime);
            pauseStartTime = 0;
        }
    }

    /**
     * Example: started at T with 200 ms paused in total, a read at T+1000 gives 1000-200+1 = 801.
     */
    public long getElapsedTime() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            return 0;
        }
        // 多+1
        return System.currentTimeMillis() - startTime - totalPausedTime + 1;
    }
}
