/*
 * Holds the settings for one live stream: video and audio quality, target size, encoding type,
 * frame timing and the buffer, quality-control and reconnect objects. Video quality is kept in the
 * profile's own QualityLevel. setVideoQualityLevel fills it from the VideoQualityLevel table, and
 * any positive frame rate then overrides its fps, so the two setters may be called in either
 * order. The video size comes from an explicit width and height when given, otherwise from
 * ResolutionTable using the preview ratio and size level. newProfile builds a profile from
 * optional values and keeps the constructor default for each null.
 */
package com.renvozo.liverecord.core.streaming;

import com.renvozo.liverecord.core.streaming.core.QualityController;
import com.renvozo.liverecord.core.streaming.core.ReconnectStrategy;

import unnamed.DefaultQualityAdjustmentStrategy;
import unnamed.DefaultQualityController;
import unnamed.DefaultReconnectStrategy;
import unnamed.ResolutionTable;
import unnamed.Resolution;
import unnamed.SendingBufferProfile;

/**
 * 用户自定义的直播编码配置类
 */
public class StreamingProfile {

    private int audio_quality_level; // 音频质量等级
    private int video_quality_level; // 视频编码质量
    private Stream stream; // 流信息
    private int encodingSizeLevel; // 视频尺寸
    /**
     * Once set, getVideoSize returns this instead of the table lookup, and a later
     * setEncodingSizeLevel does not clear it.
     */
    private Resolution mVideoSize; // 视频尺寸（优先级高于encodingSizeLevel）
    private int mEncodingType; // 编码类型

    private SendingBufferProfile mSendingBufferProfile; // 发送buffer配置
    private QualityAdjustmentStrategy mQualityAdjustmentStrategy; // 动态调整质量的策略
    private QualityController mQualityController; // 质量检测控制器
    private ReconnectStrategy mReconnectStrategy; // 重连策略

    private int mPreviewSizeRatio; // 摄像头宽高比

    private int mKeyFrameInterval = 1;

    /**
     * -1 means no frame rate was chosen; getVideoFrameRate then falls back to the fps held in
     * mVideoQualityLevel.
     */
    private int mVideoFrameRate = -1;

    private int mBframe = 0;

    /**
     * Mutable instance owned by this profile; until setVideoQualityLevel runs it holds level 0, 15
     * fps and 800,000 bitrate.
     */
    private QualityLevel mVideoQualityLevel = new QualityLevel(0, 15, 800 * 1000);

    private int mH264Profile = 0; // 编码等级

    public StreamingProfile() {
        // Each profile starts with fresh default buffer, adjustment, controller and reconnect
        // objects; newProfile replaces only those it is given values for.
        mSendingBufferProfile = new SendingBufferProfile();
        mQualityAdjustmentStrategy = new DefaultQualityAdjustmentStrategy();
        mQualityController = new DefaultQualityController(10 * 1000);
        mReconnectStrategy = new DefaultReconnectStrategy(200);
        mEncodingType = 3;
    }

    public QualityLevel getVideoQuality() {
        return mVideoQualityLevel;
    }

    public QualityLevel getAudioQuality() {
        // Looked up from AudioQualityLevel on every call, so it follows the current audio level
        // number.
        return AudioQualityLevel.getQualityLevel(audio_quality_level);
    }

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    public StreamingProfile setVideoQualityLevel(int level) {

        this.video_quality_level = level;

        // Values are copied field by field instead of keeping the table entry, so later setFps
        // calls change only this profile and never the shared VIDEO_LEVELS array. An unknown level
        // gets the MEDIUM3 values, while video_quality_level still stores the number passed in.
        QualityLevel compareLevel = VideoQualityLevel.getQualityLevel(level);

        mVideoQualityLevel.setLevel(compareLevel.getLevel());
        mVideoQualityLevel.setBitrate(compareLevel.getBitrate());
        mVideoQualityLevel.setFps(compareLevel.getFps());

        // A frame rate set earlier wins over the table fps; e.g. level 6 gives 20 fps, but with
        // mVideoFrameRate 25 the result is 25.
        if (mVideoFrameRate > 0) {
            mVideoQualityLevel.setFps(mVideoFrameRate);
        }
        return this;
    }

    public StreamingProfile setAudioQualityLevel(int level) {
        this.audio_quality_level = level;
        return this;
    }

    public int getAudioQualityLevel() {
        return audio_quality_level;
    }

    public int getVideoQualityLevel() {
        return video_quality_level;
    }

    public SendingBufferProfile getSendingBufferProfile() {
        return mSendingBufferProfile;
    }

    public void setSendingBufferProfile(SendingBufferProfile profile) {
        mSendingBufferProfile = profile;
    }

    public Stream getStream() {
        return stream;
    }

    public int getEncodingSizeLevel() {
        return encodingSizeLevel;
    }

