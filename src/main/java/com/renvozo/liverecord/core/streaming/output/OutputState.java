/*
 * Immutable snapshot of streaming statistics: frame rates, bitrates, byte counts, buffer levels,
 * dropped frames and network speed. Every field is set only by a constructor, and there are no
 * setters, so an instance never changes after it is built. The six-argument constructor zeroes the
 * buffer, drop and speed figures. toString prints the bitrates and network speed divided by 1000,
 * labelled Kbps.
 */
package com.renvozo.liverecord.core.streaming.output;

public class OutputState {

    private double mVideoFps;
    private double mAudioFps;
    private double mVideoBitrate;
    private double mAudioBitrate;
    private int mVideoBytes;
    private int mAudioBytes;
    private double mAvgBufferCount;
    private int mCurrentBufferCount;
    private int mFramesDropped;
    private double mNetworkSpeed;

    /**
     * Leaves every counter at zero.
     */
    public OutputState() {
    }

    public OutputState(double videoFps, double audioFps, double videoBitrate, double audioBitrate,
                       int videoBytes, int audioBytes) {
        // Delegates with avgBufferCount, currentBufferCount, framesDropped and networkSpeed all
        // set to 0.
        this(videoFps, audioFps, videoBitrate, audioBitrate,
                videoBytes, audioBytes, 0, 0, 0, 0);
    }

    public OutputState(double videoFps, double audioFps, double videoBitrate, double audioBitrate,
                       int videoBytes, int audioBytes, double avgBufferCount, int currentBufferCount,
                       int framesDropped, double networkSpeed) {
        mVideoFps = videoFps;
        mAudioFps = audioFps;
        mVideoBitrate = videoBitrate;
        mAudioBitrate = audioBitrate;
        mVideoBytes = videoBytes;
        mAudioBytes = audioBytes;
        mAvgBufferCount = avgBufferCount;
        mCurrentBufferCount = currentBufferCount;
        mFramesDropped = framesDropped;
        mNetworkSpeed = networkSpeed;
    }

    public double getAudioFps() {
        return mAudioFps;
    }

    public double getVideoFps() {
        return mVideoFps;
    }

    public double getAudioBitrate() {
        return mAudioBitrate;
    }

    public double getVideoBitrate() {
        return mVideoBitrate;
    }

    public int getVideoBytes() {
        return mVideoBytes;
    }

    public int getAudioBytes() {
        return mAudioBytes;
    }

    public double getAvgBufferCount() {
        return mAvgBufferCount;
    }

    public int getCurrentBufferCount() {
        return mCurrentBufferCount;
    }

    public int getFramesDropped() {
        return mFramesDropped;
    }

    public double getNetworkSpeed() {
        return mNetworkSpeed;
    }

    @Override
    public String toString() {
        // Bitrates and speed are divided by 1000 for display only. For example, a videoBitrate of
        // 2,500,000 prints as videoBitrate=2500.00Kbps, while the getters still return the raw
        // value.
        return String.format("videoFps=%.2f audioFps=%.2f videoBitrate=%.2fKbps audioBitrate=%.2fKbps " +
                "videoBytes=%dB audioBytes=%dB avgBufferCount=%.2f currentBufferCount=%d " +
                "framesDropped=%d networkSpeed=%.2fKbps",
                getVideoFps(), getAudioFps(), getVideoBitrate() / 1000, getAudioBitrate() / 1000,
                getVideoBytes(), getAudioBytes(), getAvgBufferCount(), getCurrentBufferCount(),
                getFramesDropped(), getNetworkSpeed() / 1000);
    }
}
