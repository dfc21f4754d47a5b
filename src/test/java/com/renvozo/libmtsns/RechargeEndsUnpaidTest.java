/*
 * Checks that a WeChat payment and an Alipay payment, each cancelled by the user, leave user
 * 1004's wallet coin count unchanged. The test reads the coin count, then runs two flows that each
 * create an order with createOrder, fetch that order's pay parameters and hand them to the
 * platform's pay call. The shared callback appends each outcome to results. Calls such as
 * createOrder, getWxpayOrderInfo and fetchCurrentUser deliver their answer to a callback, so the
 * test puts it in an AtomicReference and blocks in StartSupport.await until it is set. The app
 * must be booted and signed in before the first API call.
 */
package com.renvozo.libmtsns;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.pay.wxpay.WxPayParam;
import com.renvozo.youyan.wxapi.WXPayEntryActivity;
import com.renvozo.youyan.start.StartSupport;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.AppServer;
import unnamed.AlipayHelper;
import unnamed.JsonResponseCallback;
import unnamed.PayCallback;
import unnamed.PayTask;
import unnamed.PaymentApi;
import unnamed.ProfileApi;
import unnamed.WxPayManager;

@RunWith(RobolectricTestRunner.class)
public class RechargeEndsUnpaidTest {

    /**
     * Started once for the class in servers() and needed by signIn, so it must be set before any
     * test runs.
     */
    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    /**
     * Callbacks add to this list and the awaited lambdas read it, so it is wrapped with
     * synchronizedList to keep both sides on one lock.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Each outcome becomes a string so the test can compare only the first entry; for example a
     * failure with code X is recorded as "failure X" and a cancel as "cancel".
     */
    private final PayCallback callback = new PayCallback() {
        public void onSuccess() {
            results.add("success");
        }

        public void onFailure(String errorCode) {
            results.add("failure " + errorCode);
        }

        public void onProcessing() {
            results.add("processing");
        }

        public void onCancel() {
            results.add("cancel");
        }
    };

    @Test
    public void weixinAndAlipayRechargesEndUnpaidAndTheWalletIsUnchanged() throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(server, 1004);
        SnsTestSupport.installPlatformApps();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Read before either order is made, so the final comparison covers both payment flows.
        long coins = walletCoins();
        PaymentApi api = new PaymentApi();

        String wxOrder = createOrder(api);
        AtomicReference<WxPayParam> param = new AtomicReference<>();
        api.getWxpayOrderInfo(wxOrder, new JsonResponseCallback<WxPayParam>() {
            @Override
            public void onSuccess(WxPayParam result) {
                param.set(result);
            }
        });
        // The await returns only once getWxpayOrderInfo's callback has filled param, so pay never
        // receives a null parameter.
        WxPayManager.getInstance().pay(activity, StartSupport.await(param::get), callback);
        // WeChat answers (through WXPayEntryActivity): the user left without paying.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        // The prepayId comes from the same param that was passed to pay, so this answer belongs to
        // that order.
        resp.prepayId = param.get().getPrepayid();
        // The entry activity is built directly and onResp is called on it, so the app receives the
        // answer the way WeChat would send it.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        // The lambda returns null while the list is empty, so await keeps waiting until the first
        // outcome is recorded.
        assertEquals("cancel", StartSupport.await(() -> results.isEmpty() ? null : results.get(0)));

        // Cleared so that results.get(0) below holds the Alipay outcome and not WeChat's earlier
        // "cancel".
        results.clear();
        AtomicReference<String> orderInfo = new AtomicReference<>();
        api.getAlipayOrderInfo(createOrder(api), new JsonResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                orderInfo.set(result.get("order_info").getAsString());
            }
        });
        AlipayHelper.getInstance().pay(activity, StartSupport.await(orderInfo::get), callback);
        assertEquals("cancel", StartSupport.await(() -> results.isEmpty() ? null : results.get(0)));
        // The newest entry in PayTask.ORDERS must equal the order_info string fetched above, which
        // shows that pay passed on that exact string.
        assertEquals(orderInfo.get(), PayTask.ORDERS.get(PayTask.ORDERS.size() - 1));

        // Neither cancelled order may add coins, so the count must equal the one read at the
        // start.
        assertEquals(coins, walletCoins());
    }

    /**
     * Creates a payment order with createPayment(1, ...) and returns its "order_sn" field once the
     * callback has stored it.
     */
    private static String createOrder(PaymentApi api) throws Exception {
        AtomicReference<String> order = new AtomicReference<>();
        api.createPayment(1, new JsonResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                order.set(result.get("order_sn").getAsString());
            }
        });
        return StartSupport.await(order::get);
    }

    /**
     * Fetches the signed-in user and returns the coin count from getWalletWithoutDB().
     */
    private static long walletCoins() throws Exception {
        AtomicReference<UserBean> me = new AtomicReference<>();
        new ProfileApi().fetchCurrentUser(new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                me.set(result);
            }
        });
        return StartSupport.await(me::get).getWalletWithoutDB().getCoin();
    }
}
