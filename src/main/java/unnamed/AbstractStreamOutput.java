/*
 * Base for stream outputs that wraps a subclass's doOpen and doSend hooks with shared bookkeeping.
 * A successful open creates a fresh frame counter and marks the output opened. After that, each
 * video or audio frame is added to the counter once the subclass has handled it, and pause or
 * resume reset the counter. An optional DNS interceptor can rewrite the target URL through
 * parseDnsIfNeed, and close clears both the opened flag and the interceptor.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.StreamingStateListener;
import com.renvozo.liverecord.core.streaming.output.DnsInterceptor;
import com.renvozo.liverecord.core.streaming.output.OutputState;

import java.nio.ByteBuffer;

public abstract class AbstractStreamOutput implements StreamOutput {
    private static final String TAG = "LIVE_AbstractStreamOutput";
    private boolean mOpened;
    /**
     * Null until the first successful open, so frames sent before that are passed on but not
     * counted.
     */
    private OutputStateCounter mStatusManager;
    private StreamOutputConfig mOutputConfig;
    private DnsInterceptor mDnsInterceptor;

    @Override
    public boolean open(final String rtmpUrl,
                        final StreamingStateListener listener,
                        final StreamOutputConfig config) {
        // Stored before doOpen runs, so getConfig returns it even when the open fails.
        mOutputConfig = config;
        boolean result = doOpen(rtmpUrl, listener, config);
        StreamLogger.debug(TAG, "Stream open success = " + result);
        if (result) {
            // Each successful open replaces the counter, discarding counts from an earlier
            // session.
            mStatusManager = new OutputStateCounter();
            mOpened = true;
            result = mOpened;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void sendVideoData(ByteBuffer frameData, int frameSize, long pts) {
        doSendVideoData(frameData, frameSize, pts);
        if (mStatusManager != null) {
            mStatusManager.addVideoFrame(frameSize);
        }
    }

    @Override
    public void sendAudioData(ByteBuffer frameData, int frameSize, long pts) {
        doSendAudioData(frameData, frameSize, pts);
        if (mStatusManager != null) {
            mStatusManager.addAudioFrame(frameSize);
        }
    }

    @Override
    public void resetSendingFlag(int videoFlag) {

    }

    @Override
    public void pause() {
        if (mStatusManager != null) {
            // Pause and resume both restart the counts rather than carrying them across the gap.
            mStatusManager.reset();
        }
    }

    @Override
    public void resume() {
        if (mStatusManager != null) {
            mStatusManager.reset();
        }
    }

    @Override
    public OutputState getSendingOutputState() {
        return null;
    }

    @Override
    public OutputState getEncodingOutputState() {
        // Null until a successful open. Close leaves the counter in place, so the last counts stay
        // readable afterwards.
        return mStatusManager != null ? mStatusManager.getOutputState() : null;
    }

    @Override
    public StreamOutputConfig getConfig() {
        return mOutputConfig;
    }

    @Override
    public void close() {
        mOpened = false;
        if (mDnsInterceptor != null) {
            mDnsInterceptor = null;
        }
    }

    @Override
    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public void setDnsIntercept(DnsInterceptor dnsIntercept) {
        this.mDnsInterceptor = dnsIntercept;
    }

    public String parseDnsIfNeed(final String rtmpUrl) {
        String url = rtmpUrl;
        if (mDnsInterceptor != null) {
            url = mDnsInterceptor.onRtmpIntercept(rtmpUrl);
        }

        // An interceptor that returns null or an empty string falls back to the original URL; for
        // example, a result of "" yields rtmpUrl unchanged.
        if (url == null || url.isEmpty()) {
            return rtmpUrl;
        }
        return url;
    }

    public abstract boolean doOpen(final String rtmpUrl,
                                   final StreamingStateListener listener,
                                   final StreamOutputConfig config);

    public abstract void doSendVideoData(ByteBuffer frameData, int frameSize, long pts);

    public abstract void doSendAudioData(ByteBuffer frameBuffer, int length, long pts);

}
