/*
 * Turns session lifecycle callbacks into launch records, each a SessionInfo spanning from a
 * session start or resume to the next pause, stop, timeout or end. Start and resume create a
 * record stamped with the current time and announce it to LaunchObservers; the closing callbacks
 * stamp the end time, compute the duration in seconds and insert the record through
 * AnalyticsDatabase. A record stops being current only after a successful insert, and only pause
 * and stop announce the stopped launch to observers.
 */
package com.renvozo.library.analytics.launch;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.database.AnalyticsDatabase;
import com.renvozo.library.analytics.model.SessionInfo;
import com.renvozo.library.analytics.model.SessionSpan;
import com.renvozo.library.analytics.session.SessionObservable;
import com.renvozo.library.analytics.session.SessionObserver;
import com.renvozo.library.analytics.utils.DebugLog;

/**
 * 设备启动跟踪类
 * */
public class LaunchTracker extends LaunchNotifier implements SessionObserver {
    private static final String TAG = LaunchTracker.class.getSimpleName();

    /**
     * Only handed to DebugLog.
     */
    private AnalyticsConfig context;

    /**
     * Open launch record, or null once a stop saved it; a record whose insert failed or had zero
     * duration stays here.
     */
    private SessionInfo currentLaunch;
    /**
     * Session seen by the latest callback; createLaunchRecord takes its id from here.
     */
    private SessionSpan session;

    public LaunchTracker(AnalyticsConfig context) {
        this.context = context;
    }

    /**
     * 停止并保存本次的Session
     * @param session Session类实例
     * @param sessionInfo Session实体类
     * */
    private synchronized boolean stopLaunch(SessionSpan session, SessionInfo sessionInfo) {
        boolean flag = false;

        if (session != null && sessionInfo != null) {
            AnalyticsDatabase database = AnalyticsDatabase.getInstance();

            sessionInfo.endTime = System.currentTimeMillis();
            sessionInfo.duration = (sessionInfo.endTime - sessionInfo.startTime) / 1000.0;

            if (sessionInfo.duration > 0.0 && (database.insertLaunch(sessionInfo))) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 创建一个SessionInfo类实例
     * */
    private synchronized SessionInfo createLaunchRecord() {
        SessionInfo sessionInfo = null;

        if (session == null) {
            sessionInfo = null;
        } else {
            long currentTime = System.currentTimeMillis();

            sessionInfo = new SessionInfo();
            sessionInfo.sessionId = session.sessionId;
            sessionInfo.startTime = currentTime;
            sessionInfo.endTime = currentTime;
            sessionInfo.duration = 0.0;
        }

        return sessionInfo;
    }

    /* (non-Javadoc)
     * @see SessionObserver#onSessionStart(SessionObservable, SessionSpan)
     */
    @Override
    public void onSessionStart(SessionObservable observable, SessionSpan session) {
        this.session = session;
        // Any record still open from an earlier run is replaced here without being saved.
        this.currentLaunch = createLaunchRecord();

        if (currentLaunch != null) {
            setChanged();
            notifyLaunchStarted(currentLaunch);
            DebugLog.logDebug(context, TAG, "Start new launch: " + currentLaunch.toString());
        } else {
            DebugLog.logDebug(context, TAG, "Can't start new launch.");
        }
    }

    /* (non-Javadoc)
     * @see SessionObserver#onSessionPause(SessionObservable, SessionSpan)
     */
    @Override
    public void onSessionPause(SessionObservable observable, SessionSpan session) {
        // The paused session is kept in the field because stopLaunch needs it non-null.
        this.session = session;
        if (stopLaunch(this.session, currentLaunch)) {
            DebugLog.logDebug(context, TAG, "Stop launch: " + currentLaunch.toString());
            setChanged();
            // currentLaunch is cleared only after notifying, so observers receive the finished
            // record with its end time and duration.
            notifyLaunchStopped(currentLaunch);
            currentLaunch = null;
        }
    }

    /* (non-Javadoc)
     * @see SessionObserver#onSessionResume(SessionObservable, SessionSpan)
     */
    @Override
    public void onSessionResume(SessionObservable observable, SessionSpan session) {
        this.session = session;
        // Each resume opens a fresh record, so every resume-to-pause span becomes its own launch
        // row.
        this.currentLaunch = createLaunchRecord();

        if (currentLaunch != null) {
            setChanged();
            notifyLaunchStarted(currentLaunch);
            DebugLog.logDebug(context, TAG, "Start new launch: " + currentLaunch.toString());
        } else {
            DebugLog.logDebug(context, TAG, "Can't start new launch.");
        }
    }

    /* (non-Javadoc)
     * @see SessionObserver#onSessionStop(SessionObservable, SessionSpan)
     */
    @Override
    public void onSessionStop(SessionObservable observable, SessionSpan session) {
        this.session = session;
        if (stopLaunch(this.session, currentLaunch)) {
            DebugLog.logDebug(context, TAG, "Stop launch: " + currentLaunch.toString());
            setChanged();
            notifyLaunchStopped(currentLaunch);
            currentLaunch = null;
        }
    }

    /* (non-Javadoc)
     * @see SessionObserver#onSessionTimeout(SessionObservable, SessionSpan)
     */
    @Override
    public void onSessionTimeout(SessionObservable observable, SessionSpan session) {
        this.session = session;
        // Timeout and end save the record but never call setChanged or notify, so observers are
        // not told of these stops.
        if (stopLaunch(this.session, currentLaunch)) {
            DebugLog.logDebug(context, TAG, "Stop launch: " + currentLaunch.toString());
            currentLaunch = null;
        }
    }

    /* (non-Javadoc)
     * @see SessionObserver#onSessionEnd(SessionObservable, SessionSpan)
     */
    @Override
    public void onSessionEnd(SessionObservable observable, SessionSpan session) {
        this.session = session;
        if (stopLaunch(this.session, currentLaunch)) {
            DebugLog.logDebug(context, TAG, "Stop launch: " + currentLaunch.toString());
            currentLaunch = null;
        }
    }
}
