/*
 * Signs in and shares to QQ and QZone through the QQ SDK object, which getTencent creates once per
 * platform from the configured app key. doLogin asks the SDK to log in, and on an answer with ret
 * 0 and a token it gives the token and open id to the SDK and saves them in TencentSessionStore;
 * isLoggedIn restores that session into the SDK. doAction first has checkParams test the required
 * field and that QQ is installed, then builds a Bundle for the params type. share sends the bundle
 * to QQ or QZone and reports the SDK answer under the params' request type.
 */
package com.renvozo.libmtsns.Tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.JsonUiListener;
import unnamed.ShareConstants;
import unnamed.SharePlatform;
import unnamed.ShareResult;
import unnamed.ShareUtils;
import unnamed.SnsResources;
import unnamed.TencentSessionStore;

/**
 * QQ and QZone on the QQ SDK: sign-in (status 65537, token kept in TencentSessionStore), webpage
 * and image shares to QQ (WebpageShareParams, ImageShareParams with type = 1) and to QZone
 * (QzoneShareParams, ImageShareParams with type = 2).
 */
public class PlatformTencent extends SharePlatform {

    /**
     * Package name checked by isInstalled; every share is refused while this app is missing.
     */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Request types of the three share params, also used as the status of their result.
     */
    public static final int ACTION_SHARE_QQ_WEBPAGE = 4001;
    public static final int ACTION_SHARE_IMAGE = 4002;
    public static final int ACTION_SHARE_QZONE_WEBPAGE = 4003;

    /** Share types of ImageShareParams.type and WebpageShareParams.type. */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_QZONE = 2;

    /** Keys of the share Bundle handed to the QQ SDK. */
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_TARGET_URL = "targetUrl";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_IMAGE_URLS = "imageUrlList";
    public static final String KEY_REQ_TYPE = "req_type";
    /**
     * req_type values in the bundle: webpage shares use 1 and image shares 5, for QQ and QZone
     * alike.
     */
    public static final int REQ_TYPE_WEBPAGE = 1;
    public static final int REQ_TYPE_IMAGE = 5;

    private static final String SCOPE = "all";

    /** Base of the share params: share needs no sign-in. */
    public abstract static class BaseParams extends ShareParams {
        public BaseParams() {
            // requireLogin is false, so a share can be sent without a stored QQ session.
            requireLogin = false;
        }
    }

    /** QZone webpage share. */
    public static class QzoneShareParams extends BaseParams {
        public String pageTitle;
        public String summary;
        public String targetUrl;
        public ArrayList<String> imageUrls;
        /**
         * true shows the not-installed message as a toast instead of reporting it to the callback;
         * an empty targetUrl is reported to the callback either way.
         */
        public boolean useToast = true;

        @Override
        public int getRequestType() {
            return ACTION_SHARE_QZONE_WEBPAGE;
        }
    }

    /** Image share: imageUrl is an image path or URL, type TYPE_QQ or TYPE_QZONE. */
    public static class ImageShareParams extends BaseParams {
        public String imageUrl;
        /**
         * TYPE_QQ by default; TYPE_QZONE sends through shareToQzone and also puts the image in
         * imageUrlList.
         */
        public int type = TYPE_QQ;
        public boolean useToast = true;

        @Override
        public int getRequestType() {
            return ACTION_SHARE_IMAGE;
        }
    }

    /** QQ webpage share. */
    public static class WebpageShareParams extends BaseParams {
        public String pageTitle;
        public String summary;
        public String targetUrl;
        public String imageUrl;
        /**
         * Passed to share as it stands, so TYPE_QZONE sends this bundle through shareToQzone.
         */
        public int type = TYPE_QQ;
        public boolean useToast = true;

        @Override
        public int getRequestType() {
            return ACTION_SHARE_QQ_WEBPAGE;
        }
    }

    /**
     * Created lazily by getTencent and reused for login, logout, session restore and shares.
     */
    private Tencent tencent;

