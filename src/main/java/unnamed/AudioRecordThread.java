/*
 * Runs one capture session. It builds the recorder through the manager, starts it, and reads
 * 2048-byte chunks into one reused direct buffer until the manager's stopped flag is set. Each
 * good chunk goes to the listener and ends any mute thread; a failed read or a forced mute hands
 * delivery to the mute thread instead. A start failure or any exception tears the session down and
 * switches to silent chunks.
 */
package unnamed;

import android.media.AudioRecord;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class AudioRecordThread extends Thread {


    final AudioRecordManager audioController;

    AudioRecordThread(AudioRecordManager audioController) {
        this.audioController = audioController;
    }

    @Override
    public void run() {
        AudioRecord audioRecord = null;
        try {
            audioRecord = audioController.createAudioRecord();
            // A null recorder means createAudioRecord has already started the mute thread.
            if (audioRecord != null) {
                ByteBuffer audioBuffer = ByteBuffer.allocateDirect(2 * AudioRecordManager.CHUNK_SIZE).order(ByteOrder.nativeOrder());
                audioRecord.startRecording();
                StreamLogger.debug("LIVE_MtAudioManager", "startRecording");
                final int audioRecordState = audioRecord.getRecordingState();
                if (audioRecordState != AudioRecord.RECORDSTATE_RECORDING) {
                    StreamLogger.debug("LIVE_MtAudioManager", "startRecording fail");
                    audioRecord.release();
                    audioController.recordThread = null;
                    audioController.stopRecording();
                    // stopRecording has just set stopped and cleared the mute thread. The flags
                    // are reset afterwards so that the new mute thread's loop can run.
                    audioController.stopped = false;
                    audioController.recording = true;
                    audioController.startMuteThread();
                } else {
                    StreamLogger.debug("LIVE_MtAudioManager", "startRecording mStopped:"
                            + audioController.stopped + " mRecording:" + audioController.recording);
                    int bytesRead;
                    while (!audioController.stopped) {
                        if (audioController.recording) {
                            ((Buffer) audioBuffer).position(0);
                            bytesRead = audioRecord.read(audioBuffer, AudioRecordManager.CHUNK_SIZE * 2);
                            // startMuteThread and stopMuteThread do nothing when already in the
                            // wanted state, so calling them on every chunk only acts when the
                            // state changes.
                            if (audioController.forceMute || bytesRead < 0) {
                                StreamLogger.warn("LIVE_MtAudioManager", "Empty audio data bytesRead");
                                audioController.startMuteThread();
                            } else {
                                audioController.stopMuteThread();
                                audioController.listener.onAudioData(audioBuffer, bytesRead);
                            }
                        }
                    }
                    audioRecord.stop();
                    audioRecord.release();
                }
            }
        } catch (final Exception e) {
            StreamLogger.error("LIVE_MtAudioManager", "AudioRecordThread run", e);
            // Same teardown as a failed start, and it also releases a recorder that was already
            // built.
            audioController.recordThread = null;
            audioController.stopRecording();
            if (audioRecord != null) {
                audioRecord.release();
            }
            audioController.stopped = false;
            audioController.recording = true;
            audioController.startMuteThread();
        }


    }
}
