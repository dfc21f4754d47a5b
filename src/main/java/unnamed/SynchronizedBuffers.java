/*
 * Static helper that passes an ObjectBuffer to SynchronizedBuffer.decorate and returns the wrapper
 * it gives back.
 */
package unnamed;

import com.renvozo.liverecord.core.collection.SynchronizedBuffer;

public class SynchronizedBuffers {
    public static ObjectBuffer synchronizedBuffer(ObjectBuffer buffer) {
        return SynchronizedBuffer.decorate(buffer);
    }
}
