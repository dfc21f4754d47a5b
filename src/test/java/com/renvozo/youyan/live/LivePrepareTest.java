package com.renvozo.youyan.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvozo.youyan.app.activity.live.LivePrepareActivity;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Before going live, on the device as robolectric.properties and StartSupport give it (OpenGL ES
 * 2.0, a back and a front camera): the screen opens with the camera preview and "Go live" enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePrepareTest {

    @After
    public void tearDown() {
        StartSupport.resetEventBus();
    }

    @Test
    public void opensWithTheCameraPreview() {
        Application app = StartSupport.bootApp();
        // QuickEntryDialog opens this screen once camera and microphone are granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity activity = StartSupport.open(new Intent(app, LivePrepareActivity.class));
        assertTrue("Go live enabled once the camera is open", StartSupport.idleUntil(
                () -> StartSupport.findByIdName(activity.getWindow().getDecorView(), "btn_live_prepare_start").isEnabled(), 5000));
        assertNotNull(StartSupport.findByIdName(activity.getWindow().getDecorView(), "camera_surface_view"));
    }
}
