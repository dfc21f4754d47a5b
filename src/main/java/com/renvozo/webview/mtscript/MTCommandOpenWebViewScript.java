/*
 * Handles the "link" command, which opens a URL either inside the app or in an outside app. With
 * type 1 the URL, the local flag, the JSON data and a config holding the share-button and header
 * settings go to the listener. With type 2 an ACTION_VIEW intent is fired for the URL.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;

/**
 * Open webView
 */
public class MTCommandOpenWebViewScript extends MTScript {


    public static final String MT_SCRIPT = "link";

    private static final int PARAM_TYPE_INTERNAL = 1;
    private static final int PARAM_TYPE_EXTERNAL = 2;

    public MTCommandOpenWebViewScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new MTScriptParamsCallback< Model >(Model.class) {
            @Override
            public void onReceiveValue(Model value) {
                execute(value);
            }
        });
        return true;
    }

    private void execute(Model model) {
        String url = model.url;
        int linkType = model.type;

        // Any type other than 1 or 2, such as 0 or 3, falls back to the internal path.
        switch (linkType == PARAM_TYPE_INTERNAL || linkType == PARAM_TYPE_EXTERNAL ? linkType : PARAM_TYPE_INTERNAL) {
            case PARAM_TYPE_INTERNAL: {
                OpenWebViewConfig config = new OpenWebViewConfig();
                config.isNeedShareButton = model.show_shareButton;
                config.isHideActionBar = model.hideHeader;
                goToWebViewActivity(model.islocal, url, toJson(model.data), config);
                break;
            }
            case PARAM_TYPE_EXTERNAL: {
                Activity activity = getActivity();
                // A null activity or empty URL skips the intent; if no installed app handles the
                // link, the exception is swallowed and nothing happens.
                if (activity != null && !TextUtils.isEmpty(url)) {
                    Uri web = Uri.parse(url);
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW,
                                    web);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app can handle this link
                    }
                }
            }
        }
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }


    public void goToWebViewActivity(boolean isLocal, String url, String data, OpenWebViewConfig config) {
        // The internal path depends entirely on the listener; with none set, the link is dropped.
        if (mCommandScriptListener != null) {
            mCommandScriptListener.onOpenWebViewActivity(getActivity(), isLocal, url, data, config);
        }
    }


    public static class Model implements UnProguard {
        /**
         * Passed to the listener as isLocal, alongside the url unchanged.
         */
        public boolean islocal;
        public String url; //支持本地HTML
        public int type;
        public boolean show_shareButton;
        public boolean hideHeader;
        public HashMap data;

    }
}
