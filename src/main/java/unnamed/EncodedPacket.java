package unnamed;

import java.nio.ByteBuffer;

/**
 * One compressed sample and its time and flags. The buffer mode says how ensureCapacity makes
 * room: 0 keeps no buffer (samples are skipped), 1 a heap buffer, 2 a direct buffer.
 */
public final class EncodedPacket {
    public static final int BUFFER_DISABLED = 0;
    public static final int BUFFER_NORMAL = 1;
    public static final int BUFFER_DIRECT = 2;

    private final int bufferMode;
    public ByteBuffer data;
    public int size;
    public int flags;
    public long timeUs;

    public EncodedPacket(int bufferMode) {
        this.bufferMode = bufferMode;
    }

    /** Makes data hold at least capacity bytes, keeping what it holds. */
    public void ensureCapacity(int capacity) {
        if (bufferMode == BUFFER_DISABLED || (data != null && data.capacity() >= capacity)) {
            return;
        }
        ByteBuffer bigger = bufferMode == BUFFER_DIRECT ? ByteBuffer.allocateDirect(capacity) : ByteBuffer.allocate(capacity);
        if (data != null) {
            data.flip();
            bigger.put(data);
        }
        data = bigger;
    }
}
