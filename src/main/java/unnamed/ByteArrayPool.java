/*
 * Keeps released byte arrays in a thread-safe queue and hands them out again, allocating a new
 * array of the configured size only when the queue is empty.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 可重用字节数组的缓存队列
 * <p>
 * 获取数组之前，先设置缓存数组的大小
 */
public class ByteArrayPool implements Pool {
    private ConcurrentLinkedQueue byteArrays = new ConcurrentLinkedQueue();
    /**
     * Length of newly allocated arrays; it is 0 until set, which gives empty arrays.
     */
    private int bufferSize = 0;

    @Override
    public Object acquire() {
        return takeBuffer();
    }

    /**
     * Also drops every queued array, so later takes never return arrays of the old size;
     * setBufferSize keeps them.
     */
    public void resetBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        clear();
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public void clear() {
        byteArrays.clear();
    }

    @Override
    public void release(Object obj) {
        // Any length is accepted, and the cast fails for anything but a byte array.
        byteArrays.add((byte[]) obj);
    }

    /**
     * 有空闲数组时重用，否则按当前大小新建
     */
    public byte[] takeBuffer() {
        byte[] buffer = (byte[]) byteArrays.poll();
        if (buffer == null) {
            StreamLogger.debug("ByteCacheQueue new byte");
            buffer = new byte[bufferSize];
        } else {
            StreamLogger.debug("ByteCacheQueue reuse");
        }
        return buffer;
    }
}
