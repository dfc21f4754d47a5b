/*
 * Integer constants naming encoding modes: codes 1 to 4 pair a video codec with an audio codec as
 * hardware or software, 5 to 8 name a single audio or video codec.
 */
package com.renvozo.liverecord.core.streaming;

/**
 * The encoding type for audio and video data
 */
public class EncodingType {
    public static final int HW_VIDEO_WITH_HW_AUDIO_CODEC = 1;
    public static final int SW_VIDEO_WITH_HW_AUDIO_CODEC = 2;
    public static final int SW_VIDEO_WITH_SW_AUDIO_CODEC = 3;
    public static final int HW_VIDEO_WITH_SW_AUDIO_CODEC = 4;

    public static final int SW_AUDIO_CODEC = 5;
    public static final int HW_AUDIO_CODEC = 6;

    public static final int SW_VIDEO_CODEC = 7;
    public static final int HW_VIDEO_CODEC = 8;

    private EncodingType() {
    }
}
