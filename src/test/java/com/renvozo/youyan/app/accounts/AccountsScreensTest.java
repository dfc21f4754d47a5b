package com.renvozo.youyan.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.youyan.R;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.app.activity.accounts.AccountsFeedBackActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsMessageActivity;
import com.renvozo.youyan.common.bean.ChatMessageBean;
import com.renvozo.youyan.app.activity.accounts.pay.AccountsWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.AppServer;
import unnamed.HostConfig;
import unnamed.JsonResponseCallback;
import unnamed.PaymentApi;
import unnamed.UserManager;

/**
 * The account screens against the stand-in app server, signed in as user 1004.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountsScreensTest {

    private static final long USER = 1004;

    private AppServer server;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field field = YouyanApplication.class.getDeclaredField("application");
        field.setAccessible(true);
        if (field.get(null) == null) {
            field.set(null, app);
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server = AppServer.start();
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
        UserManager.setUserCreated(USER, true);
    }

    /** Runs the main looper until the condition holds (the HTTP answers come on other threads). */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    @Test
    public void walletShowsTheServersBalanceAfterAPaidOrder() throws Exception {
        // An order of the first product (60 coins), paid on the server's side.
        final String[] orderSn = new String[1];
        final CountDownLatch ordered = new CountDownLatch(1);
        new PaymentApi().createPayment(1, new JsonResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject order) {
                orderSn[0] = order.get("order_sn").getAsString();
                ordered.countDown();
            }
        });
        assertTrue(ordered.await(10, TimeUnit.SECONDS));
        assertTrue(server.markOrderPaid(orderSn[0]));

        final AccountsWalletActivity activity = Robolectric.buildActivity(AccountsWalletActivity.class).setup().get();
        final TextView coin = (TextView) activity.findViewById(R.id.tv_wallet_coin);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "120".contentEquals(coin.getText());
            }
        });
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_wallet_grain)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndClosesTheScreenButAnEmptyOneIsNot() throws Exception {
        final AccountsFeedBackActivity activity = Robolectric.buildActivity(AccountsFeedBackActivity.class).setup().get();
        TextView send = (TextView) activity.findViewById(R.id.tv_top_action_bar_right);

        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("The replay skips");
        send.performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void messagesListTheUsersNoticesNewestFirst() throws Exception {
        AccountsMessageActivity activity = Robolectric.buildActivity(AccountsMessageActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.swipe_target);
        final ChatMessageBean[] first = new ChatMessageBean[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) instanceof ChatMessageBean) {
                        first[0] = (ChatMessageBean) list.getAdapter().getItem(i);
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals("Live again tonight at nine.", first[0].getContent());
    }
}
