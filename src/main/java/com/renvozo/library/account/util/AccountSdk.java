/*
 * Static entry point for the account layer. It keeps the active and host client ids and secrets,
 * the API environment, theme and a shared parameter map in static fields, and uses them to keep
 * stored tokens fresh. init or initByAccountModule makes a client active, adds its id to the
 * persisted list of known ids, and may start an asynchronous refresh based on the stored token's
 * session and refresh windows. When a module has no usable token, the host's valid token is
 * exchanged for one through transformTokenByClientId, which reports an ITransformTokenCallback
 * result code. Each request URL is built from getEnvApiHost when the request is made, so it uses
 * the environment set at that moment.
 */
package com.renvozo.library.account.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.TextResponseCallback;
import com.renvozo.libmtsns.Facebook.db.FacebookStore;
import com.renvozo.libmtsns.framwork.core.JNI;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.AccountSdkWebViewTransActivity;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.bean.AccountSdkRefreshTokenBean;
import com.renvozo.library.account.protocol.AccountSdkJsFunLoginAuth;
import com.renvozo.library.application.BaseApplication;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.WeiboSessionStore;
import unnamed.TencentSessionStore;
import unnamed.WeixinUserInfoStore;

/**
 * 帐户SDK初始化入口类
 */
public class AccountSdk {

    /**
     * Environment selectors read by getEnvApiHost; ONLINE is the default because mApiVersion
     * starts at 0.
     */
    public static final int ONLINE = 0;//正式网站服务器

    public static final int TEST = 1;//预发布网站服务器

    public static final int BETA = 2;//开发服务器

    /**
     * Active client id. init, initByAccountModule and setAppClientId overwrite it, and
     * getAppClientKey fills it lazily when it is empty.
     */
    private static String mClientId;//客户端id

    /**
     * Host id, kept apart from mClientId so that getHostClientId still returns the host after
     * initByAccountModule makes a module active.
     */
    private static String mHostClientId;//宿主客户端id

    /**
     * Known client ids. init loads them from storage, and checkClientsContains writes them back
     * each time it adds a new id.
     */
    private static ArrayList<String> mAllClientIds;

    private static String mSDKVersion;

    private static String mClientSecret;//客户端密钥

    private static String mHostClientSecret;//宿主客户端密钥

    private static final String APP_ACCOUNT_VERSION = "ACCOUNT_VERSION";

    private static final String APP_CLINET_VALUE = "ACCOUNT_CLIENT_ID";

    private static final String APP_CLINET_SECRET = "ACCOUNT_CLIENT_SECRET";

    /**
     * Parameter map shared by refreshToken and invokeExtraInit; invokeExtraInit sets it back to
     * null when it finishes, so the next user rebuilds it.
     */
    private static HashMap<String, String> commonParams;

    private static String mClientChannelId;

    /**
     * Each host can be overridden with a JVM system property, read once when the class loads; the
     * second argument is the fallback.
     */
    public static String URL_PRE_HOST = System.getProperty("youyan.account.pre.url", "http://preapi.account.example");

    public static String URL_BETA_HOST = System.getProperty("youyan.account.beta.url", "https://betaapi.account.example");

    public static String URL_ONLINE_HOST = System.getProperty("youyan.account.url", "https://api.account.example");   //正式环境https

    /**
     * Endpoint paths; each is appended to the host returned by getEnvApiHost.
     */
    private static String URL_INIT = "/init.json";//初始化接口

    private static String URL_REFRESH_TOKEN = "/oauth/refresh_token.json";//刷新token接口

    private static String URL_GRANT_TOKEN = "/oauth/grant_by_client.json";//按客户端授权token接口

    private static String mDefaultTheme = "default";//设置默认皮肤样式

    private static int mApiVersion = 0;//默认为0,正式网站

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private static boolean host_token_priority = false; // 是否使用host token

    private static AccountUIClient sAccountUiClient;

    /**
     * Asset zip and module name that doJsPostMessage hands to the hidden web view.
     */
    public static final String ASSET_MODULE_PATH = "webH5/MTAccountWebUI/v1.5.5.2.zip";

    public static final String LOCAL_MODULE_NAME = "MTAccountWebUI";

    /**
     * 判断当前是否存在有效session<br></br>
     *
     * @return true有效，false无效
     */
    public static boolean isSessionValid(String clientId) {
        return AccountSdkTokenKeeperUtils.isSessionValid(clientId);
    }

