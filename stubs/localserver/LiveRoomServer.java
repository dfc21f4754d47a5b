// Stand-in for the live-room server (the MQTT side of a live room), which can't be had. It is an
// MQTT client of the real broker (mosquitto): it subscribes to /user/+, /audience/+ and /anchor/+
// and answers each user action request (Message type 1, UserActionRequest) by business type, as
// unnamed.LiveMessageDispatcher reads the answers:
//   4 login (ClientInfo, on /user/{deviceId}): the user joins the room; user-in (type 2, biz 1) to
//     the room, current data (type 3, biz 51) and top fans (biz 52) to /user/{deviceId};
//   11 ping (request current data): current data and top fans to the sender's /user/{deviceId};
//   5 watch time: added up per user (getWatchSeconds);
//   6 like, 7 comment, 9 share: the response (type 2, biz 6/7/9) to /audience/{id} and /anchor/{id};
//   8 gift: paid from the sender's wallet on the app-server stand-in (AppServer.payGift, by the
//     access token of the sender's login); on success the gift response (biz 8, the gift with its
//     animation package, the catalog's res_id) goes to the room,
//     and a pay ack (type 5, biz 207: balance, or personalError when unpaid) to /user/{deviceId}.
// Follows (biz 10, onFollow, called by AppServer's friendship/create) and system messages (type 4,
// biz 80, sendSystemMessage) are pushed by callers. Every message sent to a room is recorded with
// its time since the room opened, and so is a current-data snapshot after each change:
// replayPoint/replaySegment give them (Base64 protobuf) to AppServer's all_seq_point.json /
// all_seq.json; roomCounts gives the users, comments and likes the room saw to sum_data.json.
// Watch reward: current data carries WATCH_REWARD_SECONDS as the watch-gift limit, after which the
// app reports its watch time (biz 5). Each WATCH_REWARD_SECONDS reported earns one of the
// catalog's free gifts (AppServer.freeGift) and WATCH_REWARD_XP xp, handed out (SystemRewards type
// 2: the gift opens, the xp floats) with the user's next like, comment, share, gift or follow: the
// action's response goes to the user's /user/{deviceId} as its personal copy (type 5, biz
// 202/203/204/206/205) with the rewards in it.
// The broker doesn't tell a subscriber who published: requests on /user/{deviceId} name their
// device; a request on a room topic is taken as from the device that last logged into that room
// (exact while the one acting in a room is the last to have logged in, as in the tests).
// Start: LiveRoomServer.start("127.0.0.1:port", appServer) / stop(), from tests or a start command.
package localserver;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.renvozo.youyan.common.bean.mqtt.pb.ClientInfo;
import com.renvozo.youyan.common.bean.mqtt.pb.CommentRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.CommentResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.CurrentData;
import com.renvozo.youyan.common.bean.mqtt.pb.GiftPayAck;
import com.renvozo.youyan.common.bean.mqtt.pb.Gift;
import com.renvozo.youyan.common.bean.mqtt.pb.GiftRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.GiftResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.LikeRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.LikeResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.LiveActionResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.LiveInfo;
import com.renvozo.youyan.common.bean.mqtt.pb.ManageActionResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.Message;
import com.renvozo.youyan.common.bean.mqtt.pb.PersonalAck;
import com.renvozo.youyan.common.bean.mqtt.pb.PersonalError;
import com.renvozo.youyan.common.bean.mqtt.pb.ReplayMessage;
import com.renvozo.youyan.common.bean.mqtt.pb.ReplayResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.RewardGift;
import com.renvozo.youyan.common.bean.mqtt.pb.RewardXp;
import com.renvozo.youyan.common.bean.mqtt.pb.SysMsg;
import com.renvozo.youyan.common.bean.mqtt.pb.SystemRewards;
import com.renvozo.youyan.common.bean.mqtt.pb.TopFans;
import com.renvozo.youyan.common.bean.mqtt.pb.UserActionRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.UserActionResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.UserEntity;
import com.renvozo.youyan.common.bean.mqtt.pb.UserFollowResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.UserInOutResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.UserShareResponse;
import com.renvozo.youyan.common.bean.mqtt.pb.UserWatchDuration;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class LiveRoomServer implements MqttCallback {

    private static final String CLIENT_ID = "live-room-server";
    private static final int TOP_FANS = 10;
    private static final int WATCH_REWARD_SECONDS = 30;
    private static final int WATCH_REWARD_XP = 10;
    private static LiveRoomServer running;

    /** One user as the server knows them from their login. */
    private static final class Viewer {
        final String deviceId;
        UserEntity user = UserEntity.getDefaultInstance();
        String accessToken = "";
        long liveId;

        Viewer(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    /** A message sent to a room (or a snapshot of its data) at a time since the room opened. */
    private static final class Recorded {
        final long time;
        final Message message;

        Recorded(long time, Message message) {
            this.time = time;
            this.message = message;
        }
    }

    private static final class Room {
        final long liveId;
        final long openedAt;
        final Map<String, Viewer> present = new LinkedHashMap<>();
        String lastJoined;
        final Set<String> seen = new HashSet<>();
        long likes;
        long comments;
        long anchorYanBean;
        final Map<Long, Long> coinsByFan = new HashMap<>();
        final Map<Long, Integer> watchSeconds = new HashMap<>();
        final Map<Long, Long> watchRewards = new HashMap<>();
        final Map<String, Integer> combos = new HashMap<>();
        final List<Recorded> messages = new ArrayList<>();
        final List<Recorded> points = new ArrayList<>();

        Room(long liveId, long openedAt) {
            this.liveId = liveId;
            this.openedAt = openedAt;
        }
    }

    private final MqttClient client;
    private final AppServer appServer;
    /** The catalog's free gift (type 1), granted as the watch reward. */
    private final Gift freeGift;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private LongSupplier clock = System::currentTimeMillis;

    // ---- state (guarded by this) ----
    private final Map<String, Viewer> viewers = new HashMap<>();
    private final Map<Long, Room> rooms = new HashMap<>();

    private LiveRoomServer(String brokerAddress, AppServer appServer) throws MqttException {
        this.appServer = appServer;
        JsonObject gift = appServer.freeGift();
        freeGift = gift == null ? null : Gift.newBuilder().setType(1).setGiftId(gift.get("gift_id").getAsLong())
                .setGiftName(gift.get("name").getAsString()).setIconUrl(gift.get("icon_url").getAsString())
                .setResId((int) AppServer.l(gift, "res_id")).build();
        client = new MqttClient("tcp://" + brokerAddress, CLIENT_ID, new MemoryPersistence());
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setMaxInflight(1000);
        client.connect(options);
        client.subscribe(new String[]{"/user/+", "/audience/+", "/anchor/+"}, new int[]{1, 1, 1});
    }

    public static synchronized LiveRoomServer start(String brokerAddress, AppServer appServer) throws MqttException {
        if (running == null) {
            running = new LiveRoomServer(brokerAddress, appServer);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.worker.shutdown();
            try {
                running.worker.awaitTermination(2, TimeUnit.SECONDS);
                running.client.disconnect();
                running.client.close();
            } catch (MqttException | InterruptedException e) {
                System.err.println("live-room server: stop: " + e);
            }
            running = null;
        }
    }

    /** The running server, or null. */
    public static synchronized LiveRoomServer get() {
        return running;
    }

    /** The clock rooms are timed by (ms); tests may set their own to place messages in time. */
    public synchronized void setClock(LongSupplier clock) {
        this.clock = clock;
    }

    // ---- what the app server and tests ask for ----

    /** Base64 of the room's data snapshot (a current-data Message) at time ms; "" when none. */
    public static String replayPoint(long liveId, long time) {
        LiveRoomServer server = get();
        return server == null ? "" : server.point(liveId, time);
    }

    /** Base64 of a ReplayResponse with the room's messages from begin (incl.) to end (excl.), ms. */
    public static String replaySegment(long liveId, long begin, long end) {
        LiveRoomServer server = get();
        return server == null ? "" : server.segment(liveId, begin, end);
    }

    private synchronized String point(long liveId, long time) {
        Room room = rooms.get(liveId);
        Recorded found = null;
        if (room != null) {
            for (Recorded r : room.points) {
                if (r.time <= time) {
                    found = r;
                }
            }
        }
        return found == null ? "" : Base64.getEncoder().encodeToString(found.message.toByteArray());
    }

    private synchronized String segment(long liveId, long begin, long end) {
        Room room = rooms.get(liveId);
        ReplayResponse.Builder response = ReplayResponse.newBuilder();
        if (room != null) {
            for (Recorded r : room.messages) {
                if (r.time >= begin && r.time < end) {
                    response.addReplayMessage(ReplayMessage.newBuilder().setTime(r.time).setMessage(r.message).build());
                }
            }
        }
        return Base64.getEncoder().encodeToString(response.build().toByteArray());
    }

    /** Users (the anchor left out), comments and likes the room saw; zeros when none or not running. */
    public static long[] roomCounts(long liveId, long anchorUid) {
        LiveRoomServer server = get();
        return server == null ? new long[3] : server.counts(liveId, anchorUid);
    }

    private synchronized long[] counts(long liveId, long anchorUid) {
        Room room = rooms.get(liveId);
        if (room == null) {
            return new long[3];
        }
        return new long[]{room.seen.size() - (room.seen.contains("uid:" + anchorUid) ? 1 : 0), room.comments, room.likes};
    }

    /** Seconds of watching the user last reported in the room; 0 when none. */
    public synchronized int getWatchSeconds(long liveId, long uid) {
        Room room = rooms.get(liveId);
        Integer seconds = room == null ? null : room.watchSeconds.get(uid);
        return seconds == null ? 0 : seconds;
    }

    /** An admin's system message to a room (type 4, biz 80). */
    public void sendSystemMessage(long liveId, String en, String zhHans, String zhHant) {
        SysMsg msg = SysMsg.newBuilder().setSysMsgEn(en).setSysMsgZhHans(zhHans).setSysMsgZhHant(zhHant).build();
        ManageActionResponse action = ManageActionResponse.newBuilder().setBizType(80).setBizBody(msg.toByteString()).build();
        Message message;
        synchronized (this) {
            message = envelope(liveId, 4, action.toByteString());
        }
        worker.execute(() -> toRoom(liveId, message));
    }

    /** uid (known from a login) followed the room's anchor: the follow (biz 10) goes to the room. */
    public void onFollow(long liveId, long uid) {
        worker.execute(() -> follow(liveId, uid));
    }

    private void follow(long liveId, long uid) {
        UserEntity user = UserEntity.newBuilder().setUid(uid).build();
        Viewer follower = null;
        SystemRewards rewards = SystemRewards.getDefaultInstance();
        synchronized (this) {
            for (Viewer v : viewers.values()) {
                if (v.user.getUid() == uid && v.liveId == liveId) {
                    follower = v;
                    rewards = watchRewards(v, liveId);
                    user = v.user;
                }
            }
        }
        UserFollowResponse follow = UserFollowResponse.newBuilder().setUserEntity(user).build();
        toRoom(liveId, userAction(liveId, 10, follow.toByteString()));
        toUser(follower, liveId, 205, rewards, follow.toBuilder().setSystemRewards(rewards).build().toByteString());
    }

    // ---- MQTT ----

    @Override
    public void connectionLost(Throwable cause) {
        System.err.println("live-room server: connection lost: " + cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        byte[] payload = mqttMessage.getPayload();
        worker.execute(() -> handle(topic, payload));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    private void handle(String topic, byte[] payload) {
        try {
            Message message = Message.parseFrom(payload);
            // Answers (types 2 to 5, this server's own) come back on the room topics: only requests count.
            if (message.getType() != 1) {
                return;
            }
            UserActionRequest request = UserActionRequest.parseFrom(message.getBody());
            long liveId = message.getLiveId();
            String deviceId = topic.startsWith("/user/") ? topic.substring("/user/".length()) : null;
            switch (request.getBizType()) {
                case 4:
                    if (deviceId != null) {
                        login(deviceId, liveId, ClientInfo.parseFrom(request.getBizBody()));
                    }
                    break;
                case 5:
                    if (deviceId != null) {
                        watchTime(deviceId, liveId, UserWatchDuration.parseFrom(request.getBizBody()).getWatchDuration());
                    }
                    break;
                case 6:
                    like(sender(liveId), liveId, LikeRequest.parseFrom(request.getBizBody()));
                    break;
                case 7:
                    comment(sender(liveId), liveId, CommentRequest.parseFrom(request.getBizBody()));
                    break;
                case 8:
                    gift(sender(liveId), liveId, GiftRequest.parseFrom(request.getBizBody()));
                    break;
                case 9:
                    share(sender(liveId), liveId);
                    break;
                case 11:
                    Viewer viewer = sender(liveId);
                    if (viewer != null) {
                        sendCurrentData(viewer, liveId);
                    }
                    break;
                default:
                    System.err.println("live-room server: unknown business type " + request.getBizType() + " on " + topic);
            }
        } catch (InvalidProtocolBufferException e) {
            System.err.println("live-room server: bad packet on " + topic + ": " + e.getMessage());
        }
    }

    private synchronized Viewer sender(long liveId) {
        Room room = rooms.get(liveId);
        return room == null || room.lastJoined == null ? null : room.present.get(room.lastJoined);
    }

    private void login(String deviceId, long liveId, ClientInfo info) {
        Viewer viewer;
        Message inOut;
        synchronized (this) {
            viewer = viewers.get(deviceId);
            if (viewer == null) {
                viewer = new Viewer(deviceId);
                viewers.put(deviceId, viewer);
            }
            if (viewer.liveId != 0 && viewer.liveId != liveId && rooms.containsKey(viewer.liveId)) {
                rooms.get(viewer.liveId).present.remove(deviceId);
            }
            viewer.user = info.getUserEntity();
            viewer.accessToken = info.getAccessToken();
            viewer.liveId = liveId;
            Room room = room(liveId);
            room.present.put(deviceId, viewer);
            room.lastJoined = deviceId;
            room.seen.add(viewer.user.getUid() != 0 ? "uid:" + viewer.user.getUid() : deviceId);
            UserInOutResponse response = UserInOutResponse.newBuilder().setUserEntity(viewer.user)
                    .setTotalUserNum(room.present.size()).setTouristNum(tourists(room)).build();
            inOut = userAction(liveId, 1, response.toByteString());
            snapshot(room);
        }
        toRoom(liveId, inOut);
        sendCurrentData(viewer, liveId);
    }

    private void sendCurrentData(Viewer viewer, long liveId) {
        Message current;
        Message fans;
        synchronized (this) {
            Room room = room(liveId);
            current = envelope(liveId, 3, LiveActionResponse.newBuilder().setBizType(51)
                    .setBizBody(currentData(room).toByteString()).build().toByteString());
            fans = envelope(liveId, 3, LiveActionResponse.newBuilder().setBizType(52)
                    .setBizBody(topFans(room).toByteString()).build().toByteString());
        }
        publish("/user/" + viewer.deviceId, current);
        publish("/user/" + viewer.deviceId, fans);
    }

    private synchronized void watchTime(String deviceId, long liveId, int seconds) {
        Viewer viewer = viewers.get(deviceId);
        if (viewer != null) {
            room(liveId).watchSeconds.merge(viewer.user.getUid(), seconds, Integer::sum);
        }
    }

    private void like(Viewer viewer, long liveId, LikeRequest request) {
        if (viewer == null) {
            return;
        }
        LikeResponse like;
        SystemRewards rewards;
        synchronized (this) {
            Room room = room(liveId);
            room.likes += request.getNum();
            rewards = watchRewards(viewer, liveId);
            like = LikeResponse.newBuilder().setType(request.getType()).setTotalNum(room.likes)
                    .setIncreNum(request.getNum()).setUserEntity(viewer.user).build();
            snapshot(room);
        }
        toRoom(liveId, userAction(liveId, 6, like.toByteString()));
        toUser(viewer, liveId, 202, rewards, like.toBuilder().setSystemRewards(rewards).build().toByteString());
    }

    private void comment(Viewer viewer, long liveId, CommentRequest request) {
        if (viewer == null) {
            return;
        }
        SystemRewards rewards;
        synchronized (this) {
            room(liveId).comments++;
            rewards = watchRewards(viewer, liveId);
        }
        CommentResponse comment = CommentResponse.newBuilder().setType(request.getType())
                .setUserEntity(viewer.user).setContent(request.getContent()).build();
        toRoom(liveId, userAction(liveId, 7, comment.toByteString()));
        toUser(viewer, liveId, 203, rewards, comment.toBuilder().setSystemRewards(rewards).build().toByteString());
    }

    private void share(Viewer viewer, long liveId) {
        if (viewer == null) {
            return;
        }
        SystemRewards rewards;
        synchronized (this) {
            rewards = watchRewards(viewer, liveId);
        }
        UserShareResponse share = UserShareResponse.newBuilder().setUserEntity(viewer.user).build();
        toRoom(liveId, userAction(liveId, 9, share.toByteString()));
        toUser(viewer, liveId, 204, rewards, share.toBuilder().setSystemRewards(rewards).build().toByteString());
    }

    private void gift(Viewer viewer, long liveId, GiftRequest request) {
        if (viewer == null) {
            return;
        }
        GiftPayAck.Builder ack = GiftPayAck.newBuilder().setGift(request.getGift()).setComboId(request.getComboId())
                .setClientOrderId(request.getClientOrderId());
        Message broadcast = null;
        GiftResponse response = null;
        SystemRewards rewards = SystemRewards.getDefaultInstance();
        try {
            long balance = appServer.payGift(viewer.accessToken, request.getGift().getGiftId());
            synchronized (this) {
                Room room = room(liveId);
                int comboNum = 1;
                if (!request.getComboId().isEmpty()) {
                    Integer before = room.combos.get(request.getComboId());
                    comboNum = before == null ? 1 : before + 1;
                    room.combos.put(request.getComboId(), comboNum);
                }
                room.anchorYanBean += request.getGift().getGiftPrice();
                long uid = viewer.user.getUid();
                Long given = room.coinsByFan.get(uid);
                room.coinsByFan.put(uid, (given == null ? 0 : given) + request.getGift().getGiftPrice());
                rewards = watchRewards(viewer, liveId);
                // the catalog's animation package for the gift
                Gift gift = request.getGift().toBuilder().setResId(appServer.giftResId(request.getGift().getGiftId())).build();
                response = GiftResponse.newBuilder().setUserEntity(viewer.user).setGift(gift)
                        .setComboId(request.getComboId()).setComboNum(comboNum).setAnchorYanBean(room.anchorYanBean).build();
                broadcast = userAction(liveId, 8, response.toByteString());
                snapshot(room);
                ack.setPayResult(1).setComboNum(comboNum).setBalance((int) balance);
            }
        } catch (RuntimeException e) {
            ack.setPayResult(0).setPersonalError(PersonalError.newBuilder().setErrorMsg(String.valueOf(e.getMessage())));
        }
        if (broadcast != null) {
            toRoom(liveId, broadcast);
            toUser(viewer, liveId, 206, rewards, response.toBuilder().setSystemRewards(rewards).build().toByteString());
        }
        Message personal;
        synchronized (this) {
            personal = envelope(liveId, 5, PersonalAck.newBuilder().setBizType(207).setBizBody(ack.build().toByteString())
                    .build().toByteString());
        }
        publish("/user/" + viewer.deviceId, personal);
    }

    /**
     * The watch reward the user has earned in the room since the last one (type 0 when none): per
     * WATCH_REWARD_SECONDS watched, one free gift and WATCH_REWARD_XP xp (added to the user's xp).
     */
    private SystemRewards watchRewards(Viewer viewer, long liveId) {
        Room room = room(liveId);
        long uid = viewer.user.getUid();
        long watched = room.watchSeconds.getOrDefault(uid, 0);
        Long rewarded = room.watchRewards.get(uid);
        long earned = watched / WATCH_REWARD_SECONDS - (rewarded == null ? 0 : rewarded);
        if (uid == 0 || earned <= 0 || freeGift == null) {
            return SystemRewards.getDefaultInstance();
        }
        room.watchRewards.put(uid, watched / WATCH_REWARD_SECONDS);
        int xp = (int) earned * WATCH_REWARD_XP;
        viewer.user = viewer.user.toBuilder().setXp(viewer.user.getXp() + xp).build();
        return SystemRewards.newBuilder().setType(2)
                .addRewardGifts(RewardGift.newBuilder().setGift(freeGift).setGiftNum((int) earned).setPopup(1).setFlutter(0))
                .setRewardXp(RewardXp.newBuilder().setName("xp").setIncreXp(xp).setPopup(1).setFlutter(1)).build();
    }

    // ---- room state ----

    private Room room(long liveId) {
        Room room = rooms.get(liveId);
        if (room == null) {
            room = new Room(liveId, clock.getAsLong());
            rooms.put(liveId, room);
        }
        return room;
    }

    private static int tourists(Room room) {
        int n = 0;
        for (Viewer v : room.present.values()) {
            if (v.user.getUid() == 0) {
                n++;
            }
        }
        return n;
    }

    private CurrentData currentData(Room room) {
        CurrentData.Builder data = CurrentData.newBuilder();
        for (Viewer v : room.present.values()) {
            if (v.user.getUid() != 0) {
                data.addUserList(v.user);
            }
        }
        long now = clock.getAsLong();
        data.setLiveInfo(LiveInfo.newBuilder().setStatus(1).setLiveStartTime(room.openedAt / 1000)
                .setCurTime(now / 1000).setDuration((now - room.openedAt) / 1000).build());
        return data.setTouristNum(tourists(room)).setTotalUserNum(room.present.size()).setTotalLikeNum(room.likes)
                .setAnchorYanBean(room.anchorYanBean).setTopFans(topFans(room)).setWatchDurationLimit(WATCH_REWARD_SECONDS).build();
    }

    /** Users of the room by coins given there, most first. */
    private TopFans topFans(Room room) {
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(room.coinsByFan.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        TopFans.Builder fans = TopFans.newBuilder();
        for (Map.Entry<Long, Long> e : ranked) {
            if (fans.getTopFansCount() == TOP_FANS) {
                break;
            }
            UserEntity user = UserEntity.newBuilder().setUid(e.getKey()).build();
            for (Viewer v : viewers.values()) {
                if (v.user.getUid() == e.getKey()) {
                    user = v.user;
                }
            }
            fans.addTopFans(user);
        }
        return fans.build();
    }

    private void snapshot(Room room) {
        Message point = envelope(room.liveId, 3, LiveActionResponse.newBuilder().setBizType(51)
                .setBizBody(currentData(room).toByteString()).build().toByteString());
        room.points.add(new Recorded(clock.getAsLong() - room.openedAt, point));
    }

    // ---- sending ----

    private static Message envelope(long liveId, int type, ByteString body) {
        return Message.newBuilder().setVersion(1).setType(type).setBody(body).setLiveId(liveId).build();
    }

    private static Message userAction(long liveId, int bizType, ByteString body) {
        return envelope(liveId, 2, UserActionResponse.newBuilder().setBizType(bizType).setBizBody(body).build().toByteString());
    }

    private void toRoom(long liveId, Message message) {
        synchronized (this) {
            Room room = room(liveId);
            room.messages.add(new Recorded(clock.getAsLong() - room.openedAt, message));
        }
        publish("/audience/" + liveId, message);
        publish("/anchor/" + liveId, message);
    }

    /** A personal copy (type 5) of the user's action with the rewards it earned; only when it earned some. */
    private void toUser(Viewer viewer, long liveId, int bizType, SystemRewards rewards, ByteString body) {
        if (viewer != null && rewards.getType() != 0) {
            publish("/user/" + viewer.deviceId, envelope(liveId, 5, PersonalAck.newBuilder().setBizType(bizType)
                    .setBizBody(body).build().toByteString()));
        }
    }

    private void publish(String topic, Message message) {
        try {
            client.publish(topic, message.toByteArray(), 1, false);
        } catch (MqttException e) {
            System.err.println("live-room server: publish to " + topic + " failed: " + e);
        }
    }
}
