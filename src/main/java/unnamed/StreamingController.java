package unnamed;

import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;

/**
 * Camera-to-stream controller (CameraStreamingManager, CameraStreamingManager2). As in
 * StreamEncoder, stop() pauses, isStarted() resumes, isPaused() stops and isReconnecting() starts.
 */
public interface StreamingController {

    boolean start(StreamingProfile profile, StreamingStateListener stateListener,
                  StreamStatusCallback statusListener);

    void stop();

    boolean isStarted();

    void release();

    boolean isPaused();

    boolean isReconnecting();

    void setMuted(boolean muted);

    void setDropLevel(int level);

    long getElapsedTime();

    boolean isRunning();
}
