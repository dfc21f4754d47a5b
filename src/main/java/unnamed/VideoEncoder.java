/*
 * Contract for video encoders: open with parameters and an output, feed frames, request key
 * frames, adjust bitrate, then close.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface VideoEncoder {
    boolean open(EncodeParams params, StreamOutput output);

    void encode(ByteBuffer data, int length, long pts);

    void keyFrameRequired(long pts);

    void flush();

    void close();

    boolean updateBitrate(int bitrate);

    int getSupportColorFormat();
}
