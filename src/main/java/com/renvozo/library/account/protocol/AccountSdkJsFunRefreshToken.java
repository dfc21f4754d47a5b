/*
 * Handles the refresh-token command. It reads the new token JSON from the data field, the same way
 * the login-connected processor does, then stores it and posts a refresh event carrying the parsed
 * bean. Before storing, it removes saved tokens for client ids that the response no longer lists.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountModuleClientBean;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.event.AccountSdkRefreshTokenEvent;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkJsonUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 刷新Token
 *
 */

public class AccountSdkJsFunRefreshToken extends AccountSdkJsFunDeal{

    private static final String DATA = "data";

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(final Uri uri, final Activity activity, final CommonWebView webview) {
        if (activity == null) {
            return false;
        }
        final AccountSdkMTScript script = new AccountSdkMTScript(activity, webview, uri);
        if (script.hasHandlerCode()) {
            script.processParams(script.new MTScriptParamsCallback<Model>(Model.class) {
                // The raw payload is read here; a parse failure leaves data null, so nothing is
                // stored or posted.
                @Override
                public void notify(String jsonStr) {
                    String data = null;
                    try {
                        JSONObject result = NBSJSONObjectInstrumentation.init(jsonStr);
                        data = result.optString(DATA);
                    } catch (JSONException e) {
                        AccountSdkLog.w(e.getMessage());
                    }

                    dealWithJsAction(data);
                }

                @Override
                public void onReceiveValue(Model model) {

                }
            });
        } else {
            String data = getParam(uri, DATA);
            dealWithJsAction(data);
        }
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }

    /**
     * Empty data does nothing at all.
     */
    private void dealWithJsAction(String jsonData) {
        AccountSdkLog.d("refreshToken");
        if (!TextUtils.isEmpty(jsonData)) {
            AccountSdkLoginConnectBean loginConnectBean = AccountSdkJsonUtil.fromJson(jsonData, AccountSdkLoginConnectBean.class);
            if (loginConnectBean != null && !TextUtils.isEmpty(jsonData)) {
                JSONObject object = null;
                try {
                    object = NBSJSONObjectInstrumentation.init(jsonData);
                } catch (JSONException e) {
                }

                // Stays null when the second parse fails, so then only the host client id counts
                // as current.
                ArrayList<AccountModuleClientBean> moduleClients = null;
                if (object != null) {
                    moduleClients = AccountSdkJsFunLoginConnected.getModuleClientListFromJsonObject(object);
                    loginConnectBean.setModuleClients(moduleClients);
                }

                //make dirty data refresh
                ArrayList<String> allModuleClientIds = AccountSdk.getAllClientIds();
                // The host client id is always kept, along with each module client id in this
                // response.
                ArrayList<String> currentClientIds = new ArrayList<>();
                currentClientIds.add(AccountSdk.getHostClientId());
                if (moduleClients != null) {
                    for (AccountModuleClientBean moduleClient : moduleClients) {
                        currentClientIds.add(moduleClient.getClient_id());
                    }
                }

                // Every client id from AccountSdk outside the current set has its stored token
                // cleared. For example, with ids host, a and b and a response listing only a, b is
                // cleared.
                for (int i = 0; i < allModuleClientIds.size(); i++) {
                    String clientId = allModuleClientIds.get(i);
                    if (!currentClientIds.contains(clientId)) {
                        AccountSdkTokenKeeperUtils.clear(clientId);
                    }
                }
            }
            // Stored under the app client key, the same key the login-connected processor uses.
            AccountSdkTokenKeeperUtils.keepAccessToken(loginConnectBean, AccountSdk.getAppClientKey());
            EventBus.getDefault().post(new AccountSdkRefreshTokenEvent(loginConnectBean));
        }
    }

    /**
     * Empty placeholder for the script callback; the payload is read in notify.
     */
    public class Model implements UnProguard {
    }
}
