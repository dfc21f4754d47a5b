package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class StreamReader {
    public static ByteBuffer readToByteBuffer(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        // Capacity is fixed at available(); more bytes than that make put throw
        // BufferOverflowException.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(inputStream.available());
        int readBytesCount = 0;
        for (int n; (n = inputStream.read(buffer, 0, buffer.length)) > 0; ) {
            byteBuffer.put(buffer, 0, n);
            readBytesCount += buffer.length;
        }

        // Not flipped: the position sits after the last byte written.
        return byteBuffer;
    }
}
