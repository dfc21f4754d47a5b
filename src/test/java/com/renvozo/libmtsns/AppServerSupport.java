package com.renvozo.libmtsns;

import android.app.Application;
import android.provider.Settings;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.youyan.YouyanApplication;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import localserver.AppServer;
import unnamed.HostConfig;

/**
 * Points the app's API layer at the stand-in app server on 127.0.0.1 with user 1004 signed in,
 * until the manifest's Application boots in tests.
 */
final class AppServerSupport {

    static final long USER = 1004;

    private AppServerSupport() {
    }

    static AppServer boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field field = YouyanApplication.class.getDeclaredField("application");
        field.setAccessible(true);
        if (field.get(null) == null) {
            field.set(null, app);
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppServer server = AppServer.start();
        HostConfig.setHttps(false);
        HostConfig.setApiHost(server.getHost());
        HostConfig.setImHost(server.getHost());
        HostConfig.setQualityHost(server.getHost());
        AccountSdk.setHostClientId("1089867602");
        AccountSdkLoginConnectBean login = new AccountSdkLoginConnectBean();
        login.setAccess_token(server.login(USER));
        login.setId_ex(String.valueOf(USER));
        login.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        AccountSdkTokenKeeperUtils.keepAccessToken(login, AccountSdk.getHostClientId());
        return server;
    }

}
