/*
 * Handles the page's photo-list call: execute asks the base script for its parameters, parsed into
 * Model, and PhotoParamsCallback opens the picture viewer with them.
 */
package com.renvozo.youyan.app.activity.webview.mtscript;

import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTScript;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.youyan.app.activity.BaseActivity;

public class ArticleDetailFhotoScript extends MTScript {
    public static final String SHOW_PHOTO_LIST_NAME = "showphotolist";

    BaseActivity activity;
    private Uri uri;

    public ArticleDetailFhotoScript(BaseActivity activity, CommonWebView webView,
                                    Uri uri) {
        super(activity, webView, uri);
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public boolean execute() {
        requestParams(new PhotoParamsCallback(this, ArticleDetailFhotoScript.Model.class));
        return false;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    /**
     * Parameters filled in from the page: list holds the image URLs given to the viewer, and index
     * is passed to the viewer along with them.
     */
    static class Model implements UnProguard {
        public String[] list;
        int index;

        private Model() {}
    }
}
