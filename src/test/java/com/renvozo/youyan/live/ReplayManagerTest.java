/*
 * Records a session in live 3002 and plays it back through ReplayManager. The recording runs under
 * a fake clock set on the live-room server, so each event gets a fixed offset from the join.
 * Playback is checked twice. Each event should surface once the player time passes its offset, and
 * a seek should post current data rebuilt for the target time.
 */
package com.renvozo.youyan.live;

import static org.junit.Assert.assertEquals;

import com.renvozo.youyan.common.bean.mqtt.LiveCurrentDataBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserCommentBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserLikeBean;

import java.util.concurrent.atomic.AtomicLong;

import localserver.LiveRoomServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LiveMqttManager;
import unnamed.ReplayManager;

/** A room recorded by the live-room server plays back in time order, and a seek lands on the data of its time. */
@RunWith(RobolectricTestRunner.class)
public class ReplayManagerTest {
    /** A seeded live that has no other test in it. */
    private static final long LIVE_ID = 3002;
    private LiveRoomTestSupport.Events events;
    private LiveRoomServer server;

    @BeforeClass
    public static void servers() throws Exception {
        LiveRoomTestSupport.startServers();
    }

    @After
    public void tearDown() {
        // server stays null when signIn failed, and then neither playback nor the fake clock was
        // set up.
        if (server == null) {
            return;
        }
        ReplayManager.getInstance().stopPlayback();
        // Puts the wall clock back so later recordings get real times.
        server.setClock(System::currentTimeMillis);
        LiveRoomTestSupport.stopListening(events);
    }

    @Test
    public void playsBackInOrderAndSeeks() throws Exception {
        server = LiveRoomTestSupport.signIn();
        events = LiveRoomTestSupport.listen();
        // The join is stamped at 1,000,000 ms, which becomes offset 0 of the recording.
        AtomicLong clock = new AtomicLong(1_000_000);
        server.setClock(clock::get);
        LiveMqttManager mqtt = LiveMqttManager.getInstance();
        // Recorded: join at 0 s, a like at 5 s, a comment at 65 s, a like at 130 s (second segment).
        mqtt.liveIn(LIVE_ID, false);
        events.await(LiveCurrentDataBean.class, d -> true);
        // Now 1,005,000 ms: the first like lands at 5 s.
        clock.addAndGet(5_000);
        mqtt.sendLike(LIVE_ID, false, 1, 0);
        // A total of 1 confirms no earlier like exists in this live.
        events.await(LiveUserLikeBean.class, l -> l.getTotalNum() == 1);
        // Now 1,065,000 ms: the comment lands at 65 s.
        clock.addAndGet(60_000);
        mqtt.sendComment(LIVE_ID, false, "at 65 s", 0);
        events.await(LiveUserCommentBean.class, c -> true);
        // Now 1,130,000 ms: the second like lands at 130 s.
        clock.addAndGet(65_000);
        mqtt.sendLike(LIVE_ID, false, 1, 0);
        events.await(LiveUserLikeBean.class, l -> l.getTotalNum() == 2);
        mqtt.liveOut(LIVE_ID, false);
        // Cleared so no live-session event can satisfy a playback wait.
        events.posted.clear();

        ReplayManager replay = ReplayManager.getInstance();
        replay.startPlayback(LIVE_ID);
        // At offset 0 the like at 5 s is still ahead, so the total is 0.
        assertEquals(0, events.await(LiveCurrentDataBean.class, d -> true).getTotalLikeNum());
        replay.updatePlayerTime(6_000);
        assertEquals(1, events.await(LiveUserLikeBean.class, l -> true).getTotalNum());
        // 66 s passes the comment recorded at 65 s.
        replay.updatePlayerTime(66_000);
        assertEquals("at 65 s", events.await(LiveUserCommentBean.class, c -> true).getContent());
        // 131 s passes the like at 130 s, bringing the total to 2.
        replay.updatePlayerTime(131_000);
        assertEquals(2, events.await(LiveUserLikeBean.class, l -> true).getTotalNum());

        // 70 s lies after the like at 5 s and before the one at 130 s, so the rebuilt data shows 1
        // like.
        replay.onMediaPlayerSeek(70_000);
        assertEquals(1, events.await(LiveCurrentDataBean.class, d -> true).getTotalLikeNum());
    }
}
