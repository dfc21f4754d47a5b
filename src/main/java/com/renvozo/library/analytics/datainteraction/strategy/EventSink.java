/*
 * Upload strategies implement these callbacks. Each of the fourteen methods is called from one
 * UploadRouter callback, and that forwarding decides what a method means; for example, a session
 * start arrives as onEventEnded. Implementations decide on each call whether to ask their
 * LogUploader for an upload.
 */
package com.renvozo.library.analytics.datainteraction.strategy;

import com.renvozo.library.analytics.model.SessionInfo;
import com.renvozo.library.analytics.model.SessionSpan;

import java.util.Map;

public interface EventSink {

    void onBatchStarted(SessionInfo sessionInfo);

    void onEventStarted(SessionSpan sessionSpan);

    void onNameStarted(String name);

    void onNamedEventStarted(String name, Map<String, String> attributes);

    void onBatchEnded(SessionInfo sessionInfo);

    void onEventEnded(SessionSpan sessionSpan);

    void onNameEnded(String name);

    void onNamedEventEnded(String name, Map<String, String> attributes);

    void onNamePaused(String name);

    void onEventPaused(SessionSpan sessionSpan);

    void onNameResumed(String name);

    void onEventResumed(SessionSpan sessionSpan);

    void onEventStopped(SessionSpan sessionSpan);

    void onEventFlushed(SessionSpan sessionSpan);
}
