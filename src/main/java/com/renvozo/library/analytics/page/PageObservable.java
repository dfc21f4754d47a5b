package com.renvozo.library.analytics.page;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers only when the dirty flag is set, and every notify call consumes it. Callers must call
 * markDirty right before each notify, or observers get nothing.
 */
public abstract class PageObservable {
    List<PageObserver> observers = new ArrayList<PageObserver>();
    boolean dirty = false;

    /**
     * Adds a new observer to the list of observers for this object, unless the observer is already registered.
     *
     * @param observer the non-null {@code PageObserver} to add.
     * @throws NullPointerException if the parameter is null.
     */
    public void addObserver(PageObserver observer) {
        // Observers are compared with equals, so an equal observer is registered only once.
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

    /**
     * If {@code isDirty()} returns {@code true}, clears the dirty flag and calls {@code onPageStart()}
     * for every observer in its observers list.
     * <p/>
     * Note that this method is not synchronized. It can be called from multiple threads and no ordering is guaranteed.
     */
    public void notifyPageStart(final String pageId) {
        // Observers are copied under the lock and called outside it. A callback can therefore add
        // observers without a ConcurrentModificationException, and any observer it adds only sees
        // later events.
        PageObserver[] arraysLocal = null;
        synchronized (this) {
            // Test and clear happen in one lock, so one markDirty yields exactly one delivery even
            // if notify races on several threads.
            if (isDirty()) {
                clearDirty();
                arraysLocal = new PageObserver[observers.size()];
                observers.toArray(arraysLocal);
            }
        }
        if (arraysLocal != null) {
            for (PageObserver observer : arraysLocal) {
                observer.onPageStart(pageId);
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

    /**
     * Shares the dirty flag with notifyPageStart, so a pending mark is consumed by whichever
     * notify runs first.
     */
    public void notifyPageStop(final String pageId) {
        PageObserver[] arraysLocal = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                arraysLocal = new PageObserver[observers.size()];
                observers.toArray(arraysLocal);
            }
        }
        if (arraysLocal != null) {
            for (PageObserver observer : arraysLocal) {
                observer.onPageStop(pageId);
            }
        }
    }
}
