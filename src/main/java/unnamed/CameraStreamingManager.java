/*
 * Couples camera preview frames and microphone audio into one encoder engine. Preview frames go to
 * a FrameProcessor worker, while audio chunks arrive on the audio threads through onAudioData and
 * are pushed straight to the engine. Streaming starts only once cameraReady and audioReady are
 * both set, and it runs on a separate StreamStartTask thread. resume opens audio capture, pause
 * finishes the start thread and stops audio, and release ends the frame worker and encoders.
 */
package unnamed;

import com.renvozo.liverecord.core.AudioStateCallback;
import com.renvozo.liverecord.core.CameraSize;
import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;
import com.renvozo.liverecord.core.streaming.output.DnsInterceptor;

import java.nio.ByteBuffer;

public class CameraStreamingManager implements AudioDataListener, StreamingController {


    private static final String LOG_TAG = "LIVE_MTLiveCameraStreamingManagerImpl";

    /**
     * Shared with StreamStartTask, which calls engine.startStreaming on its own thread.
     */
    StreamEncoder engine;

    private Thread streamThread;
    private StreamingProfile streamingProfile;

    private boolean audioStopped = false;
    private boolean readyToStart = true;
    private boolean cameraReady = false;
    private boolean audioReady = false;

    private volatile boolean streaming = false;

    /**
     * Until a preview frame sets this, onAudioData does nothing at all. pause() clears it again.
     */
    private boolean cameraFrameSeen = false;

    private AudioController audioController;
    private FrameProcessor frameProcessor;
    private AudioStateCallback audioStateCallback;
    private int profileMode = 1;

    public CameraStreamingManager(StreamingProfile streamingProfile,
                                  int profileMode,
                                  AudioStateCallback audioStateCallback, DnsInterceptor dnsInterceptor) {
        this.audioStateCallback = audioStateCallback;
        this.streamingProfile = streamingProfile;
        // Builds the engine, the frame worker thread and the audio manager. The audio manager gets
        // the profile's audio fps value as its sample rate.
        engine = new StreamingCoreService(dnsInterceptor);
        frameProcessor = new FrameProcessor(engine);
        audioController = new AudioRecordManager(this.streamingProfile.getAudioQuality().getFps());
        this.profileMode = profileMode;
    }

    private boolean muted = false;

    /**
     * muted only feeds isMuted. The audio manager's flag is what makes its capture thread hand
     * over to silent chunks.
     */
    public void setForceMute(boolean muted) {
        this.muted = muted;
        audioController.setForceMute(muted);
    }

    @Override
    public void setMuted(boolean forceMute) {
    }

    public boolean isMuted() {
        return muted;
    }

    public void setBeautyEnabled(boolean enabled) {
        frameProcessor.setBeautyEnabled(enabled);
    }

    public void configureFrameSize(CameraSize cameraSize, CameraSize previewSize, boolean mirrored) {
        frameProcessor.configure(cameraSize, previewSize, mirrored);
    }

    /**
     * If audio is already ready this starts streaming. Otherwise the first audio chunk after a
     * preview frame retries startStreaming.
     */
    public void onCameraOpened() {
        StreamLogger.debug(LOG_TAG, "onCameraOpenSucess isStreamingStarted = " + streaming);
        cameraReady = true;
        if (!streaming) {
            startStreaming();
        }
    }

    private boolean cameraSwitching = false;

    public void onCameraPreviewData(byte[] data) {
        StreamLogger.debug(LOG_TAG, "onCameraPreviewData isCameraSwitch = " + cameraSwitching);
        // While a switch is in progress, frames are dropped before they can resume the engine or
        // unblock audio.
        if (!cameraSwitching) {
            doResumeStreaming();
            cameraFrameSeen = true;
            frameProcessor.enqueueFrame(data);
        }
    }

    public void switchCamera(boolean isCameraSwitching) {
        StreamLogger.debug(LOG_TAG, "switchCamera " + isCameraSwitching);
        // Queued frames from the old camera are discarded when switching starts, and the engine
        // stays paused until switchCamera(false).
        if (isCameraSwitching) {
            frameProcessor.clearQueue();
        }
        this.cameraSwitching = isCameraSwitching;
        engine.setPaused(isCameraSwitching);
    }

