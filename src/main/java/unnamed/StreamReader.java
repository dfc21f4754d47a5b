/*
 * Reads a stream into a direct ByteBuffer through a 1 KB staging array, doubling capacity when a
 * chunk does not fit.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class StreamReader {
    public static ByteBuffer readToByteBuffer(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        // Capacity starts at available(); the buffer grows when more bytes
        // arrive than it can hold.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(inputStream.available());
        int readBytesCount = 0;
        // The loop stops on a zero-length read as well as at end of stream.
        for (int n; (n = inputStream.read(buffer, 0, buffer.length)) > 0; ) {
            if (byteBuffer.remaining() < n) {
                // Example: at capacity 0 and position 0, a 1024-byte chunk grows the buffer to
                // max(0, 1024) = 1024.
                ByteBuffer grown = ByteBuffer.allocateDirect(Math.max(byteBuffer.capacity() * 2, byteBuffer.position() + n));
                byteBuffer.flip();
                grown.put(byteBuffer);
                byteBuffer = grown;
            }
            byteBuffer.put(buffer, 0, n);
            readBytesCount += buffer.length;
        }

        // The buffer comes back with its position after the last byte written, so it must be
        // flipped before reading.
        return byteBuffer;
    }
}
