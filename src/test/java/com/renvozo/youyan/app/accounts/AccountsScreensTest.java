/*
 * Tests the wallet, feedback, loading dialog and message screens as user 1004. The app server
 * starts once. Each test boots the app and signs in first, and the event bus is reset afterwards.
 * Screen results arrive asynchronously and are polled with StartSupport.await, except where only
 * the main looper needs to run.
 */
package com.renvozo.youyan.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.accounts.AccountsFeedBackActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsMessageActivity;
import com.renvozo.youyan.common.bean.ChatMessageBean;
import com.renvozo.youyan.app.activity.accounts.pay.AccountsWalletActivity;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import localserver.AppServer;
import unnamed.JsonResponseCallback;
import unnamed.PaymentApi;
import unnamed.ProgressDialogFragment;

/**
 * The account screens against the stand-in app server, signed in as user 1004.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsScreensTest {

    /**
     * The uid that every test signs in as.
     */
    private static final long USER = 1004;

    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    @Before
    public void signIn() {
        StartSupport.bootApp();
        StartSupport.signIn(server, USER);
    }

    @After
    public void resetEventBus() {
        StartSupport.resetEventBus();
    }

    @Test
    public void walletShowsTheServersBalanceAfterAPaidOrder() throws Exception {
        // An order of the first product (60 coins), paid on the server's side.
        final String[] orderSn = new String[1];
        final CountDownLatch ordered = new CountDownLatch(1);
        // Orders product 1. The callback keeps the order number and releases the latch, because
        // the server has to see the order before it can be marked paid.
        new PaymentApi().createPayment(1, new JsonResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject order) {
                orderSn[0] = order.get("order_sn").getAsString();
                ordered.countDown();
            }
        });
        StartSupport.await(ordered);
        // true means the server found the order and marked it paid.
        assertTrue(server.markOrderPaid(orderSn[0]));

        final AccountsWalletActivity activity = Robolectric.buildActivity(AccountsWalletActivity.class).setup().get();
        final TextView coin = (TextView) activity.findViewById(R.id.tv_wallet_coin);
        // The wallet loads its balance asynchronously, so this waits until the coin text reads
        // exactly "120" before checking the grain count.
        StartSupport.await(() -> "120".contentEquals(coin.getText()));
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_wallet_grain)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndClosesTheScreenButAnEmptyOneIsNot() throws Exception {
        final AccountsFeedBackActivity activity = Robolectric.buildActivity(AccountsFeedBackActivity.class).setup().get();
        TextView send = (TextView) activity.findViewById(R.id.tv_top_action_bar_right);

        // Sending with an empty field. Running the main looper makes sure any posted finish would
        // already have happened, so the assertFalse that follows means something.
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("The replay skips");
        // With text, sending reaches the server and the screen finishes once the request is done.
        send.performClick();
        StartSupport.await(activity::isFinishing);
    }

    @Test
    public void loadingDismissedBeforeItsShowRunsLeavesNoDialog() throws Exception {
        AccountsFeedBackActivity activity = Robolectric.buildActivity(AccountsFeedBackActivity.class).setup().get();
        // A request that answers at once: its dismiss comes before the main looper has shown the loading.
        activity.showLoading();
        activity.dismissLoading();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, no fragment is left under the loading dialog's tag, so the late
        // show didn't bring it back.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
    }

    @Test
    public void messagesListTheUsersNoticesNewestFirst() throws Exception {
        AccountsMessageActivity activity = Robolectric.buildActivity(AccountsMessageActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.swipe_target);
        // The adapter may hold items that aren't ChatMessageBean, so the first one that is counts
        // as the newest message. Until the adapter is set and has one, the lambda returns null and
        // await retries.
        ChatMessageBean first = StartSupport.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof ChatMessageBean) {
                    return (ChatMessageBean) list.getAdapter().getItem(i);
                }
            }
            return null;
        });
        assertEquals("Live again tonight at nine.", first.getContent());
    }
}
