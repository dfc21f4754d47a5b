/*
 * Wires a preview source and an audio controller into a streaming session and forwards lifecycle
 * calls to all three. start installs listeners that push preview frames and audio buffers into the
 * session only while it reports running, and then creates the session. The session is prepared in
 * SourceEventListener.onStart, using the preview size. The session field is null until start has
 * run, so start must be called before the pause, resume, release and streaming methods. Errors
 * from either source reach the optional StateHandler through notifyEvent.
 */
package unnamed;

import android.content.Context;

import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;

/**
 * Connects a preview source and an audio source to a streaming session.
 */
public class CameraStreamingManager2 implements StreamingController {
    private static final String TAG = "LIVE_CameraStreamingManager";

    /**
     * Shared with the two listener classes, which read these package-private fields directly.
     */
    StreamEncoder session;
    PreviewSource videoSource;
    AudioController audioSource;
    StreamingProfile profile;
    StreamingStateListener stateListener;
    StreamStatusCallback statusCallback;
    StateHandler eventListener;

    int encodeType;

    /**
     * Instantiates a new Camera streaming manager.
     *
     * @param context         the context; used as listener when it implements one of the listener types
     * @param encodeType      the way to handle video frames
     * @param cameraPreviewer the video source
     * @param audioSource     the audio source
     */
    public CameraStreamingManager2(Context context, int encodeType,
                                   PreviewSource cameraPreviewer,
                                   AudioController audioSource) {
        this.encodeType = encodeType;
        this.videoSource = cameraPreviewer;
        this.audioSource = audioSource;
        // The context serves as any listener type it implements; start can later replace the state
        // and status listeners.
        if (context instanceof StreamingStateListener) {
            stateListener = (StreamingStateListener) context;
        }
        if (context instanceof StreamStatusCallback) {
            statusCallback = (StreamStatusCallback) context;
        }
        if (context instanceof StateHandler) {
            eventListener = (StateHandler) context;
        }
    }

    @Override
    public boolean start(StreamingProfile profile,
                         StreamingStateListener stateListener,
                         StreamStatusCallback statusListener) {
        // A null argument keeps whatever the constructor took from the context.
        if (stateListener != null) {
            this.stateListener = stateListener;
        }
        if (statusListener != null) {
            this.statusCallback = statusListener;
        }
        this.profile = profile;
        // Both listeners hold this manager and read profile, session and listener fields from it,
        // so those fields must be set before frames arrive.
        videoSource.setListener(new SourceEventListener(this));
        audioSource.open(new StreamingVideoListener(this));
        session = new StreamingCoreService(null);
        return true;
    }

    @Override
    public void pause() {
        videoSource.start();
        audioSource.pauseRecording();
        session.pauseStreaming();
    }

    @Override
    public boolean resume() {
        videoSource.stop();
        audioSource.resumeRecording();
        session.resumeStreaming();
        return true;
    }

    @Override
    public void release() {
        videoSource.release();
        audioSource.stopRecording();
        session.stopStreaming();
        session.releaseEncoders();
        StreamLogger.debug("CameraStreamingManager", "onDestroy");
    }

    @Override
    public boolean stopStreaming() {
        session.stopStreaming();
        return true;
    }

    @Override
    public boolean startStreaming() {
        session.startStreaming();
        return true;
    }

    @Override
    public void setMuted(final boolean muted) {

    }

    @Override
    public void setVideoQualityLevel(int videoQualityLevel) {
        session.setVideoQualityLevel(videoQualityLevel);
    }

    @Override
    public long getElapsedTime() {
        return session.getTimestamp();
    }

    @Override
    public boolean isRunning() {
        return session.isRunning();
    }

    /**
     * notify streaming state
     */
    private void notifyStateHandled(final int state, final Object message) {

        if (stateListener != null) {
            stateListener.onStateHandled(state, message);
        }
    }

    /**
     * Called by the source listeners with a numeric event code; nothing happens when the context
     * was not a StateHandler.
     */
    final void notifyEvent(int state, Object message) {
        if (eventListener != null) {
            eventListener.onStateHandled(state, message);
        }
    }

}
