/*
 * Receives WeChat's callback intent, lets the SDK parse it, passes any response to WxPayManager
 * and finishes at once, so the activity never stays on screen.
 */
package com.renvozo.youyan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.BuildChannel;
import unnamed.WxPayManager;

/**
 * WeChat Pay answers here (the SDK opens &lt;package&gt;.wxapi.WXPayEntryActivity); the answer goes to
 * WxPayManager.onPayResponse and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before handle runs, since both onCreate and onNewIntent route
        // through it.
        api = WXAPIFactory.createWXAPI(this, BuildChannel.getWeixinAppId());
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this callback rather than the
        // first one.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        // An intent the SDK cannot parse, or one whose parsing throws, counts as unhandled and
        // just closes the activity.
        try {
            handled = api.handleIntent(intent, this);
        } catch (Exception ignored) {
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayManager.getInstance().onPayResponse(resp);
        finish();
    }
}
