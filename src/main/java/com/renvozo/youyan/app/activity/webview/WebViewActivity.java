/*
 * Hosts a CommonWebView that loads the URL from the intent, with an optional fixed title. Requests
 * from the page reach the app by two routes: links the listener intercepts, which ScriptFactory
 * matches and dispatches, and bridge commands handled by CommandListener. CommandListener maps
 * bridge commands onto app features: synchronous HTTP, file downloads, the album picker or camera,
 * new pages, the share sheet, analytics and the loading indicator. Album and camera results come
 * back through onActivityResult, where the first image goes to the page and every result is also
 * passed on to the web view. Back presses walk the page history first, and resume, pause and
 * destroy are passed through to the web view.
 */
package com.renvozo.youyan.app.activity.webview;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.FileResponseCallback;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.MTCommandScriptListener;
import com.renvozo.webview.listener.SimpleCommonWebViewListener;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;
import com.renvozo.webview.mtscript.MTCommandOpenCameraScript;
import com.renvozo.webview.mtscript.NetworkConfig;
import com.renvozo.webview.mtscript.OpenWebViewConfig;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.widget.TopActionBar;
import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;
import com.renvozo.youyan.app.widget.media.picker.model.MimeType;
import com.renvozo.youyan.common.share.ShareBean;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImagePicker;
import unnamed.MediaPickerResults;
import unnamed.ScriptFactory;
import unnamed.ShareBeanProvider;
import unnamed.ShareDialog;

/**
 * 通用网页页面。The page title fills the top bar unless a title was given (WebViewChromeClient);
 * youyan:// script links from the page run through ScriptFactory, once each; the general bridge's
 * mtcommand:// commands go to CommandListener.
 */
