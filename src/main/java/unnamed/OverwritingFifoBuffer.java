/*
 * CircularBuffer whose add, when the buffer is full, first removes one element and hands it to an
 * optional FrameCallback, then adds the new one. The default capacity is 32.
 */
package unnamed;

import java.util.Collection;

/**
 * 覆盖式的环形缓存区，当队列满时会覆盖队列头
 * <p>
 * 在队列发生覆盖行为时，被移除的旧数据交给回调函数
 */
public class OverwritingFifoBuffer extends CircularBuffer {
    private static final long VERSION_ID = -8423413834657610406L;

    /**
     * When null, displaced elements are simply dropped; a null removed element is never reported.
     */
    private FrameCallback overflowListener;

    public OverwritingFifoBuffer() {
        super(32);
    }

    public OverwritingFifoBuffer(int size) {
        super(size);
    }

    public void setOverflowListener(FrameCallback l) {
        overflowListener = l;
    }

    public OverwritingFifoBuffer(Collection coll) {
        super(coll);
    }

    @Override
    public boolean add(Object element) {
        if (isFull()) {
            StreamLogger.debug("CircularFifoBuffer", "Buffer is full, remove the oldest.");
            Object o = remove();
            if (overflowListener != null && o != null) {
                overflowListener.onOverflow(o);
            }
        }

        return super.add(element);
    }
}
