/*
 * Captures microphone PCM on an AudioRecordThread. It falls back to a MuteAudioThread of silent
 * chunks when the recorder cannot be built, fails to start, throws, or is force-muted. Both
 * threads poll the volatile flags held here: stopped ends their loops, recording decides whether
 * chunks are delivered, and muteStopRequested ends only the mute thread. open must run first,
 * because it sets the listener that both threads and startMuteThread call.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

public class AudioRecordManager implements AudioController {
    private static final String TAG = "LIVE_MtAudioManager";
    public static final int MAX_SLEEP_MS = 25;
    public static final int CHUNK_SIZE = 1024;

    volatile boolean recording = false;
    volatile boolean stopped = false;
    Thread recordThread = null;
    volatile boolean forceMute = false;

    private int sampleRate;

    private int channelConfig;

    private int audioFormat;

    AudioDataListener listener;

    private volatile MuteAudioThread muteThread;

    volatile boolean muteStopRequested = false;

    public AudioRecordManager(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    /**
     * Passes its argument on as the sample rate, with mono 16-bit PCM.
     */
    public AudioRecordManager(int fps) {
        this(fps, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public void open(AudioDataListener callback) {
        listener = callback;
        // While a capture thread exists, a second open only replaces the listener; stopRecording
        // clears recordThread so that a later open starts a fresh thread. onAudioOpened fires
        // before the new thread has built its recorder.
        if (recordThread == null) {
            StreamLogger.debug(TAG, "audio open");
            stopped = false;
            recordThread = new AudioRecordThread(this);
            recordThread.start();
            callback.onAudioOpened();
        }
    }

    @Override
    public void resumeRecording() {
        recording = true;
    }

    @Override
    public void pauseRecording() {
        recording = false;
    }

    @Override
    public void stopRecording() {
        stopped = true;
        recording = false;
        recordThread = null;
        stopMuteThread();
    }

    final AudioRecord createAudioRecord() {
        final int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Example: a minimum of 30000 bytes gives 2048 * 30 = 61440, and the recorder then gets
        // twice that. Any minimum up to 25600, including a negative error code, gives 25600, so
        // the recorder gets 51200.
        int initBufferSize = 25600 < minBufferSize ? 2 * 1024 * (1 + minBufferSize / 1024) : 25600;

        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(AudioSource.MIC, sampleRate, channelConfig, audioFormat, 2 * initBufferSize);
        } catch (IllegalArgumentException e) {
            StreamLogger.error(TAG, e.toString());
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            // The flags are set so that the mute thread's loop, which needs stopped false and
            // recording true, runs in place of real capture.
            stopped = false;
            recording = true;
            startMuteThread();
        }
        return audioRecord;
    }


    final void startMuteThread() {
        StreamLogger.debug(TAG, "startMuteAudioRecording mMuteAudioRecordThread:" + muteThread);
        // Does nothing while a mute thread exists, so onAudioOpenFail fires only when a new one is
        // started.
        if (muteThread == null) {
            muteStopRequested = false;
            listener.onAudioOpenFail();
            muteThread = new MuteAudioThread(this);
            muteThread.start();
        }
    }

    final void stopMuteThread() {
        if (muteThread != null) {
            muteStopRequested = true;
            muteThread = null;
        }
    }

    @Override
    public void setForceMute(boolean forceMute) {
        this.forceMute = forceMute;
    }

}
