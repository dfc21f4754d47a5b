/*
 * Keeps up to a fixed number of non-null objects in a ring array, where start indexes the oldest
 * element and end the next free slot. Elements enter at end and leave at start, and each index
 * wraps to 0 past the array's last slot. Because an empty ring and a full ring both have start
 * equal to end, the full flag is the only thing that tells them apart.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * A bounded first-in first-out buffer on a ring array. add fails when full (OverwritingFifoBuffer
 * drops the oldest instead); get and remove act on the oldest element and answer null when empty.
 */
public class CircularBuffer extends AbstractCollection implements ObjectBuffer, BoundedCollection {

    transient Object[] elements;
    transient int start = 0;
    transient int end = 0;
    transient boolean full = false;
    final int maxElements;

    /**
     * Capacity is fixed here and the array is never grown; a size of 0 or less is rejected.
     */
    public CircularBuffer(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("The size must be greater than 0");
        }
        elements = new Object[size];
        maxElements = elements.length;
    }

    /**
     * The buffer is sized exactly to the collection, so it is full after the copy. An empty
     * collection gives size 0 and makes the constructor throw IllegalArgumentException.
     */
    public CircularBuffer(Collection coll) {
        this(coll.size());
        addAll(coll);
    }

    @Override
    public int size() {
        int size;
        // Wrapped case: with capacity 5, start 3 and end 1, slots 3, 4 and 0 are occupied, giving
        // 5 - 3 + 1 = 3.
        if (end < start) {
            size = maxElements - start + end;
        } else if (end == start) {
            // Equal indexes mean either no elements or every slot used; only the flag decides
            // which.
            size = full ? maxElements : 0;
        } else {
            size = end - start;
        }
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public boolean isFull() {
        return size() == maxElements;
    }

    @Override
    public int capacity() {
        return maxElements;
    }

    @Override
    public void clear() {
        full = false;
        start = 0;
        end = 0;
        // Nulling every slot drops the references the buffer still held.
        java.util.Arrays.fill(elements, null);
    }

    @Override
    public boolean add(Object element) {
        if (element == null) {
            throw new NullPointerException("Attempted to add null object to buffer");
        }
        if (full) {
            throw new IllegalStateException("The buffer cannot hold more than " + maxElements + " objects.");
        }
        elements[end++] = element;
        if (end >= maxElements) {
            end = 0;
        }
        // If end catches up with start right after an insert, every slot is used; without setting
        // the flag, size() would report 0.
        if (end == start) {
            full = true;
        }
        return true;
    }

    @Override
    public Object get() {
        if (isEmpty()) {
            return null;
        }
        return elements[start];
    }

    @Override
    public Object remove() {
        if (isEmpty()) {
            return null;
        }
        Object element = elements[start];
        // The vacated slot is cleared so the buffer no longer references the removed object.
        elements[start++] = null;
        if (start >= maxElements) {
            start = 0;
        }
        // Any successful removal frees a slot, so the buffer can no longer be full.
        full = false;
        return element;
    }

    /**
     * Moves an index forward, wrapping from the last slot back to 0.
     */
    int incrementIndex(int index) {
        index++;
        if (index >= maxElements) {
            index = 0;
        }
        return index;
    }

    /**
     * Moves an index back, wrapping from 0 to the last slot.
     */
    int decrementIndex(int index) {
        index--;
        if (index < 0) {
            index = maxElements - 1;
        }
        return index;
    }

    @Override
    public Iterator iterator() {
        return new CircularBufferIterator(this);
    }
}
