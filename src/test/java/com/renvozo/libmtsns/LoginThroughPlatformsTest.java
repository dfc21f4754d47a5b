/*
 * Drives QQ, Weibo, WeChat and Facebook sign-in, in that order, on one Robolectric activity
 * against the local SnsServer. One listener records each callback as class name, status and result
 * code. awaitStatus waits for a given record, and assertPageGetsToken then checks the stored token
 * against the server and inside the page's success script. For WeChat the test answers in place of
 * the WeChat app: it catches the SendAuth intent, replies through WXEntryActivity with a
 * server-issued code, then exchanges that code for user info.
 */
package com.renvozo.libmtsns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.Facebook.db.FacebookStore;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.library.account.protocol.AccountSdkJsFunLoginAuth;
import com.renvozo.youyan.wxapi.WXEntryActivity;
import com.renvozo.youyan.start.StartSupport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.SnsServer;
import unnamed.ShareListener;
import unnamed.ShareManager;
import unnamed.SharePlatform;
import unnamed.ShareResult;
import unnamed.TencentSessionStore;
import unnamed.WeiboSessionStore;
import unnamed.WeixinUserInfo;
import unnamed.WeixinUserInfoStore;

/**
 * Signs in through each platform the way the account page does for accountLoginAuth
 * (AccountSdkWebViewFragment.loginQQ/loginWeiBo/loginWeiChat/loginWithFacebook) and builds the
 * page's callback with the token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginThroughPlatformsTest {

    private static SnsServer server;

    @BeforeClass
    public static void servers() throws Exception {
        // The servers start once for the class, before any platform instance is made.
        StartSupport.startServers();
        server = SnsTestSupport.sns();
    }

    /**
     * Synchronized because callbacks may arrive from other threads, such as the one started for
     * the Facebook authorize.
     */
    private final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onStatus(SharePlatform platform, int status, ShareResult result, Object... obj) {
            // Records look like "PlatformTencent 65537 0", and awaitStatus matches them as whole
            // strings.
            statuses.add(platform.getClass().getSimpleName() + " " + status + " " + result.getCode());
        }
    };

    @Test
    public void eachPlatformSignsInTheLocalUserAndThePageGetsTheToken() throws Exception {
        SnsTestSupport.installPlatformApps();
        Activity activity = Robolectric.setupActivity(Activity.class);

        PlatformTencent tencent = (PlatformTencent) ShareManager.obtainInstance(activity, PlatformTencent.class);
        tencent.setListener(listener);
        tencent.login();
        awaitStatus("PlatformTencent 65537 0");
        assertPageGetsToken(server, TencentSessionStore.getAccessToken(activity), "qq");

        PlatformSinaWeibo weibo = (PlatformSinaWeibo) ShareManager.obtainInstance(activity, PlatformSinaWeibo.class);
        weibo.setListener(listener);
        weibo.login();
        awaitStatus("PlatformSinaWeibo 65537 0");
        assertPageGetsToken(server, WeiboSessionStore.getAccessToken(activity), "weibo");

        PlatformWeixin weixin = (PlatformWeixin) ShareManager.obtainInstance(activity, PlatformWeixin.class);
        weixin.setListener(listener);
        weixin.performAction(new PlatformWeixin.LoginParams());
        // WeChat got SendAuth and answers with the local user's code.
        Intent toWeixin = StartSupport.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("snsapi_userinfo", new SendAuth.Req(toWeixin.getExtras()).scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = server.issueCode();
        // Hands the response to onResp of a freshly created WXEntryActivity. The code must then be
        // stored as the auth code.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        awaitStatus("PlatformWeixin 3008 0");
        assertEquals(resp.code, WeixinUserInfoStore.getAuthCode(activity));
        // The code is exchanged (WeixinAuthApi) for a token and the user's info.
        final List<Object> info = new ArrayList<>();
        PlatformWeixin.UserInfoParams userInfo = new PlatformWeixin.UserInfoParams();
        userInfo.callback = new ShareListener() {
            @Override
            public void onStatus(SharePlatform platform, int status, ShareResult result, Object... obj) {
                // On success the first extra value is kept. On failure the ShareResult itself is
                // kept, so the WeixinUserInfo cast below throws instead of reading a wrong field.
                info.add(result.getCode() == 0 ? obj[0] : result);
            }
        };
        weixin.performAction(userInfo);
        StartSupport.await(() -> !info.isEmpty());
        assertEquals("Local Sns User", ((WeixinUserInfo) info.get(0)).nickname);
        // The token stored by the code exchange must be one the server issued.
        assertTrue(server.isTokenValid(WeixinUserInfoStore.getToken(activity)));

        final PlatformFacebook facebook = (PlatformFacebook) ShareManager.obtainInstance(activity, PlatformFacebook.class);
        facebook.setPlatformActionListener((PlatformActionListener) listener);
        // authorize runs on a separate thread, and the test polls for its status like the others.
        new Thread(facebook::authorize).start();
        awaitStatus("PlatformFacebook 65537 0");
        assertPageGetsToken(server, FacebookStore.readToken(activity), "facebook");
    }

    private void awaitStatus(String expected) throws Exception {
        StartSupport.await(() -> statuses.contains(expected));
    }

    /** The token is one the platform's server issued, and the page's bind callback carries it. */
    private static void assertPageGetsToken(SnsServer server, String token, String platform) {
        assertTrue(platform, server.isTokenValid(token));
        // Builds callback data marked as success with the token and platform name, then wraps it
        // as the success script. The script must contain the token under external_token in exactly
        // that quoted form.
        String js = AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(
                AccountSdkJsFunLoginAuth.getCallbackJsData(true, token, null, null, platform), true, null, null);
        assertTrue(js, js.contains("\"external_token\": \"" + token + "\""));
    }
}
