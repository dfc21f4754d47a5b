/*
 * Mutable holder for one frame's bytes, timestamp and key-frame flag, refilled through set so
 * FrameDataPool can recycle instances.
 */
package unnamed;

public class FrameData {
    private long timestamp;
    private byte[] data;
    private boolean keyFrame;

    /**
     * Stores the array reference itself, not a copy.
     */
    public void set(byte[] data, long timestamp, boolean isKeyFrame) {
        this.data = data;
        this.timestamp = timestamp;
        this.keyFrame = isKeyFrame;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }


}
