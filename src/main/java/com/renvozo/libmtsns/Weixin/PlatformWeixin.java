/*
 * Signs in and shares through the WeChat open SDK, whose answers reach this object later through
 * onWeixinResponse rather than through activity results. An answer carries no params, so the
 * platform remembers the last request in currentAction and currentParams, and a sign-in's
 * follow-up action in pendingLogin; with two overlapping requests, the first one's answer is
 * reported under the second's action and callback. Shares check the required field and that WeChat
 * is installed, build a WXMediaMessage and send it to a chat or to Moments. User info comes from a
 * cache in WeixinUserInfoStore, from a request with the stored token, or from a request with a
 * token first exchanged for the stored auth code.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import unnamed.HttpCallback;
import unnamed.SharePlatform;
import unnamed.ShareResult;
import unnamed.SnsResources;
import unnamed.WeixinAuthApi;
import unnamed.WeixinUserInfo;
import unnamed.WeixinUserInfoStore;

/**
 * WeChat (friends and Moments) on the WeChat open SDK: sign-in by SendAuth (the code comes back
 * through WXEntryActivity, status 3008), webpage and image shares by SendMessageToWX (result
 * through WXEntryActivity), user info through WeixinAuthApi.
 */
public class PlatformWeixin extends SharePlatform {

    /** Status of the sign-in (auth code received). */
    public static final int ACTION_LOGIN = 3008;
    /**
     * Request types of the params, each also the status its result is reported under.
     */
    public static final int ACTION_WEBPAGE = 3001;
    public static final int ACTION_IMAGE = 3002;
    public static final int ACTION_USER_INFO = 3003;

    /** Scope of the sign-in. */
    private static final String SCOPE = "snsapi_userinfo";

    /** Thumbnails must stay small: the SDK refuses thumb data above 32 KB. */
    private static final int THUMB_SIZE = 150;

    /**
     * Seconds a cached user info stays usable before requestUserInfo fetches it again: 7200 s is
     * two hours.
     */
    private static final long USER_INFO_VALIDITY_SECONDS = 7200;

    /** Base of the share params: useToast shows the not-installed message as a toast. */
    public abstract static class BaseParams extends ShareParams {
        public BaseParams() {
            // Shares need no stored sign-in.
            requireLogin = false;
        }
    }

    /** Webpage share; toMoments shares to Moments in place of a chat. */
    public static class WebpageShareParams extends BaseParams {
        public String webpageUrl;
        public String pageTitle;
        public String description;
        public Bitmap thumbnail;
        /**
         * false sends to a chat (WXSceneSession), true to Moments (WXSceneTimeline).
         */
        public boolean toMoments;
        public boolean useToast = true;

        @Override
        public int getRequestType() {
            return ACTION_WEBPAGE;
        }
    }

    /** Image share: imagePath is an image path or URL; toMoments shares to Moments. */
    public static class ImageShareParams extends BaseParams {
        public String imagePath;
        public String imageTitle;
        public String description;
        public boolean toMoments;
        public boolean useToast = true;

        @Override
        public int getRequestType() {
            return ACTION_IMAGE;
        }
    }

    /** User info of the signed-in user; synchronous: run on the calling thread. */
    public static class UserInfoParams extends BaseParams {
        /**
         * Read by WeixinAuthApi.requestUserInfo, which receives the params; requestUserInfo here
         * sets it only on the request made after a token exchange.
         */
        public boolean synchronous;

        public UserInfoParams() {
            // Unlike the share params, user info needs a signed-in user and may prompt for
            // sign-in.
            requireLogin = true;
            promptLogin = true;
        }

        @Override
        public int getRequestType() {
            return ACTION_USER_INFO;
        }
    }

    /** Sign-in. */
    public static class LoginParams extends BaseParams {
        @Override
        public int getRequestType() {
            return ACTION_LOGIN;
        }
    }

    /**
     * Created once by getApi and registered with the app id.
     */
    private IWXAPI api;
    /**
     * Action of the request last sent; onWeixinResponse reports a share answer under it.
     */
    private int currentAction;
    /**
     * Params of the last request, whose callback hears the share answer; replaced by every
     * doAction and by sendImage.
     */
    private ShareParams currentParams;
    /**
     * After-login action of doLogin, run once when the auth answer succeeds and then dropped; a
     * LoginParams request clears it.
     */
    private AfterLoginAction pendingLogin;

