/*
 * Listener notified with a StreamStatus whenever the stream status changes.
 */
package com.renvozo.liverecord.core.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamStatus streamStatus);
}
