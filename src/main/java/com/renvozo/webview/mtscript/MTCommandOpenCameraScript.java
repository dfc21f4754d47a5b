/*
 * Lets a page take a photo with the device camera and later receive it. execute stores the size
 * limits in static fields and lets the listener claim the command. Otherwise, when external
 * storage is readable and writable, it creates a save path, keeps it in sImagePath and starts the
 * capture activity under request code 680 with that file as output. postImageInfoToH5 is the
 * return path: it turns a file path into a message on a background pool and posts it to the
 * WebView, using the limits from the most recent execute.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.renvozo.library.util.io.StorageUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.FileNameGenerator;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.Utils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;

public class MTCommandOpenCameraScript extends MTScript {

    /**
     * Public and static, so the output path outlives this script instance; it is set before the
     * capture activity starts, so it holds the new path even if starting fails.
     */
    public static String sImagePath = null;
    public static final int REQUEST_CODE = 680;
    public static final String MT_SCRIPT = "openCamera";
    static int sMaxWidth = 0;
    static int sMaxHeight = 0;


    public MTCommandOpenCameraScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }


    /**
     * Set image path, width and height information to H5
     */
    public static void postImageInfoToH5(final WebView webView, String imagePath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... integers) {
                String base64 = null;
                // A null path or a thrown exception leaves the result null, and
                // fromImageMessage(null) is still posted, so the page always gets a reply.
                try {
                    if (imagePath != null) {
                        base64 = Utils.getApproULimitBitmap(imagePath, sMaxWidth, sMaxHeight, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

        if (mCommandScriptListener != null && mCommandScriptListener
                .onOpenCamera(getActivity(), toJson(model.data))) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Without both read and write access only a warning is logged and no camera starts.
        if (StorageUtils.isExternalStorageReadable() && StorageUtils.isExternalStorageWriteable()) {
            try {
                sImagePath = FileNameGenerator.generateImageSavePath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(sImagePath)));
                activity.startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.w("MTScript", "无法读写存储卡, 不能启动相机");
        }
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
