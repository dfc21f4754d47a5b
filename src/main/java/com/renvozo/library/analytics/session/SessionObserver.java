/*
 * Receives the six session lifecycle events, each with the sending SessionObservable and the
 * SessionSpan it concerns, delivered by the matching notify method.
 */
package com.renvozo.library.analytics.session;

import com.renvozo.library.analytics.model.SessionSpan;

public interface SessionObserver {
    void onSessionStart(SessionObservable sender, SessionSpan sessionSpan);
    void onSessionPause(SessionObservable sender, SessionSpan sessionSpan);
    void onSessionResume(SessionObservable sender, SessionSpan sessionSpan);
    void onSessionStop(SessionObservable sender, SessionSpan sessionSpan);
    void onSessionTimeout(SessionObservable sender, SessionSpan sessionSpan);
    void onSessionEnd(SessionObservable sender, SessionSpan sessionSpan);
}
