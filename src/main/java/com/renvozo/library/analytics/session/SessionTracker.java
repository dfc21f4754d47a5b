/*
 * Keeps one current session, saves it in AnalyticsDatabase and announces each change to
 * SessionObservers. start() creates a new session, first closing the last stored one, or, when a
 * session is held, resumes it if the gap since its end time is within the configured interval, and
 * otherwise closes it and starts another. pause() stamps the end time but keeps the session open;
 * stop() and end() mark it finished, and only end() drops it. The callbacks differ from their
 * names: pause sends onSessionStop, stop sends onSessionTimeout, and closing an old session sends
 * onSessionPause.
 */
package com.renvozo.library.analytics.session;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.lifecycle.SessionLifecycle;
import com.renvozo.library.analytics.model.SessionSpan;
import com.renvozo.library.analytics.database.AnalyticsDatabase;
import com.renvozo.library.analytics.utils.DebugLog;
import com.renvozo.library.analytics.utils.HashUtils;

public class SessionTracker extends SessionObservable implements SessionLifecycle {
    private static final String TAG = SessionTracker.class.getSimpleName();

    /**
     * The in-memory session, whose endTime also holds the last pause or stop time that
     * refreshSession compares with the interval.
     */
    private SessionSpan session;

    private AnalyticsConfig config;

    public SessionTracker(AnalyticsConfig config) {
        this.config = config;
    }

    /**
     * Marks a session finished by setting state 1 and filling endTime with now if it is still 0,
     * then writes it; returns false for null or a failed write.
     */
    private boolean saveSession(SessionSpan session) {
        if (session == null) {
            return false;
        }

        AnalyticsDatabase db = AnalyticsDatabase.getInstance();

        if (session.endTime == 0) {
            session.endTime = System.currentTimeMillis();
        }
        session.state = 1;

        return db.updateSession(session);
    }

    private synchronized void refreshSession() {
        String sessionId;

        AnalyticsDatabase db = AnalyticsDatabase.getInstance();
        // remove outdated session (90 days)
        long deadline = 7776000000L;
        // 7,776,000,000 ms is 90 × 24 × 3600 × 1000.
        int deleteCount = db.deleteExpiredSessions(deadline);
        if (deleteCount > 0) {
            DebugLog.logDebug(config, TAG, "Delete outdated sessions: " + deleteCount);
            DebugLog.saveToFile(config, "Delete outdated sessions: " + deleteCount);
            DebugLog.showToast(config, "Delete outdated sessions: " + deleteCount);
        }

        long now;

        // With no session in memory, the session the database returns as last is closed and
        // reported through notifyPause before a new one is inserted.
        if (session == null) {
            // find last session
            SessionSpan last = db.getLastSession();
            if (last != null && saveSession(last)) {
                DebugLog.logDebug(config, TAG, "Stop old session by startup: " + last.toString());
                DebugLog.saveToFile(config, "Stop old session by startup: " + last.toString());
                DebugLog.showToast(config, "Stop old session by startup");

                this.markDirty();
                this.notifyPause(last);
            }

            // insert a new session
            now = System.currentTimeMillis();
            sessionId = generateSessionId();
            // The session is stored with end time 0 and state 0; a result of -1 means the insert
            // failed, and the tracker is left without a session.
            long sequenceId = db.insertSession(sessionId, now, 0, 0);
            if (sequenceId != -1) {
                session = new SessionSpan();
                session.sessionId = sessionId;
                session.startTime = now;
                session.endTime = 0;
                session.state = 0;

                DebugLog.logDebug(config, TAG, "Start new session: " + session.toString());
                DebugLog.saveToFile(config, "Start new session: " + session.toString());
                DebugLog.showToast(config, "Start new session");

                // Every notify call needs markDirty first, because notify fires only while the
                // flag is set and then clears it.
                this.markDirty();
                this.notifyStart(session);
            } else {
                // insert session error.
                session = null;
            }
        } else {

            // check timeout this session to decide keep at one
            now = System.currentTimeMillis();
            // Example: with endTime 1,000,000, now 1,040,000 and interval 30,000, the gap of
            // 40,000 exceeds 30,000, so a new session begins. If endTime is still 0 because start
            // ran twice without a pause, the gap is the whole clock value.
            long lastFocusTime = session.endTime;
            long intervalTime = now - lastFocusTime;
            long maxIntervalTime = config.getSessionInterval();

            if (intervalTime > maxIntervalTime) {
                // session timeout
                if (saveSession(session)) {
                    DebugLog.logDebug(config, TAG, "Stop old session by timeout: " + session.toString());
                    DebugLog.saveToFile(config, "Stop old session by timeout: " + session.toString());
                    DebugLog.showToast(config, "Stop old session by timeout");

                    this.markDirty();
                    this.notifyPause(session);
                    // When the save fails, the old span is not reported, but the insert below
                    // still replaces it or sets it to null.
                    session = null;
                }

                // remove outdated session
                deadline = 7776000000L;
                db.deleteExpiredSessions(deadline);

                // insert a new session
                now = System.currentTimeMillis();
                sessionId = generateSessionId();
                long sequenceId = db.insertSession(sessionId, now, 0, 0);
                if (sequenceId != -1) {
                    session = new SessionSpan();
                    session.sessionId = sessionId;
                    session.startTime = now;
                    session.endTime = 0;
                    session.state = 0;

                    DebugLog.logDebug(config, TAG, "Start new session: " + session.toString());
                    DebugLog.saveToFile(config, "Start new session: " + session.toString());
                    DebugLog.showToast(config, "Start new session");

                    this.markDirty();
                    this.notifyStart(session);
                } else {
                    // insert session error.
                    session = null;
                }
            } else {
                // Within the interval the same session continues, and its endTime stays at the
                // pause time until the next pause.
                this.markDirty();
                this.notifyResume(session);

                DebugLog.logDebug(config, TAG, "Resume last session: " + session.toString());
                DebugLog.saveToFile(config, "Resume last session: " + session.toString());
                DebugLog.showToast(config, "Resume last session");
            }
        }
    }

