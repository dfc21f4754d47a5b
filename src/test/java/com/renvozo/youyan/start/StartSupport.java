package com.renvozo.youyan.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.library.util.ui.widgets.MTToast;
import com.renvozo.mtuploader.MtUploadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import localserver.AnalyticsServer;
import localserver.AppServer;
import localserver.UploadStorageServer;
import localserver.UploadTokenServer;
import unnamed.HostConfig;
import unnamed.SharedPrefUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start under Robolectric: starts the stand-in servers and points the app's settings at them,
 * finishes what the manifest's Application does when a test runs with a plain Application, opens
 * activities, lets the main looper run until the servers' answers are shown, and draws and prints
 * the window. Classes of the app that may still be excluded from the build are named, not linked.
 */
public final class StartSupport {

    public static final String MAIN_ACTIVITY = "com.renvozo.youyan.app.activity.MainActivity";
    static final String APPLICATION = "com.renvozo.youyan.YouyanApplication";
    static final String ANALYTICS_KEY = "youyan-analytics";

    private static AnalyticsServer analytics;
    private static UploadStorageServer storage;

    private StartSupport() {
    }

    /** Starts the app server and the analytics collector on 127.0.0.1 and points the hosts at them. */
    public static synchronized AppServer startServers() throws IOException {
        AppServer app = AppServer.start();
        System.setProperty("youyan.https", "false");
        System.setProperty("youyan.api.host", app.getHost());
        System.setProperty("youyan.im.host", app.getHost());
        System.setProperty("youyan.quality.host", app.getHost());
        HostConfig.setHttps(false);
        HostConfig.setApiHost(app.getHost());
        HostConfig.setImHost(app.getHost());
        HostConfig.setQualityHost(app.getHost());
        if (analytics == null) {
            analytics = AnalyticsServer.start(ANALYTICS_KEY);
        }
        System.setProperty("youyan.analytics.url", analytics.getUrl());
        return app;
    }

