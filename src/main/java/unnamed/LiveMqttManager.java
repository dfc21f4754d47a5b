/*
 * Keeps one process-wide MQTT session for live rooms and sends every room action through it.
 * Public calls such as liveIn or sendGift pack their arguments into a Bundle and post a Message to
 * a private HandlerThread. That thread's handler checks the connection and the current live id,
 * then subscribes, unsubscribes or publishes at QoS 1. A Timer firing every three seconds keeps
 * the session up: with an empty IP queue it fetches a fresh broker list, otherwise it takes the
 * next IP and calls connect. Incoming messages go to LiveMessageDispatcher, connection changes are
 * posted on EventBus, and liveId ties a room entry to the sends that follow it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetUtils;
import com.renvozo.secret.SigEntity;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.MqttConnectionIpBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventMqttConnectionStatusChange;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLContext;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * Anchor and user share the same manager to connect Mqtt Server.
 */
public class LiveMqttManager {
    /**
     * Bundle keys that carry arguments from the public send methods to the handler thread; each
     * key a sender writes is read back by the matching case in handleMessage.
     */
    private static final String ARG_LIVE_ID = "args_live_id";
    private static final String ARG_IS_ANCHOR = "args_is_anchor";
    private static final String ARG_FANS_FRIEND_SHIP_BEAN = "args_fans_friend_ship_bean";
    private static final String ARG_WATCH_TIME = "args_watch_time";

    private static final String ARG_SEND_LIKE_TYPE = "args_send_like_type";
    private static final String ARG_SEND_LIKE_NUM = "args_send_like_num";

    private static final String ARG_SEND_COMMENT_TYPE = "args_send_comment_type";
    private static final String ARG_SEND_COMMENT_STR = "args_send_comment_str";

    private static final String ARG_SEND_SHARE_TO = "args_send_share_to";
    private static final String ARG_SEND_GIFT_TYPE = "args_send_gift_type";
    private static final String ARG_SEND_GIFT_ID = "args_send_gift_id";
    private static final String ARG_SEND_GIFT_NAME = "args_send_gift_name";
    private static final String ARG_SEND_GIFT_PRICE = "args_send_gift_price";
    private static final String ARG_SEND_COMBO_ID = "args_send_combo_id";
    private static final String ARG_SEND_CLIENT_ORDER_ID = "args_send_client_order_id";

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance to
     * another thread.
     */
    private static volatile LiveMqttManager instance;

    /**
     * Passed to MqttConnectOptions in buildConnectOptions; the first two are in seconds, and the
     * third caps unacknowledged outgoing messages.
     */
    private static final int KEEP_ALIVE_INTERVAL_SECONDS = 30;
    private static final int CONNECTION_TIMEOUT_SECONDS = 60;
    private static final int MAX_INFLIGHT_MESSAGES = 100;
    /**
     * Period of the reconnect watchdog; the first run has no delay, so a connection attempt starts
     * as soon as the manager is built.
     */
    private static final long WATCHDOG_PERIOD_MS = 3000;

    /**
     * Chosen by useSsl when the watchdog builds an address; isSslAddress later reads the scheme
     * back from that address to decide whether to install an SSL socket factory.
     */
    private static final String TCP_PREFIX = "tcp://";
    private static final String SSL_PREFIX = "ssl://";

    /**
     * Message.what codes; handleMessage switches on them, and any other value falls into default
     * and does nothing.
     */
    private static final int MSG_LIVE_IN = 1;
    private static final int MSG_LIVE_OUT = 2;
    private static final int MSG_REQUEST_CURRENT_DATA = 3;
    private static final int MSG_SEND_CLIENT_INFO = 4;
    private static final int MSG_SEND_WATCH_TIME = 5;
    private static final int MSG_SEND_LIKE = 6;
    private static final int MSG_SEND_COMMENT = 7;
    private static final int MSG_SEND_SHARE = 8;
    private static final int MSG_SEND_GIFT = 9;

    private static final String TAG = LiveMqttManager.class.getSimpleName();

    /**
     * Read by the watchdog thread and written by the IP fetch callback and by connect; while
     * either is true the watchdog skips its tick, so no second fetch or connect starts on top of
     * one already running.
     */
    private static volatile boolean fetchingIps = false;
    private static volatile boolean connecting = false;

