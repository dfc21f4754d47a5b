/*
 * Forwards an analytics event from the page. requestParams parses the event id and attributes, and
 * when the id is non-empty and a listener is set, both go to onWebViewLogEvent. No reply is posted
 * to the page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;

public class MTCommandCountScript extends MTScript {
    public static final String MT_SCRIPT = "count";

    public class Model implements UnProguard {
        public HashMap<String, String> attributes;
        public String eventId;

        public Model() {
        }
    }

    public MTCommandCountScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public boolean isNeedProcessInterval() {
        return false;
    }

    public boolean execute() {
        requestParams(new MTScriptParamsCallback<Model>(Model.class) {
            public void onReceiveValue(Model model) {
                // The attributes map is passed through as parsed, even when it is null.
                if (model != null && !TextUtils.isEmpty(model.eventId) && MTCommandCountScript.this.mCommandScriptListener != null) {
                    MTCommandCountScript.this.mCommandScriptListener.onWebViewLogEvent(MTCommandCountScript.this.getActivity(), model.eventId, model.attributes);
                }
            }
        });
        return true;
    }
}
