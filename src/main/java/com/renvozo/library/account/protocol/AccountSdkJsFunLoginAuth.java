/*
 * Handles the login-authorization command by reading a login type and a bind flag and asking the
 * registered callback to start the matching third-party login or binding. The values come from a
 * JSON payload when the script carries handler code, or else from the URI query. Static helpers
 * build what is sent back to the page after the third-party request succeeds: either a script call
 * that dispatches the bind event, or a login-callback URL.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.provider.ProviderUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.io.File;

/**
 * 1. 通过第三方授权登陆or绑定第三方账号
 *
 */

public class AccountSdkJsFunLoginAuth extends AccountSdkJsFunDeal{

    private static final String LOGIN_TYPE  = "type";
    private static final String LOGIN_IS_BIND = "is_bind";

    private static final String LOGIN_FACEBOOK = "facebook";
    private static final String LOGIN_WECHAT   = "wechat";
    private static final String LOGIN_WEIBO    = "weibo";
    private static final String LOGIN_QQ       = "qq";


    /**
     *
     * @param uri scheme parameters like : mtcommand://accountLoginAuth?type=wechat&is_bind=0
     */
    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, Activity activity, CommonWebView webview) {
        // The script wrapper decides where the parameters come from; with handler code they arrive
        // as a Model parsed from JSON.
        AccountSdkMTScript script = new AccountSdkMTScript(activity, webview, uri);
        if (script.hasHandlerCode()) {
            script.processParams(script.new MTScriptParamsCallback<Model>(Model.class) {
                @Override
                public void onReceiveValue(Model model) {
                    if (model != null) {
                        dealJsWithAction(model.type, model.is_bind);
                    }
                }
            });
        } else {
            String loginType = getParam(uri, LOGIN_TYPE);
            String isBind = getParam(uri, LOGIN_IS_BIND);
            dealJsWithAction(loginType, isBind);
        }
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }

    /**
     * An empty loginType does nothing, and a type other than the four constants matches no case
     * and is ignored.
     */
    private void dealJsWithAction(String loginType, String isBind) {
        if (!TextUtils.isEmpty(loginType)) {
            boolean isBindParam = false;
            if (!TextUtils.isEmpty(isBind)) {
                try {
                    // Only a positive integer means bind: "1" gives true and "0" or "-1" gives
                    // false. A non-numeric value such as "yes" throws and leaves the flag false.
                    isBindParam = Integer.valueOf(isBind) > 0;
                } catch (NumberFormatException e) {
                }
            }
            AccountSdkLog.d("loginType:" + loginType);
            // Fetched once; if the callback is unset or collected, the switch still runs but calls
            // nothing.
            AccountSdkJsFunDeal.IDealCallback callback = getIDealCallback();
            switch(loginType) {
                case LOGIN_WECHAT:
                    if (callback != null) {
                        callback.WeiXinLogin(isBindParam);
                    }
                    break;
                case LOGIN_WEIBO:
                    if (callback != null) {
                        callback.WeiBoLogin(isBindParam);
                    }
                    break;
                case LOGIN_QQ:
                    if (callback != null) {
                        callback.QQLogin(isBindParam);
                    }
                    break;
                case LOGIN_FACEBOOK:
                    if (callback != null) {
                        callback.FaceBookLogin(isBindParam);
                    }
                    break;
            }

        }
    }

    /**
     * responsedDataStr should come from getCallbackJsData with the same isBind. For binding, it is
     * wrapped in a dispatchEvent script. For login, it becomes the query after the login_callback
     * fragment, on the dev URL when one is set, otherwise on a URI for the local page at uriPath.
     * With neither, an empty string is returned.
     */
    public static String getRequestSuccessJsStr(String responsedDataStr, boolean isBind, String uriPath, Context context) {
        // A null or empty payload is replaced by a quoted empty literal before either branch uses
        // it.
        if (TextUtils.isEmpty(responsedDataStr)) {
            responsedDataStr = " '' ";
        }
        String backUrl = "";
        if (isBind) {
            backUrl = getBindCallbackJsPostData(responsedDataStr);
        } else {
            if (!TextUtils.isEmpty(AccountSdkWebViewActivity.getDevUrl())) {
                backUrl =  AccountSdkWebViewActivity.getDevUrl() + "#!/login_callback" + "?" + responsedDataStr;
            }else if (!TextUtils.isEmpty(uriPath)) {
                File file = new File(uriPath);
                Uri v20jumpUri = null;
                // From Android N the file is exposed as a content URI through this module's
                // FileProvider authority; earlier versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    v20jumpUri = FileProvider.getUriForFile(
                            context,
                            ProviderUtil.getAccountFileProviderAuthority(context),
                            file);
                } else {
                    v20jumpUri = Uri.fromFile(file);
                }
                String result = v20jumpUri.toString();
                backUrl = result +  "#!/login_callback" + "?" + responsedDataStr;
            }
        }
        return backUrl;
    }

    /**
     * Produces javascript:WebviewJsBridge.dispatchEvent('_account_bind_callback_', {...}); where
     * the braces enclose the member list from getBindCallbackStrWithParams.
     */
    private static String getBindCallbackJsPostData(String postDataStr) {
        return "javascript:WebviewJsBridge.dispatchEvent('_account_bind_callback_', {"
                + postDataStr
                + "});";
    }

    /**
     * Each value is percent-encoded with Uri.encode, so a token such as a&b becomes a%26b and
     * cannot split the query.
     */
    public static String getLoginConnectStrWithParams(String externalToken, String refreshToken, String expireIn, String platForm) {
        return "external_token=" + Uri.encode(externalToken) + "&refresh_token=" + Uri.encode(refreshToken) + "&expires_in=" + Uri.encode(expireIn) + "&platform=" + Uri.encode(platForm);
    }

    /**
     * Builds JSON members without the outer braces, in the order platform, external_token,
     * expires_in, refresh_token. A null argument becomes an empty string, so a null platform gives
     * "platform":"".
     */
    public static String getBindCallbackStrWithParams(String externalToken, String refreshToken, String expireIn, String platForm) {
        return "\"platform\":\"" + getRightStringIfEmpty(platForm) + "\", " +
                "\"external_token\": \"" + getRightStringIfEmpty(externalToken) + "\"," +
                "\"expires_in\":\"" +  getRightStringIfEmpty(expireIn) + "\"," +
                "\"refresh_token\":\"" + getRightStringIfEmpty(refreshToken) + "\"";
    }
    
    private static String getRightStringIfEmpty(String originStr) {
        return originStr == null ? "" : originStr;
    }
    /**
     * Picks the payload format that getRequestSuccessJsStr expects for the same isbind value.
     */
    public static String getCallbackJsData(boolean isbind, String externalToken, String refreshToken, String expireIn, String platform) {
        if (isbind) {
            return getBindCallbackStrWithParams(externalToken, refreshToken, expireIn, platform);
        } else {
            return getLoginConnectStrWithParams(externalToken, refreshToken, expireIn, platform);
        }
    }

    /**
     * Target for the JSON payload; the field names match the keys type and is_bind.
     */
    public class Model implements UnProguard {
        public String type;
        public String is_bind;
    }

}
