package com.renvozo.youyan.app.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.SimpleCommonWebViewListener;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.widget.TopActionBar;

import unnamed.ScriptFactory;

/**
 * 通用网页页面。The page title fills the top bar unless a title was given (WebViewChromeClient);
 * youyan:// script links from the page run through ScriptFactory.
 */
public class WebViewActivity extends TopActionBarActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    String title;
    protected CommonWebView webView;

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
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
                // Only the app's own scheme is handled here; other schemes go on as before.
                return ScriptFactory.createScript(WebViewActivity.this, view, uri) != null
                        && ScriptFactory.dispatch(WebViewActivity.this, view, uri);
            }

            @Override
            public boolean onExecuteUnKnownScheme(CommonWebView view, Uri uri) {
                return ScriptFactory.createScript(WebViewActivity.this, view, uri) != null
                        && ScriptFactory.dispatch(WebViewActivity.this, view, uri);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and camera results opened by page scripts go back to the page.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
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
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
