/*
 * Integer codes for streaming states and events, from preparing through streaming and shutdown,
 * plus connection timeout, sending buffer fill levels, disconnect, encoder init failures, dropped
 * frames and quality changes.
 */
package com.renvozo.liverecord.core.streaming;

public final class StreamState {

    public static final int UNKNOWN = -1;

    public static final int PREPARING = 0;
    public static final int READY = 1;

    public static final int CONNECTING = 2;

    /**
     * 正常直播状态
     */
    public static final int STREAMING = 3;
    /**
     * 停止了直播
     */
    public static final int SHUTDOWN = 4;

    /**
     * 因为IO错误终止了直播
     */
    public static final int IOERROR = 5;


    /**
     * Codes skip 6 to 8 and 15 to 17, so they do not form a contiguous range.
     */
    public static final int CONNECTION_TIMEOUT = 9;
    public static final int SENDING_BUFFER_EMPTY = 10;
    public static final int SENDING_BUFFER_FULL = 11;
    public static final int SENDING_BUFFER_HAS_FEW_ITEMS = 12;
    public static final int SENDING_BUFFER_HAS_MANY_ITEMS = 13;
    public static final int DISCONNECTED = 14;

    public static final int INIT_VIDEO_ENCODER_FAIL = 18;
    public static final int INIT_AUDIO_ENCODER_FAIL = 19;

    /**
     * 有丢帧发生
     */
    public static final int VIDEO_FRAMES_DROPPED = 20;
    /**
     * 视频质量改变
     */
    public static final int VIDEO_QUALITY_CHANGED = 21;

}
