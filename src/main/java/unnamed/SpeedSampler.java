/*
 * Adds up bytes and milliseconds across calls and reports a rate once the time passes a threshold,
 * then starts a new window.
 */
package unnamed;

public class SpeedSampler {

    private static final int DEFAULT_THRESHOLD = 1000;

    private int totalBytes;
    private long totalMillis;
    private int threshold;

    public SpeedSampler() {
        this(DEFAULT_THRESHOLD);
    }

    public SpeedSampler(int threshold) {
        this.threshold = DEFAULT_THRESHOLD;
        this.threshold = threshold;
    }

    public int accumulate(int bytes, long millis) {
        int result = -1;
        totalBytes += bytes;
        totalMillis += millis;

        // Returns -1 until then. With threshold 1000, calls of 600 ms and then 500 ms report on
        // the second call.
        if (totalMillis > threshold) {
            result = JsonUtils.calcRatio(totalBytes, totalMillis);
            DebugLog.debug("downloadSpeed " + totalBytes + " " + totalMillis + " " + result);
            totalMillis = 0;
            totalBytes = 0;
        }
        return result;
    }
}
