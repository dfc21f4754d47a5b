/*
 * Holds LaunchObservers and tells them when a launch record starts or stops, with the same
 * changed-flag scheme as EventNotifier: a notify call reaches observers only if setChanged was
 * called since the last notification, clears the flag under the lock, and calls the observers on a
 * copied array outside it.
 */
package com.renvozo.library.analytics.launch;

import com.renvozo.library.analytics.model.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备启动通知者，用于上报启动/结束事件
 * */
public abstract class LaunchNotifier {
    List<LaunchObserver> observers = new ArrayList<LaunchObserver>();
    boolean changed = false;

    protected void resetChanged() {
        changed = false;
    }

    /**
     * Null observers throw, and an observer already present by equals is not added twice.
     */
    public void addObserver(LaunchObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void notifyLaunchStarted(SessionInfo sessionInfo) {
        LaunchObserver[] arrLocal;

        synchronized (this) {
            if (!hasChanged()) {
                return;
            }
            resetChanged();

            // The copy lets observers run without the lock and keeps a registration made during
            // delivery out of this round.
            arrLocal = new LaunchObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (LaunchObserver observer : arrLocal) {
            observer.onLaunchStarted(this, sessionInfo);
        }
    }

    public void notifyLaunchStopped(SessionInfo sessionInfo) {
        LaunchObserver[] arrLocal;

        synchronized (this) {
            if (!hasChanged()) {
                return;
            }
            resetChanged();

            arrLocal = new LaunchObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (LaunchObserver observer : arrLocal) {
            observer.onLaunchStopped(this, sessionInfo);
        }
    }

    public boolean hasChanged() {
        return changed;
    }

    protected void setChanged() {
        changed = true;
    }
}
