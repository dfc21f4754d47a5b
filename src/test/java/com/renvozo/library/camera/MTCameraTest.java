/*
 * Exercises MTCamera, assembled by its Builder inside HostActivity, on Robolectric's API 1 camera.
 * The JpegCamera shadow adds zoom, flash modes, a focus area and a JPEG picture. HostActivity
 * forwards its lifecycle to the camera and records listener callbacks into lists that the test
 * thread polls with await, which idles the main looper between checks. setUp registers a back and
 * a front camera and grants the camera permission, and startPreview opens the activity and
 * supplies the surface. closeCamera tears the activity down and resets EventBus after each test.
 */
package com.renvozo.library.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.camera.component.MTFocusComponent;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** MTCamera built by its Builder in an activity, on Robolectric's Camera (API 1). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MTCameraTest.JpegCamera.class)
public class MTCameraTest {
    /**
     * Ids set on the layout and the focus view in onCreate; setCameraLayout and MTFocusComponent
     * take them to find those views.
     */
    static final int LAYOUT_ID = 0x7f0f0001;
    static final int FOCUS_VIEW_ID = 0x7f0f0002;

    /** Robolectric's camera, with zoom, flash and focus areas, delivering a JPEG whose EXIF says 90 degrees. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Written on every getParameters call, so tests reach the shadow of whichever camera the
         * library last queried; volatile because the test thread reads it.
         */
        static volatile JpegCamera last;
        /**
         * The Camera being shadowed; tests read back through it the parameters the library set.
         */
        @RealObject Camera real;