    /**
     * Starts the upload token and storage stand-ins (one bucket, "qiniu"), points the uploader's
     * settings at them and binds the upload service (Robolectric starts no service on bindService).
     */
    public static synchronized UploadStorageServer startUploads() throws IOException {
        if (storage == null) {
            storage = new UploadStorageServer(0, "qiniu");
            UploadTokenServer tokens = new UploadTokenServer(0, "APP_ID_PLACEHOLDER", "youyan");
            tokens.setStorage(storage.getUrl(), storage.getUrl());
            tokens.setOrder("qiniu");
            System.setProperty("youyan.upload.token.url", tokens.getPolicyUrl());
            System.setProperty("youyan.upload.token.test.url", tokens.getTestPolicyUrl());
        }
        Application app = RuntimeEnvironment.getApplication();
        MtUploadService service = Robolectric.buildService(MtUploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MtUploadService.class),
                service.onBind(new Intent(app, MtUploadService.class)));
        return storage;
    }

    /** Runs the service the app started last, as the device does (Robolectric runs none by itself); its name, or null. */
    @SuppressWarnings("unchecked")
    public static String runStartedService() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return null;
        }
        Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        return type.getName();
    }

    /**
     * Gives the running Application what YouyanApplication.onCreate would when the test runs with a
     * plain android.app.Application: the static application, the toast context and the default
     * EventBus with the app's subscriber index (when those classes are in the build).
     */
    public static Application bootApp() {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID; the one Robolectric boots has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A phone has a back and a front camera; the one Robolectric boots has none.
        if (Camera.getNumberOfCameras() == 0) {
            addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
            addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        }
        if (APPLICATION.equals(app.getClass().getName())) {
            return app;
        }
        setStatic("com.renvozo.library.application.BaseApplication", "sApplication", app);
        setStatic(APPLICATION, "application", app);
        MTToast.init(app);
        try {
            EventBus.builder().addIndex((SubscriberInfoIndex) Class.forName("unnamed.SubscriberIndex").newInstance())
                    .installDefaultEventBus();
        } catch (ReflectiveOperationException | EventBusException e) {
            // No index in the build (EventBus finds subscribers by reflection), or installed already.
        }
        return app;
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Puts a video of width x height on the device: a file at path and what a phone's media
     * retriever reads from it (size, duration, first frame); Robolectric's retriever decodes nothing.
     */
    public static void addVideo(String path, int width, int height, long durationMs) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64 * 1024]);
            }
        }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
    }

    private static void setStatic(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // Not in the build: nothing reads it then.
        }
    }

    /**
     * Drops the default EventBus after a test: the application is made anew for every test, but
     * EventBus's default instance is static, and YouyanApplication installs it once per start.
     */
    public static void resetEventBus() {
        // Answers still on their way post on this test's bus, not on one the next start can't replace.
        settle(500);
        setStatic(EventBus.class.getName(), "defaultInstance", null);
    }

    /** Signs uid in as the account SDK leaves it after a login, with the app account created. */
    public static void signIn(AppServer server, long uid) {
        AccountSdk.setHostClientId("1089867602");
        AccountSdkLoginConnectBean login = new AccountSdkLoginConnectBean();
        login.setAccess_token(server.login(uid));
        login.setId_ex(String.valueOf(uid));
        login.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
        login.setRefresh_token("refresh-" + login.getAccess_token());
        login.setRefresh_expires_at(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        AccountSdkTokenKeeperUtils.keepAccessToken(login, AccountSdk.getHostClientId());
        // What UserManager.setUserCreated(uid, true) stores once the app account exists.
        SharedPrefUtils.putSharedPref(RuntimeEnvironment.getApplication(), "YOUYAN_USER_CREATE_STATUS", String.valueOf(uid), true);
    }

    public static void signOut() {
        AccountSdk.setHostClientId("1089867602");
        AccountSdk.clearAccountToken();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Creates, starts, resumes and shows the activity the intent names. */
    public static Activity open(Intent intent) {
        Class<? extends Activity> cls = activityClass(intent.getComponent().getClassName());
        if (cls == null) {
            throw new IllegalStateException("not in the build: " + intent.getComponent().getClassName());
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /**
     * A phone's video output, which Robolectric lacks: each stream plays as a 10 s clip whose first
     * frame renders after 0.2 s, and the window's SurfaceViews get their surfaces.
     */
    public static void playVideos(Activity activity) {
        ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(10000, 0);
        clip.scheduleInfoAtOffset(200, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> clip);
        createSurfaces(activity.getWindow().getDecorView());
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            final Surface surface = new Surface(new SurfaceTexture(0));
            SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return surface;
                }
            };
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper until condition holds (true) or timeoutMs passes (false). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Advances the main looper's clock a frame, so layouts and delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper until condition gives a value other than null or false (10 s at most). */
    public static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    public static void await(CountDownLatch latch) throws Exception {
        await(() -> latch.getCount() == 0);
    }

    /** Runs the main looper for ms, so answers that arrive meanwhile are shown. */
    public static void settle(long ms) {
        idleUntil(() -> false, ms);
    }

    public static View findByIdName(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    /** The window's view tree: one line a view (class, id name, place and size, visible text), shown views only. */
    public static String tree(View root) {
        StringBuilder out = new StringBuilder();
        tree(root, 0, out);
        return out.toString();
    }

    private static void tree(View view, int depth, StringBuilder out) {
        // Views off the screen (other pager pages, scrolled-away rows) are left out.
        if (view.getVisibility() != View.VISIBLE || depth > 0 && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        // its place on the screen and its size, in px
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        out.append(" @").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** All texts shown in the window, one string (for assertions). */
    public static String shownText(View root) {
        StringBuilder out = new StringBuilder();
        for (String line : tree(root).split("\n")) {
            int quote = line.indexOf('"');
            if (quote >= 0) {
                out.append(line, quote + 1, line.length() - 1).append('\n');
            }
        }
        return out.toString();
    }

    /** Draws a window's decor view into a PNG (needs graphics mode NATIVE for real pixels). */
    public static File screenshot(View root, File file) throws IOException {
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A phone draws frames all along: the first one starts the view animations waiting for it.
        root.draw(canvas);
        settle(600);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
