/*
 * Checks that picking a large video for upload runs the app's compress path until it fails at the
 * native editor. The servers start once for the class. The test boots the app, signs user 1001 in
 * and waits for the current user, then plants a 1920x1080 video. It opens the compress-upload
 * screen from a bare activity and clicks its commit button. It expects the compress-fail toast and
 * a watermark PNG in the external cache, and the default EventBus is dropped after the test.
 */
package com.renvozo.youyan.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.video.upload.VideoUploadCompressActivity;
import com.renvozo.youyan.start.StartSupport;

import java.io.File;

import localserver.AppServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.CredentialsVerifier;
import unnamed.UserManager;

/** A picked large video is compressed through VideoCompressUtils up to the editor's native call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCompressTest {

    @BeforeClass
    public static void servers() throws Exception {
        StartSupport.startServers();
    }

    @After
    public void tearDown() {
        StartSupport.resetEventBus();
    }

    @Test
    public void aLargeVideoGoesThroughVideoCompressUtils() throws Exception {
        Application app = StartSupport.bootApp();
        StartSupport.signIn(AppServer.start(), 1001);
        CredentialsVerifier.verifyCredentials();
        // Waits up to 10 s for UserManager to have a user, since the watermark checked below holds
        // the user's name.
        StartSupport.await(UserManager::getCurrentUser);
        String path = new File(app.getCacheDir(), "picked.mp4").getPath();
        // addVideo writes a 64 KiB file of zeros and registers its size, duration and a grey first
        // frame, so the retriever reads it as a video.
        StartSupport.addVideo(path, 1920, 1080, 10000);

        // As the media list does with the picker's result.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoUploadCompressActivity.launch(list, path);
        // launch only records the intent on the bare activity, because Robolectric starts nothing,
        // so the next started intent is opened by hand.
        Activity upload = StartSupport.open(shadowOf(list).getNextStartedActivity());
        upload.findViewById(R.id.btn_upload_commit).performClick();
        // Returns as soon as any toast text exists, so the next line checks that it is the
        // compress-fail one.
        StartSupport.await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.video_upload_compress_fail), ShadowToast.getTextOfLatestToast());
        // VideoCompressUtils's watermark (the user's name) reached the FFmpeg editor, which failed at process.
        assertTrue(new File(app.getExternalCacheDir(), "watermark_0.png").isFile());
    }
}
