package com.renvozo.library.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.AccountSdkWebViewTransActivity;
import com.renvozo.library.account.activity.BaseAccountSdkWebViewActivity;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTJavaScriptFactory;
import com.renvozo.youyan.wxapi.WXEntryActivity;
import com.renvozo.youyan.start.StartSupport;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import localserver.AccountServer;
import localserver.SnsServer;
import unnamed.ResourceIds2;

/**
 * The account screen as the app opens it (AccountSdkWebViewActivity.start with the host client id),
 * its page loaded from the H5 module, and the account server it talks to. send() hands a
 * mtcommand:// url to the web engine's client, the way the page's iframe does.
 */
public class AccountPageHarness {
    public static final String HOST_CLIENT = "youyan-android";
    public static final String HOST_SECRET = "youyan-android-secret";

    public static AccountServer server;
    /** The platforms' server, whose auth code the WeChat app hands back. */
    public static SnsServer sns;

    public BaseAccountSdkWebViewActivity activity;
    public CommonWebView webView;
    public String pageUrl;
    /** The _init_ dispatch the page got once loaded. */
    public String initScript;
    private ShadowActivity.IntentForResult request;
    private int handlers;

    /**
     * Before the app starts (YouyanApplication calls AccountSdk.init): the account server, which
     * the setting youyan.account.url names.
     */
    public static AccountServer startServer() throws Exception {
        server = new AccountServer("YOUR_ACCOUNT_APP_ID").start();
        server.addClient(HOST_CLIENT, HOST_SECRET);
        System.setProperty("youyan.account.url", server.getBaseUrl());
        return server;
    }

    /**
     * After startServer: the platforms' server, whose tokens the account server trades. Its user is
     * the app server's Chen Yu on Facebook, and new on WeChat, Weibo and QQ (under a name of its own on each).
     */
    public static SnsServer startSns() throws Exception {
        sns = new SnsServer("sns-7001", "Local Sns User").nameOn("weibo", "Weibo Local User")
                .nameOn("qq", "QQ Local User").start();
        sns.applySettings();
        server.setSns(sns);
        server.bindPlatform(1005, "facebook", "sns-7001");
        return sns;
    }

    /**
     * After a test: the next one has a new app, but the SDK keeps the session in a static cache,
     * FileProvider the files folder of the first app it saw, and EventBus its default instance.
     */
    public static void reset() throws Exception {
        AccountSdkTokenKeeperUtils.clear();
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        StartSupport.resetEventBus();
    }

    /** Opens the account screen (as the app's Navigator does) and waits for its module page. */
    public AccountPageHarness open() {
        return open((AccountSdkExtra) null);
    }