    public PlatformWeixin(Activity activity) {
        super(activity);
    }

    /** Whether WeChat is installed. */
    public static boolean isInstalled(Context context) {
        // Builds and registers a fresh API object on each call, since this method is static and
        // has no platform instance.
        return createApi(context).isWXAppInstalled();
    }

    static String getAppId(Context context) {
        // App id from the platform config registered for PlatformWeixin.
        return unnamed.ShareManager.getPlatformConfig(context, PlatformWeixin.class).getAppKey();
    }

    private static IWXAPI createApi(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, getAppId(context));
        // Every object made here is registered before it is returned, so getApi and isInstalled
        // both use registered objects.
        wxapi.registerApp(getAppId(context));
        return wxapi;
    }

    private IWXAPI getApi() {
        if (api == null) {
            api = createApi(getActivity());
        }
        return api;
    }

    @Override
    public void doLogin(AfterLoginAction afterAction) {
        // Stored before sendAuth because the answer arrives later in onWeixinResponse; if WeChat
        // is missing, the action stays stored until another doLogin or LoginParams replaces it or
        // a sign-in succeeds.
        pendingLogin = afterAction;
        sendAuth();
    }

    private void sendAuth() {
        // Null params with useToast true: a missing WeChat is shown only as a toast, with no
        // status.
        if (!checkInstalled(null, ACTION_LOGIN, true)) {
            return;
        }
        currentAction = ACTION_LOGIN;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        // The current time in ms goes in as state, so requests made at different moments carry
        // different values.
        req.state = String.valueOf(System.currentTimeMillis());
        getApi().sendReq(req);
    }

    @Override
    public void logout() {
        // Sign-out is whatever WeixinUserInfoStore.clearAll removes; isLoggedIn looks only at the
        // stored auth code and token.
        WeixinUserInfoStore.clearAll(getActivity());
    }

    @Override
    public boolean isLoggedIn() {
        // Either a stored auth code or a stored token counts as signed in; a successful sign-in
        // saves only the auth code, and requestUserInfo saves the token after exchanging it.
        return !TextUtils.isEmpty(WeixinUserInfoStore.getAuthCode(getActivity()))
                || !TextUtils.isEmpty(WeixinUserInfoStore.getToken(getActivity()));
    }

    @Override
    public void doAction(ShareParams params) {
        // Set for every params type, so a later answer goes to this request's callback.
        currentParams = params;
        if (params instanceof LoginParams) {
            // A sign-in through params has no after-login action; any left by doLogin is dropped.
            pendingLogin = null;
            sendAuth();
        } else if (params instanceof WebpageShareParams) {
            shareWebpage((WebpageShareParams) params);
        } else if (params instanceof ImageShareParams) {
            shareImage((ImageShareParams) params);
        } else if (params instanceof UserInfoParams) {
            requestUserInfo((UserInfoParams) params);
        }
    }

    private boolean checkInstalled(ShareParams params, int action, boolean useToast) {
        if (getApi().isWXAppInstalled()) {
            return true;
        }
        String message = getActivity().getString(SnsResources.StringRes2.share_error_appid_nofound);
        if (useToast) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            // params is null for sign-in, so the status then goes out with no callback.
            notifyStatusTo(action, new ShareResult(ShareResult.CODE_ERROR_1006, message),
                    params != null ? params.callback : null);
        }
        return false;
    }

    private void shareWebpage(WebpageShareParams params) {
        // Checked before installation, so an empty URL is reported to the callback even when
        // useToast is set.
        if (TextUtils.isEmpty(params.webpageUrl)) {
            notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_PARAMS_ERROR), params.callback);
            return;
        }
        if (!checkInstalled(params, params.getRequestType(), params.useToast)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.webpageUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = params.pageTitle;
        message.description = params.description;
        if (params.thumbnail != null) {
            // Only a supplied thumbnail is scaled and compressed; without one the message has no
            // thumb data.
            message.thumbData = toThumb(params.thumbnail);
        }
        send(message, params.toMoments, params.getRequestType());
    }

    private void shareImage(final ImageShareParams params) {
        if (TextUtils.isEmpty(params.imagePath)) {
            notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_PARAMS_ERROR), params.callback);
            return;
        }
        if (!checkInstalled(params, params.getRequestType(), params.useToast)) {
            return;
        }
        // A path naming an existing file is sent by path at once; anything else is treated as a
        // URL to download.
        if (new File(params.imagePath).isFile()) {
            WXImageObject image = new WXImageObject();
            image.imagePath = params.imagePath;
            sendImage(params, image, null);
            return;
        }
        // A remote image is fetched off the UI thread, then sent from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(params.imagePath);
                // If the activity is gone by the time the download ends, nothing is reported at
                // all.
                if (!isActivityAvailable()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            notifyStatusTo(params.getRequestType(), new ShareResult(ShareResult.CODE_ERROR_1006,
                                    getActivity().getString(SnsResources.StringRes2.share_error_loadPic)), params.callback);
                        } else {
                            // The downloaded bitmap serves both as the image and as the source of
                            // its thumbnail.
                            sendImage(params, new WXImageObject(bitmap), bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null on any failure, including a string that is not a URL or data that does not
     * decode; the stream is closed in every case where it was opened.
     */
    private static Bitmap loadBitmap(String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            SNSLog.error("weixin image " + url + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void sendImage(ImageShareParams params, WXImageObject image, Bitmap bitmap) {
        // Set again because a downloaded image reaches here later, after doAction may have
        // replaced currentParams.
        currentParams = params;
        WXMediaMessage message = new WXMediaMessage(image);
        message.title = params.imageTitle;
        message.description = params.description;
        if (bitmap != null) {
            message.thumbData = toThumb(bitmap);
        }
        send(message, params.toMoments, params.getRequestType());
    }

    private void send(WXMediaMessage message, boolean moment, int action) {
        currentAction = action;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Request type plus current ms, for example "3002_" followed by the time, so each send
        // gets its own transaction.
        req.transaction = action + "_" + System.currentTimeMillis();
        req.message = message;
        req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = getApi().sendReq(req);
        SNSLog.debug("weixin sendReq:" + sent + " action:" + action);
        // A request the SDK did not take is reported at once as a 1006 error to the last params'
        // callback.
        if (!sent) {
            notifyStatusTo(action, createError(ShareResult.CODE_ERROR_1006),
                    currentParams != null ? currentParams.callback : null);
        }
    }

    private static byte[] toThumb(Bitmap bitmap) {
        // Scaled to 150x150 whatever the aspect ratio, then compressed as JPEG at quality 80 to
        // keep the thumbnail small.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * User info: the auth code is exchanged for a token first when none is stored; the info is
     * kept for USER_INFO_VALIDITY_SECONDS.
     */
    private void requestUserInfo(final UserInfoParams params) {
        final Context context = getActivity().getApplicationContext();
        // The cache serves only while it is not expired and holds info; the stored info is read
        // once to test and again to report.
        if (!WeixinUserInfoStore.isUserInfoExpired(context, USER_INFO_VALIDITY_SECONDS)
                && WeixinUserInfoStore.getUserInfo(context) != null) {
            notifyStatusTo(params.getRequestType(), new ShareResult(), params.callback,
                    WeixinUserInfoStore.getUserInfo(context));
            return;
        }
        final HttpCallback infoCallback = new HttpCallback() {
            @Override
            public boolean onResponse(String url, long startTime, String body) {
                WeixinUserInfo info = WeixinUserInfoStore.parseUserInfo(body);
                // A body that does not parse to info, or that carries errcode, is reported as an
                // expired login; only an accepted body is cached.
                if (info == null || hasError(body)) {
                    notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_LOGIN_EXPIRED), params.callback);
                    return false;
                }
                WeixinUserInfoStore.saveUserInfo(context, body);
                notifyStatusTo(params.getRequestType(), new ShareResult(), params.callback, info);
                return true;
            }

            @Override
            public void onFailure(String url, long startTime, int statusCode, Exception exception) {
                notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_NETWORK_ERROR), params.callback);
            }
        };
        String token = WeixinUserInfoStore.getToken(context);
        // A stored token skips the code exchange.
        if (!TextUtils.isEmpty(token)) {
            WeixinAuthApi.requestUserInfo(token, WeixinUserInfoStore.getOpenId(context), params, infoCallback);
            return;
        }
        String appId = getPlatformConfig().getAppKey();
        String secret = getPlatformConfig().getAppSecret();
        // Without a token, the auth code stored at sign-in is exchanged for one using the app id
        // and secret.
        WeixinAuthApi.requestAccessToken(appId, secret, WeixinUserInfoStore.getAuthCode(context), new HttpCallback() {
            @Override
            public boolean onResponse(String url, long startTime, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    String accessToken = json.optString("access_token");
                    if (TextUtils.isEmpty(accessToken)) {
                        notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_LOGIN_EXPIRED), params.callback);
                        return false;
                    }
                    // Token and openid are stored before the info request, so the next call takes
                    // the token path.
                    WeixinUserInfoStore.saveToken(context, accessToken);
                    WeixinUserInfoStore.saveOpenId(context, json.optString("openid"));
                    // The info request after the exchange uses fresh params with synchronous set,
                    // while infoCallback still reports to the original params' callback.
                    UserInfoParams sync = new UserInfoParams();
                    sync.synchronous = true;
                    WeixinAuthApi.requestUserInfo(accessToken, json.optString("openid"), sync, infoCallback);
                    return true;
                } catch (Exception e) {
                    notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_ERROR_1006), params.callback);
                    return false;
                }
            }

            @Override
            public void onFailure(String url, long startTime, int statusCode, Exception exception) {
                notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_NETWORK_ERROR), params.callback);
            }
        });
    }

    private static boolean hasError(String body) {
        try {
            // Any errcode key counts as an error, as does a body that fails to parse.
            return new JSONObject(body).has("errcode");
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The answer of WeChat, handed over by WXBaseEntryActivity: the auth code of a sign-in, or the
     * result of a share.
     */
    public void onWeixinResponse(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only the auth code is stored at sign-in; the token comes later from
                // requestUserInfo.
                WeixinUserInfoStore.saveAuthCode(getActivity(), ((SendAuth.Resp) resp).code);
                notifyStatus(ACTION_LOGIN, new ShareResult(ShareResult.CODE_SUCCESS,
                        getActivity().getString(SnsResources.StringRes2.login_success)));
                if (pendingLogin != null) {
                    // Cleared before running, so the action runs once even if it starts another
                    // sign-in.
                    AfterLoginAction after = pendingLogin;
                    pendingLogin = null;
                    after.execute();
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                notifyCancel(ACTION_LOGIN);
            } else {
                notifyStatus(ACTION_LOGIN, new ShareResult(ShareResult.CODE_ERROR_1006,
                        getActivity().getString(SnsResources.StringRes2.login_fail)));
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            // The share answer carries no params, so it goes to the last request's action and
            // callback.
            ShareParams params = currentParams;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                notifyStatusTo(currentAction, createError(ShareResult.CODE_SUCCESS), params != null ? params.callback : null);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                notifyCancelTo(currentAction, params != null ? params.callback : null);
            } else {
                // WeChat's error text is used when present; the generic share_fail string is used
                // only when it is empty.
                notifyStatusTo(currentAction, new ShareResult(ShareResult.CODE_ERROR_1006,
                        TextUtils.isEmpty(resp.errStr) ? getActivity().getString(SnsResources.StringRes2.share_fail)
                                : resp.errStr), params != null ? params.callback : null);
            }
        }
    }

    @Override
    public ShareResult createError(int code) {
        return ShareResult.fromCode(getActivity(), code);
    }

    @Override
    public void handleErrorCode(int code) {
        // Reported as a sign-in status, with no callback.
        notifyStatus(STATUS_CODE_DEFAULT, createError(code));
    }

    /** WeChat answers through WXEntryActivity, not through activity results. */
    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, android.content.Intent data) {
    }
}
