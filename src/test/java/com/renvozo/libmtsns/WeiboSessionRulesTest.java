/*
 * Tests the rules for Weibo sessions through platform instances obtained from ShareManager. Two
 * tests log in through PlatformSinaWeibo as the SNS server's user, then either revoke the
 * authorisation or log out through PlatformWeiboSSOShare. After a revoke the token must also be
 * invalid on the server, and after a logout the platform must no longer be logged in. A third test
 * installs a Weibo app one version too old and checks that an image share fails with -1006 and
 * sends nothing. The shared listener adds every result code to codes, and tests wait on that list.
 */
package com.renvozo.libmtsns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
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
import unnamed.SnsStandIn;
import unnamed.WeiboSessionStore;

@RunWith(RobolectricTestRunner.class)
public class WeiboSessionRulesTest {

    /**
     * Kept so that token validity can be checked on the server side after a revoke.
     */
    private static SnsServer server;

    @BeforeClass
    public static void servers() throws Exception {
        // Its return value is not needed here; this test talks to the SNS server returned by
        // sns().
        StartSupport.startServers();
        server = SnsTestSupport.sns();
    }

    @After
    public void resetEventBus() {
        StartSupport.resetEventBus();
    }

    /**
     * Wrapped with synchronizedList because the listener adds codes while the awaited lambdas read
     * them.
     */
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onStatus(SharePlatform platform, int status, ShareResult result, Object... obj) {
            codes.add(result.getCode());
        }
    };

    /** Logs in to Weibo on activity, as the SNS stand-in's user. */
    private PlatformSinaWeibo logIn(Activity activity) throws Exception {
        // Installs Weibo at version 10351, new enough for its API, before the platform is
        // obtained.
        SnsTestSupport.installPlatformApps();
        PlatformSinaWeibo weibo = (PlatformSinaWeibo) ShareManager.obtainInstance(activity, PlatformSinaWeibo.class);
        weibo.setListener(listener);
        weibo.login();
        // Code 0 in the list marks a successful login; any other codes before it do not end the
        // wait.
        StartSupport.await(() -> codes.contains(0));
        return weibo;
    }

    /** The stored session keeps its refresh token; revoking ends it on the server and here. */
    @Test
    public void revokeEndsTheSessionOnServerAndDevice() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PlatformSinaWeibo weibo = logIn(activity);
        // Read before the revoke so the server can be asked about this exact token afterwards.
        String token = WeiboSessionStore.getAccessToken(activity);
        // The refresh token read directly must match the one inside the loaded token object, which
        // shows that the stored session kept it.
        assertEquals(WeiboSessionStore.getRefreshToken(activity), WeiboSessionStore.loadToken(activity).getRefreshToken());
        assertTrue(WeiboSessionStore.isTokenValid(activity));

        // Cleared so that codes.get(0) is the revoke's result and not the login's.
        codes.clear();
        weibo.performAction(new PlatformSinaWeibo.RevokeAuthParams());
        StartSupport.await(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(0), codes.get(0));
        assertFalse(server.isTokenValid(token));
        assertFalse(weibo.isLoggedIn());
    }

    /** Logging out of the share platform ends the stored session. */
    @Test
    public void logoutEndsTheStoredSession() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        logIn(activity);
        // A different platform class from the one used to log in; it sees the session through the
        // shared stored token.
        PlatformWeiboSSOShare share = (PlatformWeiboSSOShare) ShareManager.obtainInstance(activity, PlatformWeiboSSOShare.class);
        assertTrue(share.isLoggedIn());
        share.logout();
        assertFalse(share.isLoggedIn());
    }

    /** A Weibo app too old for the share API gets nothing; the caller hears -1006. */
    @Test
    public void oldWeiboAppGetsNoShare() throws Exception {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.sina.weibo";
        // One below the 10351 that installPlatformApps uses; installPlatformApps is not called in
        // this test, so this is the only Weibo package installed.
        old.versionCode = 10350;
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getPackageManager()).installPackage(old);
        PlatformWeiboSSOShare weibo = (PlatformWeiboSSOShare) ShareManager.obtainInstance(activity, PlatformWeiboSSOShare.class);
        PlatformWeiboSSOShare.ImageShareParams params = new PlatformWeiboSSOShare.ImageShareParams();
        params.content = "text";
        params.image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Turns off the toast so the only outcome is the code sent to the listener.
        params.useToast = false;
        params.callback = listener;
        // Counted before the share so the equality check below proves that no message was sent.
        int sentBefore = SnsStandIn.SENT.size();
        weibo.performAction(params);
        StartSupport.await(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(ShareResult.CODE_ERROR_1006), codes.get(0));
        assertEquals(sentBefore, SnsStandIn.SENT.size());
    }
}
