package unnamed;

/**
 * Told of the element an OverwritingFifoBuffer drops to make room.
 */
public interface FrameCallback {
    void onOverflow(Object element);
}
