package unnamed;

import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;

/**
 * Camera-to-stream controller (CameraStreamingManager, CameraStreamingManager2). start prepares
 * the stream; startStreaming and stopStreaming start and stop the push.
 */
public interface StreamingController {

    boolean start(StreamingProfile profile, StreamingStateListener stateListener,
                  StreamStatusCallback statusListener);

    void pause();

    boolean resume();

    void release();

    boolean stopStreaming();

    boolean startStreaming();

    void setMuted(boolean muted);

    void setVideoQualityLevel(int level);

    long getElapsedTime();

    boolean isRunning();
}
