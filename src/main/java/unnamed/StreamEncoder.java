package unnamed;

import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;

import java.nio.ByteBuffer;

/**
 * The streaming engine (StreamingCoreService). Apart from prepare (encoders and output) and
 * pauseStreaming, the names don't say what the calls do: isStarted connects and starts pushing,
 * release resumes, flush stops and closes the output, pause releases the encoders, setBitrate sets
 * the video quality level, setFps the audio quality level, setQuality the size level, getBitrate
 * returns the encoder's colour format and setGopSize the native log level.
 */
public interface StreamEncoder {

    boolean prepare(StreamingProfile profile, StreamingStateListener streamingState,
                   StreamStatusCallback statusCallback, int encoderType, int protocolSettingJson);

    boolean isStarted();

    void pushFrameWithTime(ByteBuffer frame, int size, long timestamp);

    void pushFrame(ByteBuffer pcmBuff, int bufSize);

    void pauseStreaming();

    void release();

    void flush();

    void pause();

    void setBitrate(int videoQualityLevel);

    void setFps(int audioQualityLevel);

    void setResolution(int width, int height);

    int getBitrate();

    void setQuality(int sizeLevel);

    boolean isRunning();

    long getTimestamp();

    void setPaused(boolean paused);

    void setGopSize(int logLevel);

    int getFps();
}
