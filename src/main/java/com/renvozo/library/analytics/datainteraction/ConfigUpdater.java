/*
 * Refreshes upload settings from a JSON file on the server, at most once per 12-hour window.
 * UploadRouter calls requestConfigUpdate on every session start, and the time check and request
 * run as a task on the ThreadManager queue. A successful parse writes the upload strategy, upload
 * interval, session interval and download time back into the shared AnalyticsConfig. UploadRouter
 * rereads the strategy on its next callback, so a changed policy takes effect there.
 */
package com.renvozo.library.analytics.datainteraction;

import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.http.AnalyticsHttpClient;
import com.renvozo.library.analytics.thread.ThreadManager;
import com.renvozo.library.analytics.utils.DebugLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdater {
    private static final String logTag = ConfigUpdater.class.getSimpleName();
    /**
     * Set just before the request is issued and cleared once client.get returns; a task that finds
     * it set skips the download.
     */
    private boolean downloading = false;
    private AnalyticsConfig sdkContext;

    public ConfigUpdater(AnalyticsConfig config) {
        sdkContext = config;
    }

    public synchronized void requestConfigUpdate() {
        ThreadManager.getInstance().post(new ThreadManager.SafeTask() {
            @Override
            protected void execute() {
                // Refresh the remote config at most once every 12 hours
                if (System.currentTimeMillis() - sdkContext.getLastDownloadConfigTime() >= 43200000L) {
                    if (!downloading) {
                        downloading = true;
                        String appKey = sdkContext.getAppKey();
                        // The URL is the configured download prefix followed directly by the app
                        // key and ".json", with no separator added, so the prefix must already end
                        // where the key belongs.
                        String url = sdkContext.getDownloadConfigUrl() + appKey + ".json";
                        AnalyticsHttpClient client = new AnalyticsHttpClient(sdkContext.getContext());
                        client.get(url, new AnalyticsHttpClient.ResponseCallback() {
                            @Override
                            public void onStart() {
                                DebugLog.logDebug(sdkContext, logTag, "Start downloading config from server.");
                            }

                            @Override
                            public void onSuccess(int statusCode, String result) {
                                try {
                                    JSONObject resultObject = NBSJSONObjectInstrumentation.init(result);
                                    // The up_time and session_time values are multiplied by 1000
                                    // before storing, and IntervalStrategy compares the stored
                                    // upload interval with millisecond clock differences. For
                                    // example, up_time 60 becomes 60000; a missing up_time gives
                                    // 90000 * 1000 = 90000000.
                                    final long batchInterval = resultObject.optLong("up_time", 90000L);
                                    final long sessionInterval = resultObject.optLong("session_time", 10000L);
                                    // A missing up_method yields 1, which UploadRouter's switch
                                    // maps to StartStrategy; only 2 selects IntervalStrategy.
                                    final int policy = resultObject.optInt("up_method", 1);
                                    sdkContext.setUploadStrategy(policy);
                                    sdkContext.setUploadInterval(batchInterval * 1000L);
                                    sdkContext.setSessionInterval(sessionInterval * 1000L);
                                    // The download time is stored only after a successful parse,
                                    // so after a failed request or a JSONException the 12-hour
                                    // check still passes and the next session start tries again.
                                    sdkContext.setLastDownloadConfigTime(System.currentTimeMillis());

                                    DebugLog.showToast(sdkContext, "Download config completed");
                                } catch (JSONException e) {
                                    DebugLog.logError(sdkContext, logTag, "Download config completed.");
                                }
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onFailure(int statusCode, String errorResponse) {
                                DebugLog.logError(sdkContext, logTag, "Download config failed: " + errorResponse);
                                DebugLog.saveToFile(sdkContext, "Download config failed: " + errorResponse);
                                DebugLog.showToast(sdkContext, "Download config failed: " + errorResponse);
                            }
                        });
                        downloading = false;
                    }
                }
            }
        });
    }

}
