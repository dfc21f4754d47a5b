/*
 * Shows video 2005 as USER and expects it not yet liked, then likes it and expects a true status.
 * A second show must report the like count one higher and the video liked. The show helper throws
 * when the video cannot be shown, so callers always get a bean.
 */
package com.renvozo.youyan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvozo.youyan.common.bean.CommonStatusBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import localserver.AppServer;
import unnamed.JsonResponseCallback;
import unnamed.VideoApi;

@RunWith(RobolectricTestRunner.class)
public class VideoLikeTest {

    private static final long USER = 1004;

    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    private static final long VIDEO = 2005;

    @Test
    public void likedVideoShowsTheLike() throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(server, USER);
        VideoApi api = new VideoApi();
        VideoBean before = show(api);
        assertFalse(before.getIs_like_video());

        final boolean[] liked = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        api.likeVideo(VIDEO, new JsonResponseCallback<CommonStatusBean>() {
            @Override
            public void onSuccess(CommonStatusBean status) {
                // The like succeeded only if the returned status is true; a failure leaves the
                // flag false.
                liked[0] = status.isStatus();
                done.countDown();
            }

            @Override
            public void handleFailure(ResponseBean response) {
                done.countDown();
            }
        });
        StartSupport.await(done);
        assertTrue(liked[0]);

        VideoBean after = show(api);
        // For example, a count of 7 before the like must read 8 after it.
        assertEquals(before.getLike_count() + 1, after.getLike_count());
        assertTrue(after.getIs_like_video());
    }

    private static VideoBean show(VideoApi api) throws Exception {
        final VideoBean[] video = new VideoBean[1];
        final CountDownLatch shown = new CountDownLatch(1);
        api.showVideo(String.valueOf(VIDEO), new JsonResponseCallback<VideoBean>() {
            @Override
            public void onSuccess(VideoBean result) {
                video[0] = result;
                shown.countDown();
            }

            @Override
            public void handleFailure(ResponseBean response) {
                shown.countDown();
            }
        });
        StartSupport.await(shown);
        // A failure leaves the slot null; it is turned into an assertion error here so callers
        // never get a null bean.
        if (video[0] == null) {
            throw new AssertionError("video " + VIDEO + " not shown");
        }
        return video[0];
    }
}
