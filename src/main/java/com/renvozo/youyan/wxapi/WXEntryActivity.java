/*
 * Receives WeChat SDK callbacks without acting on them, and reports the activity's lifecycle to
 * the NBS tracing classes. Each lifecycle override passes the class name to its tracing call
 * before running the base behavior.
 */
package com.renvozo.youyan.wxapi;

import android.os.Bundle;

import com.renvozo.libmtsns.Weixin.WXBaseEntryActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信回调 Activity，请求与响应回调均不做处理
 */
@NBSInstrumented
public class WXEntryActivity extends WXBaseEntryActivity implements TraceFieldInterface {

    /**
     * Both handleRequest and handleResponse ignore WeChat requests and responses.
     */
    @Override
    protected void handleRequest(BaseReq req) {}

    @Override
    protected void handleResponse(BaseResp resp) {}

    /**
     * Post-create and post-resume go to the event trace engine; start and stop go to the
     * application state monitor instead.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
