/*
 * Callbacks that EventNotifier delivers with itself as notifier: a logged event with or without
 * parameters, and a timer event's start and stop.
 */
package com.renvozo.library.analytics.event;

import java.util.Map;

/**
 * 事件监听接口
 * */
public interface EventObserver {
    void onEventLogged(EventNotifier notifier, String eventId, Map<String, String> parameters);

    void onEventLogged(EventNotifier notifier, String eventId);

    void onTimerEventStarted(EventNotifier notifier, String eventId, Map<String, String> parameters);

    void onTimerEventStopped(EventNotifier notifier, String eventId);
}
