/*
 * Takes the parsed photo-list parameters, copies the URL array into an ArrayList, and starts
 * PicViewerActivity from the script's activity with that list and the given index.
 */
package com.renvozo.youyan.app.activity.webview.mtscript;

import com.renvozo.webview.mtscript.MTScript;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.youyan.app.widget.picsviewer.PicViewerActivity;

import java.util.ArrayList;

class PhotoParamsCallback extends MTScript.MTScriptParamsCallback {
    final ArticleDetailFhotoScript script;

    PhotoParamsCallback(ArticleDetailFhotoScript script, Class c) {
        // The qualified super call binds this inner MTScript callback to the script instance.
        script.super(c);
        this.script = script;
    }

    @Override
    public void onReceiveValue(UnProguard value) {
        showPhotos((ArticleDetailFhotoScript.Model)value);
    }

    /**
     * 显示照片列表
     */
    protected void showPhotos(ArticleDetailFhotoScript.Model params) {
        // Missing parameters or an empty list open no viewer.
        if (params == null || params.list == null || params.list.length <= 0) return;
        ArrayList<String> picList = new ArrayList<>();
        for (String url : params.list) {
            picList.add(url);
        }
        PicViewerActivity.start(script.activity, picList, params.index);
    }
}
