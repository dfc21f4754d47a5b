package unnamed;

import com.renvozo.liverecord.core.streaming.StreamingStateListener;
import com.renvozo.liverecord.core.streaming.output.DnsInterceptor;
import com.renvozo.liverecord.core.streaming.output.OutputState;

import java.nio.ByteBuffer;

/**
 * Where the encoders put their encoded frames: an RTMP connection or, for other addresses, files.
 * pts values are in microseconds.
 */
public interface StreamOutput {

    boolean open(String url, StreamingStateListener listener, StreamOutputConfig config);

    void sendVideoData(ByteBuffer frameData, int frameSize, long pts);

    void sendAudioData(ByteBuffer frameData, int frameSize, long pts);

    boolean reconnect(String url);

    boolean isConnected();

    void pause();

    void resume();

    void close();

    boolean isOpened();

    void resetSendingFlag(int videoFlag);

    OutputState getSendingOutputState();

    OutputState getEncodingOutputState();

    StreamOutputConfig getConfig();

    void setDnsIntercept(DnsInterceptor dnsIntercept);
}
