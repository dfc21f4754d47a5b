package com.renvozo.library.analytics.crash;

import com.renvozo.library.analytics.lifecycle.LifecycleManager;
import com.renvozo.library.analytics.utils.DebugLog;

/**
 * Ends the analytics session when the app crashes, then hands the crash on to the handler that
 * was installed before this one (the app's own crash handler), so it still reaches it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private final LifecycleManager lifecycleManager;
    private final Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Takes the handler installed at this moment as the one to chain to; install this one with
     * Thread.setDefaultUncaughtExceptionHandler right after.
     */
    public CrashHandler(LifecycleManager lifecycleManager) {
        this.lifecycleManager = lifecycleManager;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        this.previousHandler = current instanceof CrashHandler ? ((CrashHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (lifecycleManager != null) {
                lifecycleManager.onKillProcess();
            }
        } catch (Throwable t) {
            DebugLog.logError(TAG, "Failed to end the session on crash: " + t);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            ex.printStackTrace(System.err);
        }
    }
}
