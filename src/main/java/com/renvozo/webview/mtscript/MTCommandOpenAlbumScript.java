/*
 * Lets a page open the device's image picker and later receive the picked image. execute waits for
 * the params callback, stores the width and height limits in static fields, and then either lets
 * the listener take over or starts a system chooser for any image type under request code 681. The
 * static postImageInfoToH5 methods are the return path: they turn a content Uri or a file path
 * into a message on a background pool and post it to the given WebView, using the limits from the
 * most recent execute.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.renvozo.library.util.io.ContentResolverUtils;
import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.Utils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class MTCommandOpenAlbumScript extends MTScript {

    public static final int REQUEST_CODE = 681;
    public static final String MT_SCRIPT = "openPhotoLibrary";
    /**
     * Written by execute and read by postImageInfoToH5 on a pool thread, so the limits in force
     * are those of the latest openPhotoLibrary command, shared by every WebView.
     */
    static int sMaxWidth = 0;
    static int sMaxHeight = 0;


    public MTCommandOpenAlbumScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }


    public static void postImageInfoToH5(WebView webView, Uri imageUri) {
        // The content Uri is resolved to a file path here on the caller's thread, before the
        // background task starts.
        String realPath = ContentResolverUtils.getRealPathFromUri(webView.getContext(), imageUri);
        postImageInfoToH5(webView, realPath);
    }

    /**
     * Set image path, width and height information to H5
     */
    public static void postImageInfoToH5(final WebView webView, String imagePath) {
        // A null path or a thrown exception still produces a reply, because fromImageMessage
        // receives null and its result is posted anyway; THREAD_POOL_EXECUTOR lets several
        // conversions run side by side, and onPostExecute posts on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... integers) {
                String base64 = null;
                if (imagePath != null) {
                    try {
                        base64 = Utils.getApproULimitBitmap(imagePath, sMaxWidth, sMaxHeight, true);
                    } catch (Exception e) {
                        base64 = null;
                    }
                }
                return Utils.fromImageMessage(base64);
            }

            @Override
            protected void onPostExecute(String s) {
                Utils.postMTCommandMessage(webView, s);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
        sMaxHeight = model.height;
        sMaxWidth = model.width;

        // A listener that returns true claims the command and no chooser is shown; model.data
        // reaches it as JSON.
        if (mCommandScriptListener != null && mCommandScriptListener
                .onOpenAlbum(getActivity(), toJson(model.data))) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // try to open the gallery to the user requests
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        photoPickerIntent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(photoPickerIntent,
                activity.getString(R.string.meitu_webview_choose_file)),
                REQUEST_CODE);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }


    public static class Model implements UnProguard {
        public int height;
        public int width;
        public HashMap data;
    }
}
