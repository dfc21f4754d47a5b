/*
 * Per-source error, speed and slow-streak counters plus a speed sampler, used by CdnSelector.
 */
package unnamed;

public class SourceState {
    public int errorCount = 0;
    public int speed = 0;
    public int slowCount = 0;
    public SpeedSampler speedTester = new SpeedSampler();
}
