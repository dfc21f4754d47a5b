package com.renvozo.youyan.api;

import android.app.Application;
import android.provider.Settings;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.youyan.YouyanApplication;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.AppServer;
import unnamed.HostConfig;

/**
 * Points the app's API layer at the stand-in app server on 127.0.0.1 and signs user 1004 in,
 * until the manifest's Application boots in tests and the start settings do this.
 */
final class ApiTestSupport {

    static final long USER = 1004;

    private ApiTestSupport() {
    }

    static AppServer boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field field = YouyanApplication.class.getDeclaredField("application");
        field.setAccessible(true);
        if (field.get(null) == null) {
            field.set(null, app);
        }
        // A device has an ANDROID_ID; the one Robolectric boots has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppServer server = AppServer.start();
        HostConfig.setHttps(false);
        HostConfig.setApiHost(server.getHost());
        HostConfig.setImHost(server.getHost());
        HostConfig.setQualityHost(server.getHost());
        AccountSdk.setHostClientId("robolectric-client");
        AccountSdkLoginConnectBean login = new AccountSdkLoginConnectBean();
        login.setAccess_token(server.login(USER));
        login.setId_ex(String.valueOf(USER));
        login.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        AccountSdkTokenKeeperUtils.keepAccessToken(login, AccountSdk.getHostClientId());
        return server;
    }

    static void await(CountDownLatch latch) throws InterruptedException {
        if (!latch.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("no answer from the app server within 10 s");
        }
    }
}
