/*
 * Tries to upload once per session start. Only onEventEnded, which UploadRouter calls from
 * onSessionStart, requests an upload; every other callback is empty. The filter has no time limit:
 * it accepts on the first upload or when at least one session is pending. Each session start with
 * stored sessions therefore leads to an upload unless one is already running.
 */
package com.renvozo.library.analytics.datainteraction.strategy;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.datainteraction.LogUploader;
import com.renvozo.library.analytics.model.AnalyticsPayload;
import com.renvozo.library.analytics.model.SessionInfo;
import com.renvozo.library.analytics.model.SessionSpan;
import com.renvozo.library.analytics.utils.DebugLog;

import java.util.Map;

public class StartStrategy implements EventSink {
    private static final String logTag = StartStrategy.class.getSimpleName();
    private AnalyticsConfig sdkContext;
    private LogUploader uploader;
    /**
     * Unlike IntervalStrategy's filter there is no interval check, so one pending session is
     * enough; on the first upload it accepts even an empty session list.
     */
    private LogUploader.UploadCondition filter = new LogUploader.UploadCondition() {
        @Override
        public boolean accept(AnalyticsPayload logs) {
            if (sdkContext.isFirstUpload()) {
                DebugLog.logDebug(sdkContext, logTag, "Upload log by init.");
                DebugLog.showToast(sdkContext, "Upload log by init");
                DebugLog.saveToFile(sdkContext, "Upload log by init.");
                return true;
            } else {
                int count = 0;
                if (logs != null) {
                    count = logs.getSessions().size();
                }
                if (count > 0) {
                    DebugLog.logDebug(sdkContext, logTag, "Upload log by start session.");
                    DebugLog.showToast(sdkContext, "Upload log by start session");
                    DebugLog.saveToFile(sdkContext, "Upload log by start session.");
                    return true;
                } else {
                    return false;
                }
            }
        }
    };

    public StartStrategy(AnalyticsConfig config, LogUploader logUploader) {
        sdkContext = config;
        uploader = logUploader;
    }

    @Override
    public void onBatchStarted(SessionInfo sessionInfo) {

    }

    @Override
    public void onEventStarted(SessionSpan sessionSpan) {

    }

    @Override
    public void onNameStarted(String name) {

    }

    @Override
    public void onNamedEventStarted(String name, Map<String, String> attributes) {

    }

    @Override
    public void onBatchEnded(SessionInfo sessionInfo) {

    }

    @Override
    public void onEventEnded(SessionSpan sessionSpan) {
        // The only upload request under this policy. A session start that arrives while an earlier
        // upload is still running is dropped by LogUploader, and pending sessions wait for the
        // next session start.
        uploader.requestUpload(filter);
    }

    @Override
    public void onNameEnded(String name) {

    }

    @Override
    public void onNamedEventEnded(String name, Map<String, String> attributes) {

    }

    @Override
    public void onNamePaused(String name) {

    }

    @Override
    public void onEventPaused(SessionSpan sessionSpan) {

    }

    @Override
    public void onNameResumed(String name) {

    }

    @Override
    public void onEventResumed(SessionSpan sessionSpan) {

    }

    @Override
    public void onEventStopped(SessionSpan sessionSpan) {

    }

    @Override
    public void onEventFlushed(SessionSpan sessionSpan) {

    }

}
