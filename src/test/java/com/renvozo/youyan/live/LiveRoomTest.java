/*
 * Checks the round trip between the app and the live-room server over a real MQTT broker. The
 * broker and servers start once per class. Before each test the app is booted and signed in as
 * user 1001, and an Events collector is registered on the default EventBus. The app then joins
 * live 3001 through the LiveMqttManager singleton. Each test sends through the manager, or through
 * the server, and waits on the collector for the bean whose fields prove the message came back.
 */
package com.renvozo.youyan.live;

import static com.renvozo.youyan.live.LiveRoomTestSupport.LIVE_ID;
import static com.renvozo.youyan.live.LiveRoomTestSupport.UID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvozo.youyan.common.bean.mqtt.LiveCurrentDataBean;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftBean;
import com.renvozo.youyan.common.bean.mqtt.LivePayAckBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemMsgBean;
import com.renvozo.youyan.common.bean.mqtt.LiveTopFansBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserCommentBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserLikeBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserShareBean;
import com.renvozo.youyan.start.StartSupport;

import localserver.LiveRoomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LiveMqttManager;

/** The app in a live room: what it sends comes back from the live-room server as events. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * Returned by signIn; in this class it is used only to push a system message.
     */
    private LiveRoomServer server;
    private LiveRoomTestSupport.Events events;
    private LiveMqttManager mqtt;

    @BeforeClass
    public static void servers() throws Exception {
        // brokerAddress stores the broker address in a system property, so later classes in the
        // same JVM reuse the running broker instead of starting another.
        LiveRoomTestSupport.startServers();
    }

    @Before
    public void setUp() throws Exception {
        // signIn fails the test if MQTT is not connected within 20 s, so every send below runs on
        // a live connection.
        server = LiveRoomTestSupport.signIn();
        // The collector sees only what is posted after it registers, so events from sign-in are
        // not captured.
        events = LiveRoomTestSupport.listen();
        mqtt = LiveMqttManager.getInstance();
        // The room is joined after the collector registers, so the join's current data and top
        // fans are captured.
        mqtt.liveIn(LIVE_ID, false);
    }

    @After
    public void tearDown() {
        LiveRoomTestSupport.stopListening(events);
        StartSupport.resetEventBus();
    }

    @Test
    public void joiningBringsCurrentDataAndTopFans() throws Exception {
        // await drops every event it polls that does not match, so top fans must arrive after
        // current data or the second wait times out.
        LiveCurrentDataBean data = events.await(LiveCurrentDataBean.class, d -> true);
        // The signed-in user must be in the room's user list.
        assertTrue(data.getUserList().stream().anyMatch(u -> u.getUid() == UID));
        events.await(LiveTopFansBean.class, f -> true);
    }

    @Test
    public void commentComesBack() throws Exception {
        mqtt.sendComment(LIVE_ID, false, "hello room", 1);
        // Matching on the text skips any other comment in the room.
        LiveUserCommentBean comment = events.await(LiveUserCommentBean.class, c -> "hello room".equals(c.getContent()));
        assertEquals(UID, comment.getUser().getUid());
    }

    @Test
    public void likeComesBackWithRoomTotal() throws Exception {
        mqtt.sendLike(LIVE_ID, false, 3, 0);
        LiveUserLikeBean like = events.await(LiveUserLikeBean.class, l -> l.getIncreNum() == 3);
        // The total counts every like the live has had, so it is only bounded below by this like's
        // 3.
        assertTrue(like.getTotalNum() >= 3);
    }

    @Test
    public void shareComesBack() throws Exception {
        mqtt.sendShare(LIVE_ID, false, 2);
        assertEquals(UID, events.await(LiveUserShareBean.class, s -> true).getUser().getUid());
    }

    @Test
    public void giftIsShownAndPaidFromTheWallet() throws Exception {
        // Rose costs 10 coins.
        mqtt.sendGift(LIVE_ID, false, 0, 2, "Rose", 10, "combo-1", "order-1");
        // The combo id ties the shown gift to this send.
        LiveGiftBean gift = events.await(LiveGiftBean.class, g -> "combo-1".equals(g.getComboId()));
        assertEquals(2, gift.getGift().getGiftId());
        // The ack is matched by the client order id the app passed with the gift.
        LivePayAckBean ack = events.await(LivePayAckBean.class, a -> "order-1".equals(a.getClientOrderId()));
        assertEquals(1, ack.getPayResult());
        // 1001 starts with 300 coins; no other test pays.
        assertEquals(290, ack.getBalance());
    }

    @Test
    public void unknownGiftIsRefusedOnThePersonalChannel() throws Exception {
        mqtt.sendGift(LIVE_ID, false, 0, 999, "Nothing", 1, "", "order-999");
        LivePayAckBean ack = events.await(LivePayAckBean.class, a -> "order-999".equals(a.getClientOrderId()));
        // 0 here, against 1 for the paid Rose, marks the refusal.
        assertEquals(0, ack.getPayResult());
        assertEquals("no such gift", ack.getPersonalError().getErrorMsg());
    }

    @Test
    public void systemMessageReachesTheRoom() throws Exception {
        // Waiting for the join's data first ensures the app is in the room before the server
        // broadcasts.
        events.await(LiveCurrentDataBean.class, d -> true);
        server.sendSystemMessage(LIVE_ID, "Welcome", "欢迎", "歡迎");
        assertEquals("Welcome", events.await(LiveSystemMsgBean.class, m -> true).getSysMsgEn());
    }
}
