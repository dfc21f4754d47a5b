/*
 * Records one-off and timed analytics events against whichever session the session callbacks last
 * supplied, saves them through AnalyticsDatabase and reports each save to EventObservers through
 * the inherited notifier. Public calls only post a task to ThreadManager, and that task reads the
 * session field and the timerEvents list when it runs, so all checks happen at run time rather
 * than at call time. Start and resume set the session, pause and stop clear it, and pause, stop,
 * timeout and end given a non-null session close the open timer events at that session's end time.
 * A timed id must be stopped before the same id can be logged or started again.
 */
package com.renvozo.library.analytics.event;

import android.text.TextUtils;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.database.AnalyticsDatabase;
import com.renvozo.library.analytics.model.KeyValue;
import com.renvozo.library.analytics.model.SessionEvent;
import com.renvozo.library.analytics.model.SessionSpan;
import com.renvozo.library.analytics.session.SessionObservable;
import com.renvozo.library.analytics.session.SessionObserver;
import com.renvozo.library.analytics.thread.ThreadManager;
import com.renvozo.library.analytics.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 事件信息记录和跟踪类
 * */
public class EventLogger extends EventNotifier implements SessionObserver {

    private static final String TAG = EventLogger.class.getSimpleName();

    /**
     * Only handed to DebugLog for its debug log, file and toast output; nothing else is read from
     * it.
     */
    private AnalyticsConfig context = null;
    /**
     * Current session, or null after a pause or stop; every posted task drops its request with a
     * warning while this is null.
     */
    private SessionSpan session = null;
    /**
     * Timer events that were started and saved but not yet stopped, at most one per eventId
     * because startTimedEvent refuses an id already present.
     */
    private List<SessionEvent> timerEvents = new ArrayList<SessionEvent>();

    public EventLogger(AnalyticsConfig context) {
        this.context = context;
    }

    /**
     * Closes every open timer at the given session's end time and writes them all back in one
     * updateEvents call; a timer started at 10000 ms in a session ending at 12500 ms gets duration
     * (12500 - 10000) / 1000.0 = 2.5 seconds. Returns false without touching the list when session
     * is null, otherwise whatever the database reports, and callers clear the list only on true.
     */
    private boolean updateTimerEvents(SessionSpan session) {
        boolean isUpdated = false;

        if (session != null) {
            AnalyticsDatabase database = AnalyticsDatabase.getInstance();

            for (SessionEvent event : timerEvents) {
                event.endTime = session.endTime;
                event.duration = (session.endTime - event.startTime) / 1000.0;
            }

            isUpdated = database.updateEvents(timerEvents);
        }

        return isUpdated;
    }

