package com.renvozo.liverecord.core.streaming;

import com.renvozo.liverecord.core.streaming.output.OutputState;

import unnamed.StreamEncoder;

/**
 * Picks a new quality level from the current and requested levels and the state of the encoding
 * and sending buffers.
 */
public interface QualityAdjustmentStrategy {

    /**
     * Adjust the video quality
     *
     * @param streamEncoder The stream encoder
     * @param currentLevel The current quality level
     * @param requestedLevel The requested quality level.
     * @param encodingOutputState The output state of the encoding buffer
     * @param sendingOutputState The output state of the sending buffer
     * @return A quality level after done adjusting
     */
    int adjustQuality(StreamEncoder streamEncoder, int currentLevel, int requestedLevel, OutputState encodingOutputState, OutputState sendingOutputState);

    /**
     * Sets the bounds for the levels the strategy works with.
     */
    void setMinVideoQualityLevel(int minLevel);

    void setMaxVideoQualityLevel(int maxLevel);
}