        @Implementation
        protected Camera.Parameters getParameters() {
            last = this;
            // The capabilities are added on every call, so each query the library makes sees zoom
            // up to 10, four flash modes, two focus modes and one focus area.
            Camera.Parameters p = super.getParameters();
            p.set("zoom-supported", "true");
            p.set("max-zoom", "10");
            shadowOf(p).setSupportedFlashModes("off", "on", "auto", "torch");
            shadowOf(p).setSupportedFocusModes("auto", "continuous-picture");
            shadowOf(p).setMaxNumFocusAreas(1);
            return p;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Hands the built JPEG straight to the jpeg callback on the calling thread; the
            // shutter and raw callbacks are never called.
            jpeg.onPictureTaken(jpegWithOrientation(6), real);
        }
    }

    /** SOI, APP1 "Exif" with a big-endian TIFF header and one Orientation entry, EOI. */
    static byte[] jpegWithOrientation(int code) {
        return new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
                'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) code, 0, 0, 0, 0, 0, 0,
                (byte) 0xFF, (byte) 0xD9};
    }

    /**
     * The view MTFocusComponent drives through FOCUS_VIEW_ID. It asks for a 100 by 100 focus area
     * and records only the rects of successful focus, in a list the test thread can read.
     */
    public static class FocusIndicator extends View implements MTFocusComponent.FocusView {
        final List<Rect> shown = new CopyOnWriteArrayList<>();

        public FocusIndicator(Context c) {
            super(c);
        }

        public int configFocusAreaWidth() {
            return 100;
        }

        public int configFocusAreaHeight() {
            return 100;
        }

        public void onAutoFocusStart(Rect r) {
        }

        public void onAutoFocusSuccess(Rect r) {
            // Stores a copy, so a Rect the caller goes on to change does not alter what was
            // recorded.
            shown.add(new Rect(r));
        }

        public void onAutoFocusFailed(Rect r) {
        }

        public void onAutoFocusCanceled() {
        }
    }

    public static class HostActivity extends Activity {
        MTCamera camera;
        SurfaceView surface;
        FocusIndicator focus;
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<MTCamera.PictureInfo> pictures = new CopyOnWriteArrayList<>();
        /**
         * Volatile: set by the permission listener and polled from the test thread.
         */
        volatile List<MTCamera.SecurityGuard> guards;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            MTCameraLayout layout = new MTCameraLayout(this);
            layout.setId(LAYOUT_ID);
            surface = new SurfaceView(this);
            layout.addView(surface, new ViewGroup.LayoutParams(-1, -1));
            focus = new FocusIndicator(this);
            focus.setId(FOCUS_VIEW_ID);
            layout.addView(focus, new ViewGroup.LayoutParams(-1, -1));
            setContentView(layout);

            MTCamera.Builder builder = new MTCamera.Builder();
            // The required settings: this activity as the container, the layout by its id, a
            // SurfaceHolder preview, and a config that keeps the preview size the library offers.
            builder.required().setContainer(this).setCameraLayout(LAYOUT_ID)
                    .setPreviewSurfaceType(MTCamera.PreviewSurfaceType.SURFACE_HOLDER)
                    .setCameraConfig(new MTCamera.CameraConfig() {
                        @Override
                        public MTCamera.Size configPreviewSize(MTCamera.CameraInfo info, MTCamera.Size result) {
                            return result;
                        }
                    });
            builder.optional().addCameraComponent(new MTFocusComponent(FOCUS_VIEW_ID));
            builder.optional().setOnCameraStateChangedListener(new MTCamera.OnCameraStateChangedListener() {
                @Override
                public void onCameraOpenSuccess(MTCamera c, MTCamera.CameraInfo info) {
                    // Entries read like "open:FRONT"; startPreview and the switch check wait on
                    // these exact strings.
                    events.add("open:" + info.getFacing().name());
                }

                @Override
                public void afterCameraStartPreview(MTCamera c, MTCamera.CameraInfo info) {
                    events.add("preview:" + info.getFacing().name());
                }
            });
            builder.optional().setOnTakeJpegPictureListener(new MTCamera.OnTakeJpegPictureListener() {
                @Override
                protected void onJpegPictureToken(MTCamera c, MTCamera.CameraInfo info, MTCamera.PictureInfo p) {
                    pictures.add(p);
                }
            });
            builder.optional().setOnRequestCameraPermissionListener(new MTCamera.OnRequestCameraPermissionListener() {
                @Override
                public void onCameraPermissionDeniedByGuards(List<MTCamera.SecurityGuard> available) {
                    guards = available;
                }
            });
            // build comes before onCreate, and the camera gets the same saved state the activity
            // got.
            camera = builder.build();
            camera.onCreate(state);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Camera calls follow the activity's own on the way up (start, resume) and precede
            // them on the way down (pause, stop, destroy).
            camera.onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            camera.onResume();
        }

        @Override
        protected void onPause() {
            camera.onPause();
            super.onPause();
        }

        @Override
        protected void onStop() {
            camera.onStop();
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            camera.onDestroy();
            super.onDestroy();
        }
    }

    @Before
    public void setUp() {
        // ShadowCamera's camera list is static, so it is cleared before a back camera (index 0,
        // orientation 90) and a front camera (index 1, orientation 270) are registered.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants no permissions, so the camera permission is granted for the library's
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Polls for up to 5 s, running the main looper's pending work between checks so that callbacks
     * posted there can fire.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Set by startPreview and left null otherwise, so closeCamera skips tests that never opened
     * the activity.
     */
    private ActivityController<HostActivity> controller;

    /** The camera library lets one camera be open at a time, so each test closes its own. */
    @After
    public void closeCamera() throws Exception {
        if (controller != null) {
            // Pausing, stopping and destroying the activity releases the camera through
            // HostActivity's overrides; the idle runs what that posted to the main looper.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // EventBus's default instance outlives the test, so it is reset along with the camera.
        StartSupport.resetEventBus();
    }

    private HostActivity startPreview() throws Exception {
        // setup runs create, start and resume, which open the camera, the front one first. The
        // preview starts only once the camera has the holder, which the test hands over itself.
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        final HostActivity a = controller.get();
        await(() -> a.events.contains("open:FRONT"));
        a.camera.onSurfaceCreated(a.surface.getHolder());
        await(() -> a.events.contains("preview:FRONT"));
        return a;
    }

    @Test
    public void opensPreviewsShootsFocusesZoomsFlashesAndSwitches() throws Exception {
        final HostActivity a = startPreview();

        // JPEG: EXIF 90 degrees, front camera (mirrored only when auto-mirror is set).
        a.camera.takeJpegPicture(false);
        await(() -> !a.pictures.isEmpty());
        MTCamera.PictureInfo p = a.pictures.get(0);
        assertEquals(90, p.rotation);
        assertNotNull(p.cropRect);

        // Tap at the view centre: one focus area centred in the camera's -1000..1000 space.
        View v = a.surface;
        // Down and up share one time and one point, making a tap with no movement at the surface
        // centre, in its parent's coordinates.
        long t = SystemClock.uptimeMillis();
        float cx = v.getLeft() + v.getWidth() / 2f, cy = v.getTop() + v.getHeight() / 2f;
        ((MTCameraDispatcher) a.camera).onSingleTap(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0),
                MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx, cy, 0));
        // The shadow records the autoFocus request; the focus areas are read only after it.
        await(() -> JpegCamera.last.hasRequestedAutoFocus());
        Camera.Area area = JpegCamera.last.real.getParameters().getFocusAreas().get(0);
        // The 60 leeway keeps the check to centring rather than to an exact mapping of pixels.
        assertTrue(area.rect.toString(), Math.abs(area.rect.centerX()) <= 60 && Math.abs(area.rect.centerY()) <= 60);
        // Reporting success lets the focus component call onAutoFocusSuccess on the indicator,
        // which the next wait checks.
        JpegCamera.last.invokeAutoFocusCallback(true, JpegCamera.last.real);
        await(() -> !a.focus.shown.isEmpty());

        // 4 lies within the shadow's max-zoom of 10, so setZoom reports true; the value reaches
        // the parameters later, hence the wait.
        assertTrue(a.camera.setZoom(4));
        await(() -> JpegCamera.last.real.getParameters().getZoom() == 4);
        a.camera.setFlashMode(MTCamera.FlashMode.TORCH);
        await(() -> "torch".equals(JpegCamera.last.real.getParameters().getFlashMode()));

        // Waits for the back camera's preview event, after which isBackFacingCameraOpened holds.
        a.camera.switchCamera();
        await(() -> a.events.contains("preview:BACK"));
        assertTrue(a.camera.isBackFacingCameraOpened());
    }

    @Test
    public void silentDenialReportsTheInstalledSecurityGuards() throws Exception {
        // The brand and the two installed packages are what the library's guard check sees.
        ShadowBuild.setBrand("xiaomi");
        for (String pkg : new String[]{"com.iqoo.secure", "com.qihoo360.mobilesafe"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        final HostActivity a = startPreview();
        // No preview frame within 3.5 s while a guard app is installed: treated as a refused camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> a.guards != null);
        // Two guards, brand first: one carries the brand's id, the other com.qihoo360.mobilesafe;
        // com.iqoo.secure, though installed, is not among them.
        assertEquals(2, a.guards.size());
        assertEquals("xiaomi", a.guards.get(0).getId());
        assertEquals("com.qihoo360.mobilesafe", a.guards.get(1).getId());
    }
}
