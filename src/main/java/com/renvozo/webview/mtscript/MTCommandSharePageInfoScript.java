/*
 * Forwards the page's share details to the listener. Once the params arrive, image, title,
 * description and link are logged together with the command's URI and passed to onWebViewShare;
 * with no listener, the command only logs.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.Utils;

public class MTCommandSharePageInfoScript extends MTScript {

    public static final String MT_SCRIPT = "sharePageInfo";

    public MTCommandSharePageInfoScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new MTScriptParamsCallback< Model >(Model.class) {
            @Override
            public void onReceiveValue(Model model) {
                // The page's description becomes the share text and its image becomes the share
                // image URL.
                String shareContent = model.description;
                String shareImageUrl = model.image;
                String link = model.link;
                String title = model.title;


                Utils.d("MTScript", "title==" + title + "==localUri=" + getUriString()
                        + " shareContent=" + shareContent + " shareImageUrl=" + shareImageUrl + " link:" + link);

                if (mCommandScriptListener != null) {
                    mCommandScriptListener
                            .onWebViewShare(getActivity(), shareImageUrl, title, shareContent, link);
                }
            }
        });
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        // The executor drops repeats of this command that come within 500 ms of the previous one.
        return true;
    }


    public static class Model implements UnProguard {
        public String image;
        public String link;
        public String title;
        public String description;
    }
}
