/*
 * Handles the page's follow-user call: execute requests the parameters as Model,
 * FollowUserParamsCallback starts the follow, and on success FollowUserCallback and
 * PostResultRunnable send { ret: 0 } back to the page.
 */
package com.renvozo.youyan.app.activity.webview.mtscript;

import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTScript;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.youyan.app.activity.BaseActivity;

public class ArticleDetailFollowUserScript extends MTScript {
    public static final String FOLLOW_USER_NAME = "followuser";

    BaseActivity activity;
    private Uri uri;

    public ArticleDetailFollowUserScript(BaseActivity activity, CommonWebView webView,
                                         Uri uri) {
        super(activity, webView, uri);
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public boolean execute() {
        requestParams(new FollowUserParamsCallback(this, ArticleDetailFollowUserScript.Model.class));
        return false;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    /**
     * Id of the user to follow, which FollowUserParamsCallback copies into a UserBean.
     */
    static class Model implements UnProguard {
        public long uid;

        private Model() {}
    }
}