    /**
     * Linear search for the first open timer whose eventId equals the given one, returning null
     * for a null id or no match; entries never hold an empty id since startTimedEvent rejects
     * those.
     */
    private SessionEvent findTimerEvent(String eventId) {
        SessionEvent result = null;

        if (eventId != null) {
            for (SessionEvent event : timerEvents) {
                if (event.eventId.equals(eventId)) {
                    result = event;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 当新的session开始时，将会执行该方法，然后保存Session类实例
     * */
    @Override
    public void onSessionStart(SessionObservable observable, SessionSpan session) {
        this.session = session;
    }

    /**
     * 创建并保存一条新事件信息
     * @param eventId 事件ID
     * */
    public synchronized void logEvent(final String eventId) {
        logEvent(eventId, null);
    }

    /**
     * 创建并保存一条新事件信息，该事件带有参数
     * @param eventId 事件ID
     * @param parameters 参数列表
     * */
    public synchronized void logEvent(final String eventId, final Map<String, String> parameters) {

        // The checks below see the session as it is when the task runs, so a pause landing between
        // the call and the task makes the event be dropped with a warning.
        ThreadManager.getInstance().post(new ThreadManager.SafeTask() {
            @Override
            protected void execute() {
                if (session == null) {
                    DebugLog.logWarning(TAG, "Can't log Event[" + eventId + "] for session is null.");
                } else if (eventId == null || TextUtils.isEmpty(eventId)) {
                    DebugLog.logWarning(TAG, "Can't log event for event id is null.");
                } else if (System.currentTimeMillis() < session.startTime) {
                    DebugLog.logWarning(TAG, "Can't log Event[" + eventId + "] for event.start_time < session.start_time.");
                } else if (findTimerEvent(eventId) != null) {
                    DebugLog.logWarning(TAG, "Can't log event for Event[" + eventId + "] is a timer event, you must stop it first.");
                } else {
                    SessionEvent event = new SessionEvent();
                    event.sessionId = session.sessionId;
                    event.eventId = eventId;
                    // Plain events are instantaneous: start and end share one timestamp and
                    // duration is 0.
                    event.startTime = System.currentTimeMillis();
                    event.endTime = event.startTime;
                    event.duration = 0.0;
                    // Each map entry becomes one KeyValue, in the map's iteration order.
                    if (parameters != null) {
                        for (Map.Entry<String, String> entry : parameters.entrySet()) {
                            KeyValue pair = new KeyValue();
                            pair.key = entry.getKey();
                            pair.value = entry.getValue();
                            event.events.add(pair);
                        }
                    }

                    AnalyticsDatabase database = AnalyticsDatabase.getInstance();

                    // A result of -1 skips notification and logging; setChanged has to come first
                    // because every notify method returns early unless the changed flag is set.
                    if (database.insertEvent(event) != -1) {
                        setChanged();
                        // Observers get the two-argument callback when no parameters were passed
                        // and the three-argument one otherwise.
                        if (parameters == null) {
                            notifyEventLogged(eventId);
                        } else {
                            notifyEventLogged(eventId, parameters);
                        }
                        DebugLog.logDebug(context, TAG, "Log a new event: EventId=" + eventId
                                + ", Params=" + (parameters != null ? parameters.toString() : "No params"));
                        DebugLog.saveToFile(context, "Log a new event: EventId=" + eventId
                                + ", Params=" + (parameters != null ? parameters.toString() : "No params"));
                        DebugLog.showToast(context, "Log a new event: " + eventId);
                    }
                }
            }
        });
    }

    /*
     * 当session暂停时，将会执行，然后停止所有的Timer事件
     * @see SessionObserver#onSessionPause(SessionObservable, SessionSpan)
     */
    @Override
    public void onSessionPause(SessionObservable observable, SessionSpan session) {
        // Clearing the field stops later posted tasks from logging into the paused session; the
        // timers are then closed with the session passed in, not the field.
        this.session = null;
        if (updateTimerEvents(session)) {
            DebugLog.logDebug(context, TAG, "Stop all timer events " + timerEvents.toString());
            DebugLog.saveToFile(context, "Stop all timer events: " + timerEvents.toString());
            DebugLog.showToast(context, "Stop all timer events");

            // The list is emptied only when the update succeeded, so otherwise the same timers
            // stay open and are written again at the next pause, stop, timeout or end.
            timerEvents.clear();
        }
    }

    /**
     * 停止一个timer事件
     * @param eventId 事件ID
     * */
    public synchronized void stopTimedEvent(final String eventId) {

        ThreadManager.getInstance().post(new ThreadManager.SafeTask() {

            @Override
            protected void execute() {
                if (session == null) {
                    DebugLog.logWarning(TAG, "Illegal event: Session = null。");
                } else if (eventId == null || TextUtils.isEmpty(eventId)) {
                    DebugLog.logWarning(TAG, "Illegal event: eventId = null。");
                } else {
                    // An id with no open timer is ignored without a warning.
                    SessionEvent event = findTimerEvent(eventId);

                    if (event != null) {
                        // The event leaves the open list before the database write, so even if
                        // updateEvent fails the timer counts as stopped and the id may be started
                        // again.
                        timerEvents.remove(event);

                        // A manual stop ends at the current time, whereas session callbacks use
                        // the session's end time.
                        event.endTime = System.currentTimeMillis();
                        event.duration = (event.endTime - event.startTime) / 1000.0;

                        DebugLog.logDebug(context, TAG, "Stop a timer event: " + event.toString());
                        DebugLog.saveToFile(context, "Stop a timer event: " + event.toString());
                        DebugLog.showToast(context, "Stop a timer event: " + event.eventId);

                        AnalyticsDatabase database = AnalyticsDatabase.getInstance();

                        if (database.updateEvent(event)) {
                            setChanged();
                            notifyTimerStopped(eventId);
                        }
                    }
                }
            }
        });
    }

    /**
     * 开始一个timer事件
     * @param eventId 事件ID
     * @param parameters 参数信息
     * */
    public synchronized void startTimedEvent(final String eventId, final Map<String, String> parameters) {

        ThreadManager.getInstance().post(new ThreadManager.SafeTask() {

            @Override
            protected void execute() {

                if (session == null) {
                    DebugLog.logWarning(TAG, "Illegal event: session = null.");
                } else if (eventId == null || TextUtils.isEmpty(eventId)) {
                    DebugLog.logWarning(TAG, "Illegal event: eventId = null.");
                } else if (System.currentTimeMillis() < session.startTime) {
                    DebugLog.logWarning(TAG, "Illegal event: event.start_time < session.start_time.");
                } else if (findTimerEvent(eventId) != null) {
                    DebugLog.logWarning(TAG, "Illegal event: Event[" + eventId
                            + "] is a timer event, you must stop it first.");
                } else {
                    // One timestamp serves as both start and end, so the saved row has duration 0
                    // until the timer is stopped.
                    long sTime = System.currentTimeMillis();
                    AnalyticsDatabase database = AnalyticsDatabase.getInstance();

                    SessionEvent event = new SessionEvent();
                    event.sessionId = session.sessionId;
                    event.eventId = eventId;
                    event.startTime = sTime;
                    event.endTime = sTime;
                    event.duration = 0.0;
                    if (parameters != null) {
                        for (Map.Entry<String, String> entry : parameters.entrySet()) {
                            KeyValue pair = new KeyValue();
                            pair.key = entry.getKey();
                            pair.value = entry.getValue();

                            event.events.add(pair);
                        }
                    }

                    long row = database.insertEvent(event);

                    // Only a saved event joins timerEvents, carrying the row id returned by the
                    // insert in sequence.
                    if (row != -1) {
                        event.sequence = row;
                        timerEvents.add(event);
                        setChanged();
                        notifyTimerStarted(eventId, parameters);
                        DebugLog.logDebug(context, TAG, "Start a new timer event: EventId=" + eventId
                                + ", Params=" + (parameters != null ? parameters.toString() : "无参数") + ", startTime="
                                + sTime);
                        DebugLog.saveToFile(context, "Start a new timer event: EventId=" + eventId
                                + ", Params=" + (parameters != null ? parameters.toString() : "无参数") + ", startTime="
                                + sTime);
                        DebugLog.showToast(context, "Start a new timer event: " + eventId);
                    }
                }
            }
        });
    }

    @Override
    public void onSessionResume(SessionObservable observable, SessionSpan session) {
        // Resume restores the session but does not reopen timers that were closed at pause.
        this.session = session;
    }

    @Override
    public void onSessionStop(SessionObservable observable, SessionSpan session) {
        this.session = null;
        if (updateTimerEvents(session)) {
            DebugLog.logDebug(context, TAG, "Stop all timer events: " + timerEvents.toString());
            DebugLog.saveToFile(context, "Stop all timer events: " + timerEvents.toString());
            DebugLog.showToast(context, "Stop all timer events");
            timerEvents.clear();
        }
    }

    @Override
    public void onSessionTimeout(SessionObservable observable, SessionSpan session) {
        // Timeout and end close the open timers but leave the session field set, so posted tasks
        // keep accepting events against it.
        if (updateTimerEvents(session)) {
            DebugLog.logDebug(context, TAG, "Stop all timer events: " + timerEvents.toString());
            DebugLog.saveToFile(context, "Stop all timer events: " + timerEvents.toString());
            DebugLog.showToast(context, "Stop all timer events");

            timerEvents.clear();
        }
    }

    @Override
    public void onSessionEnd(SessionObservable observable, SessionSpan session) {
        if (updateTimerEvents(session)) {
            DebugLog.logDebug(context, TAG, "Stop all timer events: " + timerEvents.toString());
            DebugLog.saveToFile(context, "Stop all timer events: " + timerEvents.toString());
            DebugLog.showToast(context, "Stop all timer events");

            timerEvents.clear();
        }
    }
}
