package com.renvozo.liverecord.core.collection;

import org.apache.commons.collections.collection.SynchronizedCollection;

import unnamed.ObjectBuffer;

/**
 * Runs buffer get and remove under the same lock as the inherited collection methods, so they do
 * not interleave with them.
 */
public class SynchronizedBuffer
        extends SynchronizedCollection
        implements ObjectBuffer {

    /** Serialization version */
    private static final long serialVersionUID = -6859936183953626253L;

    /**
     * Factory method to create a synchronized buffer.
     *
     * @param buffer  the buffer to decorate
     * @return a synchronized buffer
     */
    public static ObjectBuffer decorate(final ObjectBuffer buffer) {
        return new SynchronizedBuffer(buffer);
    }

    /**
     * Constructor that wraps (not copies).
     *
     * @param buffer  the buffer to decorate
     */
    protected SynchronizedBuffer(final ObjectBuffer buffer) {
        super(buffer);
    }

    /**
     * Constructor that wraps (not copies).
     *
     * @param buffer  the buffer to decorate
     * @param lock  the lock to use
     */
    protected SynchronizedBuffer(final ObjectBuffer buffer, final Object lock) {
        // Passing a lock lets this buffer share one monitor with other objects.
        super(buffer, lock);
    }

    /**
     * Gets the unsynchronized buffer to decorate.
     *
     * @return the unsynchronized buffer to decorate
     */
    protected ObjectBuffer getBuffer() {
        // This cast holds because both constructors accept only an ObjectBuffer.
        return (ObjectBuffer) collection;
    }

    @Override
    public Object get() {
        synchronized (lock) {
            return getBuffer().get();
        }
    }

    @Override
    public Object remove() {
        synchronized (lock) {
            return getBuffer().remove();
        }
    }

}
