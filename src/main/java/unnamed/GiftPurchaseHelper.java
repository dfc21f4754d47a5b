/*
 * Keeps a local coin balance for sending gifts in a live room, in step with server
 * acknowledgements and balance events. The constructor registers with EventBus and seeds the
 * balance from the logged-in user's wallet. sendGift checks the balance, sends the gift over
 * LiveMqttManager and lowers the balance at once, and the two subscriber methods later overwrite
 * it from the server. release must be called to unregister from EventBus; it also writes the
 * balance back to the user's wallet and the database. Balance changes reach CoinListener, on an
 * EventBus background thread for event-driven updates.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.accounts.pay.AccountsPaymentActivity;
import com.renvozo.youyan.common.bean.GiftBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.mqtt.LivePayAckBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.eventbus.EventGrainChange;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值和发送礼物业务逻辑封装
 */
public class GiftPurchaseHelper {

    private static String TAG = GiftPurchaseHelper.class.getSimpleName();
    public static final int RETRY_LIMIT = 3;

    /**
     * Written from the caller's thread and from EventBus background threads; the updates that
     * notify the listener hold the instance lock.
     */
    private long coinBalance;
    private Context context;
    private CoinListener listener;
    private String sessionId;
    private String clientOrderId;

    public interface CoinListener {
        void onCoinsChanged(long coins);
    }

    public GiftPurchaseHelper(Context context) {
        EventBus.getDefault().register(this);
        if (UserManager.isLoggedIn()) {
            UserBean user = UserManager.getCurrentUser();
            if (user != null && user.getWallet() != null) {
                coinBalance = user.getWallet().getCoin();
            }
        }
        this.context = context;
    }

    public boolean sendGift(GiftBean gift, long liveId, boolean newSession) {
        boolean success = false;
        // A price above the balance only opens the recharge dialog, and the method returns false.
        if (Unboxing.unboxLong(gift.getPrice()) > coinBalance) {
            showRechargeDialog();
        } else {
            // Priced gifts use order type 2, free gifts type 1.
            int orderType = gift.getPrice() > 0 ? 2 : 1;
            String timestamp = String.valueOf(System.currentTimeMillis());
            // A new timestamp becomes the session id when none exists or newSession is false;
            // otherwise the existing id is kept.
            sessionId = (TextUtils.isEmpty(sessionId) || !newSession) ? timestamp : sessionId;
            // clientOrderId lets onEventLivePayAckBean recognize the acknowledgement of this
            // latest send.
            clientOrderId = timestamp;
            if (LiveMqttManager.getInstance().isConnected()) {
                // The method returns true only when the balance was enough and the MQTT connection
                // is up; otherwise nothing is sent or deducted.
                success = true;
                LiveMqttManager.getInstance().sendGift(liveId, false, orderType, gift.getGift_id(), gift.getName(), gift.getPrice().intValue(), sessionId, timestamp);
                synchronized (this) {
                    // Deducts at once and clamps at zero: balance 100 with price 30 gives 70;
                    // balance 50 with price 50 or more gives 0.
                    coinBalance = coinBalance - gift.getPrice() > 0 ? coinBalance - gift.getPrice() : 0;
                    if (listener != null) {
                        listener.onCoinsChanged(coinBalance);
                    }
                }

                // Free gifts draw from a limited stock tracked by GiftManager.
                if (gift.getPrice() == 0) {
                    GiftManager.getInstance().minusFreeGiftStock(gift.getGift_id());
                }
            }
        }
        return success;
    }

    public void setCoinBalance(long coinBalance) {
        this.coinBalance = coinBalance;
    }

    public void notifyBalance() {
        if (listener != null) {
            listener.onCoinsChanged(coinBalance);
        }
    }

    public void setListener(CoinListener listener) {
        this.listener = listener;
    }

    public void showRechargeDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(context);
        builder.setNegativeButton(R.string.gift_no_remain_recharge_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton(R.string.gift_no_remain_recharge_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                context.startActivity(new Intent(context, AccountsPaymentActivity.class));
            }
        }).setTitle(R.string.gift_no_remain_recharge_msg).setCancelable(true)
                .setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    public void release() {
        // Pairs with the register call in the constructor.
        EventBus.getDefault().unregister(this);
        if (UserManager.isLoggedIn() && UserManager.getCurrentUser() != null) {
            UserBean user = UserManager.getCurrentUser();
            if (user != null && user.getWallet() != null) {
                // Copies the locally tracked balance into the stored user so it outlives this
                // helper.
                user.getWallet().setCoin(coinBalance);
            }
            DBHelper.getInstance().insertUserBean(user);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLivePayAckBean(LivePayAckBean bean) {
        Debug.w(TAG, bean.toString());
        // A server error message is shown as a toast when the context is a BaseActivity, and the
        // balance is left untouched.
        if (bean.getPersonalError() != null && !TextUtils.isEmpty(bean.getPersonalError().getErrorMsg())) {
            if (context instanceof BaseActivity) {
                ((BaseActivity)context).showToast(bean.getPersonalError().getErrorMsg());
            }
        } else {
            synchronized (this) {
                // An equal or higher balance from another order is ignored so it cannot undo a
                // newer local deduction; a lower balance, or any balance for the latest
                // clientOrderId, is accepted. E.g. with 70 left after a send, an ack of 100 for an
                // older order is dropped.
                if (bean.getBalance() >= coinBalance && !clientOrderId.equals(bean.getClientOrderId())) {
                    return;
                }
                // Without a listener the acknowledged balance is not stored.
                if (listener != null) {
                    coinBalance = bean.getBalance();
                    listener.onCoinsChanged(coinBalance);
                }
            }
        }
    }

    /**
     * 其它场景充值 亦可修改余额
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGrainChange(EventGrainChange event) {
        synchronized (this) {
            // Balance changes from other screens replace the local value unconditionally.
            coinBalance = event.getGrain();
            if (listener != null) {
                listener.onCoinsChanged(coinBalance);
            }
        }
    }
}
