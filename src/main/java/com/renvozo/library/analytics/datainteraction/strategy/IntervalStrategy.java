/*
 * Checks for an upload on almost every routed callback and lets it through once the configured
 * interval has passed. Twelve callbacks call requestUpload with the same filter, while
 * onEventStopped and onEventFlushed (session timeout and session end) do nothing. LogUploader
 * drops calls while an upload is running, and the filter judges the payload it loads.
 */
package com.renvozo.library.analytics.datainteraction.strategy;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.datainteraction.LogUploader;
import com.renvozo.library.analytics.model.AnalyticsPayload;
import com.renvozo.library.analytics.model.SessionInfo;
import com.renvozo.library.analytics.model.SessionSpan;
import com.renvozo.library.analytics.utils.DebugLog;

import java.util.Map;

public class IntervalStrategy implements EventSink {
    private static final String logTag = IntervalStrategy.class.getSimpleName();
    private AnalyticsConfig sdkContext;
    private LogUploader uploader;
    /**
     * Accepts the first upload even with no pending sessions. After that it needs more than
     * uploadInterval milliseconds since the last accepted upload and at least one session.
     * Example: last upload at 1,000,000, interval 60,000, 3 sessions. At 1,070,000 the difference
     * of 70,000 exceeds 60,000, so it uploads. At 1,060,000 the difference equals the interval and
     * it does not, because the test is strict.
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
                long lastUploadTime = sdkContext.getLastUploadTime();
                long now = System.currentTimeMillis();
                long uploadInterval = sdkContext.getUploadInterval();
                int count = 0;
                if (logs != null) {
                    count = logs.getSessions().size();
                }
                if (now - lastUploadTime > uploadInterval && count > 0) {
                    DebugLog.logDebug(sdkContext, logTag, "Upload log by interval.");
                    DebugLog.showToast(sdkContext, "Upload log by interval");
                    DebugLog.saveToFile(sdkContext, "Upload log by interval.");
                    return true;
                } else {
                    return false;
                }
            }
        }
    };

    public IntervalStrategy(AnalyticsConfig config, LogUploader logUploader) {
        sdkContext = config;
        uploader = logUploader;
    }

    @Override
    public void onBatchStarted(SessionInfo sessionInfo) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onEventStarted(SessionSpan sessionSpan) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onNameStarted(String name) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onNamedEventStarted(String name, Map<String, String> attributes) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onBatchEnded(SessionInfo sessionInfo) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onEventEnded(SessionSpan sessionSpan) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onNameEnded(String name) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onNamedEventEnded(String name, Map<String, String> attributes) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onNamePaused(String name) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onEventPaused(SessionSpan sessionSpan) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onNameResumed(String name) {
        uploader.requestUpload(filter);
    }

    @Override
    public void onEventResumed(SessionSpan sessionSpan) {
        uploader.requestUpload(filter);
    }

    /**
     * A session timeout requests no upload under this policy.
     */
    @Override
    public void onEventStopped(SessionSpan sessionSpan) {

    }

    @Override
    public void onEventFlushed(SessionSpan sessionSpan) {

    }

}
