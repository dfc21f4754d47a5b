/*
 * Audio quality presets keyed by level code, each passing 44100 in the fps slot, with bitrates
 * rising from 18000 to 128000.
 */
package com.renvozo.liverecord.core.streaming;

public final class AudioQualityLevel {
    public static final int AUDIO_QUALITY_LOW1 = 0;
    public static final int AUDIO_QUALITY_LOW2 = 1;

    public static final int AUDIO_QUALITY_MEDIUM1 = 10;
    public static final int AUDIO_QUALITY_MEDIUM2 = 11;

    public static final int AUDIO_QUALITY_HIGH1 = 20;
    public static final int AUDIO_QUALITY_HIGH2 = 21;


    public static final QualityLevel[] AUDIO_LEVELS = {
            new QualityLevel(AUDIO_QUALITY_LOW1, 44100, 18000),
            new QualityLevel(AUDIO_QUALITY_LOW2, 44100, 24000),

            new QualityLevel(AUDIO_QUALITY_MEDIUM1, 44100, 32000),
            new QualityLevel(AUDIO_QUALITY_MEDIUM2, 44100, 48000),

            new QualityLevel(AUDIO_QUALITY_HIGH1, 44100, 96000),
            new QualityLevel(AUDIO_QUALITY_HIGH2, 44100, 128000)
    };

    public static final QualityLevel getQualityLevel(int level) {
        // Linear scan; the first entry whose level matches wins.
        for (QualityLevel levelInfo : AUDIO_LEVELS) {
            if (levelInfo.getLevel() == level) {
                return levelInfo;
            }
        }
        // An unknown level code falls back to index 3, MEDIUM2 at 48000.
        return AUDIO_LEVELS[3];
    }
}
