/*
 * Drives the account screen's web view through AccountPageHarness, sending bridge commands the way
 * a page would. It then checks what followed: the script the engine last loaded, the activity
 * started, the download queued, or the calls recorded on the host listener. The server starts once
 * per class, a fresh page opens before each test, and the harness is reset after it, so no page
 * state carries between tests. Commands that take parameters are followed by answerParams with
 * their JSON, and replies that arrive later are polled with waitFor instead of being read at once.
 */
package com.renvozo.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.renvozo.library.account.AccountPageHarness;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.webview.listener.MTCommandScriptListener;
import com.renvozo.webview.utils.MTCommandWebH5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.AppServer;

/** The bridge's general commands, sent as a page sends them, on the account screen's web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewCommandsTest {
    /**
     * Harness for the screen opened in setUp; each test gets a new one.
     */
    private AccountPageHarness page;

    @BeforeClass
    public static void startServer() throws Exception {
        AccountPageHarness.startServer();
    }

    @Before
    public void setUp() {
        page = new AccountPageHarness().open();
    }

    @After
    public void tearDown() throws Exception {
        AccountPageHarness.reset();
    }

    /**
     * Replies to the page arrive as javascript: URLs loaded into the engine, so this returns only
     * the most recent reply; an earlier one is already overwritten.
     */
    private String lastScript() {
        return page.engine().getLastLoadedUrl();
    }

    /** A listener that notes the calls the screen's host gets. */
    private List<String> recordListener() {
        // Each entry is the method name followed by its deep-printed arguments, so tests match
        // calls with startsWith and contains.
        final List<String> calls = new ArrayList<>();
        page.webView.setMTCommandScriptListener((MTCommandScriptListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MTCommandScriptListener.class}, (p, m, args) -> {
                    calls.add(m.getName() + Arrays.deepToString(args));
                    // Boolean methods get false because a proxy that returns null for a primitive
                    // return type throws when the value is unboxed.
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        return calls;
    }

    @Test
    public void getNetworkAnswersTheHandler() throws Exception {
        // getNetwork replies at once, without answerParams, so the last script can be read
        // straight away.
        page.send("getNetwork", "handler", "4");
        // Only the prefix up to the type field is fixed here; the value after it is left
        // unchecked.
        assertTrue(lastScript(), lastScript().startsWith("javascript:MTJs.postMessage({handler:4,result:{platform:'android',type:"));
    }

    @Test
    public void localStorageKeepsValuesForTheModulePage() throws Exception {
        // Reloading puts the web view back on the harness page before each storage command; the
        // refusal test below shows that storage depends on the loaded URL.
        page.reloadPage();
        page.send("localstorageset", "handler", "5");
        page.answerParams("{\"key\":\"theme\",\"value\":\"dark\"}");
        // The wait must end before the file is read, or the stored value may not be there yet.
        AccountPageHarness.waitFor(() -> lastScript().contains("{handler: \"5\"}"));
        assertEquals("dark", MTCommandWebH5Utils.getKeyValueFromFile("theme"));
        page.reloadPage();
        page.send("localstorageget", "handler", "6");
        // The get request carries an empty value; the reply with handler "6" must carry the stored
        // "dark".
        page.answerParams("{\"key\":\"theme\",\"value\":\"\"}");
        AccountPageHarness.waitFor(() -> lastScript().contains("\"6\", data: dark"));
    }

    @Test
    public void localStorageIsRefusedOutsideTheWhiteList() throws Exception {
        // A page outside the white list gets no reply, so there is nothing to wait for; the fixed
        // sleep gives the command time to run before the check.
        page.webView.loadUrl("https://pages.example.org/x.html");
        page.send("localstorageset", "key", "theme", "value", "dark");
        Thread.sleep(200);
        assertNull(MTCommandWebH5Utils.getKeyValueFromFile("theme"));
    }

    @Test
    public void getProxyAnswersWithTheAppServersReply() throws Exception {
        // The proxy command fetches this AppServer URL, and the reply wraps the server's JSON,
        // which opens with "ret".
        String url = AppServer.start().getBaseUrl() + "/v1/profile/show.json";
        page.send("getproxy", "handler", "7");
        page.answerParams("{\"url\":\"" + url + "\"}");
        AccountPageHarness.waitFor(() -> lastScript().startsWith("javascript:MTJs.postMessage({handler: 7, data: {\"ret\""));
    }

    @Test
    public void linkOpensALocalPageInTheAccountScreen() throws Exception {
        // With islocal true and a relative URL, the expected extra URL is the relative part
        // appended under MTAccountWebUI, as the endsWith check shows.
        page.send("link", "url", "index.html#!/register", "islocal", "true", "type", "1");
        Intent next = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(AccountSdkWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The extra is stored under its class's simple name.
        AccountSdkExtra extra = next.getParcelableExtra(AccountSdkExtra.class.getSimpleName());
        assertTrue(extra.url, extra.url.endsWith("MTAccountWebUI/index.html#!/register"));
    }

    @Test
    public void isAppInstalledAndOpenApp() throws Exception {
        String self = page.activity.getPackageName();
        page.send("isappinstalled", "handler", "8");
        // The answer lists one flag per package, in the order sent: the app's own package gives 1
        // and the absent example gives 0, hence [1, 0].
        page.answerParams("{\"packages\":[\"" + self + "\",\"com.example.absent\"]}");
        assertEquals("javascript:MTJs.postMessage({handler:8,result:{platform:'android',apps:[1, 0]}});", lastScript());
        page.send("openapp", "packageName", self, "scheme", "youyan://live/1");
        // openapp starts an intent whose data string is the scheme passed in.
        assertEquals("youyan://live/1", shadowOf(page.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void getImageBase64ReadsAModuleImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A 4x4 PNG is written into the H5 module folder, so the module-relative name "dot.png"
        // resolves to it.
        BitmapUtils.saveBitmap2SD(bitmap, MTCommandWebH5Utils.getH5ModularPath("") + "/dot.png", Bitmap.CompressFormat.PNG);
        page.send("getImageBase64", "handler", "9");
        page.answerParams("{\"pic\":\"dot.png\"}");
        // Base64 of any PNG begins with "iVBOR", which is enough to show the file was read and
        // encoded.
        AccountPageHarness.waitFor(() -> lastScript().contains("{\"img\":\"iVBOR"));
    }

    @Test
    public void saveImageQueuesTheDownload() throws Exception {
        // External storage is marked mounted first; the test expects saveImage to queue exactly
        // one DownloadManager request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.send("saveImage", "url", "https://images.example/a.jpg");
        DownloadManager manager = (DownloadManager) page.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void shareAndCountGoToTheHost() throws Exception {
        List<String> calls = recordListener();
        page.send("sharePageInfo", "title", "Live", "link", "https://youyan.example/s/1");
        page.send("count", "eventId", "open_account");
        // The host receives the share first and the count event second, in the order the commands
        // were sent.
        assertTrue(calls.toString(), calls.get(0).startsWith("onWebViewShare") && calls.get(0).contains("Live"));
        assertTrue(calls.toString(), calls.get(1).startsWith("onWebViewLogEvent") && calls.get(1).contains("open_account"));
    }

    /** A module name that climbs out of the H5 folder gets no download; a plain one does. */
    @Test
    public void downloadModuleStaysInTheModuleFolder() throws Exception {
        List<String> calls = recordListener();
        page.send("downloadmodule", "handler", "11");
        // "../escape" would resolve outside the module folder and must produce no onDownloadFile
        // call.
        page.answerParams("{\"module\":\"../escape\",\"url\":\"http://127.0.0.1:9/m.zip\"}");
        page.send("downloadmodule", "handler", "12");
        page.answerParams("{\"module\":\"shop\",\"url\":\"http://127.0.0.1:9/m.zip\"}");
        // Other listener calls are dropped so that only download requests are counted.
        calls.removeIf(call -> !call.startsWith("onDownloadFile"));
        assertEquals(calls.toString(), 1, calls.size());
        // The plain module is saved under its own name with a .zip suffix.
        assertTrue(calls.toString(), calls.get(0).contains("/shop.zip"));
    }

    @Test
    public void closeWebviewFinishes() throws Exception {
        page.send("closeWebview");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void goBackWithoutHistoryFinishes() throws Exception {
        // With no history to return to, goBack finishes the activity the same way closeWebview
        // does.
        page.send("goBack");
        assertTrue(page.activity.isFinishing());
    }
}