    public void onCameraFail() {
        // Sets only audioReady, so streaming still waits for cameraReady.
        audioReady = true;
        StreamLogger.debug(LOG_TAG, "onCameraFail");
    }

    private void startAudioRecord() {
        StreamLogger.debug(LOG_TAG, "startAudioRecord");
        // audioReady stays false until a chunk arrives after a preview frame or opening fails.
        audioReady = false;
        audioController.open(this);
    }

    private void stopAudioRecord() {
        StreamLogger.debug(LOG_TAG, "stopAudioRecord");
        audioReady = false;
        audioController.stopRecording();
    }

    private void resumeAudioRecord() {
        StreamLogger.debug(LOG_TAG, "resumeAudioRecord");
        audioController.resumeRecording();
    }

    private void pauseAudioRecord() {
        StreamLogger.debug(LOG_TAG, "pauseAudioRecord");
        audioController.pauseRecording();
    }

    public void setVideoSize(CameraSize cameraSize) {
        engine.setResolution(cameraSize.width, cameraSize.height);
    }

    private boolean isPrepared = false;

    @Override
    public boolean start(StreamingProfile streamingProfile,
                         StreamingStateListener streamingStateListener,
                         StreamStatusCallback streamStatusCallback) {
        StreamLogger.debug(LOG_TAG, "prepare");
        boolean state = true;
        // Prepares the engine only once. Later calls return true without preparing until release
        // clears isPrepared.
        if (!isPrepared) {
            isPrepared = true;
            this.streamingProfile = streamingProfile;
            state = engine.prepare(this.streamingProfile, streamingStateListener,
                    streamStatusCallback, profileMode, 1);
        }
        return state;
    }

    public void prepareWithSize(CameraSize cameraSize,
                                StreamingProfile streamingProfile,
                                StreamingStateListener streamingStateListener,
                                StreamStatusCallback streamStatusCallback) {
        // Sets the preferred encoding size on the passed profile before handing it to start.
        streamingProfile.setPreferredVideoEncodingSize(cameraSize.width, cameraSize.height);
        start(streamingProfile, streamingStateListener, streamStatusCallback);
    }

    /**
     * 音视频采集暂停
     */
    public void pauseStreaming() {
        StreamLogger.debug(LOG_TAG, "pauseStreaming");
        // Leaves the audio thread alive with recording off, whereas pause stops capture entirely.
        pauseAudioRecord();
        doPauseStreaming();
    }

    /**
     * 音视频采集继续
     */
    public void resumeStreaming() {
        StreamLogger.debug(LOG_TAG, "resumeStreaming");
        resumeAudioRecord();
        frameProcessor.resumeLoop();
        doResumeStreaming();
    }

    public void doPauseStreaming() {
        StreamLogger.debug(LOG_TAG, "doPauseStreaming");
        // With streamingPaused set, the next preview frame or audio chunk resumes the engine
        // through doResumeStreaming.
        streamingPaused = true;
        frameProcessor.pauseLoop();
        engine.pauseStreaming();
    }

    private void doResumeStreaming() {
        StreamLogger.debug(LOG_TAG, "doResumeStreaming isStreamingPaused = " + streamingPaused);
        // engine.resumeStreaming() runs only on the paused-to-running transition. It is not repeated for
        // every frame.
        if (streamingPaused) {
            streamingPaused = false;
            engine.resumeStreaming();
        }
    }

    @Override
    public void pause() {
        StreamLogger.debug(LOG_TAG, "pause");
        // Resets the readiness flags so that streaming after resume again waits for a preview
        // frame and an audio chunk. The streaming flag itself stays true, because only
        // stopStreaming clears it.
        audioStopped = false;
        cameraFrameSeen = false;
        audioReady = false;
        readyToStart = true;
        try {
            if (streamThread != null) {
                streamThread.interrupt();
                // Waits for the start thread to finish. streamThread is cleared only here, so
                // startStreaming can then create a new one.
                streamThread.join();
            }
        } catch (Exception e) {
            StreamLogger.error(e);
        }
        streamThread = null;
        // Order: the start thread finishes before the engine is paused and audio capture is
        // stopped.
        doPauseStreaming();
        pauseAudioRecord();
        stopAudioRecord();
        StreamLogger.debug(LOG_TAG, "stopStreaming");
    }

