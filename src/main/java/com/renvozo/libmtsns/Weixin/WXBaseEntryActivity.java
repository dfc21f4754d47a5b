/*
 * Receives the intents WeChat sends back to the app and lets the WeChat open SDK parse them, which
 * calls onReq or onResp on this activity. onCreate and onNewIntent both go through handle. A
 * response goes first to the live PlatformWeixin instance, if one exists, and then to the subclass
 * hook. The activity finishes after each callback, and also at once when the intent cannot be
 * handled.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.ShareManager;

/**
 * Base of the app's &lt;package&gt;.wxapi.WXEntryActivity, which WeChat opens with its answer: the
 * answer goes to PlatformWeixin, then to handleRequest/handleResponse, and the activity closes.
 */
public abstract class WXBaseEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Holds the API object made for the most recent intent; handle creates a new one each time.
     */
    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so later getIntent calls see it and not the one that first
        // created the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            // Builds the API with the app id that PlatformWeixin reads for this context; any
            // failure here or in handleIntent is only logged.
            api = WXAPIFactory.createWXAPI(this, PlatformWeixin.getAppId(this));
            handled = api.handleIntent(intent, this);
        } catch (Exception e) {
            SNSLog.error("WXEntry handleIntent: " + e);
        }
        // When handleIntent returns false or throws, neither onReq nor onResp will follow, so the
        // activity must close here itself.
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        handleRequest(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // When no PlatformWeixin instance is found, the platform step is skipped, but the subclass
        // still receives the response.
        PlatformWeixin platform = (PlatformWeixin) ShareManager.findInstance(PlatformWeixin.class);
        if (platform != null) {
            platform.onWeixinResponse(resp);
        }
        handleResponse(resp);
        finish();
    }

    protected abstract void handleRequest(BaseReq req);

    protected abstract void handleResponse(BaseResp resp);
}
