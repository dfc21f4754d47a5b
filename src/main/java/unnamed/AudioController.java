/*
 * Audio capture control that CameraStreamingManager drives; AudioRecordManager implements it.
 */
package unnamed;

public interface AudioController {
    void open(AudioDataListener callback);

    void resumeRecording();

    void pauseRecording();

    void stopRecording();

    void setForceMute(boolean mute);
}
