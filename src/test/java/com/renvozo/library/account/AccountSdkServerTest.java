/*
 * Tests AccountSdk's session handling against the local account server. Each test writes a session
 * with store, then starts the SDK through restart (AccountSdk.init) or invokeExtraInit. It then
 * polls with AccountPageHarness.waitFor, which runs the main looper, until the SDK's request shows
 * in its stored token or in the server's records. One server is started per class and shared by
 * every test, so each assertion picks out its own account or token rather than counting what the
 * server holds.
 */
package com.renvozo.library.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.library.util.app.AppUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.AccountServer;

/** AccountSdk against the account server: init data, and the refresh of an expiring token. */
@RunWith(RobolectricTestRunner.class)
public class AccountSdkServerTest {
    private static final String HOST = AccountPageHarness.HOST_CLIENT;
    private static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountPageHarness.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // reset also drops the stored session, so a token stored by one test is not read back by
        // the next.
        AccountPageHarness.reset();
    }

    /** What the app's next start does with the session stored now (YouyanApplication.onCreate). */
    private static void restart() {
        AccountSdk.init(RuntimeEnvironment.getApplication(), AppUtils.getApkVersionName());
    }

    /**
     * Stores a session as a login would. expiresAt is in seconds, as the currentTimeMillis()/1000
     * below shows, and the refresh token is made to outlive the access token by
     * REFRESH_TTL_SECONDS.
     */
    private static void store(String accessToken, String refreshToken, long expiresAt) {
        AccountSdkLoginConnectBean bean = new AccountSdkLoginConnectBean();
        bean.setAccess_token(accessToken);
        bean.setRefresh_token(refreshToken);
        bean.setExpires_at(expiresAt);
        bean.setRefresh_expires_at(expiresAt + AccountServer.REFRESH_TTL_SECONDS);
        AccountSdkTokenKeeperUtils.keepAccessToken(bean, HOST);
    }

    @Test
    public void initRefreshesATokenInItsLastDay() {
        // A 3600 s access lifetime puts the expiry within its last day, the case init is expected
        // to refresh.
        final AccountServer.Token old = server.login(HOST, server.addAccount("13800000001"), 3600, AccountServer.REFRESH_TTL_SECONDS);
        store(old.accessToken, old.refreshToken, old.expiresAt);
        restart();
        AccountPageHarness.waitFor(() -> !old.accessToken.equals(AccountSdk.getAccessToken(HOST)));
        assertNotNull(server.findToken(AccountSdk.getAccessToken(HOST)));
        // The refresh retires the old token on the server as well, not only on the device.
        assertNull(server.findToken(old.accessToken));
    }

    @Test
    public void refreshOfATokenTheServerDoesNotKnowClearsIt() {
        // Tokens the server never issued, still an hour from expiry, so the refresh init sends has
        // nothing to match.
        store("at-unknown", "rt-unknown", System.currentTimeMillis() / 1000 + 3600);
        restart();
        AccountPageHarness.waitFor(() -> AccountSdk.getAccessToken(HOST).isEmpty());
    }

    @Test
    public void extraInitSendsTheSessionToTheServer() {
        long uid = server.addAccount("13800000002");
        AccountServer.Token token = server.login(HOST, uid, AccountServer.ACCESS_TTL_SECONDS, AccountServer.REFRESH_TTL_SECONDS);
        store(token.accessToken, token.refreshToken, token.expiresAt);
        AccountSdk.invokeExtraInit();
        // Init calls pile up on the shared server across tests, so only the newest one, and only
        // with this uid, counts.
        AccountPageHarness.waitFor(() -> !server.getInitCalls().isEmpty()
                && server.getInitCalls().get(server.getInitCalls().size() - 1).uid == uid);
        AccountServer.InitCall call = server.getInitCalls().get(server.getInitCalls().size() - 1);
        assertEquals(AppUtils.getApkVersionName(), call.params.get("client_channel_id"));
    }
}
