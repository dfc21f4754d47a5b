/*
 * Audio encoder contract: open with config and output, encode timed buffers, flush, close, change
 * bitrate.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface AudioEncoder {
    boolean open(AudioEncoderConfig config, StreamOutput streamOutput);

    void encode(ByteBuffer byteBuffer, int size, long time);

    void flush();

    void close();

    boolean updateBitrate(int bitrateBps);
}
