/*
 * Gives static access to one shared AnalyticsClient and forwards each call to it. init keeps only
 * the first client it is given, and any later call logs a warning and changes nothing. Until a
 * non-null client is stored, every forwarding method does nothing and getChannel returns null.
 * Calls made before init are dropped, not queued.
 */
package com.renvozo.library.analytics;

import com.renvozo.library.analytics.utils.DebugLog;

import java.util.Map;

public class AnalyticsAgent {
    private static final String TAG = AnalyticsAgent.class.getSimpleName();
    private static AnalyticsClient client;

    public static String getChannel() {
        return client != null ? client.getChannel() : null;
    }

    public static void init(AnalyticsClient analyticsClient) {
        // A second init is ignored, so the client cannot be replaced once set.
        if (client != null) {
            DebugLog.logWarning(TAG, "AnalyticsAgent already has a analytics client.");
            return;
        }
        client = analyticsClient;
    }

    public static void logEvent(String category) {
        if (client != null) {
            client.logEvent(category);
        }
    }

    public static void logEvent(String category, Map<String, String> eventValues) {
        if (client != null) {
            client.logEvent(category, eventValues);
        }
    }

    public static void logEventStart(String category, Map<String, String> eventValues) {
        if (client != null) {
            client.logEventStart(category, eventValues);
        }
    }

    public static void logEventStop(String category) {
        if (client != null) {
            client.logEventStop(category);
        }
    }

    public static void onKillProcess() {
        if (client != null) {
            client.onKillProcess();
        }
    }

    /**
     * Does nothing; activity starts and stops reach the client through the lifecycle callbacks it
     * registers on the Application.
     */
    @Deprecated
    public static void onStart() {
    }

    @Deprecated
    public static void onStop() {
    }

    public static void setUid(String uid) {
        if (client != null) {
            client.setUid(uid);
        }
    }

    public static void startPage(String pageId) {
        if (client != null) {
            client.startPage(pageId);
        }
    }

    public static void stopPage(String pageId) {
        if (client != null) {
            client.stopPage(pageId);
        }
    }
}
