// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent under the shrunk 6.x names the
// app calls (e = debug mode, a(boolean) = catch uncaught exceptions, a(MobclickAgent.a) = start
// with a config, b(Context)/a(Context) = page resume/pause, c(Context) = kill process); the SDK is
// not served in that form. It keeps what it is told (settings, the start config, page visits) in
// memory, writes each to the log and sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean debugMode;
    private static boolean catchUncaughtExceptions;
    private static a config;
    /** Pages now resumed: class name to resume time (ms). */
    private static final Map<String, Long> resumedPages = new HashMap<>();
    /** Page visits ended by a pause since start or the last kill-process. */
    private static final List<PageVisit> pageVisits = new ArrayList<>();

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** The start configuration, as the app builds it. */
    public static class a {
        final Context context;
        final String appKey;
        final String channelId;
        final EScenarioType scenarioType;
        /** The caller passes true; it does not say what this switches. */
        final boolean flag;

        public a(Context context, String appKey, String channelId, EScenarioType scenarioType, boolean flag) {
            this.context = context == null ? null : context.getApplicationContext();
            this.appKey = appKey;
            this.channelId = channelId;
            this.scenarioType = scenarioType;
            this.flag = flag;
        }

        @Override
        public String toString() {
            return "appKey=" + appKey + ", channel=" + channelId + ", scenario=" + scenarioType + ", flag=" + flag
                    + (context == null ? "" : ", package=" + context.getPackageName());
        }
    }

    private static final class PageVisit {
        final String page;
        final long start;
        final long duration;

        PageVisit(String page, long start, long duration) {
            this.page = page;
            this.start = start;
            this.duration = duration;
        }
    }

    /** setDebugMode */
    public static synchronized void e(boolean debug) {
        debugMode = debug;
        Log.i(TAG, "debug mode " + debug);
    }

    /** setCatchUncaughtExceptions */
    public static synchronized void a(boolean enabled) {
        catchUncaughtExceptions = enabled;
        Log.i(TAG, "catch uncaught exceptions " + enabled);
    }

    /** startWithConfigure */
    public static synchronized void a(a configure) {
        config = configure;
        Log.i(TAG, "start: " + configure);
    }

    /** onResume */
    public static synchronized void b(Context context) {
        if (context == null) {
            Log.w(TAG, "onResume without a context");
            return;
        }
        if (config == null) {
            Log.w(TAG, "onResume before start");
        }
        String page = context.getClass().getName();
        resumedPages.put(page, System.currentTimeMillis());
        Log.i(TAG, "page resumed: " + page);
    }

    /** onPause */
    public static synchronized void a(Context context) {
        if (context == null) {
            Log.w(TAG, "onPause without a context");
            return;
        }
        String page = context.getClass().getName();
        Long start = resumedPages.remove(page);
        if (start == null) {
            Log.w(TAG, "page paused without a resume: " + page);
            return;
        }
        long duration = System.currentTimeMillis() - start;
        pageVisits.add(new PageVisit(page, start, duration));
        Log.i(TAG, "page paused: " + page + ", " + duration + " ms");
    }

    /** onKillProcess: pages still resumed end now; what was kept is logged and dropped. */
    public static synchronized void c(Context context) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> entry : resumedPages.entrySet()) {
            pageVisits.add(new PageVisit(entry.getKey(), entry.getValue(), now - entry.getValue()));
        }
        resumedPages.clear();
        Log.i(TAG, "kill process: debug=" + debugMode + ", catchUncaughtExceptions=" + catchUncaughtExceptions
                + ", config={" + config + "}, " + pageVisits.size() + " page visit(s)");
        for (PageVisit visit : pageVisits) {
            Log.i(TAG, "  " + visit.page + " from " + visit.start + " for " + visit.duration + " ms");
        }
        pageVisits.clear();
    }
}
