/*
 * Defines nine video quality levels with their frame rates and bitrates. A level can be looked up
 * either by its number or by the bitrate tier that a given bitrate falls into.
 */
package com.renvozo.liverecord.core.streaming;

public final class VideoQualityLevel {
    public static final int VIDEO_QUALITY_LOW1 = 0;                                             // 低画质
    public static final int VIDEO_QUALITY_LOW2 = 1;
    public static final int VIDEO_QUALITY_LOW3 = 2;

    public static final int VIDEO_QUALITY_MEDIUM1 = 3;                                          // 中画质
    public static final int VIDEO_QUALITY_MEDIUM2 = 4;
    public static final int VIDEO_QUALITY_MEDIUM3 = 5;

    public static final int VIDEO_QUALITY_HIGH1 = 6;                                            // 高画质
    public static final int VIDEO_QUALITY_HIGH2 = 7;
    public static final int VIDEO_QUALITY_HIGH3 = 8;

    /**
     * Entries are in level order, so each level number equals its array index, and bitrates rise
     * from one entry to the next; the fallback and the bitrate lookup below both rely on this.
     */
    public static final QualityLevel[] VIDEO_LEVELS = new QualityLevel[]{
            new QualityLevel(VIDEO_QUALITY_LOW1, 15, 150 * 1000),
            new QualityLevel(VIDEO_QUALITY_LOW2, 15, 264 * 1000),
            new QualityLevel(VIDEO_QUALITY_LOW3, 15, 350 * 1000),
            new QualityLevel(VIDEO_QUALITY_MEDIUM1, 18, 512 * 1000),
            new QualityLevel(VIDEO_QUALITY_MEDIUM2, 18, 800 * 1000),
            new QualityLevel(VIDEO_QUALITY_MEDIUM3, 18, 1000 * 1000),
            new QualityLevel(VIDEO_QUALITY_HIGH1, 20, 1200 * 1000),
            new QualityLevel(VIDEO_QUALITY_HIGH2, 20, 1500 * 1000),
            new QualityLevel(VIDEO_QUALITY_HIGH3, 20, 2000 * 1000),
    };

    /**
     * 根据等级获取对应的画质配置参数
     *
     * @param level 画质等级
     * @return 画质配置参数，未找到时返回VIDEO_QUALITY_MEDIUM3对应的配置
     */
    public static final QualityLevel getQualityLevel(int level) {
        for (QualityLevel quality : VIDEO_LEVELS) {
            if (quality.getLevel() == level) {
                return quality;
            }
        }
        // Any unmatched level, such as 12 or -1, gets index 5, the MEDIUM3 entry with 18 fps and
        // 1,000,000 bitrate.
        return VIDEO_LEVELS[VIDEO_QUALITY_MEDIUM3];
    }

    /**
     * Returns the entry whose range from its own bitrate up to the next entry's holds the value.
     * E.g. 600,000 matches MEDIUM1 at i = 3, anything under 150,000 gives LOW1, and anything from
     * 2,000,000 up reaches the last index and gives HIGH3.
     */
    public static final QualityLevel getQualityLevelByBitrate(int bitrate) {
        for (int i = 0; i < VIDEO_LEVELS.length; i++) {
            if (i == 0 && bitrate < VIDEO_LEVELS[i].getBitrate()) {
                return VIDEO_LEVELS[i];
            }

            if (i == VIDEO_LEVELS.length - 1) {
                return VIDEO_LEVELS[i];
            }

            if (bitrate >= VIDEO_LEVELS[i].getBitrate() && bitrate < VIDEO_LEVELS[i + 1].getBitrate()) {
                return VIDEO_LEVELS[i];
            }
        }

        return null;
    }
}
