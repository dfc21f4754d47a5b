/*
 * Overflow hook for FrameProcessor's bounded frame queue. The byte array of a FrameData it is
 * handed goes back to the processor's bufferPool, and other objects and null arrays are ignored.
 */
package unnamed;

class FrameRecycleCallback implements FrameCallback {

    final FrameProcessor frameProcessor;

    FrameRecycleCallback(FrameProcessor frameProcessor) {
        this.frameProcessor = frameProcessor;
    }

    @Override
    public void onOverflow(Object object) {
        if (object != null && object instanceof FrameData) {
            byte[] data = ((FrameData) object).getData();
            if (data != null) {
                frameProcessor.bufferPool.release(data);
            }
        }
    }
}
