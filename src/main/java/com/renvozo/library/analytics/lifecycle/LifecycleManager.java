package com.renvozo.library.analytics.lifecycle;

import com.renvozo.library.analytics.thread.ThreadManager;
import com.renvozo.library.analytics.utils.DebugLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Turns activity starts and stops into session calls: the first started activity starts (or
 * resumes) the session, the last stopped one pauses it. The session calls run on the ThreadManager
 * thread, in the order the callbacks came.
 */
public class LifecycleManager {
    private static final String TAG = LifecycleManager.class.getSimpleName();

    /**
     * How long onKillProcess waits for the session to be written before it lets the process go.
     */
    private static final long END_WAIT_MS = 3000L;

    private SessionLifecycle sessionTracker;

    /**
     * Activities between onActivityStarted and onActivityStopped.
     */
    private int startedActivities = 0;

    public void setSessionTracker(SessionLifecycle sessionTracker) {
        this.sessionTracker = sessionTracker;
    }

    public synchronized void onStart() {
        startedActivities++;
        if (startedActivities == 1) {
            ThreadManager.getInstance().post(new ThreadManager.SafeTask() {
                @Override
                protected void execute() {
                    if (sessionTracker != null) {
                        sessionTracker.start();
                    }
                }
            });
        }
    }

    public synchronized void onStop() {
        if (startedActivities == 0) {
            DebugLog.logWarning(TAG, "Activity stopped without a start.");
            return;
        }
        startedActivities--;
        if (startedActivities == 0) {
            ThreadManager.getInstance().post(new ThreadManager.SafeTask() {
                @Override
                protected void execute() {
                    if (sessionTracker != null) {
                        sessionTracker.pause();
                    }
                }
            });
        }
    }

    /**
     * Ends the session before the process goes away. It waits (at most END_WAIT_MS) for the end
     * to be written, behind the tasks already queued; on the worker thread itself, or when the
     * worker is gone, the session is ended right here.
     */
    public void onKillProcess() {
        final SessionLifecycle tracker = sessionTracker;
        if (tracker == null) {
            return;
        }
        ThreadManager threadManager = ThreadManager.getInstance();
        if (threadManager.isWorkerThread()) {
            tracker.end();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        boolean posted = threadManager.post(new ThreadManager.SafeTask() {
            @Override
            protected void execute() {
                try {
                    tracker.end();
                } finally {
                    done.countDown();
                }
            }
        });
        if (!posted) {
            tracker.end();
            return;
        }
        try {
            if (!done.await(END_WAIT_MS, TimeUnit.MILLISECONDS)) {
                DebugLog.logWarning(TAG, "Session end not written within " + END_WAIT_MS + " ms.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