    private Timer watchdogTimer;
    private LiveMessageDispatcher messageHandler;
    private HandlerThread handlerThread;

    // Include : 进入直播间、退出直播间、客户端信息、点赞、评论、分享、送礼物
    private Handler handler;

    /**
     * Replaced on every connect call; isConnected, the handler and disconnect all use whichever
     * client was built last.
     */
    private MqttClient client;
    /**
     * Zero means no current room; set by MSG_LIVE_IN and cleared by MSG_LIVE_OUT, by any
     * MqttException in the handler and by connectionLost, and isNotCurrentLive compares against
     * it.
     */
    private long liveId;

    // 多个Mqtt服务器IP地址
    private LinkedBlockingQueue<String> pendingIps = new LinkedBlockingQueue<>();
    /**
     * Set from the protocol field of the latest IP response and applied to every IP of that batch.
     */
    private boolean useSsl = false;

    private LiveApi ipFetcher = new LiveApi();

    /**
     * Used as the MQTT client id, as the user name and as the signed value inside the connect
     * password.
     */
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Resolves the device id, then starts the handler thread and the watchdog timer; each instance
     * built here owns its own thread and timer.
     */
    public LiveMqttManager() {
        // 设备ID为空或为默认MAC地址时，使用当前时间戳代替
        String deviceId = BaseApi.getDeviceId();
        // With the fallback, the id is a millisecond timestamp string, so it differs every time an
        // instance is built and the broker sees a new client id.
        if (TextUtils.isEmpty(deviceId) || "02:00:00:00:00:00".equals(deviceId)){
            this.deviceId = String.valueOf(System.currentTimeMillis());
        } else {
            this.deviceId = BaseApi.getDeviceId();
        }

        handlerThread = new HandlerThread("handler-thread-mqtt");
        handlerThread.start();
        // Bound to the looper of handlerThread, so MQTT actions run one at a time, in the order
        // they were posted, off the caller's thread.
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Actions posted while the watchdog is still reconnecting are dropped here and
                // never retried.
                if (!isConnected()){
                    Debug.w(TAG, "handle Mqtt Action but Unconnected.");
                    return;
                }
                long during = System.currentTimeMillis();
                Bundle data = msg.getData();
                // getLong yields 0 when the key is absent, which isNotCurrentLive rejects;
                // isAnchor defaults to false.
                long roomId = data.getLong(ARG_LIVE_ID);
                boolean isAnchor = data.getBoolean(ARG_IS_ANCHOR, false);
                try {
                    switch (msg.what) {
                        // Order: subscribe to the user topic, publish client info with a null
                        // bean, then subscribe to the role topic. liveId is set only after all
                        // three succeed; if any throws, the catch leaves liveId at 0, so later
                        // sends for this room are rejected.
                        case MSG_LIVE_IN:
                            // 进入直播间
                            // 订阅: 用户频道
                            client.subscribe(MqttPacketBuilder.getUserPath());
                            // 发布: 客户端信息
                            client.publish(
                                    MqttPacketBuilder.getUserPath(),
                                    MqttPacketBuilder.buildClientInfoMessage(roomId, null),
                                    1,
                                    false
                            );
                            // 订阅: 身份频道
                            client.subscribe(MqttPacketBuilder.getRolePath(isAnchor, roomId));
                            setLiveId(roomId);
                            break;
                        // Unsubscribes both topics and clears liveId whether or not roomId matches
                        // the current room.
                        case MSG_LIVE_OUT:
                            // 退出直播间
                            client.unsubscribe(MqttPacketBuilder.getUserPath());
                            client.unsubscribe(MqttPacketBuilder.getRolePath(isAnchor, roomId));
                            setLiveId(0);
                            break;
                        // Publishes a ping on the role topic. For example, with liveId 42 a
                        // request for room 41 is dropped, and the early return also skips the
                        // timing log at the end.
                        case MSG_REQUEST_CURRENT_DATA:
                            // 请求获得当前数据
                            if (isNotCurrentLive(roomId)) {
                                Debug.w(TAG, "handle MSG_WHAT_RQEUEST_CURRENT_DATA error.");
                                return;
                            }
                            client.publish(
                                    MqttPacketBuilder.getRolePath(isAnchor, roomId),
                                    MqttPacketBuilder.buildPingMessage(roomId),
                                    1,
                                    false
                            );
                            break;
                        // The bean may be null if the caller passed none, since getSerializable
                        // then returns null.
                        case MSG_SEND_CLIENT_INFO:
                            // 发送客户端信息
                            // 发布: 客户端信息
                            if (isNotCurrentLive(roomId)) {
                                Debug.w(TAG, "handle MSG_WHAT_SEND_CLIENT_INFO error.");
                                return;
                            }
                            FansFriendShipBean bean = (FansFriendShipBean) data.getSerializable(ARG_FANS_FRIEND_SHIP_BEAN);
                            client.publish(
                                    MqttPacketBuilder.getUserPath(),
                                    MqttPacketBuilder.buildClientInfoMessage(roomId, bean),
                                    1,
                                    false
                            );
                            break;
                        // Goes to the user topic; likes, comments, shares and gifts below go to
                        // the role topic.
                        case MSG_SEND_WATCH_TIME:
                            // 发送观看时间
                            if (isNotCurrentLive(roomId)) {
                                Debug.w(TAG, "handle MSG_WHAT_SEND_WATCH_TIME error.");
                                return;
                            }
                            client.publish(
                                    MqttPacketBuilder.getUserPath(),
                                    MqttPacketBuilder.buildWatchDurationMessage(roomId, data.getInt(ARG_WATCH_TIME)),
                                    1,
                                    false
                            );
                            break;
                        // Every publish case below follows one pattern: reject a room that isn't
                        // current, then publish the payload built from the Bundle at QoS 1 without
                        // retain.
                        case MSG_SEND_LIKE:
                            // 发送点赞
                            if (isNotCurrentLive(roomId)) {
                                Debug.w(TAG, "handle MSG_WHAT_SEND_LIKE error.");
                                return;
                            }
                            client.publish(
                                    MqttPacketBuilder.getRolePath(isAnchor, roomId),
                                    MqttPacketBuilder.buildLikeMessage(roomId, data.getInt(ARG_SEND_LIKE_NUM), data.getInt(ARG_SEND_LIKE_TYPE)),
                                    1,
                                    false
                            );
                            break;
                        case MSG_SEND_COMMENT:
                            // 发送评论
                            if (isNotCurrentLive(roomId)) {
                                Debug.w(TAG, "handle MSG_WHAT_SEND_COMMENT error.");
                                return;
                            }
                            client.publish(
                                    MqttPacketBuilder.getRolePath(isAnchor, roomId),
                                    MqttPacketBuilder.buildCommentMessage(roomId, data.getString(ARG_SEND_COMMENT_STR), data.getInt(ARG_SEND_COMMENT_TYPE)),
                                    1,
                                    false
                            );
                            break;
                        case MSG_SEND_SHARE:
                            // 发送分享
                            if (isNotCurrentLive(roomId)) {
                                Debug.w(TAG, "handle MSG_WHAT_SEND_SHARE error.");
                                return;
                            }
                            client.publish(
                                    MqttPacketBuilder.getRolePath(isAnchor, roomId),
                                            MqttPacketBuilder.buildShareMessage(roomId, data.getInt(ARG_SEND_SHARE_TO)),
                                    1,
                                    false
                            );
                            break;
                        case MSG_SEND_GIFT:
                            // 发送礼物
                            if (isNotCurrentLive(roomId)) {
                                Debug.w(TAG, "handle MSG_WHAT_SEND_GIFT error.");
                                return;
                            }
                            client.publish(
                                    MqttPacketBuilder.getRolePath(isAnchor, roomId),
                                    MqttPacketBuilder.buildGiftMessage(
                                            roomId,
                                            data.getInt(ARG_SEND_GIFT_TYPE),
                                            data.getLong(ARG_SEND_GIFT_ID),
                                            data.getString(ARG_SEND_GIFT_NAME),
                                            data.getInt(ARG_SEND_GIFT_PRICE),
                                            data.getString(ARG_SEND_COMBO_ID),
                                            data.getString(ARG_SEND_CLIENT_ORDER_ID)
                                    ),
                                    1,
                                    false
                            );
                            break;
                        default:
                            break;
                    }
                } catch (MqttException e){
                    Debug.w(e);
                    setLiveId(0);
                    UmengEventLogger.onEventWithValue("live_connect_exception", e.getMessage());
                }
                // Elapsed time covers only the switch body; cases that return early never reach
                // this log.
                Debug.d(TAG, "Mqtt Handle Action [" + msg.what + "] use time : " + String.valueOf(System.currentTimeMillis() - during) + "ms");
            }
        };

        messageHandler = new LiveMessageDispatcher();

        // A Timer runs its tasks one after another on a single thread, and connect blocks on that
        // thread, so no tick overlaps a connect attempt.
        watchdogTimer = new Timer("timer-mqtt-watchdog");
        watchdogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // All four must hold; any one false ends the tick at once, and the next check
                // comes three seconds later.
                boolean needConnect =
                        // 网络正常
                        NetUtils.canNetworking(YouyanApplication.getYouyanApplication()) &&
                        // 没有正在进行连接任务
                        !connecting &&
                        // 当前没有连接成功
                        !isConnected() &&
                        // 不在获得ＩＰ地址的过程中
                        !fetchingIps;

                if (!needConnect) {
                    return ;
                }

                // Two phases. An empty queue starts an IP fetch, and the fetch flag makes later
                // ticks skip until the callback clears it. A non-empty queue gives one IP per
                // tick. Example: a list of three IPs that all fail gives tick 1 fetch, ticks 2 to
                // 4 one attempt each, and tick 5 a new fetch.
                if (pendingIps.isEmpty()){
                    fetchingIps = true;
                    pendingIps.clear();
                    ipFetcher.getMqttIp(new JsonObjectResponseCallback<MqttConnectionIpBean>() {
                        @Override
                        public void handleFailure(ResponseBean responseBean) {
                            super.handleFailure(responseBean);
                            // The queue stays empty after a failure, so the next eligible tick
                            // fetches again.
                            fetchingIps = false;
                        }

                        @Override
                        public void onSuccess(MqttConnectionIpBean body) {
                            super.onSuccess(body);
                            useSsl = body.getProtocol() > 0;
                            for (String ip : body.getIp_list()) {
                                Debug.d(TAG, "add mqtt ip : " + ip);
                                pendingIps.add(ip);
                            }
                            fetchingIps = false;
                        }
                    });
                } else {
                    // A null or empty entry is skipped without a connect, and the next tick moves
                    // on to the following entry.
                    String ip = pendingIps.poll();
                    if (!TextUtils.isEmpty(ip)) {
                        connect(
                                (useSsl ? SSL_PREFIX : TCP_PREFIX) +
                                        ip.trim()
                        );
                    }
                }
            }
        }, 0, WATCHDOG_PERIOD_MS);
    }

    /**
     * Double-checked locking: the outer null check avoids the lock once the instance exists, and
     * the inner one stops two threads from each building a manager.
     */
    public static LiveMqttManager getInstance() {
        if (instance == null) {
            synchronized (LiveMqttManager.class){
                if (instance == null){
                    instance = new LiveMqttManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same monitor as connect, so a handler thread calling this waits until a running
     * connect attempt ends.
     */
    public synchronized boolean isConnected(){
        return client != null && client.isConnected();
    }

    /**
     * Builds a fresh client for the address with deviceId as client id and connects it
     * synchronously. On success it posts a connected event and logs the elapsed time. Failures are
     * only logged, and the watchdog tries the next IP later. Nothing here subscribes again after a
     * reconnect, so rooms must be entered again with liveIn.
     */
    public synchronized void connect(String address){
        long during = System.currentTimeMillis();
        // Cleared in finally, so a failed attempt can't leave the watchdog stuck waiting on this
        // flag.
        connecting = true;
        try {
            Debug.d(TAG, "connect : DeviceID{" + getDeviceId() + "}Address{" + address + "}");
            client = new MqttClient(address, getDeviceId(), null);
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable e) {
                    Debug.w(TAG, "connectionLost : " + e);
                    // Losing the connection invalidates the current room, so later sends are
                    // rejected until liveIn runs again on a new session.
                    setLiveId(0);
                    EventBus.getDefault().post(new EventMqttConnectionStatusChange(false));
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    messageHandler.handlePayload(topic, message);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            client.connect(buildConnectOptions(isSslAddress(address)));
            EventBus.getDefault().post(new EventMqttConnectionStatusChange(true));
            // Rounded down in 50 ms steps for the event logger; for example 1234 ms is logged as
            // "1200".
            UmengEventLogger.onEventWithValue("live_connect_timeusing", roundDownToFifty(System.currentTimeMillis() - during));
        } catch (MqttException e) {
            Debug.w(e);
            UmengEventLogger.onEventWithValue("live_connect_exception", e.getMessage());
        } finally {
            connecting = false;
            Debug.d(TAG, "connect use time :　" + String.valueOf((System.currentTimeMillis() - during)) + "ms");
        }
    }

    /**
     * Matches "ssl" anywhere in the address, not only in the scheme prefix.
     */
    private boolean isSslAddress(String address){
        return !TextUtils.isEmpty(address) && address.contains("ssl");
    }

    /**
     * Sets keep-alive, timeout and inflight cap, and for ssl a socket factory from an SSLContext
     * built with null key and trust managers, which selects the platform defaults. If building
     * that context throws, the error is logged and no socket factory is set. The password is
     * sigTime, sigVersion and sig joined by "---", signed over the deviceId and generated anew on
     * each connect.
     */
    private MqttConnectOptions buildConnectOptions(boolean useSsl){
        MqttConnectOptions options = new MqttConnectOptions();
        options.setKeepAliveInterval(KEEP_ALIVE_INTERVAL_SECONDS);
        options.setConnectionTimeout(CONNECTION_TIMEOUT_SECONDS);
        options.setMaxInflight(MAX_INFLIGHT_MESSAGES);
        if (useSsl) {
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                // 使用系统默认的证书校验
                sslContext.init(null, null, new SecureRandom());

                options.setSocketFactory(sslContext.getSocketFactory());
            }
            catch (NoSuchAlgorithmException e) {
                Debug.e(e);
            }
            catch (KeyManagementException e) {
                Debug.e(e);
            }
        }
        options.setUserName(getDeviceId());
        SigEntity sigEntity = SigEntity.generatorSig("live_mqtt/userin", new String[]{getDeviceId()}, BuildChannel.getAppId());
        options.setPassword((sigEntity.sigTime + "---" + sigEntity.sigVersion + "---" + sigEntity.sig).toCharArray());
        return options;
    }

    /**
     * Disconnects the current client but keeps it, so isConnected turns false and the watchdog
     * will build and connect a new client on a later tick.
     */
    public synchronized void disconnect(){
        Debug.d(TAG, "disconnect");
        try {
            client.disconnect();
        } catch (MqttException e) {
            Debug.w(e);
            UmengEventLogger.onEventWithValue("live_connect_exception", e.getMessage());
        }
    }

    public synchronized long getLiveId() {
        return liveId;
    }

    /**
     * Written from the handler thread, and read under the same lock by isNotCurrentLive.
     */
    public synchronized void setLiveId(long liveId) {
        Debug.d(TAG, "setLiveId :　" + liveId);
        this.liveId = liveId;
    }

    /**
     * True when no room is current or the ids differ; for example, with liveId 0 every send is
     * rejected, and with liveId 42 only requests for room 42 pass.
     */
    private synchronized boolean isNotCurrentLive(long liveId) {
        return getLiveId() <= 0 || getLiveId() != liveId;
    }

    /**
     * Integer division drops the remainder before multiplying back; for a non-negative input such
     * as 99 this gives "50".
     */
    private String roundDownToFifty(long origin) {
        return String.valueOf(origin / 50 * 50);
    }

    /**
     * Only queues the action; the subscribe and the liveId update happen later on the handler
     * thread, so a send posted right after this is handled after it, in order.
     */
    public synchronized void liveIn(long liveId, boolean isAnchor){
        Debug.d(TAG, "LiveIn : LiveId{" + liveId + "}" + "DeviceId{" + getDeviceId() + "}" + "Anchor{" + isAnchor + "}");
        Message message = Message.obtain();
        message.what = MSG_LIVE_IN;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Pass the same isAnchor as at liveIn so the role topic being unsubscribed matches the one
     * subscribed.
     */
    public synchronized void liveOut(long liveId, boolean isAnchor){
        Debug.d(TAG, "LiveOut : LiveId{" + liveId + "}" + "DeviceId{" + getDeviceId() + "}");
        Message message = Message.obtain();
        message.what = MSG_LIVE_OUT;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Every public sender below builds a Message in the same way: room id and anchor flag first,
     * then its own arguments under the matching keys.
     */
    public synchronized void requestCurrentData(long liveId, boolean isAnchor){
        Debug.d(TAG, "RequestCurrentData : LiveId{" + liveId + "}");
        Message message = Message.obtain();
        message.what = MSG_REQUEST_CURRENT_DATA;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The bean must be Serializable to fit into the Bundle; it is read back and cast in the
     * MSG_SEND_CLIENT_INFO case.
     */
    public synchronized void sendClientInfo(long liveId, boolean isAnchor, FansFriendShipBean bean){
        Debug.d(TAG, "SendClientInfo : LiveId{" + liveId + "}");
        Message message = Message.obtain();
        message.what = MSG_SEND_CLIENT_INFO;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        bundle.putSerializable(ARG_FANS_FRIEND_SHIP_BEAN, bean);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The watch time is passed as whole seconds in an int and published unchanged.
     */
    public synchronized void sendWatchTime(long liveId, boolean isAnchor, int watchedTimeInSeconnd){
        Debug.d(TAG, "SendWatcherTime : LiveId{" + liveId + "}Seconnd{" + watchedTimeInSeconnd + "}");
        Message message = Message.obtain();
        message.what = MSG_SEND_WATCH_TIME;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        bundle.putInt(ARG_WATCH_TIME, watchedTimeInSeconnd);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public synchronized void sendLike(long liveId, boolean isAnchor, int num, int type){
        Debug.d(TAG, "SendLike : LiveId{" + liveId + "}Num{" + num + "}Type{" + type + "}");
        Message message = Message.obtain();
        message.what = MSG_SEND_LIKE;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        bundle.putInt(ARG_SEND_LIKE_NUM, num);
        bundle.putInt(ARG_SEND_LIKE_TYPE, type);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The comment text may be null; it is stored as given and handed to the message builder as is.
     */
    public synchronized void sendComment(long liveId, boolean isAnchor, String comment, int commentType){
        Debug.d(TAG, "SendComment : LiveId{" + liveId + "}Str{" + comment + "}Type{" + commentType + "}");
        Message message = Message.obtain();
        message.what = MSG_SEND_COMMENT;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        bundle.putString(ARG_SEND_COMMENT_STR, comment);
        bundle.putInt(ARG_SEND_COMMENT_TYPE, commentType);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public synchronized void sendShare(long liveId, boolean isAnchor, int shareTo){
        Debug.d(TAG, "SendShare : LiveId{" + liveId + "}ShareTo{" + shareTo + "}");
        Message message = Message.obtain();
        message.what = MSG_SEND_SHARE;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        bundle.putInt(ARG_SEND_SHARE_TO, shareTo);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Packs all eight arguments for buildGiftMessage; the combo and client order ids are strings
     * and may be null.
     */
    public synchronized void sendGift(
            long liveId, boolean isAnchor,
            int giftType, long giftId,
            String giftName, int giftPrice,
            String comboId, String clientOrderId
    ){
        Debug.d(TAG, "SendShare : LiveId{" + liveId + "}");
        Message message = Message.obtain();
        message.what = MSG_SEND_GIFT;
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_LIVE_ID, liveId);
        bundle.putBoolean(ARG_IS_ANCHOR, isAnchor);
        bundle.putInt(ARG_SEND_GIFT_TYPE, giftType);
        bundle.putLong(ARG_SEND_GIFT_ID, giftId);
        bundle.putString(ARG_SEND_GIFT_NAME, giftName);
        bundle.putInt(ARG_SEND_GIFT_PRICE, giftPrice);
        bundle.putString(ARG_SEND_COMBO_ID, comboId);
        bundle.putString(ARG_SEND_CLIENT_ORDER_ID, clientOrderId);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
