// Stand-in for the Tingyun (networkbench) APM agent's NBSEventTraceEngine, which is not served.
// The agent's bytecode rewriter put these calls around click, item-click, page-selected and
// activity post-create/post-resume hooks to time them. They wrap no platform call, and the
// agent's tracing is not had here, so each one returns at once; the caller's own code runs as is.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSEventTraceEngine {

    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String className) {
    }

    public static void onPostResumeEvent(String className) {
    }
}
