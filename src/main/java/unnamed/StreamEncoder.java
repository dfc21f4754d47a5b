/*
 * Declares the contract of a streaming engine: one setup call taking a profile, a state listener,
 * a status callback, an encoder type and a protocol setting; controls to start, pause, resume and
 * stop; two frame entry points, one with a timestamp and one without; quality, resolution and size
 * setters; and queries for running state, timestamp, colour format and fps.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;

import java.nio.ByteBuffer;

/**
 * The streaming engine (StreamingCoreService). prepare builds the encoders and output;
 * stopStreaming closes the output and releaseEncoders the encoders.
 */
public interface StreamEncoder {

    boolean prepare(StreamingProfile profile, StreamingStateListener streamingState,
                   StreamStatusCallback statusCallback, int encoderType, int protocolSettingJson);

    boolean startStreaming();

    void pushFrameWithTime(ByteBuffer frame, int size, long timestamp);

    void pushFrame(ByteBuffer pcmBuff, int bufSize);

    void pauseStreaming();

    void resumeStreaming();

    void stopStreaming();

    void releaseEncoders();

    void setVideoQualityLevel(int videoQualityLevel);

    void setAudioQualityLevel(int audioQualityLevel);

    void setResolution(int width, int height);

    int getColorFormat();

    void setEncodingSizeLevel(int sizeLevel);

    boolean isRunning();

    long getTimestamp();

    void setPaused(boolean paused);

    void setLogLevel(int logLevel);

    int getFps();
}
