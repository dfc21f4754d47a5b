/*
 * Keeps a list of EventObservers and fans out logged-event and timer callbacks to them, in the
 * style of java.util.Observable. A subclass calls setChanged and then one notify method; each
 * notify method checks and resets the changed flag under this object's lock, copies the observer
 * list into an array and calls the observers after releasing the lock. Without a preceding
 * setChanged a notify call does nothing, and one setChanged permits just one notification.
 */
package com.renvozo.library.analytics.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 事件通知者，用于事件上报
 */
public abstract class EventNotifier {
    /**
     * Registered observers in registration order, read and written only under this object's lock.
     */
    List<EventObserver> observers = new ArrayList<EventObserver>();
    boolean changed = false;

    public void addObserver(EventObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            // Duplicates by equals are skipped, so each observer is called once per notification.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    protected void resetChanged() {
        changed = false;
    }

    public void notifyEventLogged(String eventId) {
        EventObserver[] arrLocal;

        synchronized (this) {
            if (!hasChanged()) {
                return;
            }
            resetChanged();

            // Calling observers on a copy made under the lock lets them add observers or take
            // their time without holding the lock; observers added meanwhile miss this round.
            arrLocal = new EventObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (EventObserver observer : arrLocal) {
            observer.onEventLogged(this, eventId);
        }
    }

    public void notifyEventLogged(String eventId, Map<String, String> parameters) {
        EventObserver[] arrLocal;

        synchronized (this) {
            if (!hasChanged()) {
                return;
            }
            resetChanged();

            arrLocal = new EventObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (EventObserver observer : arrLocal) {
            observer.onEventLogged(this, eventId, parameters);
        }

    }

    public boolean hasChanged() {
        return changed;
    }

    protected void setChanged() {
        changed = true;
    }

    public void notifyTimerStopped(String eventId) {
        EventObserver[] arrLocal;

        synchronized (this) {
            if (!hasChanged()) {
                return;
            }
            resetChanged();

            arrLocal = new EventObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (EventObserver observer : arrLocal) {
            observer.onTimerEventStopped(this, eventId);
        }
    }

    public void notifyTimerStarted(String eventId, Map<String, String> parameters) {
        EventObserver[] arrLocal;

        synchronized (this) {
            if (!hasChanged()) {
                return;
            }
            resetChanged();

            arrLocal = new EventObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (EventObserver observer : arrLocal) {
            observer.onTimerEventStarted(this, eventId, parameters);
        }
    }
}
