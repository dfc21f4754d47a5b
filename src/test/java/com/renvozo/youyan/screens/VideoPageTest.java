/*
 * Robolectric tests of VideoPlayerActivity against local servers started once for the class, with
 * native graphics so views draw real pixels. open() boots the app, signs in as user 1004 and
 * starts the page for a video id; each test uses its own id. The first test plays a video, checks
 * the barrage by drawing its surface into a bitmap, then works the controls. The others post
 * comments and toggle the like. They read the server's state through show(), which calls the video
 * API and waits for its callback.
 */
package com.renvozo.youyan.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.video.player.VideoPlayerActivity;
import com.renvozo.youyan.app.widget.media.player.FullScreenMediaPlayerActivity;
import com.renvozo.youyan.common.bean.CommentBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.AppServer;
import unnamed.CommentAdapter;
import unnamed.JsonResponseCallback;
import unnamed.PlayerHolder;
import unnamed.ShareDialog;
import unnamed.VideoApi;

/** The video page as the app opens it (VideoPlayerActivity.start), signed in as Bo Han. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPageTest {

    /**
     * Set once in servers(); open() signs in against it.
     */
    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    @After
    public void tearDown() {
        StartSupport.signOut();
        StartSupport.resetEventBus();
    }

    /**
     * start only records an intent on the application, and StartSupport.open turns that intent
     * into the activity.
     */
    private static VideoPlayerActivity open(long videoId) {
        Application app = StartSupport.bootApp();
        StartSupport.signIn(server, 1004);
        VideoPlayerActivity.start(app, videoId);
        return (VideoPlayerActivity) StartSupport.open(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void videoPlaysWithItsBarrage() throws Exception {
        VideoPlayerActivity page = open(2001);
        // playVideos runs before the play button is tapped, and after the tap the shared player
        // must report isPlaying.
        StartSupport.playVideos(page);
        tap(page, R.id.btn_play);
        StartSupport.await(() -> PlayerHolder.getInstance().getPlayer().isPlaying());

        // "The second verse!" is at 4.2 s of the video's barrage.
        View danmaku = page.findViewById(R.id.dmv_surface);
        // The 4500 ms advance passes the 4.2 s mark, so the surface must be blank before it and
        // drawn after it.
        assertTrue("no barrage before its time", blank(danmaku));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue("barrage drawn", !blank(danmaku));

        // The controls hid while playing; a tap on the video brings them back.
        page.findViewById(R.id.video_player_view).performClick();
        // Once the toggle is tapped, the surface must draw blank even though the video keeps
        // playing.
        tap(page, R.id.iv_video_danmu_toggle);
        assertTrue("barrage off", blank(danmaku));
        tap(page, R.id.tv_video_share);
        // The share dialog is found by the fragment tag the page gives it.
        StartSupport.await(() -> page.getSupportFragmentManager().findFragmentByTag("VideoHeaderHolder") instanceof ShareDialog);
        tap(page, R.id.iv_video_full_screen_toggle);
        // Full screen starts another activity; only its class is checked, and it is not opened.
        assertEquals(FullScreenMediaPlayerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a view as a user can: it shows, with a size. */
    private static void tap(VideoPlayerActivity page, int id) {
        // Idling first runs pending layout, so the check sees current size and visibility; a
        // hidden or unsized control fails the assert.
        shadowOf(Looper.getMainLooper()).idle();
        View view = page.findViewById(id);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /**
     * Draws the view into an ARGB bitmap of its own size and returns true only if every pixel is
     * 0, that is fully transparent. A zero width or height makes createBitmap throw.
     */
    private static boolean blank(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void twoCommentsAreWrittenAndShown() throws Exception {
        VideoPlayerActivity page = open(2002);
        EditText input = (EditText) page.findViewById(R.id.edt_video_comment);
        View send = page.findViewById(R.id.btn_video_send_comment);
        // The ListView wraps its adapter in a HeaderViewListAdapter. The wrapped CommentAdapter is
        // read directly, so counts and positions leave out headers.
        CommentAdapter comments = (CommentAdapter) ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.lv_video_comments)).getAdapter()).getWrappedAdapter();

        // A spaces-only comment is tried first; the server's count of 2 at the end shows it was
        // never sent.
        input.setText("  ");
        send.performClick();
        input.setText("First light");
        send.performClick();
        // Each post is awaited before the next, so their order is fixed.
        StartSupport.await(() -> comments.getCount() == 1);
        input.setText("Second look");
        send.performClick();
        StartSupport.await(() -> comments.getCount() == 2);

        // The newest comment is at position 0.
        assertEquals("Second look", ((CommentBean) comments.getItem(0)).getContent());
        assertEquals("First light", ((CommentBean) comments.getItem(1)).getContent());
        assertTrue(StartSupport.shownText(page.getWindow().getDecorView()).contains("Second look"));
        assertEquals("the empty one was not sent", 2, show(2002).getComment_count());
    }

    @Test
    public void likeThenUnlikeLeaveTheServersCount() throws Exception {
        VideoPlayerActivity page = open(2005);
        long count = show(2005).getLike_count();
        TextView like = (TextView) page.findViewById(R.id.tv_video_like);
        // The like label must be filled, showing the video has loaded, before the first click.
        StartSupport.await(() -> like.length() > 0);

        like.performClick();
        // Each click is confirmed on the server before the next one. After the unlike, the count
        // is back to its start and is_like_video is false.
        StartSupport.await(() -> show(2005).getLike_count() == count + 1);
        like.performClick();
        StartSupport.await(() -> show(2005).getLike_count() == count && !show(2005).getIs_like_video());
    }

    /**
     * Calls showVideo, whose onSuccess fills the one-element array, and returns what await yields
     * for that slot.
     */
    private static VideoBean show(long videoId) throws Exception {
        final VideoBean[] video = new VideoBean[1];
        new VideoApi().showVideo(String.valueOf(videoId), new JsonResponseCallback<VideoBean>() {
            @Override
            public void onSuccess(VideoBean result) {
                video[0] = result;
            }
        });
        return StartSupport.await(() -> video[0]);
    }
}
