package com.renvozo.library.analytics.lifecycle;

/**
 * The session transitions LifecycleManager drives: start() when the app comes to the foreground,
 * pause() when it leaves it, stop() to close the session, end() when the process goes away.
 */
public interface SessionLifecycle {

    void start();

    void pause();

    void stop();

    void end();
}
