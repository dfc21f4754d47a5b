package unnamed;

import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;

import java.nio.ByteBuffer;

/**
 * The streaming engine (StreamingCoreService). The names don't say what the calls do:
 * start2 prepares the encoders and output, isStarted connects and starts pushing, stop2 pauses,
 * release resumes, flush stops and closes the output, pause releases the encoders, setBitrate sets
 * the video quality level, setFps the audio quality level, setQuality the size level, getBitrate
 * returns the encoder's colour format and setGopSize the native log level.
 */
public interface StreamEncoder {

    boolean start2(StreamingProfile profile, StreamingStateListener streamingState,
                   StreamStatusCallback statusCallback, int encoderType, int protocolSettingJson);

    boolean isStarted();

    void pushFrameWithTime(ByteBuffer frame, int size, long timestamp);

    void pushFrame(ByteBuffer pcmBuff, int bufSize);

    void stop2();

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
