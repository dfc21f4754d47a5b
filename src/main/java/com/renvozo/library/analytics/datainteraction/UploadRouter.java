/*
 * Receives event, launch, page and session callbacks, forwards each to the current EventSink
 * upload strategy, and asks for a config refresh on session start. Before forwarding, every
 * callback calls updateStrategy, which rereads the policy from AnalyticsConfig and rebuilds the
 * sink when it changed. A value written by ConfigUpdater therefore takes effect on the next
 * callback. The forwarding below fixes which sink method each callback reaches; with
 * StartStrategy, which acts only in onEventEnded, uploads are requested only from onSessionStart.
 */
package com.renvozo.library.analytics.datainteraction;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.datainteraction.strategy.EventSink;
import com.renvozo.library.analytics.datainteraction.strategy.IntervalStrategy;
import com.renvozo.library.analytics.datainteraction.strategy.StartStrategy;
import com.renvozo.library.analytics.model.SessionInfo;
import com.renvozo.library.analytics.model.SessionSpan;
import com.renvozo.library.analytics.event.EventNotifier;
import com.renvozo.library.analytics.event.EventObserver;
import com.renvozo.library.analytics.launch.LaunchNotifier;
import com.renvozo.library.analytics.launch.LaunchObserver;
import com.renvozo.library.analytics.page.PageObserver;
import com.renvozo.library.analytics.session.SessionObservable;
import com.renvozo.library.analytics.session.SessionObserver;
import com.renvozo.library.analytics.utils.DebugLog;

import java.util.Map;

public class UploadRouter implements EventObserver, LaunchObserver, PageObserver, SessionObserver {
    private static final String logTag = UploadRouter.class.getSimpleName();
    private AnalyticsConfig sdkContext;
    private EventSink strategy;
    /**
     * Holds the policy the current sink was built for; starting at -1 makes the constructor's
     * updateStrategy call build a sink for any configured value other than -1.
     */
    private int strategyType = -1;
    private ConfigUpdater configUpdater;

    public UploadRouter(AnalyticsConfig config) {
        sdkContext = config;
        configUpdater = new ConfigUpdater(sdkContext);
        updateStrategy();
    }

    /**
     * Rebuilds only when the policy number differs from strategyType, so repeated calls with an
     * unchanged setting keep the same sink and its LogUploader. Each rebuild creates a fresh
     * LogUploader, whose uploading flag starts false whatever the old one held.
     */
    public void updateStrategy() {
        int policy = sdkContext.getUploadStrategy();
        if (policy != strategyType) {
            strategyType = policy;
            // Only 2 selects IntervalStrategy; 1, which ConfigUpdater uses for a missing
            // up_method, and any other value fall to StartStrategy.
            switch (policy) {
                case 2:
                    DebugLog.logDebug(sdkContext, logTag, "Upload strategy: Interval.");
                    DebugLog.showToast(sdkContext, "Upload strategy: Interval");
                    DebugLog.saveToFile(sdkContext, "Upload strategy: Interval.");
                    strategy = new IntervalStrategy(sdkContext, new LogUploader(sdkContext));
                    break;
                default:
                    DebugLog.logDebug(sdkContext, logTag, "Upload strategy: Start.");
                    DebugLog.showToast(sdkContext, "Upload strategy: Start");
                    DebugLog.saveToFile(sdkContext, "Upload strategy: Start.");
                    strategy = new StartStrategy(sdkContext, new LogUploader(sdkContext));
                    break;
            }
        }
    }

    @Override
    public void onEventLogged(EventNotifier eventNotifier, String name) {
        updateStrategy();
        strategy.onNameStarted(name);
    }

    @Override
    public void onEventLogged(EventNotifier eventNotifier, String name, Map<String, String> attributes) {
        updateStrategy();
        strategy.onNamedEventStarted(name, attributes);
    }

    @Override
    public void onLaunchStarted(LaunchNotifier launchNotifier, SessionInfo info) {
        updateStrategy();
        strategy.onBatchStarted(info);
    }

    @Override
    public void onSessionStart(SessionObservable observable, SessionSpan span) {
        updateStrategy();
        // A refresh is requested on every session start, and ConfigUpdater enforces the 12-hour
        // spacing itself. The refresh runs as a queued task, so this callback still forwards to
        // the sink chosen before it.
        configUpdater.requestConfigUpdate();
        strategy.onEventEnded(span);
    }

    @Override
    public void onPageStart(String name) {
        updateStrategy();
        strategy.onNamePaused(name);
    }

    @Override
    public void onTimerEventStopped(EventNotifier eventNotifier, String name) {
        updateStrategy();
        strategy.onNameEnded(name);
    }

    @Override
    public void onTimerEventStarted(EventNotifier eventNotifier, String name, Map<String, String> attributes) {
        updateStrategy();
        strategy.onNamedEventEnded(name, attributes);
    }

    @Override
    public void onLaunchStopped(LaunchNotifier launchNotifier, SessionInfo info) {
        updateStrategy();
        strategy.onBatchEnded(info);
    }

    @Override
    public void onSessionPause(SessionObservable observable, SessionSpan span) {
        updateStrategy();
        strategy.onEventPaused(span);
    }

    @Override
    public void onSessionResume(SessionObservable observable, SessionSpan span) {
        updateStrategy();
        strategy.onEventStarted(span);
    }

    @Override
    public void onSessionStop(SessionObservable observable, SessionSpan span) {
        updateStrategy();
        strategy.onEventResumed(span);
    }

    @Override
    public void onSessionTimeout(SessionObservable observable, SessionSpan span) {
        updateStrategy();
        strategy.onEventStopped(span);
    }

    @Override
    public void onSessionEnd(SessionObservable observable, SessionSpan span) {
        updateStrategy();
        strategy.onEventFlushed(span);
    }

    @Override
    public void onPageStop(String name) {
        updateStrategy();
        strategy.onNameResumed(name);
    }

}