    public StreamingProfile setEncodingSizeLevel(int encodingSizeLevel) {
        this.encodingSizeLevel = encodingSizeLevel;
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        // -1 marks that the size comes from width and height rather than from the resolution
        // table.
        encodingSizeLevel = -1;
        mVideoSize = new Resolution(encodingSizeLevel, width, height);
        return this;
    }

    public Resolution getVideoSize() {
        return mVideoSize != null ? mVideoSize : ResolutionTable.findResolution(mPreviewSizeRatio, encodingSizeLevel);
    }

    public void setEncodingType(int encodingType) {
        mEncodingType = encodingType;
    }

    public int getEncodingType() {
        return mEncodingType;
    }

    public int getPreviewSizeRatio() {
        return mPreviewSizeRatio;
    }

    public StreamingProfile setPreviewSizeRatio(int previewSizeLevel) {
        mPreviewSizeRatio = previewSizeLevel;
        return this;
    }

    /**
     * 获取质量动态调整策略
     */
    public QualityAdjustmentStrategy getQualityAdjustmentStrategy() {
        return mQualityAdjustmentStrategy;
    }

    public StreamingProfile setQualityAdjustmentStrategy(QualityAdjustmentStrategy strategy) {
        mQualityAdjustmentStrategy = strategy;
        return this;
    }

    public QualityController getQualityController() {
        return mQualityController;
    }

    public StreamingProfile setQualityController(QualityController controller) {
        mQualityController = controller;
        return this;
    }

    public ReconnectStrategy getReconnectStrategy() {
        return mReconnectStrategy;
    }

    public void setReconnectStrategy(ReconnectStrategy strategy) {
        mReconnectStrategy = strategy;
    }

    public int getKeyFrameInterval() {
        return mKeyFrameInterval;
    }

    public void setKeyFrameInterval(int interval) {
        mKeyFrameInterval = interval;
    }

    public int getEncoderProfile() {
        return mH264Profile;
    }

    public void setEncoderProfile(int profile) {
        mH264Profile = profile;
    }

    /**
     * 创建配置信息
     * @param videoQualityLevel 视频质量等级
     * @param audioQualityLevel 音频质量等级
     * @param encodingType 编码类型
     * @param stream 流信息
     * @param controlInterval 质量动态调整间隔
     * @param minReconnectInterval 重连策略对应的最小重连间隔
     * @param maxVideoBitrateLevel 自动调整质量策略对应的最大视频质量等级
     * @param minVideoBitrateLevel 自动调整质量策略对应的最小视频质量等级
     * @return 配置信息
     */
    public static StreamingProfile newProfile(
            int videoQualityLevel,
            int audioQualityLevel,
            int encodingType,
            Stream stream,
            Integer controlInterval,
            Integer minReconnectInterval,
            Integer maxVideoBitrateLevel,
            Integer minVideoBitrateLevel
    ) {

        StreamingProfile profile = new StreamingProfile();
        profile.setStream(stream);
        profile.setEncodingType(encodingType);
        profile.setVideoQualityLevel(videoQualityLevel);
        profile.setAudioQualityLevel(audioQualityLevel);

        // Each null argument leaves the constructor default in place; e.g. a null controlInterval
        // keeps the controller built with 10 * 1000.
        if (controlInterval != null) {
            DefaultQualityController controller = new DefaultQualityController(controlInterval);
            profile.setQualityController(controller);
        }

        if (minReconnectInterval != null) {
            DefaultReconnectStrategy strategy = new DefaultReconnectStrategy(minReconnectInterval);
            profile.setReconnectStrategy(strategy);
        }

        // Either bound alone is enough to replace the default strategy with a new one carrying
        // only the bounds given.
        if (maxVideoBitrateLevel != null || minVideoBitrateLevel != null) {
            QualityAdjustmentStrategy strategy = new DefaultQualityAdjustmentStrategy();
            if (maxVideoBitrateLevel != null)
                strategy.setMaxVideoQualityLevel(maxVideoBitrateLevel);
            if (minVideoBitrateLevel != null)
                strategy.setMinVideoQualityLevel(minVideoBitrateLevel);
            profile.setQualityAdjustmentStrategy(strategy);
        }

        return profile;
    }

    public int getVideoFrameRate() {
        // Only negative values count as unset; a stored 0 is returned as is, though
        // setVideoFrameRate(0) does not change the quality fps.
        return mVideoFrameRate < 0 ? mVideoQualityLevel.getFps() : mVideoFrameRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        mVideoFrameRate = videoFrameRate;
        // Only positive rates are pushed into the quality level; 0 or below leaves the current fps
        // untouched.
        if (mVideoFrameRate  > 0){
            mVideoQualityLevel.setFps(mVideoFrameRate);
        }
    }

    public void setBframe(int bframe) {
        this.mBframe = bframe;
    }

    public int getBframe() {
        return mBframe;
    }
}
