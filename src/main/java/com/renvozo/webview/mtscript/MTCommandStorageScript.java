/*
 * Reads or writes a key/value pair in file-backed storage for pages whose current URL passes the
 * white-list host check; other pages only get a warning log. The request params are parsed by hand
 * into a Model, and the protocol URI's host chooses the action: "localstorageget" reads and
 * returns the value, while any other host saves the pair. Both file operations run on new threads
 * and post their reply to the page from there.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.MTCommandWebH5Utils;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class MTCommandStorageScript extends MTScript{
    public static final String MT_SCRIPT_GET="localstorageget";
    public static final String MT_SCRIPT_SET="localstorageset";

    public MTCommandStorageScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        // With a null web view or a URL outside the white list, no params are requested and no
        // reply is posted, yet true is still returned.
        if(getWebView() != null && MTCommandWebH5Utils.isWhiteListHost(getWebView().getUrl())) {
            requestParams(new MTScriptParamsCallback<Model>(Model.class){
                @Override
                public void notify(String result) {
                    Model model = new Model();
                    try{
                        JSONObject json = NBSJSONObjectInstrumentation.init(result);
                        model.key = json.getString("key");
                        model.value = json.getString("value");
                    }catch (JSONException e) {}
                    onReceiveValue(model);
                }

                @Override
                public void onReceiveValue(Model value) {
                    execute(value);
                }
            });
        } else {
            Utils.w("MTScript","current url is not in WHITE LIST.");
        }
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    private boolean execute(final Model model) {
        boolean isGet = false;
        Uri uri = getProtocolUri();
        // With no protocol URI nothing is done and false is returned, which the caller above
        // ignores.
        if (uri != null){
            String host = uri.getHost();
            // The comparison is exact and case-sensitive; "localstorageset" and any other host
            // take the save branch.
            if (host != null && MT_SCRIPT_GET.equals(host)) {
                isGet = true;
            }

            if(isGet) {
                final String key = model.key;
                new Thread() {
                    @Override
                    public void run() {
                        String res = MTCommandWebH5Utils.getKeyValueFromFile(key);
                        // An empty or missing value is replaced by an error body with code 110
                        // rather than an empty reply.
                        if(TextUtils.isEmpty(res)) {
                            res = " {'code':110} ";
                        }
                        doJsPostMessage(MTJavaScriptFactory.createJsPostString(getHandlerCode(), res));
                    }
                }.start();
            }else {
                new Thread() {
                    @Override
                    public void run() {
                        MTCommandWebH5Utils.saveKeyValue2File(model.key,model.value);
                        // The default reply is posted after the save call returns and does not
                        // report whether the write succeeded.
                        doJsPostMessage(getDefaultCmdJsPost());
                    }
                }.start();
            }
            return true;
        }
        return false;
    }

    public static class Model implements UnProguard{
        public String key;
        public String value;
    }
}
