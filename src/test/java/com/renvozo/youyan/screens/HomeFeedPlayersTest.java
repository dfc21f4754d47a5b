/*
 * Robolectric tests that start MAIN_ACTIVITY against the live-room servers and wait for the home
 * feed to load. They tap the first row of a given media type and open the activity that the tap
 * started. openFromHomeFeed hands back the tapped item through a one-element array, so each test
 * can check that the opened screen shows that item's author and a count label. The last test binds
 * one video row directly through the feed's item factory, without the main activity.
 */
package com.renvozo.youyan.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.MainFeedMediaBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.live.LiveRoomTestSupport;
import com.renvozo.youyan.start.StartSupport;

import java.util.Collections;

import localserver.LiveRoomServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.MediaFeedItemFactory;
import unnamed.MultiItemViewAdapter;

/** The home feed's rows open their players: a video the video page, a live its room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFeedPlayersTest {
    /**
     * Upper bound in ms for every idleUntil wait in this class.
     */
    private static final long TIMEOUT = 15000;

    @BeforeClass
    public static void servers() throws Exception {
        LiveRoomTestSupport.startServers();
    }

    @After
    public void resetEventBus() {
        StartSupport.resetEventBus();
    }

    /** Taps the first home feed row whose media is of the type; the screen it starts, opened. */
    private static Activity openFromHomeFeed(Class<?> mediaType, Object[] media) {
        Activity main = StartSupport.open(new Intent().setClassName(StartSupport.bootApp(), StartSupport.MAIN_ACTIVITY));
        ListView feed = (ListView) main.findViewById(R.id.ptr_homepage_list).findViewById(R.id.swipe_target);
        // A one-element array lets the lambda store the found index, since a lambda may only
        // capture effectively final locals.
        int[] position = {-1};
        assertTrue("feed row", StartSupport.idleUntil(() -> (position[0] = find(feed, mediaType, media)) >= 0, TIMEOUT));
        // setSelection brings the row into view. Its child index is then its position minus the
        // first visible position, so row 7 with first visible 5 is child 2.
        feed.setSelection(position[0]);
        StartSupport.settle(100);
        feed.getChildAt(position[0] - feed.getFirstVisiblePosition()).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("started", started);
        return StartSupport.open(started);
    }

    /**
     * Scans from the top, so the first row whose media data is an instance of mediaType wins. It
     * returns -1 when the adapter is null or holds no such row, which keeps idleUntil polling.
     */
    private static int find(ListView feed, Class<?> mediaType, Object[] media) {
        ListAdapter adapter = feed.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MainFeedMediaBean && mediaType.isInstance(((MainFeedMediaBean) item).getMediaData())) {
                media[0] = ((MainFeedMediaBean) item).getMediaData();
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches all the text in the window's view tree, not a single view.
     */
    private static boolean shows(Activity activity, String text) {
        return StartSupport.shownText(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void videoRowOpensTheVideoPage() {
        Object[] media = new Object[1];
        Activity player = openFromHomeFeed(VideoBean.class, media);
        VideoBean video = (VideoBean) media[0];
        // Formatting the play-count string with an empty argument leaves only its fixed part,
        // which the page must show whatever the count is.
        String plays = player.getString(R.string.video_play_count, "");
        // On failure the view tree dump is the message, showing what was on screen.
        assertTrue(StartSupport.tree(player.getWindow().getDecorView()), StartSupport.idleUntil(
                () -> shows(player, video.getUser().getScreen_name()) && shows(player, plays), TIMEOUT));
    }

    @Test
    public void liveRowOpensTheRoomWithItsChat() {
        Object[] media = new Object[1];
        Activity room = openFromHomeFeed(LiveBean.class, media);
        LiveBean live = (LiveBean) media[0];
        assertTrue("anchor and viewers", StartSupport.idleUntil(() -> shows(room, live.getUser().getScreen_name())
                && shows(room, room.getString(R.string.live_user_watch_num, "")), TIMEOUT));

        // A system message pushed from the server to this live's room must appear as a chat row.
        LiveRoomServer.get().sendSystemMessage(live.getLive_id(), "Be kind", "Be kind in the chat", "Be kind");
        assertTrue("chat row", StartSupport.idleUntil(() -> shows(room, "Be kind in the chat"), TIMEOUT));
    }

    @Test
    public void aVideoRowWithoutItsAuthorBinds() {
        StartSupport.bootApp();
        // A plain Activity is enough as the context for inflating and binding a row.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // As the home page makes it; the feed's JSON for this video had no "user".
        MediaFeedItemFactory factory = new MediaFeedItemFactory(main, 1);
        View row = LayoutInflater.from(main).inflate(factory.getLayoutId(), null);
        MultiItemViewAdapter.ItemBinder<BaseBean, BaseBean> binder = factory.createBinder();
        binder.initView(row);
        // The video has a description but no user, so the binder must still fill the title when
        // the author is null.
        VideoBean video = new VideoBean();
        video.setDesc("No author");
        MainFeedMediaBean item = new MainFeedMediaBean();
        item.setMediaData(video);
        binder.bind(0, item, Collections.<BaseBean>singletonList(item));
        assertEquals("No author", ((TextView) row.findViewById(R.id.tv_home_item_media_title)).getText().toString());
    }
}