public class WebViewActivity extends TopActionBarActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    /**
     * When null or empty, the top bar is left for the page title.
     */
    String title;
    protected CommonWebView webView;
    /**
     * Set when the camera is opened and read when its result returns, because a capture that uses
     * EXTRA_OUTPUT gives back no URI in its result.
     */
    private Uri cameraUri;

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String title) {
        launch(context, url, title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    public TopActionBar getTopBar() {
        return getTopActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            getTopBar().setTittle(title);
        }
        webView = (CommonWebView) findViewById(R.id.common_webview);
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setCommonWebViewListener(new SimpleCommonWebViewListener() {
            @Override
            public boolean onInterruptExecuteScript(CommonWebView view, Uri uri) {
                // Only the app's own scheme is handled here; other schemes go on as before. A
                // matched script runs once and its URL is consumed, whatever execute answers.
                if (ScriptFactory.createScript(WebViewActivity.this, view, uri) == null) {
                    return false;
                }
                ScriptFactory.dispatch(WebViewActivity.this, view, uri);
                return true;
            }
        });
        // An inner class, so its handlers can reach cameraUri, share and the loading indicator.
        webView.setMTCommandScriptListener(new CommandListener());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // An empty URL leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and camera results opened by page scripts go back to the page.
        if (resultCode == RESULT_OK && requestCode == MTCommandOpenAlbumScript.REQUEST_CODE) {
            // Only the first URI is sent; onOpenAlbum lets the picker return at most one image.
            List<Uri> uris = MediaPickerResults.getSelectedUris(data);
            if (!uris.isEmpty()) {
                MTCommandOpenAlbumScript.postImageInfoToH5(webView, uris.get(0));
            }
        } else if (resultCode == RESULT_OK && requestCode == MTCommandOpenCameraScript.REQUEST_CODE && cameraUri != null) {
            MTCommandOpenAlbumScript.postImageInfoToH5(webView, cameraUri);
        }
        // Passed on for every result, including cancelled ones, so the web view can finish its own
        // requests.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    /** Opens the app's share sheet for what the page gave. */
    private void share(String title, String content, String url, String image) {
        // Final so the anonymous provider below can return it.
        final ShareBean bean = new ShareBean();
        bean.setTitle(title);
        bean.setContent(content);
        bean.setUrl(url);
        bean.setImage(image);
        ShareDialog dialog = new ShareDialog();
        dialog.setActionListener(new ShareBeanProvider() {
            @Override
            public ShareBean getCommonShareBean() {
                return bean;
            }
        });
        dialog.show(getSupportFragmentManager(), "share");
    }

    /** The page's request proxy: the request as the page gave it, its body as the answer. */
    private static String requestSync(String url, HashMap<String, String> form, HashMap<String, String> headers) {
        // GET and POST differ here only in whether a form map is passed; GET passes null.
        HttpRequest request = new HttpRequest();
        request.url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        if (form != null) {
            for (Map.Entry<String, String> field : form.entrySet()) {
                // A null form value is sent as an empty string.
                request.addForm(field.getKey(), field.getValue() == null ? "" : field.getValue());
            }
        }
        try {
            // Blocks the calling thread until the response arrives; any exception gives the page
            // null rather than an error.
            return HttpClient.getInstance().requestSync(request).bodyString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The general bridge's commands, each done with the app's own parts: link opens another page,
     * the album is the app's picker, share goes through the share sheet, count to analytics.
     */
    private class CommandListener implements MTCommandScriptListener {
        @Override
        public String onDoHttpGetSyncRequest(Context context, String url, HashMap<String, String> headers, NetworkConfig config) {
            return requestSync(url, null, headers);
        }

        @Override
        public String onDoHttpPostSyncRequest(Context context, String url, HashMap<String, String> form, HashMap<String, String> headers, NetworkConfig config) {
            return requestSync(url, form, headers);
        }

        @Override
        public void onDownloadFile(Context context, String url, String path, final DownloadCallback callback) {
            // Creates the target folder first so the file callback can write there; an existing
            // folder is fine.
            new File(path).getParentFile().mkdirs();
            HttpRequest request = new HttpRequest();
            request.url(url);
            HttpClient.getInstance().requestAsync(request, new FileResponseCallback(path) {
                @Override
                public void onWriteStart(long fileSize, long currentLength) {
                }

                @Override
                public void onWirte(long fileSize, long currentLength, long perSecond) {
                }

                @Override
                public void onWriteFinish(long fileSize, long currentLength, long perSession) {
                    // Only the finish and exception callbacks reach the page; progress is not
                    // reported.
                    callback.onSuccess();
                }

                @Override
                public void onException(HttpRequest request, int stat, Exception e) {
                    callback.onError();
                }
            });
        }

        @Override
        public boolean onOpenAlbum(Context context, String data) {
            // One JPEG or PNG image; the picker's result returns through onActivityResult with the
            // album request code.
            ImagePicker.choose(WebViewActivity.this, MimeType.of(MimeType.JPEG, MimeType.PNG)).maxSelectable(1)
                    .imageEngine(new ImageLoaderEngine()).forResult(MTCommandOpenAlbumScript.REQUEST_CODE);
            return true;
        }

        @Override
        public boolean onOpenCamera(Context context, String data) {
            // The photo goes into the media store, as the picker's camera cell does.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            // If the media store refuses the insert, no camera is opened, but the command is still
            // answered with true.
            if (cameraUri != null) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri),
                        MTCommandOpenCameraScript.REQUEST_CODE);
            }
            return true;
        }

        @Override
        public void onOpenWebViewActivity(Context context, boolean isLocal, String url, String data, OpenWebViewConfig config) {
            // Opened with no title, so the new page fills the bar with its own title; isLocal,
            // data and config are not used.
            launch(context, url, null);
        }

        @Override
        public void onRequestProxyShowError(Context context, WebView view, String message) {
            showToast(message);
        }

        @Override
        public void onWebViewLoadingStateChanged(Context context, boolean loading) {
            if (loading) {
                showLoading();
            } else {
                dismissLoading();
            }
        }

        @Override
        public void onWebViewLogEvent(Context context, String eventId, HashMap<String, String> params) {
            AnalyticsAgent.logEvent(eventId, params);
        }

        @Override
        public void onWebViewShare(Context context, String image, String title, String content, String link) {
            share(title, content, link, image);
        }

        @Override
        public boolean onWebViewSharePhoto(Context context, String title, String image, int type) {
            // A photo share carries only the title and the image.
            share(title, null, null, image);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the screen only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        // The web view is paused before super and destroyed before super, so it stops before the
        // activity does.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
