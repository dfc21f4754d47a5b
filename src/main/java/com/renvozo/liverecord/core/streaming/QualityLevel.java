/*
 * Mutable value holder pairing a quality level code with an fps value and a bitrate;
 * AudioQualityLevel looks entries up by matching the level code.
 */
package com.renvozo.liverecord.core.streaming;

public class QualityLevel {
    private int mLevel;
    private int mFps;
    private int mBitrate;

    public QualityLevel(int level, int fps, int bitrate) {
        this.mLevel = level;
        this.mFps = fps;
        this.mBitrate = bitrate;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        this.mFps = fps;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }
}