    /** invisible: the hidden variant AccountSdk uses to post to the page (loginCompletePost2AccountSdk). */
    public AccountPageHarness open(AccountSdkExtra invisible) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (invisible == null) {
            AccountSdkWebViewActivity.start(host, AccountSdk.getHostClientId());
        } else {
            AccountSdkWebViewActivity.start(host, invisible, -1);
        }
        return open(shadowOf(host).getNextStartedActivity());
    }

    /** Opens the account screen an activity of the app started, and waits for its module page. */
    public AccountPageHarness open(Intent started) {
        Class<? extends BaseAccountSdkWebViewActivity> type = started.getComponent().getClassName().equals(
                AccountSdkWebViewActivity.class.getName()) ? AccountSdkWebViewActivity.class : AccountSdkWebViewTransActivity.class;
        activity = Robolectric.buildActivity(type, started).setup().get();
        webView = (CommonWebView) activity.findViewById(ResourceIds2.ViewIds.accountsdk_scroll_webview);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                String url = engine().getLastLoadedUrl();
                return url != null && url.endsWith("webH5/MTAccountWebUI/index.html");
            }
        });
        pageUrl = engine().getLastLoadedUrl();
        // the page finished loading; the client hears it directly (X5's own relay of
        // onPageFinished, SystemWebViewClient -> WebView.c, spun forever under Robolectric here)
        webView.getWebViewClient().onPageFinished(webView, engine().getLastLoadedUrl());
        idle();
        // what the page's _init_ gets (the client checks the page's url right after loading the
        // bridge script, which a real engine stays on and Robolectric's takes as its url)
        initScript = MTJavaScriptFactory.createInitDispatchJS(webView.getExtraData(), webView.getExtraJsInitParams());
        return this;
    }

    /**
     * Loads the module page again. Robolectric's web view takes a "javascript:" load as its current
     * url, while a real engine stays on the page, which is what the white list is asked about.
     */
    public void reloadPage() {
        webView.loadUrl(pageUrl);
        idle();
    }

    public ShadowWebView engine() {
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /** The page sends a command: its url reaches the engine's client. */
    public boolean send(String command, String... keyValues) throws Exception {
        StringBuilder url = new StringBuilder("mtcommand://").append(command);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        android.webkit.WebView engineView = (android.webkit.WebView) webView.getView();
        boolean handled = engine().getWebViewClient().shouldOverrideUrlLoading(engineView, url.toString());
        idle();
        return handled;
    }

    /**
     * What the page's login() does: the form, with the host client's id, through the request proxy
     * to the account server _init_ named, then accountLoginConnect with the answer, if it is one.
     * Returns the server's answer.
     */
    public JsonObject login(String... form) throws Exception {
        final String handler = String.valueOf(++handlers);
        send("postproxy", "handler", handler);
        JsonObject data = new JsonObject();
        data.addProperty("client_id", AccountSdk.getHostClientId());
        for (int i = 0; i + 1 < form.length; i += 2) {
            data.addProperty(form[i], form[i + 1]);
        }
        JsonObject params = new JsonObject();
        params.addProperty("url", initScript.replaceAll("(?s).*account_host:'([^']*)'.*", "$1") + "/oauth/access_token.json");
        params.add("data", data);
        answerParams(params.toString());
        waitFor(() -> engine().getLastLoadedUrl().startsWith("javascript:MTJs.postMessage({handler: " + handler + ","));
        String js = engine().getLastLoadedUrl();
        JsonObject answer = new JsonParser().parse(js.substring(js.indexOf("data: ") + 6, js.lastIndexOf("});"))).getAsJsonObject();
        assertTrue(js, answer.has("meta"));
        if (answer.getAsJsonObject("meta").get("code").getAsInt() == 0) {
            send("accountLoginConnect", "data", answer.get("response").toString());
        }
        return answer;
    }

    /** The page's platform button (accountLoginAuth), then its login from the callback the SDK loads. */
    public JsonObject loginWith(String type) throws Exception {
        send("accountLoginAuth", "type", type, "is_bind", "0");
        if (type.equals("wechat")) {
            // The WeChat app signs its user in and answers with an auth code.
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = sns.issueCode();
            Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        }
        waitFor(() -> engine().getLastLoadedUrl().contains("#!/login_callback?"));
        String url = engine().getLastLoadedUrl();
        Map<String, String> callback = new HashMap<>();
        for (String pair : url.substring(url.indexOf("#!/login_callback?") + 18).split("&")) {
            callback.put(pair.split("=")[0], pair.split("=")[1]);
        }
        return login("grant_type", "platform", "platform", callback.get("platform"), "external_token", callback.get("external_token"));
    }

    /** The page answers the MTJs.getParams call native code made for a command with a handler. */
    public void answerParams(String json) {
        assertTrue(engine().getLastEvaluatedJavascript(), engine().getLastEvaluatedJavascript().contains("MTJs.getParams"));
        engine().getLastEvaluatedJavascriptCallback().onReceiveValue(json);
        idle();
    }

    /** The activity the screen started last, built and shown. */
    public <T extends Activity> T startedActivity(Class<T> type) {
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(type.getName(), request != null && type.getName().equals(request.intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Hands a finished screen's result back to the account screen. */
    public void deliverResult(Activity finished) {
        shadowOf(activity).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (20 s at most: a loaded machine is slow). */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A frame's time, so frames that come with the clock (the start command's) run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
