/*
 * Walks a CircularBuffer from its start index toward its end index through the buffer's index
 * helpers, and can remove the last returned element by closing the gap it leaves.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class CircularBufferIterator implements Iterator {
    final CircularBuffer buffer;
    private int nextIndex;
    private int lastIndex;
    /**
     * Copied from the buffer so that hasNext answers true while nextIndex equals end, until the
     * first next call clears it.
     */
    private boolean full;

    CircularBufferIterator(CircularBuffer circularBuffer) {
        buffer = circularBuffer;
        nextIndex = buffer.start;
        lastIndex = -1;
        full = buffer.full;
    }

    public boolean hasNext() {
        return full || nextIndex != buffer.end;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            full = false;
            lastIndex = nextIndex;
            nextIndex = buffer.incrementIndex(nextIndex);
            return buffer.elements[lastIndex];
        }
    }

    public void remove() {
        // A lastIndex of -1 means there is nothing to remove, either before the first next or
        // right after a remove.
        if (lastIndex == -1) {
            throw new IllegalStateException();
        } else {
            if (lastIndex == buffer.start) {
                buffer.remove();
                lastIndex = -1;
            } else {
                // 将被删元素之后的元素依次前移，到数组末尾时从头部绕回
                int index = lastIndex + 1;
                while (index != buffer.end) {
                    if (index >= buffer.maxElements) {
                        buffer.elements[index - 1] = buffer.elements[0];
                        index = 0;
                    } else {
                        buffer.elements[buffer.decrementIndex(index)] = buffer.elements[index];
                        ++index;
                    }
                }

                lastIndex = -1;
                // The tail shrinks by one and its vacated slot is cleared.
                buffer.end = buffer.decrementIndex(buffer.end);
                buffer.elements[buffer.end] = null;
                buffer.full = false;
                // The element that followed the removed one moved back one slot, so nextIndex
                // steps back with it to stay on it.
                nextIndex = buffer.decrementIndex(nextIndex);
            }
        }
    }
}
