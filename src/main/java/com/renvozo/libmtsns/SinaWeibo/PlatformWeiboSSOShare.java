/*
 * Sina Weibo platform that logs in through a single sign-on handler and shares image,
 * text-with-image and webpage content by sending a message to the installed Weibo client. doAction
 * records the request type in currentAction, then each share method validates its params, checks
 * the client supports SSO, and sends. A share's outcome arrives later as a broadcast, which
 * ShareResultReceiver maps back to a status under currentAction. bindActivity registers that
 * receiver on the bound activity and logout unregisters it. Login results instead come back
 * through onActivityResultHandled, which forwards them to the handler built in authorize.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.sina.weibo.sdk.exception.WeiboException;

import unnamed.SharePlatform;
import unnamed.ShareResult;
import unnamed.ShareUtils;
import unnamed.SnsResources;
import unnamed.WeiboSessionStore;
import unnamed.WeiboShareObjects;
import unnamed.avl;
import unnamed.avt;
import unnamed.awa;
import unnamed.awe;
import unnamed.awf;
import unnamed.OAuthToken;
import unnamed.awh;
import unnamed.awj;

public class PlatformWeiboSSOShare extends SharePlatform {

    /**
     * Receives share results broadcast on the filter registered in bindActivity. It ignores any
     * broadcast whose package extra is empty or differs from this app's package, so results for
     * other apps are never reported.
     */
    class ShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isActivityAvailable()) {
                return;
            }
            String packageName = intent.getStringExtra("package");
            String currentPackage = ShareUtils.getCurrentPackageName(context);
            SNSLog.debug("Weibo receiver:" + packageName + " curPack:" + currentPackage);
            if (!TextUtils.isEmpty(packageName) && packageName.equals(currentPackage)) {
                // A missing errCode reads as -1 and falls to the default branch, reported as
                // -1006. 0 maps to success, 1 to cancel, and 2 to -1011 with the share_fail text.
                int errCode = intent.getIntExtra("errCode", -1);
                String errMsg = intent.getStringExtra("errMsg");
                SNSLog.info("Weibo Receiver running errCode:" + errCode + " errMsg:" + errMsg);
                switch (errCode) {
                case 0:
                    // Broadcasts carry no action id, so every result is reported under whatever
                    // currentAction doAction last set.
                    notifyStatus(currentAction, ShareResult.fromCode(context, 0));
                    break;
                case 1:
                    notifyCancel(currentAction);
                    break;
                case 2:
                    notifyStatus(currentAction,
                            new ShareResult(-1011,
                                    context.getString(SnsResources.StringRes2.share_fail)));
                    break;
                default:
                    notifyStatus(
                            currentAction,
                            ShareResult.fromCode(context, -1006));
                }
            }
        }
    };

    /**
     * Base for the share params; login is not required before sharing. useToast decides whether a
     * missing or unsupported client is shown as a toast or reported as a -1006 status.
     */
    public static class BaseShareParams extends SharePlatform.ShareParams {

        public String message;

        public boolean useToast = true;

        public BaseShareParams() {
            requireLogin = false;
        };

        @Override
        public int getRequestType() {
            // Request type 0 matches none of the branches in doAction, so a plain BaseShareParams
            // is not shared.
            return 0;
        }

    }

    /**
     * Carries the same message and useToast choices as BaseShareParams for authorize, which
     * accepts only this provider type.
     */
    public static class ShareAction extends SharePlatform.StatusProvider {

        public String message;

        public boolean useToast = true;
    }

    public static class ImageShareParams extends BaseShareParams {

        public Bitmap image;

        @Override
        public int getRequestType() {
            return PlatformWeiboSSOShare.IMAGE_ACTION;
        }
    }

    public static class TextImageShareParams extends BaseShareParams {

        public String pageTitle;

        public String description;

        public Bitmap thumbnail;

        public String text;

        @Override
        public int getRequestType() {
            return PlatformWeiboSSOShare.IMAGE_TEXT_ACTION;
        }

    }

    public static class WebpageShareParams extends BaseShareParams {

        public String pageTitle;

        public String description;

        public Bitmap thumbnail;

        public String text;

        public String webpageUrl;

        public int extra;

        public String actionUrl;

        @Override
        public int getRequestType() {
            return PlatformWeiboSSOShare.WEBPAGE_ACTION;
        }

    }

    /**
     * Request types returned by getRequestType. doAction stores them in currentAction, and they
     * become the action key of every status for that share.
     */
    public static final int IMAGE_ACTION = 2010;

    public static final int IMAGE_TEXT_ACTION = 2011;

    public static final int WEBPAGE_ACTION = 2012;

    /**
     * The only request code this platform claims through getRequestCodes.
     */
    public static final int SSO_REQUEST_CODE = 32973;

    public static final int[] SUPPORTED_CODES = new int[] {
            SSO_REQUEST_CODE
    };

    /**
     * Created once in bindActivity and reused across rebinds. logout nulls it after unregistering,
     * so the next bind makes a fresh one.
     */
    private ShareResultReceiver resultReceiver;

    private int currentAction;

    /**
     * Set only by authorize; until then onActivityResultHandled forwards nothing.
     */
    private awj ssoHandler;

    public PlatformWeiboSSOShare(Activity context) {
        super(context);
    }

    private boolean sendMessage(avt api, avl message) {
        awa request = new awa();
        // Uses the current time in milliseconds as the request's string id; for example, a time of
        // 1234 ms becomes "1234".
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = message;
        // On a false return, each share method reports -1006 to the params callback.
        boolean ret = api.a(getActivity(), request);
        SNSLog.debug("sendMessage:" + ret + " currentAction:" + currentAction);
        return ret;
    }

    @Override
    public void doLogin(final AfterLoginAction afterLogin) {
        // A fresh ShareAction has an empty message and useToast true. So when SSO is unavailable,
        // login only shows the uninstalled toast and sends no status.
        authorize(new ShareAction(), afterLogin);
    }

    @Override
    public void authorize(StatusProvider provider, final AfterLoginAction afterLogin) {
        // Any other StatusProvider type, or no available activity, makes the call return silently
        // with no status.
        if (!(isActivityAvailable() && provider instanceof ShareAction)) {
            return;
        }
        ShareAction action = (ShareAction) provider;
        avt api = awe.a(getActivity(), getPlatformConfig().getAppKey());
        api.d();
        // If either client check in supportsSso fails, an empty message defaults to
        // share_uninstalled_sina. The message is then toasted or reported as -1006 under the
        // provider's default status.
        if (!supportsSso(api)) {
            if (TextUtils.isEmpty(action.message)) {
                action.message = getActivity().getString(
                        SnsResources.StringRes2.share_uninstalled_sina);
            }
            if (action.useToast) {
                Toast.makeText(getActivity(), action.message, Toast.LENGTH_SHORT).show();
            } else {
                notifyStatus(action.getDefaultStatus(), new ShareResult(-1006,
                        action.message));
            }
            return;
        }
        // Kept in a field so onActivityResultHandled can pass the SSO activity result back to it.
        ssoHandler = new awj(getActivity(), getAuthInfo());
        ssoHandler.a(new awh() {

            @Override
            public void a(Bundle values) {
                SNSLog.debug("onComplete");
                if (!isActivityAvailable()) {
                    return;
                }
                String token = values.getString("access_token");
                String expiresIn = values.getString("expires_in");
                String uid = values.getString("uid");
                String userName = values.getString("userName");
                String refreshToken = values.getString("refresh_token");
                OAuthToken oauthToken = new OAuthToken(token, expiresIn);
                oauthToken.setRefreshToken(refreshToken);
                // Only a session-valid token is stored, together with the uid. The user name is
                // stored only when the bundle carries one.
                if (oauthToken.isSessionValid()) {
                    WeiboSessionStore.saveToken(getActivity(), oauthToken, uid);
                    if (userName != null) {
                        WeiboSessionStore.saveUserName(getActivity(), userName);
                    }
                    notifyStatus(
                            STATUS_CODE_DEFAULT,
                            new ShareResult(0, getActivity()
                                    .getString(SnsResources.StringRes2.login_success)));
                    // afterLogin runs after the success status is sent, so listeners see the login
                    // before the follow-up action starts.
                    if (afterLogin != null) {
                        afterLogin.execute();
                    }
                } else {
                    String code = values.getString("code");
                    String message = getActivity().getString(
                            SnsResources.StringRes2.weibosdk_demo_toast_auth_failed);
                    // On failure, the bundle's code, if any, is appended to the message, which is
                    // both toasted and reported as -1006.
                    if (!TextUtils.isEmpty(code)) {
                        message = message + "\nObtained the code: " + code;
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    notifyStatus(STATUS_CODE_DEFAULT, new ShareResult(-1006, message));
                }

            }

            @Override
            public void a() {
                SNSLog.debug("onCancel");
                if (!isActivityAvailable()) {
                    return;
                }
                notifyCancel(STATUS_CODE_DEFAULT);
            }

            @Override
            public void a(WeiboException e) {
                SNSLog.debug("onWeiboException");
                if (!isActivityAvailable()) {
                    return;
                }
                notifyStatus(STATUS_CODE_DEFAULT,
                        new ShareResult(-1006, e.getMessage()));
            }
        });
    }

    @Override
    public void doAction(ShareParams params) {
        // Each branch sets currentAction before sharing so that later broadcasts map to this
        // request. Params of any other class are ignored, and currentAction keeps its old value.
        if (params instanceof ImageShareParams) {
            currentAction = ((ImageShareParams) params).getRequestType();
            shareImage((ImageShareParams) params);
        } else if (params instanceof TextImageShareParams) {
            currentAction = ((TextImageShareParams) params).getRequestType();
            shareTextImage((TextImageShareParams) params);
        } else if (params instanceof WebpageShareParams) {
            currentAction = ((WebpageShareParams) params).getRequestType();
            shareWebpage((WebpageShareParams) params);
        }
    }

    private void shareImage(ImageShareParams params) {
        // An image share needs text content or a valid bitmap, not necessarily both;
        // CODE_PARAMS_ERROR is reported only when both are missing.
        if (TextUtils.isEmpty(params.content) && !ShareUtils.isBitmapValid(params.image)) {
            SNSLog.error("params error" + params.content + " imagBitmap:"
                    + ShareUtils.isBitmapValid(params.image));
            notifyStatusTo(params.getRequestType(),
                    ShareResult.fromCode(getActivity(), ShareResult.CODE_PARAMS_ERROR),
                    params.callback);
            return;
        }
        avt api = awe.a(getActivity(), getPlatformConfig().getAppKey());
        api.d();
        if (!supportsSso(api)) {
            if (TextUtils.isEmpty(params.message)) {
                params.message = getActivity().getString(
                        SnsResources.StringRes2.share_uninstalled_sina);
            }
            if (params.useToast) {
                Toast.makeText(getActivity(), params.message, Toast.LENGTH_SHORT).show();
            } else {
                notifyStatusTo(params.getRequestType(),
                        new ShareResult(-1006, params.message),
                        params.callback);
            }

            return;
        }
        // Sent before the message goes out. SNSExtendsActivity's listener has an empty case for
        // CODE_ERROR_AUTH on non-default keys, so there this raises no callback.
        notifyStatusTo(params.getRequestType(),
                new ShareResult(ShareResult.CODE_ERROR_AUTH, ""), params.callback);
        avl multiMessage = new avl();
        // Text and image are each attached only when present, so the message carries whichever of
        // the two passed validation.
        if (!TextUtils.isEmpty(params.content)) {
            multiMessage.a = WeiboShareObjects.createTextObject(params.content);
        }
        if (ShareUtils.isBitmapValid(params.image)) {
            multiMessage.b = WeiboShareObjects.createImageObject(params.image);
        }
        if (!sendMessage(api, multiMessage)) {
            notifyStatusTo(params.getRequestType(),
                    ShareResult.fromCode(getActivity(), -1006), params.callback);
        }
    }

    private void shareTextImage(TextImageShareParams params) {
        // Unlike shareImage, this requires both non-empty text and a valid thumbnail.
        if (TextUtils.isEmpty(params.text) || !ShareUtils.isBitmapValid(params.thumbnail)) {
            SNSLog.error("params error" + params.text + " thumbImg:"
                    + ShareUtils.isBitmapValid(params.thumbnail));
            notifyStatusTo(params.getRequestType(),
                    ShareResult.fromCode(getActivity(), ShareResult.CODE_PARAMS_ERROR),
                    params.callback);
            return;
        }
        avt api = awe.a(getActivity(), getPlatformConfig().getAppKey());
        api.d();
        if (!supportsSso(api)) {
            if (TextUtils.isEmpty(params.message)) {
                params.message = getActivity().getString(
                        SnsResources.StringRes2.share_uninstalled_sina);
            }
            if (params.useToast) {
                Toast.makeText(getActivity(), params.message, Toast.LENGTH_SHORT).show();
            } else {
                notifyStatusTo(params.getRequestType(),
                        new ShareResult(-1006, params.message),
                        params.callback);
            }
            return;
        }
        notifyStatusTo(params.getRequestType(),
                new ShareResult(ShareResult.CODE_ERROR_AUTH, ""), params.callback);
        avl multiMessage = new avl();
        if (!TextUtils.isEmpty(params.content)) {
            multiMessage.a = WeiboShareObjects.createTextObject(params.content);
        }
        // The text field fills the third argument of createWebpageObject, the same slot that
        // shareWebpage fills with webpageUrl.
        multiMessage.c = WeiboShareObjects.createWebpageObject(params.pageTitle,
                params.description, params.text, params.thumbnail);
        if (!sendMessage(api, multiMessage)) {
            notifyStatusTo(params.getRequestType(),
                    ShareResult.fromCode(getActivity(), -1006), params.callback);
        }
    }

    private void shareWebpage(WebpageShareParams params) {
        // Requires both a non-empty URL and a valid thumbnail; content is optional and only
        // becomes the text object when present.
        if (TextUtils.isEmpty(params.webpageUrl) || !ShareUtils.isBitmapValid(params.thumbnail)) {
            SNSLog.error("params error" + params.webpageUrl + " thumbImg:"
                    + ShareUtils.isBitmapValid(params.thumbnail));
            notifyStatusTo(params.getRequestType(),
                    ShareResult.fromCode(getActivity(), ShareResult.CODE_PARAMS_ERROR),
                    params.callback);
            return;
        }
        avt api = awe.a(getActivity(), getPlatformConfig().getAppKey());
        api.d();
        if (!supportsSso(api)) {
            if (TextUtils.isEmpty(params.message)) {
                params.message = getActivity().getString(
                        SnsResources.StringRes2.share_uninstalled_sina);
            }
            if (params.useToast) {
                Toast.makeText(getActivity(), params.message, Toast.LENGTH_SHORT).show();
            } else {
                notifyStatusTo(params.getRequestType(),
                        new ShareResult(-1006, params.message),
                        params.callback);
            }
            return;
        }
        notifyStatusTo(params.getRequestType(),
                new ShareResult(ShareResult.CODE_ERROR_AUTH, ""), params.callback);
        avl multiMessage = new avl();
        if (!TextUtils.isEmpty(params.content)) {
            multiMessage.a = WeiboShareObjects.createTextObject(params.content);
        }
        multiMessage.c = WeiboShareObjects.createWebpageObject(params.pageTitle, params.description,
                params.webpageUrl, params.thumbnail);
        if (!sendMessage(api, multiMessage)) {
            notifyStatusTo(params.getRequestType(),
                    ShareResult.fromCode(getActivity(), -1006), params.callback);
        }
    }

    @Override
    public ShareResult createError(int code) {
        return ShareResult.fromCode(getActivity(), code);
    }

    @Override
    public int[] getRequestCodes() {
        // Returns the one static array, not a copy.
        return SUPPORTED_CODES;
    }

    @Override
    public void logout() {
        // The session is cleared before the receiver is removed. If unregistering throws, the
        // exception is printed and resultReceiver keeps its reference.
        clearSession();
        Context context = getActivity();
        if (context != null && resultReceiver != null) {
            try {
                context.unregisterReceiver(resultReceiver);
                resultReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearSession() {
        if (!isActivityAvailable()) {
            return;
        }
        WeiboSessionStore.clear(getActivity());
        // Reported under STATUS_CODE_EXTRA rather than the STATUS_CODE_DEFAULT key used for login
        // results.
        notifyStatus(
                STATUS_CODE_EXTRA,
                new ShareResult(ShareResult.CODE_SUCCESS, getActivity().getString(
                        SnsResources.StringRes2.logout_success)));
    }

    @Override
    public void bindActivity(Activity context) {
        // Unregisters from the previously bound activity first so the receiver moves with the
        // binding; a failure there is only printed.
        Context previous = getActivity();
        if (previous != null && resultReceiver != null) {
            try {
                previous.unregisterReceiver(resultReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.bindActivity(context);
        IntentFilter filter = new IntentFilter("com.renvozo.libmtsns.Weibo.MessageFilter");
        if (resultReceiver == null) {
            resultReceiver = new ShareResultReceiver();
        }
        // Registration comes after super.bindActivity, so getActivity already returns the new
        // activity when broadcasts arrive.
        context.registerReceiver(resultReceiver, filter);
    }

    /**
     * Does nothing on this platform, including for the code SNSExtendsActivity passes on destroy
     * and for performAction.
     */
    @Override
    public void handleErrorCode(int subErrorCode) {
    }

    @Override
    public boolean isLoggedIn() {
        return WeiboSessionStore.isTokenValid(getActivity());
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // Without a prior authorize there is no handler, so results are dropped.
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    private static boolean supportsSso(avt api) {
        // Both checks must pass: the first call must return true, and the value from c() must be
        // at least 10351.
        return api.b() && api.c() >= 10351;
    }

    private awf authInfo;

    private awf getAuthInfo() {
        // Built on first use and cached, so later changes to the config's scope, key or redirect
        // URL are not picked up.
        if (authInfo == null) {
            PlatformSinaWeiboConfig cfg = (PlatformSinaWeiboConfig) getPlatformConfig();
            String authDesc = cfg.getScope();
            if (TextUtils.isEmpty(authDesc)) {
                // default scope when none is configured
                authDesc = "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "invitation_write";
            }
            authInfo = new awf(getActivity(), cfg.getAppKey(),
                    cfg.getRediretUrl(), authDesc);
        }
        return authInfo;
    }
}
