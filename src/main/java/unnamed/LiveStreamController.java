/*
 * Wraps an MTLiveCameraStreamingManager for the camera fragment. The fragment pushes preview size,
 * facing, raw frames, beauty and switching state into it and calls the pause, resume and destroy
 * methods from its own lifecycle. The class also serves as the manager's audio, status and state
 * callback. It turns status reports into a JSON string and selected state codes into a streaming
 * flag, and posts both to the default EventBus. The fragment calls setCameraSize before
 * startStreamService once preview has started.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.liverecord.core.AudioStateCallback;
import com.renvozo.liverecord.core.CameraSize;
import com.renvozo.liverecord.core.MTLiveCameraStreamingManager;
import com.renvozo.liverecord.core.streaming.Stream;
import com.renvozo.liverecord.core.streaming.StreamStatus;
import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;
import com.renvozo.liverecord.core.streaming.output.OutputState;
import com.renvozo.youyan.common.eventbus.EventPublishStreamStatus;
import com.renvozo.youyan.common.eventbus.EventPublishStreamUpload;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class LiveStreamController implements AudioStateCallback, StreamStatusCallback, StreamingStateListener {

    public final static String TAG = LiveStreamController.class.getSimpleName();

    /**
     * 10 000 ms; like the retry interval, used only when the constructor builds a default profile.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    private static final int RETRY_INTERVAL_MS = 500;

    private StreamingProfile profile;

    private MTLiveCameraStreamingManager streamingManager;

    /** 当前摄像头是否是前置的 */
    private boolean frontFacing;

    /**
     * Width and height are kept only for the previewSize entry of the status report.
     */
    private int previewWidth;

    private int previewHeight;

    public LiveStreamController(StreamingProfile profile, String uploadUrl) {

        // A null profile is replaced by a default one streaming to uploadUrl. A non-null profile
        // is used as given, and uploadUrl is then ignored.
        if (profile == null) {
            this.profile = StreamingProfile.newProfile(
                    5,
                    20,
                    3,
                    new Stream(uploadUrl),
                    TIMEOUT_MS,
                    RETRY_INTERVAL_MS,
                    6,
                    3);
        } else {
            this.profile = profile;
        }

        // This object is registered as a callback here; the same profile is passed again in
        // startStreamService.
        this.streamingManager = new MTLiveCameraStreamingManager(this.profile, LiveStreamController.this, null);

        this.streamingManager.setTargetVideoSize(480);
        this.streamingManager.setNeedEnlarge(false);

        MTLiveCameraStreamingManager.setEnableLog(false);
    }

    public void resumeStreaming() {
        Debug.d(TAG, "onResume");
        streamingManager.resume();
    }

    public void pauseStreaming() {
        Debug.d(TAG, "onPause");
        streamingManager.pause();
    }

    public void destroyStreaming() {
        Debug.d(TAG, "onDestory");
        streamingManager.destroy();
    }

    public void setCameraSize(int width, int height, boolean frontFacing) {
        Debug.d(TAG, "setCameraSize : " + width + "x" + height + "  front : " + frontFacing);
        this.previewWidth = width;
        this.previewHeight = height;
        this.frontFacing = frontFacing;
        // The manager gets the size at once; the fields keep a copy for later status reports.
        this.streamingManager.initCameraPreviewSize(new CameraSize(width, height), frontFacing);
    }

    public void startStreamService() {
        // Passes this as both the status callback and the state listener, so reports reach
        // notifyStreamStatusChanged and onStateHandled.
        this.streamingManager.prepareStreamService(profile, this, this);
    }

    public void refreshEncodingSize() {
        this.streamingManager.updateEncodingSize();
    }

    public void onPreviewData(byte[] data) {
        this.streamingManager.onCameraPreviewData(data);
    }

    public void setBeautyEnabled(boolean beautyEnabled) {
        Debug.d(TAG, "doBeauty : " + beautyEnabled);
        this.streamingManager.changeBeauty(beautyEnabled);
    }

    public void setSwitchingCamera(boolean switching) {
        Debug.d(TAG, "isSwitchingCamera : " + switching);
        // Forwards the flag as given: the fragment sends true when a switch starts and false once
        // preview is back or on pause.
        this.streamingManager.switchCamera(switching);
    }

    public void notifyCameraOpenResult(boolean isSuc) {
        Debug.d(TAG, "onCameraOpenRst : " + isSuc);

        // Maps the fragment's open result onto the manager's success or failure call.
        if (isSuc) {
            this.streamingManager.onCameraOpenSucess();
        } else {
            this.streamingManager.onCameraFail();
        }
    }

    @Override
    public void audioRecorderOpenFail() {

    }

    @Override
    public void notifyStreamStatusChanged(StreamStatus streamStatus) {
        EventPublishStreamUpload event = new EventPublishStreamUpload();

        OutputState sendingOutputState = streamStatus.getSendingOutputState();
        // Frame rates are truncated by the int cast, so 24.9 becomes 24.
        int audioFps = (int) sendingOutputState.getAudioFps();
        int videoFps = (int) sendingOutputState.getVideoFps();
        int allKfps = (sendingOutputState.getAudioBytes() + sendingOutputState.getVideoBytes()) / 1000;
        String uploadString = null;
        try {
            JSONObject uploadJsonObj = new JSONObject();
            uploadJsonObj.put("videoFps", videoFps);
            // Bitrates are divided by 1000 and truncated, so 1 234 567 becomes 1234.
            uploadJsonObj.put("videoBitrate", (int) (sendingOutputState.getVideoBitrate() / 1000d));
            uploadJsonObj.put("audioFps", audioFps);
            uploadJsonObj.put("audioBitrate", (int) (sendingOutputState.getAudioBitrate() / 1000d));
            uploadJsonObj.put("networkSpeed", (int) (sendingOutputState.getNetworkSpeed()));
            uploadJsonObj.put("bufferCount", (sendingOutputState.getCurrentBufferCount()));
            uploadJsonObj.put("frameDropped", (sendingOutputState.getFramesDropped()));

            OutputState encodingOutputState = streamStatus.getEncodingOutputState();
            uploadJsonObj.put("encodingVideoFps", (int)encodingOutputState.getVideoFps());
            uploadJsonObj.put("encodingBitrate", (int)(encodingOutputState.getVideoBitrate() / 1000d));
            uploadJsonObj.put("encodingAudioFps", (int)encodingOutputState.getAudioFps());
            uploadJsonObj.put("encodingAudioBitrate", (int)(encodingOutputState.getAudioBitrate() / 1000d));

            // Written height first, so a 1280x720 preview is reported as "720x1280".
            uploadJsonObj.put("previewSize", String.valueOf(previewHeight + "x" + previewWidth));

            uploadString = uploadJsonObj.toString();
            Debug.d(TAG, "uploadJsonObjStr : " + uploadString);
        } catch (JSONException e) {
            Debug.w(e);
        }
        // If building the JSON failed, the string stays null and the event is still posted with
        // it.
        event.setUploadString(uploadString);
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean onStateHandled(int state, Object extra) {
        // Only the listed codes are handled: 3 posts streaming=true, the other listed codes post
        // false, and any other code posts nothing. Every code returns true.
        switch (state) {

            case 3:

                EventPublishStreamStatus streamingEvent = new EventPublishStreamStatus();
                streamingEvent.setStreaming(true);

                EventBus.getDefault().post(streamingEvent);
                break;

            case -1:
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 9:
            case 14:

                EventPublishStreamStatus connectingEvent = new EventPublishStreamStatus();
                connectingEvent.setStreaming(false);

                EventBus.getDefault().post(connectingEvent);
                break;
        }

        return true;
    }
}