    /**
     * 清除缓存的用户帐户、access_token等敏感信息<br></br>
     */
    public static void clearAccountToken() {
        AccountSdkTokenKeeperUtils.clear();
    }

    /**
     * 加载host的token信息
     */
    public static void init(final Context context, final String clientChannelId) {
        // The host id and secret become the active client, so a refreshToken started below
        // captures the host id.
        mClientId = getHostClientId();
        mClientSecret = getHostClientSecret();
        mClientChannelId = clientChannelId;
        mSDKVersion = AccountSdkAppUtils.getMetaStringValue(context, APP_ACCOUNT_VERSION);
        // The list is loaded before checkClientsContains, so the stored list is extended instead
        // of replaced.
        mAllClientIds = AccountSdkTokenKeeperUtils.readAllClientIds();
        checkClientsContains(mClientId);
        AccountSdkLog.d("host clientId:" + mClientId);
        AccountSdkLoginConnectBean bean = AccountSdkTokenKeeperUtils.readAccessToken(mClientId);
        // A valid session is refreshed only once its refresh time arrives. An expired session
        // still inside the refresh_token window is refreshed at once. Otherwise nothing happens.
        if (AccountSdkTokenKeeperUtils.isSessionValid(bean)) {//检查session是否有效
            if (AccountSdkTokenKeeperUtils.isInTokenRefreshTime(bean)) {//到达刷新时间则刷新access_token
                refreshToken(bean);
            }
        } else if (AccountSdkTokenKeeperUtils.isRefreshTokenSessionValid(bean)) {//判断是否在refresh_token有效期内
            refreshToken(bean);
        }
    }

    /**
     * 加载module的token信息
     */
    public static void initByAccountModule(final String moduleClientId, final String moduleClientSecret, final ITransformTokenCallback callback) {
        // Makes the module the active client. Unlike init, it doesn't reload mAllClientIds from
        // storage, so init should run first for the list to hold the stored ids.
        mClientId = moduleClientId;
        mClientSecret = moduleClientSecret;
        checkClientsContains(mClientId);
        AccountSdkLog.d("module clientId:" + mClientId);
        final AccountSdkLoginConnectBean bean = AccountSdkTokenKeeperUtils.readAccessToken(moduleClientId);
        if (AccountSdkTokenKeeperUtils.isSessionValid(bean)) {//检查session是否有效
            if (AccountSdkTokenKeeperUtils.isInTokenRefreshTime(bean)) {//到达刷新时间则刷新access_token
                refreshToken(bean);
            }
        } else if (AccountSdkTokenKeeperUtils.isRefreshTokenSessionValid(bean)) {//判断是否在refresh_token有效期内
            refreshToken(bean);
        } else {//使用已有host token生成新module token
            // Third branch: the module token is neither valid nor refreshable, so the host's token
            // is exchanged for a module token. If the host session is also invalid, nothing is
            // sent and the callback is never called.
            final AccountSdkLoginConnectBean hostAccountSdkLoginConnectBean = AccountSdkTokenKeeperUtils.readAccessToken(getHostClientId());
            if (AccountSdkTokenKeeperUtils.isSessionValid(hostAccountSdkLoginConnectBean)) {
                transformTokenByClientId(hostAccountSdkLoginConnectBean.getAccess_token(),
                        getHostClientId(),
                        getHostClientSecret(),
                        moduleClientId,
                        moduleClientSecret,
                        callback);
            }
        }
    }