    @Override
    public boolean resume() {
        StreamLogger.debug(LOG_TAG, "resume");
        // Clears cameraReady so that onCameraOpened must run again before streaming can start.
        // Returns false in every case.
        cameraReady = false;
        startAudioRecord();
        resumeAudioRecord();
        frameProcessor.resumeLoop();
        return false;
    }

    @Override
    public void release() {
        StreamLogger.debug(LOG_TAG, "destroy");
        // Clearing isPrepared lets a later start prepare the engine again.
        stopStreaming();
        frameProcessor.release();
        engine.releaseEncoders();
        isPrepared = false;
    }

    @Override
    public boolean stopStreaming() {
        // Once streaming is cleared, later audio chunks go to startStreaming instead of pushFrame.
        streaming = false;
        engine.stopStreaming();
        return true;
    }

    /**
     * Start condition check. At most one start thread exists at a time, because streamThread is
     * cleared only in pause().
     */
    @Override
    public synchronized boolean startStreaming() {
        boolean isAllReady = true;
        StreamLogger.debug(LOG_TAG, "startStreaming isCameraPrepared = " + cameraReady
                + " isAudioPrepared = " + audioReady);
        // Called both from camera callbacks and from the audio threads via onAudioData. Until both
        // flags are set it returns false and leaves streaming unchanged.
        if (cameraReady && audioReady) {
            streaming = true;
            if (streamThread == null) {
                streamThread = new Thread(new StreamStartTask(this));
                streamThread.start();
            }
        } else {
            isAllReady = false;
        }
        return isAllReady;
    }

    @Override
    public boolean isRunning() {
        return engine.isRunning();
    }

    @Override
    public void setVideoQualityLevel(int level) {
    }

    @Override
    public long getElapsedTime() {
        return engine.getTimestamp();
    }

    @Override
    public void onAudioOpened() {
        // ignore
    }

    /**
     * Written and read on the camera thread, the audio threads and by callers of pause, hence
     * volatile.
     */
    private volatile boolean streamingPaused = false;

    @Override
    public void onAudioData(ByteBuffer buffer, int size) {
        StreamLogger.debug(LOG_TAG, "onAudioReady " + audioStopped + " " + cameraFrameSeen + " " + streaming);
        // Runs on the audio capture or mute thread. Once a preview frame has been seen, each chunk
        // sets audioReady. It is pushed only while streaming and while the engine runs; before
        // streaming starts, the chunk retries startStreaming and is discarded.
        if (!audioStopped && cameraFrameSeen) {
            doResumeStreaming();
            audioReady = true;
            if (streaming) {
                if (engine.isRunning()) {
                    engine.pushFrame(buffer, size);
                }
            } else {
                startStreaming();
            }
        }
    }

    @Override
    public void onAudioOpenFail() {
        StreamLogger.debug(LOG_TAG, "onOpenRecorderFail");
        // Marks audio ready anyway, so streaming can go ahead with the mute thread's silent
        // chunks.
        audioReady = true;
        audioStateCallback.audioRecorderOpenFail();
    }

    /**
     * Scans bytes from index 0 up to the current position and returns true at the first nonzero
     * byte. An empty range gives false.
     */
    private boolean isAudioDataValid(ByteBuffer audioData) {
        long time = System.currentTimeMillis();
        boolean flag = false;
        int position = audioData.position();
        double sum = 0;
        for (int index = 0; index < position; index++) {
            sum += Integer.valueOf(audioData.get(index)).intValue();
            if (sum != 0) {
                flag = true;
                break;
            }
        }
        StreamLogger.debug(LOG_TAG, "isAudioDataValid costs time " + (System.currentTimeMillis() - time));
        return flag;
    }

}
