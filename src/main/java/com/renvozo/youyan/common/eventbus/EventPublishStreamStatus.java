/*
 * Carries whether streaming is active; it starts false and changes only through setStreaming.
 */
package com.renvozo.youyan.common.eventbus;

public class EventPublishStreamStatus {
    private boolean isStreaming = false;

    public boolean isStreaming() {
        return isStreaming;
    }

    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }
}
