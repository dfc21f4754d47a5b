package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.SnsStandIn;

/**
 * Stand-in for the QQ SDK's Tencent (not served), written from its callers (PlatformTencent,
 * TencentSessionStore). The QQ app's part is played here: login signs in the local user of the SNS
 * stand-in server (SnsStandIn.signIn) and answers {access_token, expires_in, openid};
 * shareToQQ/shareToQzone keep the Bundle they were given (SnsStandIn.SENT, platform "qq" or
 * "qzone") and answer {ret: 0}. Answers come on the main thread.
 */
public class Tencent {

    private final String appId;
    private String accessToken;
    private String openId;
    /** Expiry, ms since the epoch. */
    private long expiresTime;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresTime;
    }

    /** expiresTime: the expiry as stored by TencentSessionStore (ms since the epoch, as text). */
    public void setAccessToken(String token, String expiresTime) {
        this.accessToken = token;
        try {
            this.expiresTime = Long.parseLong(expiresTime);
        } catch (NumberFormatException e) {
            this.expiresTime = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresTime = 0;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = SnsStandIn.signIn("qq", appId);
                    final JSONObject answer = new JSONObject();
                    answer.put("ret", 0);
                    answer.put("access_token", json.optString("access_token"));
                    answer.put("expires_in", json.optString("expires_in"));
                    answer.put("openid", json.optString("uid"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(answer);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new UiError(-1, e.getMessage(), null));
                        }
                    });
                }
            }
        }).start();
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private void share(String platform, Bundle params, final IUiListener listener) {
        SnsStandIn.record(platform, new Bundle(params));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (org.json.JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
