/*
 * Recycles FrameData holders through a thread-safe queue: obtainFrame reuses a released holder
 * when one is queued and creates an empty one otherwise.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FrameDataPool implements Pool {
    private ConcurrentLinkedQueue frames = new ConcurrentLinkedQueue();

    public Object acquire() {
        return obtainFrame();
    }

    public void clear() {
        frames.clear();
    }

    /**
     * A released frame keeps its old data until the next set call.
     */
    public void release(Object obj) {
        frames.add((FrameData) obj);
    }

    public FrameData obtainFrame() {
        FrameData frameData = (FrameData) frames.poll();
        if (null == frameData) {
            StreamLogger.debug("FrameDataQueue new FrameData");
            frameData = new FrameData();
        } else {
            StreamLogger.debug("FrameDataQueue reuse");
        }

        return frameData;
    }
}
