/*
 * Wraps one rtmpDisconnect call of the given output in a Runnable to be run on another thread; the
 * returned code is only logged, not passed back.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.output.RtmpStreamOutput;

/**
 * Disconnects an RTMP output off the calling thread (RtmpStreamOutput.pause).
 */
public class RtmpDisconnectTask implements Runnable {
    private final RtmpStreamOutput output;

    public RtmpDisconnectTask(RtmpStreamOutput output) {
        this.output = output;
    }

    @Override
    public void run() {
        int result = output.rtmpDisconnect();
        StreamLogger.debug("LIVE_RtmpStreamOutput", "rtmpDisconnect: " + result);
    }
}
