/*
 * Lists the server's coin products and runs one purchase at a time through three requests:
 * createPayment returns an order whose order_sn goes to the Alipay or WeChat order-info request,
 * and that answer goes to the matching pay channel, which reports to payCallback. Network answers
 * are posted to the main handler before views or the adapter change. The paying flag and the
 * loading indicator are shared by the whole chain: order sets both, and payFinished clears them on
 * each failure and on every channel outcome. A successful or still-processing payment then fetches
 * the current user again and stores it.
 */
package com.renvozo.youyan.app.activity.accounts.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.common.bean.PaymentProductBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.pay.wxpay.WxPayParam;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AlipayHelper;
import unnamed.GsonHolder;
import unnamed.JsonResponseCallback;
import unnamed.PayCallback;
import unnamed.PaymentApi;
import unnamed.ProfileApi;
import unnamed.WxPayManager;

/**
 * Recharge: the server's coin products; tapping one orders it and pays the order with WeChat or
 * Alipay (the chosen channel). A paid order refreshes the user, whose wallet then holds the coins.
 */
public class AccountsPaymentActivity extends TopActionBarActivity {

    public static final String TAG = AccountsPaymentActivity.class.getSimpleName();

    private final PaymentApi paymentApi = new PaymentApi();
    /**
     * Kept in the same order as the adapter's labels, so a list position indexes the product shown
     * at that position.
     */
    private final List<PaymentProductBean> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private RadioButton alipayButton;
    /**
     * True from the moment an order starts until payFinished; while it is set, further taps on
     * products do nothing.
     */
    private boolean paying;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts_payment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopActionBar().setTittle(R.string.accounts_payment_title);
        alipayButton = (RadioButton) findViewById(R.id.rb_payment_alipay);
        ListView listView = (ListView) findViewById(R.id.lv_payment_products);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // A position past the end of products is ignored, so get is never called with an
                // out-of-range index.
                if (position < products.size()) {
                    order(products.get(position));
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // Products load only when a user is signed in and the network is available; otherwise the
        // list stays empty.
        if (checkLogin(true) && checkNetwork(true)) {
            loadProducts();
        }
    }

    private void loadProducts() {
        paymentApi.getPaymentList(new JsonResponseCallback<PaymentProductBean>() {
            @Override
            public void onSuccessList(final ArrayList<PaymentProductBean> results) {
                super.onSuccessList(results);
                // Products and adapter labels are replaced together in one runnable on the main
                // handler, so the two lists stay aligned when the ListView reads them.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        products.clear();
                        products.addAll(results);
                        adapter.clear();
                        for (PaymentProductBean product : results) {
                            // The fee is divided by 100 and printed with two decimals in the US
                            // locale, so a fee of 600 shows as 6.00 with a dot separator whatever
                            // the device language.
                            adapter.add(getString(R.string.accounts_payment_product, product.getCoin(),
                                    String.format(Locale.US, "%.2f", product.getTotal_fee() / 100.0)));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                showToast(responseBean.getMsg());
            }
        });
    }

    private void order(PaymentProductBean product) {
        // Returns before touching any state when an order is already running, so a second tap
        // cannot start a second payment.
        if (paying || !checkLogin(true) || !checkNetwork(true)) {
            return;
        }
        paying = true;
        showLoading();
        // The channel is read once and captured, so switching the radio buttons while the order
        // request is out does not change where this order is paid.
        final boolean alipay = alipayButton.isChecked();
        paymentApi.createPayment(product.getProduct_id(), new JsonResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject order) {
                super.onSuccess(order);
                // A missing order_sn gives null rather than an exception from get.
                String orderSn = order.has("order_sn") ? order.get("order_sn").getAsString() : null;
                Debug.d(TAG, "order " + orderSn);
                if (alipay) {
                    paymentApi.getAlipayOrderInfo(orderSn, new PayInfoCallback<JsonObject>() {
                        @Override
                        void pay(JsonObject info) {
                            AlipayHelper.getInstance().pay(AccountsPaymentActivity.this,
                                    info.get("order_info").getAsString(), payCallback);
                        }
                    });
                } else {
                    paymentApi.getWxpayOrderInfo(orderSn, new PayInfoCallback<JsonObject>() {
                        @Override
                        void pay(JsonObject info) {
                            WxPayParam param = GsonHolder.getGson().fromJson(info, WxPayParam.class);
                            WxPayManager.getInstance().pay(AccountsPaymentActivity.this, param, payCallback);
                        }
                    });
                }
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                // Clears paying before the toast, so the user can tap a product again after a
                // failed order.
                payFinished();
                showToast(responseBean.getMsg());
            }
        });
    }

    /**
     * The pay information of an order, handed to the pay channel on the main thread. Each use names
     * its type argument (new PayInfoCallback<JsonObject>() {}): JsonResponseCallback reads the data
     * type from the direct superclass, else it hands on the data as text.
     */
    private abstract class PayInfoCallback<T extends JsonObject> extends JsonResponseCallback<T> {
        PayInfoCallback() {
            super(null);
        }

        abstract void pay(T info);

        @Override
        public void onSuccess(final T info) {
            super.onSuccess(info);
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Loading is dismissed before the channel opens, but paying stays set until
                    // payCallback reports an outcome.
                    dismissLoading();
                    pay(info);
                }
            });
        }

        @Override
        public void handleFailure(ResponseBean responseBean) {
            super.handleFailure(responseBean);
            payFinished();
            showToast(responseBean.getMsg());
        }
    }

    /**
     * Shared by both channels; each of its four outcomes calls payFinished, so paying is reset
     * however the channel ends.
     */
    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            payFinished();
            showToast(R.string.accounts_payment_success);
            refreshUser();
        }

        @Override
        public void onFailure(String errorCode) {
            Debug.w(TAG, "pay failed : " + errorCode);
            payFinished();
            showToast(R.string.accounts_payment_failed);
        }

        @Override
        public void onProcessing() {
            payFinished();
            showToast(R.string.accounts_payment_processing);
            // A payment still processing is treated like a success here: the user is fetched
            // again.
            refreshUser();
        }

        @Override
        public void onCancel() {
            // A cancel only resets state, with no message.
            payFinished();
        }
    };

    private void payFinished() {
        paying = false;
        dismissLoading();
    }

    /** The wallet after a payment: the current user again from the server, kept locally. */
    private void refreshUser() {
        new ProfileApi().fetchCurrentUser(new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                super.onSuccess(user);
                // A null user leaves the stored user as it was.
                if (user != null) {
                    DBHelper.getInstance().insertUserBean(user);
                }
            }
        });
    }
}