    public PlatformTencent(Activity activity) {
        super(activity);
    }

    /** Whether QQ is installed. */
    public static boolean isInstalled(Context context) {
        return ShareUtils.getInstallState(context, QQ_PACKAGE) == ShareUtils.INSTALLED;
    }

    private Tencent getTencent() {
        if (tencent == null) {
            // Built on first use from the configured app key; later calls return the same
            // instance.
            tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getActivity().getApplicationContext());
        }
        return tencent;
    }

    @Override
    public void doLogin(final AfterLoginAction afterAction) {
        if (!isActivityAvailable()) {
            return;
        }
        getTencent().login(getActivity(), SCOPE, new JsonUiListener() {
            @Override
            public void onJsonResponse(JSONObject json) {
                String token = json.optString("access_token");
                String openId = json.optString("openid");
                long expiresIn = json.optLong("expires_in", 0);
                // A missing ret reads as -1, so only an answer with ret 0 and a non-empty token
                // counts as signed in; otherwise an auth error is reported and the after-login
                // action does not run.
                if (json.optInt("ret", -1) != 0 || TextUtils.isEmpty(token)) {
                    notifyStatus(STATUS_CODE_DEFAULT, createError(ShareResult.CODE_ERROR_AUTH));
                    return;
                }
                // expires_in is in seconds and becomes an absolute time: 7776000 received at time
                // T gives T + 7,776,000,000 ms.
                long expiresTime = System.currentTimeMillis() + expiresIn * 1000L;
                // The SDK takes the expiry as a string holding the same millisecond value.
                getTencent().setAccessToken(token, String.valueOf(expiresTime));
                getTencent().setOpenId(openId);
                // Saved so isLoggedIn can later restore the session into a new SDK object.
                TencentSessionStore.saveToken(getActivity(), token, expiresTime, openId, false);
                notifyStatus(STATUS_CODE_DEFAULT, new ShareResult(ShareResult.CODE_SUCCESS,
                        getActivity().getString(SnsResources.StringRes2.login_success)));
                // Runs only after a successful sign-in; errors and cancels end without it.
                if (afterAction != null) {
                    afterAction.execute();
                }
            }

            @Override
            public void onError(UiError uiError) {
                SNSLog.error("tencent login error " + uiError.errorCode + " " + uiError.errorMessage);
                notifyStatus(STATUS_CODE_DEFAULT, new ShareResult(ShareResult.CODE_ERROR_1006, uiError.errorMessage));
            }

            @Override
            public void onCancel() {
                notifyCancel(STATUS_CODE_DEFAULT);
            }
        });
    }

    @Override
    public void logout() {
        // Signs out in the SDK first, then clears the stored session, so isLoggedIn has nothing to
        // restore.
        getTencent().logout(getActivity());
        TencentSessionStore.clear(getActivity());
    }

    @Override
    public boolean isLoggedIn() {
        // The login state is whatever restoring the stored session into the SDK object returns.
        return TencentSessionStore.restoreSession(getActivity(), getTencent());
    }

    @Override
    public void doAction(ShareParams params) {
        if (params instanceof WebpageShareParams) {
            WebpageShareParams p = (WebpageShareParams) params;
            // targetUrl is the field a webpage share cannot do without; checkParams reports and
            // stops when it is empty or QQ is missing.
            if (!checkParams(p, p.targetUrl, p.useToast)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_REQ_TYPE, REQ_TYPE_WEBPAGE);
            bundle.putString(KEY_TITLE, p.pageTitle);
            bundle.putString(KEY_SUMMARY, p.summary);
            bundle.putString(KEY_TARGET_URL, p.targetUrl);
            bundle.putString(KEY_IMAGE_URL, p.imageUrl);
            share(p, p.type, bundle);
        } else if (params instanceof QzoneShareParams) {
            QzoneShareParams p = (QzoneShareParams) params;
            if (!checkParams(p, p.targetUrl, p.useToast)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_REQ_TYPE, REQ_TYPE_WEBPAGE);
            bundle.putString(KEY_TITLE, p.pageTitle);
            bundle.putString(KEY_SUMMARY, p.summary);
            bundle.putString(KEY_TARGET_URL, p.targetUrl);
            // An empty list replaces a null one, so the key is present in every QZone webpage
            // bundle.
            bundle.putStringArrayList(KEY_IMAGE_URLS, p.imageUrls != null ? p.imageUrls : new ArrayList<String>());
            // Always QZone, whatever else the params hold.
            share(p, TYPE_QZONE, bundle);
        } else if (params instanceof ImageShareParams) {
            ImageShareParams p = (ImageShareParams) params;
            if (!checkParams(p, p.imageUrl, p.useToast)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_REQ_TYPE, REQ_TYPE_IMAGE);
            bundle.putString(KEY_IMAGE_URL, p.imageUrl);
            // For QZone the single path also goes into a one-element imageUrlList, as the QZone
            // webpage share does.
            if (p.type == TYPE_QZONE) {
                ArrayList<String> images = new ArrayList<String>();
                images.add(p.imageUrl);
                bundle.putStringArrayList(KEY_IMAGE_URLS, images);
            }
            share(p, p.type, bundle);
        }
    }

    /** The required field must be set and QQ installed; else the error goes to the callback or a toast. */
    private boolean checkParams(ShareParams params, String required, boolean useToast) {
        // Checked before installation, so an empty field is reported to the callback even when
        // useToast is set.
        if (TextUtils.isEmpty(required)) {
            notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_PARAMS_ERROR), params.callback);
            return false;
        }
        if (!isInstalled(getActivity())) {
            String message = getActivity().getString(SnsResources.StringRes2.share_error_appid_nofound);
            // With useToast the caller's callback hears nothing; the message is only shown.
            if (useToast) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else {
                notifyStatusTo(params.getRequestType(), new ShareResult(ShareResult.CODE_ERROR_1006, message),
                        params.callback);
            }
            return false;
        }
        return true;
    }

    private void share(final ShareParams params, int type, Bundle bundle) {
        IUiListener listener = new JsonUiListener() {
            @Override
            public void onJsonResponse(JSONObject json) {
                // A missing ret reads as -1 and counts as a failure carrying the answer's msg.
                int ret = json.optInt("ret", -1);
                notifyStatusTo(params.getRequestType(), ret == 0 ? createError(ShareResult.CODE_SUCCESS)
                        : new ShareResult(ShareResult.CODE_ERROR_1006, json.optString("msg")), params.callback);
            }

            @Override
            public void onError(UiError uiError) {
                notifyStatusTo(params.getRequestType(),
                        new ShareResult(ShareResult.CODE_ERROR_1006, uiError.errorMessage), params.callback);
            }

            @Override
            public void onCancel() {
                notifyCancelTo(params.getRequestType(), params.callback);
            }
        };
        // Only TYPE_QZONE goes to QZone; any other type value goes to QQ.
        if (type == TYPE_QZONE) {
            getTencent().shareToQzone(getActivity(), bundle, listener);
        } else {
            getTencent().shareToQQ(getActivity(), bundle, listener);
        }
    }

    @Override
    public ShareResult createError(int code) {
        return ShareResult.fromCode(getActivity(), code);
    }

    @Override
    public void handleErrorCode(int code) {
        notifyStatus(STATUS_CODE_DEFAULT, createError(code));
    }

    @Override
    public int[] getRequestCodes() {
        return new int[]{ShareConstants.REQUEST_CODE_SHARE, ShareConstants.REQUEST_CODE_AUTH};
    }

    /** The QQ SDK stand-in answers its listeners directly; no activity result carries an answer. */
    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        SNSLog.debug("tencent activity result " + requestCode + " " + resultCode);
    }
}
