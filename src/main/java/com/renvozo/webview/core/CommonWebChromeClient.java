/*
 * Chrome client for CommonWebView that handles file uploads, fullscreen custom views and the
 * results of camera and album scripts. An upload request stores the page's callback, then
 * startFileChooser launches an image picker through the host Activity, adding camera apps when
 * allowed. The Activity must forward its onActivityResult here, which answers the stored callback
 * and then clears it. setCommonWebView must be called before any of these callbacks, because they
 * dereference the stored view. A custom view is shown by hiding the web view and adding the view
 * to its parent; onHideCustomView reverses this.
 */
package com.renvozo.webview.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.webview.R;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;
import com.renvozo.webview.mtscript.MTCommandOpenCameraScript;
import com.renvozo.webview.utils.FileNameGenerator;
import com.renvozo.webview.utils.Utils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonWebChromeClient extends WebChromeClient {

    /**
     * Request codes for the single-Uri callback and for the Uri[] callback of onShowFileChooser;
     * onActivityResult tells the two flows apart by these codes.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 693;

    private static final int FILE_CHOOSER_RESULT_CODE_L = 694;

    private static final String TAG = "CommonWebChromeClient";
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageL;
    /**
     * Camera output path chosen in startFileChooser; onActivityResult reads it when the result
     * intent has no data, then clears it.
     */
    private String mCameraFilePath;
    private CommonWebView mCommonWebView;
    private View mCustomView;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    public void setCommonWebView(CommonWebView commonWebView) {
        mCommonWebView = commonWebView;
    }

    public CommonWebView getCommonWebView() {
        return mCommonWebView;
    }

    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns without touching any state when no callback is pending.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == mUploadMessage) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                Uri result = (null == intent) ? null : intent.getData();
                // When the result intent carries no Uri, the pre-chosen camera file is used if it
                // exists, and it is passed to Utils.scanFile.
                if (result == null && mCameraFilePath != null) {
                    File cameraFile = new File(mCameraFilePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        Utils.scanFile(mCameraFilePath);
                    }
                }
                mUploadMessage.onReceiveValue(result);
            } else {
                mUploadMessage.onReceiveValue(null);
            }
            // Clearing both fields means a second result with the same code finds no callback and
            // returns early.
            mUploadMessage = null;
            mCameraFilePath = null;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE_L) {
            if (null == mUploadMessageL) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                Uri result = (null == intent) ? null : intent.getData();
                if (result == null && mCameraFilePath != null) {
                    File cameraFile = new File(mCameraFilePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        Utils.scanFile(mCameraFilePath);
                    }
                }
                // The Uri[] callback always gets an array, never null: one Uri on success, an
                // empty array on cancel or when no file exists.
                if (result != null) {
                    mUploadMessageL.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessageL.onReceiveValue(new Uri[0]);
                }
            } else {
                mUploadMessageL.onReceiveValue(new Uri[0]);
            }
            mUploadMessageL = null;
            mCameraFilePath = null;
        } else if (requestCode == MTCommandOpenCameraScript.REQUEST_CODE) {
            // result of the camera opened by the H5 script
            if (resultCode == Activity.RESULT_OK) {
                // Posts the script's static image path to the page; nothing is sent on cancel.
                MTCommandOpenCameraScript.postImageInfoToH5(getCommonWebView(), MTCommandOpenCameraScript.sImagePath);
            }
        } else if (requestCode == MTCommandOpenAlbumScript.REQUEST_CODE) {
            // result of the album opened by the H5 script
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    MTCommandOpenAlbumScript.postImageInfoToH5(getCommonWebView(), intent.getData());
                }
            }
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // Without an Activity no chooser can be started, so the callback is answered at once with
        // null.
        if (!(mCommonWebView.getContext() instanceof Activity)) {
            valueCallback.onReceiveValue(null);
            return;
        }
        mUploadMessage = valueCallback;
        startFileChooser(FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * This overload and the next ignore acceptType and capture; the chooser always asks for
     * images.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false leaves the callback unstored and tells the WebView this client did not
        // take the request.
        if (!(mCommonWebView.getContext() instanceof Activity)) {
            return false;
        }
        mUploadMessageL = filePathCallback;
        startFileChooser(FILE_CHOOSER_RESULT_CODE_L);
        return true;
    }

    protected void startFileChooser(int requestId) {
        Context context = mCommonWebView.getContext();
        if (context instanceof Activity) {
            List<Intent> cameraIntents = null;
            if (hasCameraPermissions(context)) {
                cameraIntents = new ArrayList<Intent>();

                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                List<ResolveInfo> listCam = context.getPackageManager().queryIntentActivities(captureIntent, 0);
                if (listCam != null && listCam.size() > 0) {
                    // One output path is generated and shared by every camera intent, so whichever
                    // camera app runs writes to the same file.
                    mCameraFilePath = FileNameGenerator.generateImageSavePath();
                    for (ResolveInfo res : listCam) {
                        String packageName = res.activityInfo.packageName;
                        Intent intent = new Intent(captureIntent);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));

                        // Each camera intent is pinned to one resolved activity, so each appears
                        // as its own entry in the chooser.
                        intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                        intent.setPackage(packageName);

                        cameraIntents.add(intent);
                    }
                }
            }

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Intent i = Intent
                    .createChooser(intent, context.getString(R.string.meitu_webview_choose_file));
            if (cameraIntents != null && cameraIntents.size() > 0) {
                i.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
            }
            ((Activity) context).startActivityForResult(i, requestId);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasCameraPermissions(Context context) {
        boolean result = false;
        // Runtime permissions do not exist below Android M, so camera use is taken as allowed
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = true;
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                boolean hasCameraPermissionElement = false;
                if (pi.requestedPermissions != null) {
                    for (String permission : pi.requestedPermissions) {
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            hasCameraPermissionElement = true;
                            break;
                        }
                    }
                }

                // If the manifest does not request CAMERA, the camera is offered anyway; if it
                // does, the runtime grant decides. Any exception leaves result false, which hides
                // the camera entries.
                if (hasCameraPermissionElement) {
                    int perm = context.checkPermission(
                            Manifest.permission.CAMERA,
                            android.os.Process.myPid(),
                            android.os.Process.myUid());
                    result = (perm == PackageManager.PERMISSION_GRANTED);
                } else {
                    result = true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // A second custom view while one is showing is refused by calling its callback's
        // onCustomViewHidden at once.
        if (mCustomView != null) {
            customViewCallback.onCustomViewHidden();
        } else {
            mCommonWebView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            onWebViewRequestFullScreen(true);

            // Casts the web view's parent to ViewGroup, adds the custom view to it and makes the
            // parent visible.
            ViewGroup parent = (ViewGroup) mCommonWebView.getParent();
            parent.addView(view);
            mCustomView = view;
            mCustomViewCallback = customViewCallback;
            parent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView != null) {
            mCustomView.setVisibility(View.GONE);
            onWebViewRequestFullScreen(false);

            ViewGroup parent = (ViewGroup) mCommonWebView.getParent();
            parent.removeView(mCustomView);
            mCustomView = null;
            // The callback is notified after the view is removed and then dropped, so it fires
            // once for each shown view.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }

            mCommonWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook that subclasses can override to react to fullscreen changes; this version only logs.
     */
    protected void onWebViewRequestFullScreen(boolean fullScreen) {
        Utils.d(TAG, "onWebViewRequestFullScreen " + fullScreen);
    }
}
