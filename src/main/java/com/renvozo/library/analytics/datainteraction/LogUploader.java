/*
 * Uploads stored analytics sessions to the server, one upload at a time per instance.
 * requestUpload sets the uploading flag and posts a task that loads the pending payload from
 * AnalyticsDatabase and starts an UploadTask thread. That thread asks the caller's UploadCondition
 * whether to proceed, checks the credentials in AnalyticsConfig, serializes and transforms the
 * payload, and posts it. A "T" reply queues deletion of the uploaded sessions and records the
 * upload time. While the flag is set, further requests are dropped, not queued.
 */
package com.renvozo.library.analytics.datainteraction;

import android.text.TextUtils;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.http.AnalyticsHttpClient;
import com.renvozo.library.analytics.model.AnalyticsPayload;
import com.renvozo.library.analytics.database.AnalyticsDatabase;
import com.renvozo.library.analytics.thread.ThreadManager;
import com.renvozo.library.analytics.utils.DebugLog;

import java.io.IOException;

public class LogUploader {
    private static final String logTag = LogUploader.class.getSimpleName();
    /**
     * Volatile because it is written by the ThreadManager task, the UploadTask thread and the HTTP
     * callbacks, while requestUpload reads it on the caller's thread.
     */
    private volatile boolean uploading = false;
    private AnalyticsConfig sdkContext;

    public LogUploader(AnalyticsConfig config) {
        sdkContext = config;
    }

    /**
     * Synchronized around the test-and-set of the flag, so two callers cannot both see false and
     * post two uploads; a call that finds the flag set returns without doing anything.
     */
    public synchronized void requestUpload(final UploadCondition condition) {
        if (!uploading) {
            uploading = true;
            ThreadManager.getInstance().post(new ThreadManager.SafeTask() {
                @Override
                protected void execute() {
                    AnalyticsPayload pendingLogs = AnalyticsDatabase.getInstance().loadPayload(sdkContext);
                    UploadTask task = new UploadTask(condition, pendingLogs);
                    task.start();
                }

                @Override
                protected void onError(Exception e) {
                    uploading = false;
                }
            });
        }
    }

    /**
     * Given the payload just loaded from the database, decides whether an upload should happen
     * now; the strategies in this package supply the rules.
     */
    public interface UploadCondition {
        boolean accept(AnalyticsPayload payload);
    }

    class UploadTask extends Thread {
        private UploadCondition condition;
        private AnalyticsPayload pendingLogs;

        public UploadTask(UploadCondition filter, AnalyticsPayload logs) {
            condition = filter;
            pendingLogs = logs;
        }

        @Override
        public void run() {
            try {
                // A null condition or payload ends the attempt without contacting the server; the
                // else branch below only clears the flag.
                if (condition != null && pendingLogs != null) {
                    if (!condition.accept(pendingLogs)) {
                        uploading = false;
                        return;
                    }

                    // All four values must be present: an empty key, password or channel, or a
                    // version of 0, ends the attempt quietly before any data is serialized.
                    String appKey = sdkContext.getAppKey();
                    String appSecret = sdkContext.getPassword();
                    int benchmark = sdkContext.getVersion();
                    String appChannel = sdkContext.getChannel();
                    if (TextUtils.isEmpty(appKey)) {
                        uploading = false;
                        return;
                    }

                    if (TextUtils.isEmpty(appSecret)) {
                        uploading = false;
                        return;
                    }

                    if (TextUtils.isEmpty(appChannel)) {
                        uploading = false;
                        return;
                    }

                    if (benchmark == 0) {
                        uploading = false;
                        return;
                    }

                    byte[] postData = null;
                    // An IOException leaves postData null, so the null check below covers both
                    // that case and a serializer that returns null.
                    try {
                        postData = pendingLogs.serialize();
                    } catch (IOException e) {
                        DebugLog.logError(sdkContext, logTag, "Processing data failed.");
                    }

                    if (postData == null) {
                        uploading = false;
                        DebugLog.logError(sdkContext, logTag, "Processing data failed.");
                        DebugLog.showToast(sdkContext, "Processing data failed");
                        DebugLog.saveToFile(sdkContext, "Processing data failed.");
                        return;
                    }

                    // The bytes posted are this call's return value, not postData; a null result
                    // ends the attempt in the same way as a serialization failure.
                    byte[] requestBody = NativeProcessor.a(appKey, benchmark, appSecret, appChannel, postData, 6);
                    if (requestBody == null) {
                        uploading = false;
                        DebugLog.logError(sdkContext, logTag, "Processing data failed.");
                        DebugLog.showToast(sdkContext, "Processing data failed");
                        DebugLog.saveToFile(sdkContext, "Processing data failed.");
                        return;
                    }

                    DebugLog.saveToFile(sdkContext, "Upload data detail " + pendingLogs.toString());
                    DebugLog.logDebug(sdkContext, logTag, "Upload data detail " + pendingLogs.toString());

                    AnalyticsHttpClient client = new AnalyticsHttpClient(sdkContext.getContext());
                    client.post(sdkContext.getUploadUrl(), requestBody, new AnalyticsHttpClient.ResponseCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int statusCode, String result) {
                            // The server answers "T" when the upload was accepted
                            if (result != null && result.equals("T")) {
                                // Clearing this makes both strategies' conditions stop accepting
                                // regardless of pending count and interval.
                                if (sdkContext.isFirstUpload()) {
                                    sdkContext.setFirstUpload(false);
                                }
                                // The delete is put at the front of the queue so it runs before
                                // any later loadPayload already waiting there, which would
                                // otherwise read the same sessions again.
                                ThreadManager.getInstance().postAtFrontOfQueue(new ThreadManager.SafeTask() {
                                    @Override
                                    protected void execute() {
                                        AnalyticsDatabase.getInstance().deleteSessions(pendingLogs);
                                    }
                                });
                                // The upload time is recorded only on a "T" reply, and
                                // IntervalStrategy measures its interval from it; a rejected or
                                // failed upload keeps the old time, so a later event can try
                                // again.
                                sdkContext.setLastUploadTime(System.currentTimeMillis());
                                DebugLog.showToast(sdkContext, "Upload data completed");
                                DebugLog.logDebug(sdkContext, logTag, "Upload data completed.");
                                DebugLog.saveToFile(sdkContext, "Upload data completed.");
                            } else {
                                DebugLog.showToast(sdkContext, "Upload data failed: " + result);
                                DebugLog.logDebug(sdkContext, logTag, "Upload data failed: " + result);
                                DebugLog.saveToFile(sdkContext, "Upload data failed: " + result);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // On the network path only this method clears the flag; onSuccess and
                            // onFailure leave it set, so no new upload starts while the request is
                            // in flight.
                            uploading = false;
                        }

                        @Override
                        public void onFailure(int statusCode, String errorResponse) {
                            DebugLog.showToast(sdkContext, "Upload data failed: " + errorResponse);
                            DebugLog.logDebug(sdkContext, logTag, "Upload data failed: " + errorResponse);
                            DebugLog.saveToFile(sdkContext, "Upload data failed: " + errorResponse);
                        }
                    });
                } else {
                    uploading = false;
                }
            } catch (Exception e) {
                // Any exception from the condition, the config getters or the client clears the
                // flag, so the uploader is not left blocked.
                uploading = false;
                e.printStackTrace();
            }
        }
    }
}