    /**
     * 转化客户端的token
     */
    public static void transformTokenByClientId(final String srcAq_token, String src_client_id, String src_client_secret, final String to_grant_client_id, final String to_grant_client_secret, final ITransformTokenCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(getEnvApiHost() + URL_GRANT_TOKEN);
        request.addHeader("Access-Token", srcAq_token);
        // Common parameters are built for the source client, then the source secret and the target
        // id and secret are added, so the server grants a token to to_grant_client_id.
        HashMap<String, String> commonParamsTemp = AccountSdkHttpUtils.getCommonHttpParams(src_client_id);
        commonParamsTemp.put("client_secret", src_client_secret);
        commonParamsTemp.put("to_grant_client_id", to_grant_client_id);
        commonParamsTemp.put("to_grant_client_secret", to_grant_client_secret);
        AccountSdkHttpUtils.addCommonParams2Request(request, false, srcAq_token, commonParamsTemp);
        // onTransformStart is called before the async request, so it always comes before
        // onTransFormEnd. An unparseable body also ends with an end call.
        if (callback != null) {
            callback.onTransformStart();
        }
        HttpClient.getInstance().requestAsync(request, new TextResponseCallback() {
            @Override
            public void onException(HttpRequest request, Exception e) {
                AccountSdkLog.d(e.toString());
                if (callback != null) {
                    // A transport failure reports RESULT_ERROR_NET (-1) with the exception
                    // message.
                    callback.onTransFormEnd(ITransformTokenCallback.RESULT_ERROR_NET, e.getMessage());
                }
            }

            @Override
            public void onResponse(int statusCode, Map<String, List<String>> headers, String responseBody) {
                AccountSdkLog.d(responseBody);
                try {
                    AccountSdkRefreshTokenBean accountSdkRefreshTokenBean = AccountSdkJsonUtil.fromJson(responseBody, AccountSdkRefreshTokenBean.class);
                    // A body that parses to null reports RESULT_ERROR_ANALYSIS_DATA (-2).
                    if (accountSdkRefreshTokenBean == null) {
                        if (callback != null) {
                            callback.onTransFormEnd(ITransformTokenCallback.RESULT_ERROR_ANALYSIS_DATA, "response data is null");
                        }
                        return;
                    }
                    AccountSdkRefreshTokenBean.ResponseBean responseBean = accountSdkRefreshTokenBean.getResponse();
                    AccountSdkRefreshTokenBean.MetaBean metaBean = accountSdkRefreshTokenBean.getMeta();
                    // A failure is a missing response or a non-empty meta error. The meta code is
                    // passed through unchanged, so a meta code of 10109 reaches the callback as
                    // 10109. A missing meta gives RESULT_ERROR_UNKONOW (-3).
                    if (responseBean == null || (metaBean != null && !TextUtils.isEmpty(metaBean.getError()))) {
                        if (metaBean != null) {
                            if (callback != null) {
                                callback.onTransFormEnd(metaBean.getCode(), metaBean.getError());
                            }
                        } else {
                            if (callback != null) {
                                callback.onTransFormEnd(ITransformTokenCallback.RESULT_ERROR_UNKONOW, "response data is null");
                            }
                        }
                        return;
                    }
                    // The server accepted the request but sent no access_token. If a response
                    // object is present, it goes to AccountSdkWebViewActivity so login can be
                    // completed, and the callback gets -4. Without it, the callback gets -3.
                    if (TextUtils.isEmpty(responseBean.getAccess_token())) {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseBody).optJSONObject("response");
                        if (jsonObject != null) {
                            //module未登录，需要module登录
                            AccountSdkWebViewActivity.start(AccountSdk.mClientId, NBSJSONObjectInstrumentation.toString(jsonObject));
                            if (callback != null) {
                                callback.onTransFormEnd(ITransformTokenCallback.RESULT_NEED_COMPLET_INFO, null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onTransFormEnd(ITransformTokenCallback.RESULT_ERROR_UNKONOW, null);
                            }
                        }
                    } else {
                        // The new token is stored under to_grant_client_id, the target client, not
                        // the source.
                        AccountSdkLoginConnectBean accountSdkLoginConnectBean = new AccountSdkLoginConnectBean();
                        accountSdkLoginConnectBean.setAccess_token(responseBean.getAccess_token());
                        accountSdkLoginConnectBean.setExpires_at(responseBean.getExpires_at());
                        accountSdkLoginConnectBean.setRefresh_token(responseBean.getRefresh_token());
                        accountSdkLoginConnectBean.setRefresh_expires_at(responseBean.getRefresh_expires_at());
                        AccountSdkTokenKeeperUtils.keepAccessToken(accountSdkLoginConnectBean, to_grant_client_id);
                        if (callback != null) {
                            callback.onTransFormEnd(ITransformTokenCallback.RESULT_SUCCESS, null);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and any other exception in the handler end with
                    // RESULT_ERROR_ANALYSIS_DATA and the exception message.
                    AccountSdkLog.e(e.toString());
                    if (callback != null) {
                        callback.onTransFormEnd(ITransformTokenCallback.RESULT_ERROR_ANALYSIS_DATA, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 是否为宿主的clientid
     */
    public static boolean isHostClientId(String src_id) {
        // Gives false when the host id resolves to null; a null src_id also gives false because
        // equals is called on the host id.
        String clientId = getHostClientId();
        return clientId != null && clientId.equals(src_id);
    }

    /**
     * 判断是否存在数据并回存
     */
    private static void checkClientsContains(String src_id) {
        // Null or empty ids are ignored. Example: list [A] with src_id B becomes [A, B] and is
        // persisted; a later call with A changes nothing and writes nothing.
        if (!TextUtils.isEmpty(src_id)) {
            if (mAllClientIds == null) {
                mAllClientIds = new ArrayList<String>();
            }

            if (!mAllClientIds.contains(src_id)) {
                mAllClientIds.add(src_id);
                //回存
                AccountSdkTokenKeeperUtils.keepAllClientIds(mAllClientIds);
            }
        }
    }

    /**
     * Callback for transformTokenByClientId. onTransFormEnd may also receive the server's meta
     * code unchanged, so resultCode is not limited to these constants.
     */
    public interface ITransformTokenCallback {
        public static final int RESULT_SUCCESS = 0;
        public static final int RESULT_ERROR_NET = -1;
        public static final int RESULT_ERROR_ANALYSIS_DATA = -2;
        public static final int RESULT_ERROR_UNKONOW = -3;
        public static final int RESULT_NEED_COMPLET_INFO = -4;

        public void onTransformStart();

        public void onTransFormEnd(int resultCode, String error);
    }

    /**
     * 刷新access_token
     */
    private static void refreshToken(@NonNull AccountSdkLoginConnectBean accountSdkLoginConnectBean) {
        // Sends the stored refresh_token with the current access token in the header. The result
        // only changes the stored token and is never reported to a caller.
        HttpRequest request = new HttpRequest();
        request.url(getEnvApiHost() + URL_REFRESH_TOKEN);
        request.addHeader("Access-Token", accountSdkLoginConnectBean.getAccess_token());
        request.addForm("refresh_token", accountSdkLoginConnectBean.getRefresh_token());
        // The map is built without a client id only when it is null or empty. Later refreshes then
        // reuse it until invokeExtraInit clears it.
        if (commonParams == null || commonParams.isEmpty()) {
            commonParams = AccountSdkHttpUtils.getCommonHttpParams();
        }
        AccountSdkHttpUtils.addCommonParams2Request(request, false, accountSdkLoginConnectBean.getAccess_token(), commonParams);
        // mClientId is captured now because init or initByAccountModule may change it before the
        // response arrives. The token is cleared or stored for this captured id.
        final String clientId = mClientId;
        HttpClient.getInstance().requestAsync(request, new TextResponseCallback() {
            @Override
            public void onException(HttpRequest request, Exception e) {
                // Network failures are only logged, and the stored token stays as it is.
                AccountSdkLog.d(e.toString());
            }

            @Override
            public void onResponse(int statusCode, Map<String, List<String>> headers, String responseBody) {
                AccountSdkLog.d(responseBody);
                try {
                    AccountSdkRefreshTokenBean accountSdkRefreshTokenBean = AccountSdkJsonUtil.fromJson(responseBody, AccountSdkRefreshTokenBean.class);
                    // A body that parses to null neither stores nor clears anything.
                    if (accountSdkRefreshTokenBean == null) {
                        return;
                    }
                    AccountSdkRefreshTokenBean.ResponseBean responseBean = accountSdkRefreshTokenBean.getResponse();
                    AccountSdkRefreshTokenBean.MetaBean metaBean = accountSdkRefreshTokenBean.getMeta();
                    if (responseBean == null || (metaBean != null && !TextUtils.isEmpty(metaBean.getError()))) {
                        // Codes 10110 and 10112 keep the stored token. Every other code, or a
                        // missing meta, clears the token stored for the requesting client.
                        if (metaBean == null) {
                            AccountSdkTokenKeeperUtils.clear(clientId);
                            return;
                        }
                        switch (metaBean.getCode()) {
                            case AccountSdkApiCode.CODE_TOKEN_NOT_EXIST://access_token不存在
                                AccountSdkTokenKeeperUtils.clear(clientId);
                                return;

                            case AccountSdkApiCode.CODE_TOKEN_INVALID://刷新无效,过期了
                                AccountSdkTokenKeeperUtils.clear(clientId);
                                return;
                            case AccountSdkApiCode.CODE_REFRESH_VALID://在refresh时限内
                                return;

                            case AccountSdkApiCode.CODE_REFRSH_NOT_NEED://时间未到达refresh时间
                                return;
                            default:
                                AccountSdkTokenKeeperUtils.clear(clientId);
                                return;
                        }
                    }
                    // The fresh token pair and both expiry times replace the stored entry.
                    AccountSdkLoginConnectBean accountSdkLoginConnectBean = new AccountSdkLoginConnectBean();
                    accountSdkLoginConnectBean.setAccess_token(responseBean.getAccess_token());
                    accountSdkLoginConnectBean.setExpires_at(responseBean.getExpires_at());
                    accountSdkLoginConnectBean.setRefresh_token(responseBean.getRefresh_token());
                    accountSdkLoginConnectBean.setRefresh_expires_at(responseBean.getRefresh_expires_at());
                    // The new token is stored under the client the request was made for.
                    AccountSdkTokenKeeperUtils.keepAccessToken(accountSdkLoginConnectBean, clientId);
                } catch (Exception e) {
                    AccountSdkLog.e(e.toString());
                }
            }
        });
    }

    /**
     * 调用init初始化接口
     */
    private static void invokeExtraInit(final String clientId, String host_client_id, String module_client_id) {
        // Posts to the init endpoint only when the given client has a valid session. No response
        // callback is passed, so the result is not handled.
        AccountSdkLoginConnectBean sdkLoginConnectBean = AccountSdkTokenKeeperUtils.readAccessToken(clientId);
        if (AccountSdkTokenKeeperUtils.isSessionValid(sdkLoginConnectBean)) {
            HttpRequest request = new HttpRequest();
            request.url(getEnvApiHost() + URL_INIT);
            request.addHeader("Access-Token", sdkLoginConnectBean.getAccess_token());
            // A new map is built for clientId, or the existing map is reset to it.
            if (commonParams == null || commonParams.isEmpty()) {
                commonParams = AccountSdkHttpUtils.getCommonHttpParams(clientId);
            } else {
                AccountSdkHttpUtils.resetHttpParams(commonParams, clientId);
            }
            // Module ids are added only when module_client_id is non-empty; the host-only overload
            // passes null, so it adds neither key.
            if (!TextUtils.isEmpty(module_client_id)) {
                commonParams.put("host_client_id", host_client_id);
                commonParams.put("module_client_id", module_client_id);
            }
            AccountSdkHttpUtils.addCommonParams2Request(request, true, sdkLoginConnectBean.getAccess_token(), commonParams);
            HttpClient.getInstance().requestAsync(request, null);
        }
        // Cleared whether or not a request was sent, so a later caller rebuilds the map instead of
        // inheriting the host and module ids put in above.
        commonParams = null;
    }

    /**
     * 调用init初始化接口
     */
    public static void invokeExtraInit() {
        // Host-only form: the host's own token and no module ids.
        invokeExtraInit(AccountSdk.getHostClientId(), null, null);
    }

    /**
     * 调用init初始化接口
     */
    public static void invokeExtraInit(String clientId) {
        // Module form: the module's token is used, and the request names both the host id and the
        // module id.
        invokeExtraInit(clientId, AccountSdk.getHostClientId(), clientId);
    }

    /**
     * 接入端获取第三方登录信息并以url方式post2AccountSdk
     *
     * @param platform 第三方标识
     */
    public static void loginCompletePost2AccountSdk(Activity activity, AccountSdkPlatform platform) {
        // Does nothing for a null or finishing activity, or for a platform without a case here.
        if (activity != null && !activity.isFinishing()) {
            switch (platform) {
                case QQ:
                    // QQ sends its access token and expiry time. WeChat sends an auth code,
                    // Facebook a token, and Sina a token plus its refresh token in the second
                    // slot. Each log line records only whether the value is empty.
                    String oauth_token = TencentSessionStore.getAccessToken(activity);
                    String expire_time = TencentSessionStore.getExpiresTime(activity);

                    AccountSdkLog.d("accessToken is empty:" + TextUtils.isEmpty(oauth_token));
                    doJsPostMessage(activity, AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(AccountSdkJsFunLoginAuth.getCallbackJsData(false, oauth_token, null, expire_time, platform.getValue()), false, AccountSdkExtra.getAccountLocalBaseUrl(), activity));
                    break;
                case WECHAT:
                    String code = WeixinUserInfoStore.getAuthCode(activity);

                    AccountSdkLog.d("accessToken is empty:" + TextUtils.isEmpty(code));
                    doJsPostMessage(activity, AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(AccountSdkJsFunLoginAuth.getCallbackJsData(false, code, null, null, platform.getValue()), false, AccountSdkExtra.getAccountLocalBaseUrl(), activity));
                    break;
                case FACEBOOK:
                    String accessToken = FacebookStore.readToken(activity);

                    AccountSdkLog.d("accessToken is empty:" + TextUtils.isEmpty(accessToken));
                    doJsPostMessage(activity, AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(AccountSdkJsFunLoginAuth.getCallbackJsData(false, accessToken, null, null, platform.getValue()), false, AccountSdkExtra.getAccountLocalBaseUrl(), activity));
                    break;
                case SINA:
                    String oauth_token_sina = WeiboSessionStore.getAccessToken(activity);
                    String oauth_token_secret = WeiboSessionStore.getRefreshToken(activity);

                    AccountSdkLog.d("accessToken is empty:" + TextUtils.isEmpty(oauth_token_sina));
                    doJsPostMessage(activity, AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(AccountSdkJsFunLoginAuth.getCallbackJsData(false, oauth_token_sina, oauth_token_secret, null, platform.getValue()), false, AccountSdkExtra.getAccountLocalBaseUrl(), activity));
                    break;
            }
        }
    }

    /**
     * Opens an invisible web view whose url is the JavaScript string, served from the local module
     * zip under the active client's key. The request code is -1, and overridePendingTransition(0,
     * 0) right after start removes the transition animation.
     */
    private static void doJsPostMessage(Activity activity, String jsFunction) {
        AccountSdkExtra extra = new AccountSdkExtra(getAppClientKey());
        extra.url = jsFunction;
        extra.mIsLocalUrl = true;
        extra.mLocalModular = LOCAL_MODULE_NAME;
        extra.mIsInitMTAppClientInfo = true;
        extra.mLocalModularAssetsPath = ASSET_MODULE_PATH;
        extra.mIsInvisibleActivity = true;//启动隐藏的页面无动画
        AccountSdkWebViewActivity.start(activity, extra, -1);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 根据环境变量获取api请求前缀域名
     */
    public static String getEnvApiHost() {
        // Example: mApiVersion 1 gives URL_PRE_HOST and 2 gives URL_BETA_HOST; 0 or any other
        // value, such as 7, falls through to URL_ONLINE_HOST.
        String API_HOST = URL_ONLINE_HOST;
        switch (mApiVersion) {
            case TEST:
                API_HOST = URL_PRE_HOST;
                break;
            case BETA:
                API_HOST = URL_BETA_HOST;
                break;
        }
        return API_HOST;
    }

    /**
     * 是否输出帐户SDK的日志信息
     */
    public static void setLogPrint(boolean enable) {
        AccountSdkLog.setLogPrint(enable);
    }

    public static void setAccountTheme(String theme) {
        // A null or empty theme is ignored and the previous theme is kept.
        if (!TextUtils.isEmpty(theme)) {
            mDefaultTheme = theme;
        }
    }

    /**
     * 设置环境变量，默认为正式网站
     */
    public static void setApiVersion(int api_version) {
        // Not checked; any value other than TEST or BETA acts as ONLINE in getEnvApiHost.
        mApiVersion = api_version;
    }

    public static void setAppClientId(String clientid) {
        mClientId = clientid;
    }

    public static void setAppClientSecret(String clientsecret) {
        mClientSecret = clientsecret;
    }

    public static String getAppClientKey() {
        // When empty, it is derived from the ACCOUNT_CLIENT_ID meta-data. getHostClientId reads
        // the same key, so both match until init, a module or a setter changes one.
        if (TextUtils.isEmpty(mClientId)) {
            mClientId = JNI.a(AccountSdkAppUtils.getMetaStringValue(BaseApplication.getApplication(), APP_CLINET_VALUE), false);
        }
        return mClientId;
    }

    public static String getHostClientId() {
        if (TextUtils.isEmpty(mHostClientId)) {
            mHostClientId = JNI.a(AccountSdkAppUtils.getMetaStringValue(BaseApplication.getApplication(), APP_CLINET_VALUE), false);
        }
        return mHostClientId;
    }

    public static String getAppClientSecret() {
        // Derived from the ACCOUNT_CLIENT_SECRET meta-data when empty, the same source
        // getHostClientSecret uses.
        if (TextUtils.isEmpty(mClientSecret)) {
            mClientSecret = JNI.a(AccountSdkAppUtils.getMetaStringValue(BaseApplication.getApplication(), APP_CLINET_SECRET), false);
        }
        return mClientSecret;
    }

    public static String getHostClientSecret() {
        if (TextUtils.isEmpty(mHostClientSecret)) {
            mHostClientSecret = JNI.a(AccountSdkAppUtils.getMetaStringValue(BaseApplication.getApplication(), APP_CLINET_SECRET), false);
        }
        return mHostClientSecret;
    }

    public static String getSDKVersion() {
        // Read from manifest meta-data when init hasn't set it, for example when called before
        // init.
        if (TextUtils.isEmpty(mSDKVersion)) {
            mSDKVersion = AccountSdkAppUtils.getMetaStringValue(BaseApplication.getApplication(), APP_ACCOUNT_VERSION);
        }
        return mSDKVersion;
    }

    public static String getClientChannelId() {
        return mClientChannelId;
    }

    public static String getAccessToken(String clientId) {
        // Returns an empty string, not null, when the stored session for clientId is missing or
        // invalid.
        String accessToken = "";
        AccountSdkLoginConnectBean bean = AccountSdkTokenKeeperUtils.readAccessToken(clientId);
        if (AccountSdkTokenKeeperUtils.isSessionValid(bean)) {
            accessToken = bean.getAccess_token();
        }
        return accessToken;
    }

    public static String getAccountTheme() {
        return mDefaultTheme;
    }

    public static int getAPiVersion() {
        return mApiVersion;
    }

    public static boolean isHost_token_priority() {
        return host_token_priority;
    }

    public static void setHost_token_priority(boolean host_token_priority) {
        AccountSdk.host_token_priority = host_token_priority;
    }

    /**
     * Returns the field itself, not a copy, so changes made by a caller are persisted the next
     * time checkClientsContains adds an id.
     */
    public static ArrayList<String> getAllClientIds() {
        return mAllClientIds;
    }

    /**
     * Overrides the meta-data value; setting null or empty makes getHostClientId derive it again.
     */
    public static void setHostClientId(String mHostClientId) {
        AccountSdk.mHostClientId = mHostClientId;
    }

    public static void setHostClientSecret(String mHostClientSecret) {
        AccountSdk.mHostClientSecret = mHostClientSecret;
    }

    public static void setAppContextLanguage(AccountLanauageUtil.AccountLanuage accountLanuage) {
        AccountLanauageUtil.setAppContextLanguage(accountLanuage);
    }

    /**
     * 用于清除本地存储数据并跳回登录页。接入方调用此方法前，最好保证本地存储的第三方已登陆的用户信息是有效的
     */
    public static void redirectLoginPage(Activity activity) {
        // A null activity is only logged; the tokens are not cleared.
        if (activity == null) {
            AccountSdkLog.e("redirectLoginPage activity is null");
            return;
        }
        AccountSdk.clearAccountToken();
        // The transparent activity is first made visible, then redirected. Other activity types
        // have their tokens cleared but get no redirect.
        if (activity instanceof AccountSdkWebViewTransActivity) {
            ((AccountSdkWebViewTransActivity) activity).showWebview();
            ((AccountSdkWebViewTransActivity) activity).redirectWebview2LoginPage();
        } else if (activity instanceof AccountSdkWebViewActivity) {
            ((AccountSdkWebViewActivity) activity).redirectWebview2LoginPage();
        }
    }

    public static void setAccountUiClient(AccountUIClient accountUiClient) {
        AccountSdk.sAccountUiClient = accountUiClient;
    }

    /**
     * Protected, so only this package and subclasses can read the UI client set through
     * setAccountUiClient.
     */
    protected static AccountUIClient getAccountUiClient() {
        return sAccountUiClient;
    }

}
