/*
 * Handles the login-connected command. It takes the login result JSON from the data field, read
 * from the script's JSON payload when handler code is present or from the URI query otherwise. It
 * then turns that JSON into a login bean, stores the tokens, and posts a login or register event
 * on the default EventBus. The refresh-token processor also uses getModuleClientListFromJsonObject
 * to read per-module tokens.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountModuleClientBean;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent;
import com.renvozo.library.account.event.AccountSdkRegisterEvent;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkJsonUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class AccountSdkJsFunLoginConnected extends AccountSdkJsFunDeal {

    private static final String DATA = "data";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_EXPIRES_AT = "expires_at";
    public static final String KEY_REFRESH_EXPIRES_AT = "refresh_expires_at";
    public static final String KEY_MODULE_CLIENT = "module_client_token";
    private static final String KEY_SUGGEST_INFO = "suggested_info";
    private static final String KEY_USER = "user";
    private static final String KEY_UID = "id";

    @Override
    public void preProcess(Uri uri) {
    }

    @Override
    public boolean process(final Uri uri, final Activity activity, final CommonWebView webview) {
        // Without an activity nothing is parsed or posted, and the command reports false.
        if (activity == null) {
            return false;
        }

        final AccountSdkMTScript script = new AccountSdkMTScript(activity, webview, uri);
        if (script.hasHandlerCode()) {
            script.processParams(script.new MTScriptParamsCallback<Model>(Model.class) {
                // Overrides notify rather than onReceiveValue, so the raw JSON is read directly.
                // If it cannot be parsed, data stays null and dealJsWithAction does nothing.
                @Override
                public void notify(String jsonStr) {
                    String data = null;
                    try {
                        JSONObject result = NBSJSONObjectInstrumentation.init(jsonStr);
                        data = result.optString(DATA);
                    } catch (JSONException e) {
                        AccountSdkLog.w(e.getMessage());
                    }

                    dealJsWithAction(activity, data);
                }

                @Override
                public void onReceiveValue(Model model) {
                }
            });
        } else {
            String data = getParam(uri, DATA);
            dealJsWithAction(activity, data);
        }

        return true;
    }

    @Override
    public void afterProcess(Uri uri) {
    }

    private void dealJsWithAction(Activity activity, String jsonData) {
        AccountSdkLog.d("loginConnected");
        if (!TextUtils.isEmpty(jsonData)) {
            // The bean is filled from the typed fields. The same text is then parsed a second time
            // as a JSONObject for three purposes: to keep the suggested_info and user objects as
            // raw JSON strings, to take the user id, and to read the module client tokens.
            AccountSdkLoginConnectBean loginConnectBean = AccountSdkJsonUtil.fromJson(jsonData, AccountSdkLoginConnectBean.class);
            if (loginConnectBean != null && !TextUtils.isEmpty(jsonData)) {
                JSONObject object = null;
                try {
                    object = NBSJSONObjectInstrumentation.init(jsonData);
                } catch (JSONException e) {
                }

                // Tokens are stored only when this second parse succeeds, but the login or
                // register event below is posted either way.
                if (object != null) {
                    JSONObject suggestedInfoJsonObject = object.optJSONObject(KEY_SUGGEST_INFO);
                    if (suggestedInfoJsonObject != null) {
                        AccountSdkLog.d("suggestedInfo："+NBSJSONObjectInstrumentation.toString(suggestedInfoJsonObject));
                        loginConnectBean.setSuggested_info_ex(NBSJSONObjectInstrumentation.toString(suggestedInfoJsonObject));
                    }
                    JSONObject userJsonObject = object.optJSONObject(KEY_USER);
                    if (userJsonObject != null) {
                        AccountSdkLog.d("user："+NBSJSONObjectInstrumentation.toString(userJsonObject));
                        String id = userJsonObject.optString(KEY_UID);
                        loginConnectBean.setUser_ex(NBSJSONObjectInstrumentation.toString(userJsonObject));
                        loginConnectBean.setId_ex(id);
                    }

                    loginConnectBean.setModuleClients(getModuleClientListFromJsonObject(object));
                    AccountSdkTokenKeeperUtils.keepAccessToken(loginConnectBean, AccountSdk.getAppClientKey());
                }

                // is_register 0 means an existing account logged in; any other value is treated as
                // a new registration.
                if (loginConnectBean.getIs_register() == 0) { // 登录
                    EventBus.getDefault().post(new AccountSdkLoginSuccessEvent(activity, loginConnectBean.getPlatform()));
                } else { // 注册
                    EventBus.getDefault().post(new AccountSdkRegisterEvent(activity, loginConnectBean.getPlatform()));
                }
            }
        }
    }

    /**
     * The enum value is lower-cased but platformStr is compared as given, so only an already
     * lower-case string can match. A null string or no match returns null.
     */
    public static AccountSdkPlatform getAccountSdkPlatformByString(String platformStr) {
        AccountSdkPlatform[] allPlatForm = AccountSdkPlatform.values();
        for (AccountSdkPlatform platform : allPlatForm) {
            if (platform.getValue().toLowerCase().equals(platformStr)) {
                return platform;
            }
        }
        return null;
    }

    /**
     * Reads module_client_token, an object keyed by client id, into one bean per non-empty key.
     * For example, {"m1":{"access_token":"x","expires_at":100}} gives client_id "m1", access token
     * "x", refresh token null, expires_at 100 and refresh_expires_at 0. Without
     * module_client_token the list is empty, never null.
     */
    public static ArrayList<AccountModuleClientBean> getModuleClientListFromJsonObject(JSONObject object) {
        JSONObject moduleClientJSONObject = object.optJSONObject(KEY_MODULE_CLIENT);
        ArrayList<AccountModuleClientBean> moduleClients = new ArrayList<>();
        if (moduleClientJSONObject != null) {
            Iterator<String> it = moduleClientJSONObject.keys();
            while (it.hasNext()) {
                String clientId = it.next();
                if (!TextUtils.isEmpty(clientId)) {
                    AccountModuleClientBean clientBean = new AccountModuleClientBean();
                    JSONObject jsonObject = moduleClientJSONObject.optJSONObject(clientId);
                    clientBean.setClient_id(clientId);
                    clientBean.setAccess_token(jsonObject.optString(KEY_ACCESS_TOKEN, null));
                    clientBean.setRefresh_token(jsonObject.optString(KEY_REFRESH_TOKEN, null));
                    clientBean.setExpires_at(jsonObject.optLong(KEY_EXPIRES_AT, 0));
                    clientBean.setRefresh_expires_at(jsonObject.optLong(KEY_REFRESH_EXPIRES_AT, 0));

                    moduleClients.add(clientBean);
                }
            }
        }
        return moduleClients;
    }

    /**
     * Empty placeholder type for the script callback; the payload is read in notify instead.
     */
    public class Model implements UnProguard {
    }
}
