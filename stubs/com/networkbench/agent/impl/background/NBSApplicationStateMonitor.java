// Stand-in for the Tingyun (networkbench) APM agent's NBSApplicationStateMonitor, which is not
// served. The agent's rewriter reported each instrumented activity's start and stop to it; they
// wrap no platform call, and the agent that read them is not had here, so they return at once.
package com.networkbench.agent.impl.background;

public final class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    private NBSApplicationStateMonitor() {
    }

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted(String activityName) {
    }

    public void activityStopped(String activityName) {
    }
}
