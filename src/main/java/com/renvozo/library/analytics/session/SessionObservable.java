package com.renvozo.library.analytics.session;

import com.renvozo.library.analytics.model.SessionSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the same dirty-flag gate as PageObservable. Each notify delivers only if markDirty was
 * called since the last notify, and it consumes the flag.
 */
public abstract class SessionObservable {
    List<SessionObserver> observers = new ArrayList<SessionObserver>();
    boolean dirty = false;

    /**
     * Adds a new observer to the list of observers for this object, unless the observer is already registered.
     *
     * @param observer the non-null {@code SessionObserver} to add.
     * @throws NullPointerException if the parameter is null.
     */
    public void addObserver(SessionObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    /**
     * Clears the dirty flag for this object. After calling clearDirty(), {@code isDirty()} will return {@code false}.
     */
    protected void clearDirty() {
        dirty = false;
    }

    public void notifyResume(final SessionSpan sessionSpan) {
        // Observers are copied under the lock and called outside it. Observers receive the
        // tracker's own SessionSpan instance, not a copy made here.
        SessionObserver[] arraysLocal = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                arraysLocal = new SessionObserver[observers.size()];
                observers.toArray(arraysLocal);
            }
        }
        if (arraysLocal != null) {
            for (SessionObserver observer : arraysLocal) {
                observer.onSessionResume(this, sessionSpan);
            }
        }
    }

    public void notifyStart(final SessionSpan sessionSpan) {
        SessionObserver[] arraysLocal = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                arraysLocal = new SessionObserver[observers.size()];
                observers.toArray(arraysLocal);
            }
        }
        if (arraysLocal != null) {
            for (SessionObserver observer : arraysLocal) {
                observer.onSessionStart(this, sessionSpan);
            }
        }
    }

    /**
     * Also fires when an older session is closed at startup or on timeout, with that older span as
     * the argument.
     */
    public void notifyPause(final SessionSpan sessionSpan) {
        SessionObserver[] arraysLocal = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                arraysLocal = new SessionObserver[observers.size()];
                observers.toArray(arraysLocal);
            }
        }
        if (arraysLocal != null) {
            for (SessionObserver observer : arraysLocal) {
                observer.onSessionPause(this, sessionSpan);
            }
        }
    }

    public void notifyStop(final SessionSpan sessionSpan) {
        SessionObserver[] arraysLocal = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                arraysLocal = new SessionObserver[observers.size()];
                observers.toArray(arraysLocal);
            }
        }
        if (arraysLocal != null) {
            for (SessionObserver observer : arraysLocal) {
                observer.onSessionStop(this, sessionSpan);
            }
        }
    }

    public void notifyTimeout(final SessionSpan sessionSpan) {
        SessionObserver[] arraysLocal = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                arraysLocal = new SessionObserver[observers.size()];
                observers.toArray(arraysLocal);
            }
        }
        if (arraysLocal != null) {
            for (SessionObserver observer : arraysLocal) {
                observer.onSessionTimeout(this, sessionSpan);
            }
        }
    }

    public void notifyEnd(final SessionSpan sessionSpan) {
        SessionObserver[] arraysLocal = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                arraysLocal = new SessionObserver[observers.size()];
                observers.toArray(arraysLocal);
            }
        }
        if (arraysLocal != null) {
            for (SessionObserver observer : arraysLocal) {
                observer.onSessionEnd(this, sessionSpan);
            }
        }
    }

    /**
     * Returns the dirty flag for this object.
     *
     * @return {@code true} when the dirty flag for this object is set, {@code false} otherwise.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Sets the dirty flag for this object. After calling markDirty(), isDirty() will return {@code true}.
     */
    protected void markDirty() {
        dirty = true;
    }
}