    /**
     * Keeps the session open with state 0 and sets its end time to now, which a later start uses
     * to choose between resume and timeout; observers receive onSessionStop.
     */
    private synchronized void pauseSession() {
        if (session == null) {
            DebugLog.logError(TAG, "you must start session before pause it.");
            return;
        }

        if (updateSessionTime()) {
            DebugLog.logDebug(config, TAG, "Pause current session: " + session.toString());
            DebugLog.saveToFile(config, "Pause current session: " + session.toString());
            DebugLog.showToast(config, "Pause current session");

            this.markDirty();
            this.notifyStop(session);
        }
    }

    /**
     * Closes the session with state 1 and reports onSessionTimeout but keeps it in memory, so a
     * following start still compares against its end time and may resume it.
     */
    private synchronized void stopSession() {
        if (session == null) {
            DebugLog.logError(TAG, "you must start session before pause it.");
            return;
        }

        if (saveSession(session)) {
            DebugLog.logDebug(config, TAG, "Stop current session: " + session.toString());
            DebugLog.saveToFile(config, "Stop current session: " + session.toString());
            DebugLog.showToast(config, "Stop current session");

            this.markDirty();
            this.notifyTimeout(session);
        }
    }

    /**
     * Works like stopSession but reports onSessionEnd and drops the session, so the next start
     * takes the no-session path and closes the last stored session before creating a new one.
     */
    private synchronized void endSession() {
        if (session == null) {
            DebugLog.logError(TAG, "you must start session before pause it.");
            return;
        }

        if (saveSession(session)) {
            DebugLog.logDebug(config, TAG, "Stop current session: " + session.toString());
            DebugLog.saveToFile(config, "Stop current session: " + session.toString());
            DebugLog.showToast(config, "Stop current session");

            this.markDirty();
            this.notifyEnd(session);
            session = null;
        }
    }

    /**
     * Returns false when there is no session or when the write fails.
     */
    private boolean updateSessionTime() {
        boolean result = false;

        if (session != null) {
            AnalyticsDatabase db = AnalyticsDatabase.getInstance();

            session.endTime = System.currentTimeMillis();
            session.state = 0;

            result = db.updateSession(session);
        }
        return result;
    }

    /**
     * Hashes the current milliseconds joined with the text of Math.random(), so uniqueness rests
     * on that pair.
     */
    private String generateSessionId() {
        long now = System.currentTimeMillis();
        double random = Math.random();
        return HashUtils.hash(String.valueOf(now) + String.valueOf(random));
    }

    @Override
    public void start() {
        this.refreshSession();
    }

    @Override
    public void pause() {
        this.pauseSession();
    }

    @Override
    public void stop() {
        this.stopSession();
    }

    @Override
    public void end() {
        this.endSession();
    }
}
