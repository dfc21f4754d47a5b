package unnamed;

/**
 * Watermarks of the sending buffer, as fractions of its size (see StreamOutputConfig.getBufferScale):
 * an average fill below the low watermark lets quality rise, below the high one keeps it.
 */
public class SendingBufferProfile {

    private float lowWatermark;
    private float highWatermark;

    public SendingBufferProfile() {
        this(0.2f, 0.8f);
    }

    public SendingBufferProfile(float lowWatermark, float highWatermark) {
        this.lowWatermark = lowWatermark;
        this.highWatermark = highWatermark;
    }

    public float getLowWatermark() {
        return lowWatermark;
    }

    public float getHighWatermark() {
        return highWatermark;
    }
}
