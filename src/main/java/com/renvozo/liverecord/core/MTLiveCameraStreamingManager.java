/*
 * Front end for camera live streaming that forwards nearly every call to a wrapped
 * CameraStreamingManager built from the streaming profile and its encoding type. Its own logic is
 * choosing the encoded frame size: setTargetVideoSize and setNeedEnlarge must be called before
 * initCameraPreviewSize, which derives the target size from the preview size and hands both sizes
 * to the wrapped manager. updateEncodingSize, prepareStreamService and getTargetCameraSize all
 * read that stored target, so they depend on initCameraPreviewSize having run first; until then
 * the target is null.
 */
package com.renvozo.liverecord.core;

import com.renvozo.liverecord.core.streaming.EncodingType;
import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;
import com.renvozo.liverecord.core.streaming.core.JniUtils;
import com.renvozo.liverecord.core.streaming.output.DnsInterceptor;

import unnamed.CameraStreamingManager;
import unnamed.StreamLogger;

public class MTLiveCameraStreamingManager {

    private final CameraStreamingManager mMTLiveCameraStreamingManagerImpl;
    private static int mVersionCode = 1000;
    // 这里是传递进来的
    private int mTargetVideoSize = -1;
    private CameraSize mOriginalCameraSize;
    private CameraSize mTargetCameraSize;
    /**
     * Kept to read the encoding type when deciding whether the 16-pixel alignment rule applies.
     */
    private StreamingProfile mStreamingProfile;
    private boolean isNeedEnlarge = true;

    public MTLiveCameraStreamingManager(StreamingProfile streamingProfile,
                                        AudioStateCallback audioStateCallback,
                                        DnsInterceptor dnsInterceptor) {
        mStreamingProfile = streamingProfile;
        mMTLiveCameraStreamingManagerImpl =
                new CameraStreamingManager(streamingProfile,
                        streamingProfile.getEncodingType(),
                        audioStateCallback,
                        dnsInterceptor);
    }


    public static int getVersionCode() {
        return mVersionCode;
    }

    public static void setEnableLog(boolean enabled) {
        StreamLogger.setEnabled(enabled);
        if (enabled) {
            JniUtils.native_set_log_level(0);
        } else {
            JniUtils.native_set_log_level(6);
        }
    }

    /***
     * @param needEnlarge 为 false 时目标尺寸不会超过相机原始尺寸
     */
    public void setNeedEnlarge(boolean needEnlarge) {
        this.isNeedEnlarge = needEnlarge;
    }

    public void setTargetVideoSize(int targetVideoSize) {
        this.mTargetVideoSize = targetVideoSize;
    }

    public CameraSize getTargetCameraSize() {
        return mTargetCameraSize;
    }

    public void setMute(boolean isOn) {
        mMTLiveCameraStreamingManagerImpl.setForceMute(isOn);
    }

    public boolean isMute() {
        return mMTLiveCameraStreamingManagerImpl.isMuted();
    }

    public void switchCamera(boolean front) {
        mMTLiveCameraStreamingManagerImpl.switchCamera(front);
    }

    public void changeBeauty(boolean isOpen) {
        mMTLiveCameraStreamingManagerImpl.setBeautyEnabled(isOpen);
    }

    public void pauseStreaming() {
        mMTLiveCameraStreamingManagerImpl.pauseStreaming();
    }

    public void resumeStreaming() {
        mMTLiveCameraStreamingManagerImpl.resumeStreaming();
    }

    public void pause() {
        mMTLiveCameraStreamingManagerImpl.pause();
    }

    public void resume() {
        mMTLiveCameraStreamingManagerImpl.resume();
    }

    public long getDuration() {
        return mMTLiveCameraStreamingManagerImpl.getElapsedTime();
    }

    public void destroy() {
        mMTLiveCameraStreamingManagerImpl.release();
    }

    public void onCameraPreviewData(byte[] bytes) {
        mMTLiveCameraStreamingManagerImpl.onCameraPreviewData(bytes);
    }

    public void initCameraPreviewSize(CameraSize cameraPreviewSize, boolean isFront) {
        mOriginalCameraSize = cameraPreviewSize;
        if (mTargetVideoSize > 0) {
            // Scales the width to keep the preview aspect ratio at the target height, then rounds
            // down to even; for example 1280x720 with target 480 gives ceil(853.3) = 854, already
            // even, so 854x480.
            int temp = (int) Math.ceil(mOriginalCameraSize.width * mTargetVideoSize / (float) mOriginalCameraSize.height);
            temp = temp % 2 == 0 ? temp : temp - 1;
            mTargetCameraSize = new CameraSize(temp, mTargetVideoSize);

            // 硬编模式下宽和高必须为16的倍数，对于软编则无此限制
            if (mStreamingProfile.getEncodingType() == EncodingType.HW_VIDEO_WITH_HW_AUDIO_CODEC) {
                // With hardware video encoding, a size not aligned to 16 falls back to the preview
                // size; in the example 854 % 16 is 6, so 1280x720 is used instead.
                if (!(mTargetCameraSize.width % 16 == 0 && mTargetCameraSize.height % 16 == 0)) {
                    mTargetCameraSize = mOriginalCameraSize;
                }
            }
            // 宽和高必须为2的倍数
            if (!(mTargetCameraSize.width % 2 == 0 && mTargetCameraSize.height % 2 == 0)) {
                mTargetCameraSize = mOriginalCameraSize;
            }

            // Prevents upscaling: with enlarge off, a 480x360 preview and target 720 gives
            // 960x720, which is larger, so 480x360 is kept.
            if (!isNeedEnlarge) {
                if (mTargetCameraSize.width > mOriginalCameraSize.width
                        || mTargetCameraSize.height > mOriginalCameraSize.height) {
                    mTargetCameraSize = mOriginalCameraSize;
                }
            }

        } else {
            mTargetCameraSize = cameraPreviewSize;
        }
        // The wrapped manager receives both the original and the chosen size, which may be the
        // same object after any fallback.
        mMTLiveCameraStreamingManagerImpl.configureFrameSize(mOriginalCameraSize, mTargetCameraSize, isFront);
    }

    /**
     * 按目标尺寸更新编码尺寸
     */
    public void updateEncodingSize() {
        mMTLiveCameraStreamingManagerImpl.setVideoSize(mTargetCameraSize);
    }

    public void prepareStreamService(StreamingProfile streamingProfile, StreamingStateListener streamingStateListener, StreamStatusCallback streamStatusCallback) {
        // The profile argument here goes to the wrapped manager, while the alignment check in
        // initCameraPreviewSize used the profile given to the constructor.
        mMTLiveCameraStreamingManagerImpl.prepareWithSize(mTargetCameraSize, streamingProfile, streamingStateListener, streamStatusCallback);
    }

    public void onCameraOpenSucess() {
        mMTLiveCameraStreamingManagerImpl.onCameraOpened();
    }

    public void onCameraFail() {
        mMTLiveCameraStreamingManagerImpl.onCameraFail();
    }
}
