/*
 * Handles a page's request to share an image. It reads the title, image, type and saveAlbum values
 * from the request params, then passes the image to the listener's share callback on the main
 * thread. If no listener handles it, error code 110 is posted back to the page. For base64 images
 * it first shows the loading state, stores this instance in a static slot and asks the page to
 * call window.postImageData(). The page answers through the separate "androidPostImageData"
 * interface object, whose saveShareImage writes the data to a JPEG cache file and continues
 * through the stored instance as a file share.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.utils.FileNameGenerator;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;

/**
 * 分享图片
 * <p/>
 * <pre>
 * 参数 data：
 * {
 * 	"title" : "分享标题",
 * 	"image" : "图片链接",
 * 	"type" : 图片类型（1:http 2:base64 3:文件）,
 * 	"saveAlbum" : 是否保存到相册
 * }
 * 
 * 分享失败时返回错误码 110
 * </pre>
 */
public class MTCommandSharePhotoScript extends MTScript {
    public static final String MT_SCRIPT="sharePhoto";
    /**
     * True only while a loading state was switched on for a base64 request, so notifyListener
     * knows to switch it off again.
     */
    private boolean mIsShowDialog = false;
    private String  mShareTitle;
    /**
     * Cleared for non-http images whose canonical path lies inside the app's data directory, so
     * such files are not copied to the album.
     */
    private boolean mSaveAlbum;

    private static final int ERROR_CODE      = 110;
    public static final  int TYPE_HTTP       = 1;
    private static final int TYPE_BASE64     = 2;
    public static final  int TYPE_FILE       = 3;
    /**
     * Makes concurrent saveShareImage calls on the interface object run one after another, since
     * each call starts its own thread.
     */
    private final        Object mLock        = new Object();

    /**
     * Constructor default
     */
    public MTCommandSharePhotoScript() {
        // Used for the object registered as the page-facing interface; it has no activity, web
        // view or protocol, so its work reaches a request only through sTempInstance.
        super(null, null, null);
    }

    /**
     * Constructor
     * 
     */
    public MTCommandSharePhotoScript(Activity activity, CommonWebView webView, Uri protocol) {
        super(activity, webView, protocol);
    }

    @Override
    public boolean execute() {
        // Params arrive asynchronously, so the true returned below does not depend on them.
        requestParams(new MTScriptParamsCallback<Model>(Model.class) {

            @Override
            public void onReceiveValue(Model value) {
                execute(value);
            }
        });
        return true;
    }

    private void execute(Model model) {
        mShareTitle = model.title;
        mSaveAlbum = model.saveAlbum;
        // Reset because an instance may run again, so a later non-base64 request does not switch
        // off a loading state it never switched on.
        mIsShowDialog = false;

        String img = model.image;
        int type = model.type;
        if (type == TYPE_BASE64) {
            if (mCommandScriptListener != null) {
                mIsShowDialog = true;
                mCommandScriptListener.onWebViewLoadingStateChanged(getActivity(), true);
            }
            // This static reference is the only link from the interface object back to this
            // request; a second base64 request before the reply replaces it, and only the latest
            // one is notified.
            sTempInstance = this;
            doJsPostMessage("javascript:window.postImageData()");
        } else {
            // Type 1 values are URLs and skip the check; any other type is treated as a local
            // path, so type 3 with a path under dataDir turns album saving off.
            if (type != TYPE_HTTP && isPrivateFile(img)) {
                mSaveAlbum = false;
            }
            notifyListener(img, type);
        }
    }

    /**
     * Both paths are resolved with getCanonicalPath, so ".." segments and links are resolved
     * before comparing, and the trailing separator keeps a sibling such as dataDir + "x" from
     * matching. Any exception, including one from a null path, counts as private.
     */
    private boolean isPrivateFile(String path) {
        try {
            String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(dataDir + File.separator);
        } catch (Exception e) {
            return true;
        }
    }

    private void notifyListener(final String img, final int type) {
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // res stays false when no listener is set, so the error code is posted in that
                // case as well.
                boolean res = false;
                if (mCommandScriptListener != null) {
                    if (mIsShowDialog) {
                        mCommandScriptListener.onWebViewLoadingStateChanged(getActivity(), false);
                    }
                    Utils.d("MTScript", "onWebViewSharePhoto [title]" + mShareTitle + " [img]" + img + " [type]"
                            + type);
                    res = mCommandScriptListener.onWebViewSharePhoto(getActivity(), mShareTitle, img, type);
                }
                if (!res) {
                    doJsPostMessage(MTJavaScriptFactory.createJsPostString(getHandlerCode(), ERROR_CODE));
                }
                // The album copy runs whether or not sharing succeeded.
                if(mSaveAlbum) {
                    saveImageAlbum(img,type);
                }
            }
        });

    }

    private void saveImageAlbum(final String url, int type) {
        Utils.d("MTScript","saveImageAlbum type:"+type);
        // http images go through the download helper; every other type is copied as a local path
        // on a background thread and then scanned so it shows in the gallery. Copy failures are
        // only printed.
        if(type == TYPE_HTTP) {
            DownloadHelper.downloadImage(url);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        String path = FileNameGenerator.generateImageSavePath();
                        FileUtils.copyFile(url,path);
                        Utils.scanFile(path);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    public static class Model implements UnProguard{
        public String title;
        public String image;
        public int type;
        public boolean saveAlbum;
    }

    private static MTCommandSharePhotoScript sTempInstance;
    /**
     * The registered object is a fresh instance, not the one handling any request.
     */
    public static void addJavaScriptInterface(CommonWebView webView) {
        webView.addJavascriptInterface(new MTCommandSharePhotoScript(),"androidPostImageData");
    }

    /**
     * Drops the pending request so a later reply from the page notifies nothing.
     */
    public static void release() {
        sTempInstance = null;
    }

    @JavascriptInterface
    public void saveShareImage(final String base64Image) {
        // Empty input skips decoding but still clears the pending request.
        if(!TextUtils.isEmpty(base64Image)) {
            new Thread() {
                @Override
                public void run() {
                    synchronized (mLock) {
                        try{
                            byte[] btmBytes = Base64.decode(base64Image, Base64.NO_WRAP);
                            Bitmap btm = NBSBitmapFactoryInstrumentation.decodeByteArray(btmBytes,0,btmBytes.length);
                            // Data that does not decode to a usable bitmap is not saved, and no
                            // share happens.
                            if(BitmapUtils.isAvailableBitmap(btm)) {
                                final String path = FileNameGenerator.generateImageCachePath();
                                BitmapUtils.saveBitmap2SD(btm,path, Bitmap.CompressFormat.JPEG);
                                Utils.scanFile(path);
                                if(sTempInstance != null) {
                                    // Continues as a file share with the cached JPEG;
                                    // notifyListener moves the rest onto the main thread.
                                    sTempInstance.notifyListener(path, TYPE_FILE);
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Cleared on every outcome, so each pending request gets at most one
                            // reply.
                            sTempInstance = null;
                        }
                    }
                }
            }.start();
        } else {
            sTempInstance = null;
        }
    }
}
