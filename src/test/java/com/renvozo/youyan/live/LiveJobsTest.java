package com.renvozo.youyan.live;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.liverecord.core.streaming.output.OutputState;
import com.renvozo.liverecord.core.streaming.output.RtmpStreamOutput;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.LiveCameraActivity;
import com.renvozo.youyan.app.activity.live.LivePlayerActivity;
import com.renvozo.youyan.app.activity.live.LivePrepareActivity;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.ResourcePackageBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemRewardsBean;
import com.renvozo.youyan.common.bean.mqtt.pb.ClientInfo;
import com.renvozo.youyan.common.bean.mqtt.pb.CommentRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.Message;
import com.renvozo.youyan.common.bean.mqtt.pb.RewardXp;
import com.renvozo.youyan.common.bean.mqtt.pb.SystemRewards;
import com.renvozo.youyan.common.bean.mqtt.pb.UserActionRequest;
import com.renvozo.youyan.common.bean.mqtt.pb.UserEntity;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.service.ResourceSyncService;
import com.renvozo.youyan.start.StartSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.AppServer;
import localserver.LiveRoomServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.CredentialsVerifier;
import unnamed.JsonResponseCallback;
import unnamed.KeyframeDrawable;
import unnamed.LiveApi;
import unnamed.LiveCameraFragment;
import unnamed.LiveMessageDispatcher;
import unnamed.LiveMqttManager;
import unnamed.ResourceSyncManager;
import unnamed.UserManager;

/**
 * The live jobs against the stand-in servers and a real broker: going live as an anchor through
 * to the summary, a viewer's follow and keyboard-sent comment in the room, a watch reward as the
 * popup (its animation package synced), and a replay's seek bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LiveJobsTest.PreviewCamera.class, LiveJobsTest.RtmpServer.class})
public class LiveJobsTest {

    /** Robolectric's camera, kept at its preview so the test can deliver frames as a sensor does. */
    @Implements(Camera.class)
    public static class PreviewCamera extends ShadowCamera {
        static volatile PreviewCamera previewing;

        @Implementation
        protected void startPreview() {
            previewing = this;
            super.startPreview();
        }
    }

    /** An RTMP server taking the push: what the native rtmp_output does once it has connected. */
    @Implements(RtmpStreamOutput.class)
    public static class RtmpServer {
        static final List<String> received = new CopyOnWriteArrayList<>();
        @RealObject
        RtmpStreamOutput output;

        @Implementation
        protected boolean rtmpInit(String url, int bufferFrames, int fps) {
            received.add(url);
            output.stateCallBack(3, 0);
            return true;
        }

        @Implementation
        protected void rtmpSendVideoData(ByteBuffer buffer, int size, int timeOffset) {
            received.add("video");
        }

        @Implementation
        protected OutputState rtmpGetFrameSendingState(double interval) {
            return new OutputState();
        }
    }

    private Application app;

    @BeforeClass
    public static void servers() throws Exception {
        LiveRoomTestSupport.startServers();
    }

    @Before
    public void signIn() throws Exception {
        LiveRoomTestSupport.signIn();
        app = RuntimeEnvironment.getApplication();
        CredentialsVerifier.verifyCredentials();
        StartSupport.await(UserManager::getCurrentUser);
    }

    @After
    public void tearDown() {
        StartSupport.resetEventBus();
    }

    /** Opens a live as the lists do: its bean from the server, then LivePlayerActivity. */
    private Activity watch(long liveId) throws Exception {
        AtomicReference<LiveBean> live = new AtomicReference<>();
        new LiveApi().showLive(liveId, new JsonResponseCallback<LiveBean>() {
            @Override
            public void onSuccess(LiveBean o) {
                live.set(o);
            }
        });
        LivePlayerActivity.start(app, StartSupport.await(live::get), -1);
        Activity player = StartSupport.open(shadowOf(app).getNextStartedActivity());
        StartSupport.await(() -> shown(player).contains(live.get().getUser().getScreen_name()));
        return player;
    }

    /** Past the room's watch-gift limit the app reports its watch time; the comment then brings the reward. */
    private static void commentOnceWatched(Activity player, int seconds) {
        assertTrue(StartSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return LiveRoomServer.get().getWatchSeconds(3003, LiveRoomTestSupport.UID) >= seconds;
        }, 10000));
        ((EditText) player.findViewById(R.id.edt_live_commit)).setText("nice");
        player.findViewById(R.id.btn_audience_send_comment).performClick();
    }

    private static JsonObject showLive(long liveId) throws Exception {
        AtomicReference<JsonObject> live = new AtomicReference<>();
        new LiveApi().showLive(liveId, new JsonResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject o) {
                live.set(o);
            }
        });
        return StartSupport.await(live::get);
    }

    private static byte[] request(long liveId, int bizType, ByteString body) {
        return Message.newBuilder().setVersion(1).setType(1).setLiveId(liveId).setBody(UserActionRequest.newBuilder()
                .setBizType(bizType).setBizBody(body).build().toByteString()).build().toByteArray();
    }

    private static String shown(Activity activity) {
        return StartSupport.shownText(activity.getWindow().getDecorView());
    }

    private static View floatIcon() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.iv_float_like_icon);
    }

    /** Whether the latest dialog's view shows a keyframes animation, laid out larger than the 1 px a drawable without a size gets. */
    private static boolean animationHasASize(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView view = dialog == null ? null : (ImageView) dialog.findViewById(id);
        return view != null && view.getDrawable() instanceof KeyframeDrawable && view.getWidth() > 1 && view.getHeight() > 1;
    }

    private static String shown(Dialog dialog) {
        return dialog == null ? "" : StartSupport.shownText(dialog.getWindow().getDecorView());
    }

    /** Draws the window frame by frame as a screen does (Robolectric draws none), so view animations run. */
    private static boolean drawFramesUntil(Activity activity, BooleanSupplier condition) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(decor);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        return StartSupport.idleUntil(() -> {
            try {
                drawingTime.setLong(info, SystemClock.uptimeMillis());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            decor.draw(canvas);
            return condition.getAsBoolean();
        }, 15000);
    }

    @Test
    public void goLiveThroughToTheSummary() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<LivePrepareActivity> preparing = Robolectric.buildActivity(LivePrepareActivity.class).setup();
        LivePrepareActivity prepare = preparing.get();
        StartSupport.await(() -> prepare.findViewById(R.id.btn_live_prepare_start).isEnabled());
        ((EditText) prepare.findViewById(R.id.et_live_prepare_desc)).setText("first live");
        prepare.findViewById(R.id.btn_live_prepare_start).performClick();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        shadowOf(locations).simulateLocation(here);
        Intent started = StartSupport.await(() -> shadowOf(prepare).getNextStartedActivity());
        preparing.pause().stop().destroy();

        LiveCameraActivity anchor = (LiveCameraActivity) StartSupport.open(started);
        long liveId = ((LiveBean) started.getSerializableExtra("extra_live")).getLive_id();
        assertEquals("121.5,31.25", showLive(liveId).get("longitude").getAsString() + "," + showLive(liveId).get("latitude").getAsString());
        // On a phone the filter's GL thread hands the camera its preview texture; there is no EGL here.
        Field camera = LiveCameraFragment.class.getDeclaredField("camera");
        camera.setAccessible(true);
        ((MTCamera) camera.get(anchor.getLiveCameraFragment())).onSurfaceCreated(new SurfaceTexture(0));
        StartSupport.await(() -> PreviewCamera.previewing != null);
        StartSupport.await(() -> {
            PreviewCamera.previewing.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            return RtmpServer.received.contains("video");
        });
        assertEquals("rtmp://127.0.0.1:1935/live/" + liveId, RtmpServer.received.get(0));
        StartSupport.await(() -> showLive(liveId).get("live_status").getAsInt() == 1);

        // A viewer (1002, on a client of their own) joins and comments, once the anchor's client is in the room.
        StartSupport.await(() -> LiveMqttManager.getInstance().getLiveId() == liveId);
        MqttClient viewer = new MqttClient("tcp://" + LiveRoomTestSupport.brokerAddress(), "viewer-1002", new MemoryPersistence());
        viewer.connect();
        viewer.publish("/user/viewer-1002", request(liveId, 4, ClientInfo.newBuilder().setAccessToken(AppServer.start().login(1002))
                .setUserEntity(UserEntity.newBuilder().setUid(1002).setNick("Zhou Mo")).build().toByteString()), 1, false);
        // The room's banner shows the user-in, after the anchor's own user-in (when it came) has played.
        assertTrue(drawFramesUntil(anchor, () -> shown(anchor).contains("Zhou Mo")));
        viewer.publish("/audience/" + liveId, request(liveId, 7, CommentRequest.newBuilder().setContent("hello anchor")
                .setType(1).build().toByteString()), 1, false);
        StartSupport.await(() -> shown(anchor).contains("hello anchor"));
        viewer.disconnect();

        anchor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        StartSupport.await(() -> ((TextView) anchor.findViewById(R.id.tv_live_comment_num)).getText().length() > 0);
        assertEquals(2, showLive(liveId).get("live_status").getAsInt());
        assertEquals("1", ((TextView) anchor.findViewById(R.id.tv_live_watch_count)).getText().toString());
        assertEquals("1", ((TextView) anchor.findViewById(R.id.tv_live_comment_num)).getText().toString());
        assertEquals("0", ((TextView) anchor.findViewById(R.id.tv_live_like_count)).getText().toString());
    }

    @Test
    public void aViewersFollowShowsInTheRoom() throws Exception {
        Activity player = watch(3003);
        StartSupport.await(() -> player.findViewById(R.id.btn_follow).isShown());
        player.findViewById(R.id.btn_follow).performClick();
        // The room's banner shows it, after the banners before it have played.
        assertTrue(drawFramesUntil(player, () -> shown(player).contains(app.getString(R.string.live_user_follow_one, "Lin Xia"))));
        // The follow animation plays in a view of its own size.
        assertTrue(StartSupport.idleUntil(() -> animationHasASize(R.id.iv_follow_keyframes_animation_display), 10000));
    }

    @Test
    public void aViewersCommentSentFromTheKeyboardShowsInTheRoom() throws Exception {
        Activity player = watch(3001);
        EditText comment = (EditText) player.findViewById(R.id.edt_live_commit);
        comment.setText("great stream");
        // The soft keyboard's send key: an editor action with no key event.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // It comes back from the room into the message list (not just left in the field).
        View messages = player.findViewById(R.id.rv_live_message);
        StartSupport.await(() -> StartSupport.shownText(messages).contains("great stream"));
    }

    @Test
    public void aReplaySeeksOnItsBottomBar() throws Exception {
        LivePlayerActivity player = (LivePlayerActivity) watch(3002);
        StartSupport.playVideos(player);
        TextView duration = (TextView) player.findViewById(R.id.tv_hover_duration);
        assertTrue(StartSupport.idleUntil(() -> duration.length() > 0, 10000));
        // The seek bar fills the bar's middle, at the foot of the screen; a tap halfway seeks to 5 s of the 10 s clip.
        View seekBar = player.findViewById(R.id.sb_progress);
        int[] at = new int[2];
        seekBar.getLocationInWindow(at);
        View window = player.getWindow().getDecorView();
        assertTrue(seekBar.getWidth() > window.getWidth() / 4 && at[1] > window.getHeight() * 3 / 4);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + seekBar.getWidth() / 2f, at[1] + seekBar.getHeight() / 2f, 0));
        }
        StartSupport.await(() -> player.getPlayer().getCurrentPosition() >= 4500);
    }

    @Test
    public void aWatchRewardShowsAsThePopupInBothStylesAndSyncsItsAnimation() throws Exception {
        Activity player = watch(3003);
        commentOnceWatched(player, 30);
        // The free gift opens in place, then the xp floats up from the corner.
        assertTrue(StartSupport.idleUntil(() -> shown(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.increase_gift_float_gift, "Heart"))
                && floatIcon().getX() == floatIcon().getLeft(), 10000));
        assertTrue(StartSupport.idleUntil(() -> floatIcon().getX() != floatIcon().getLeft(), 10000));
        assertTrue(StartSupport.idleUntil(() -> shown(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.increase_xp_float_gift)), 10000));
        // The gift's animation package wasn't on the device: the popup had the app sync it.
        assertEquals(ResourceSyncService.class.getName(), StartSupport.runStartedService());
        assertTrue(StartSupport.idleUntil(() -> new File(ResourceSyncManager.getInstance().getResDir(1), "kf.json").exists(), 10000));
        // The viewer leaves and comes back: the next visit's reward plays the package's animation, in a view of its own size.
        player.finish();
        getInstrumentation().callActivityOnPause(player);
        getInstrumentation().callActivityOnStop(player);
        getInstrumentation().callActivityOnDestroy(player);
        commentOnceWatched(watch(3003), 60);
        assertTrue(StartSupport.idleUntil(() -> animationHasASize(R.id.iv_animation), 10000));
    }

    @Test
    public void anXpRewardShownOnlyAsAPopupKeepsItsXp() {
        LiveSystemRewardsBean reward = LiveMessageDispatcher.buildSystemRewards(SystemRewards.newBuilder().setType(2)
                .setRewardXp(RewardXp.newBuilder().setName("xp").setIncreXp(5).setPopup(1).setFlutter(0)).build(), true, false, null, 4);
        assertEquals(5, reward.getRewardXp().getIncreXp());
    }

    @Test
    public void aResourceSyncWithoutExternalStorageKeepsTheAppsOtherFiles() throws Exception {
        // Without external storage the resources fall back to the internal files folder.
        ShadowEnvironment.setExternalStorageState("unknown");
        File other = new File(app.getFilesDir(), "other.txt");
        assertTrue(other.createNewFile());
        ResourcePackageBean pack = new ResourcePackageBean();
        pack.setRes_id(77L);
        ResourceSyncService.startSync(app, new ArrayList<>(Arrays.asList(pack)));
        assertEquals(ResourceSyncService.class.getName(), StartSupport.runStartedService());
        // The sync ends by storing the newest list, after it has cleared the old resources.
        StartSupport.await(() -> DBHelper.getInstance().queryResourcePackage(77L));
        assertTrue(other.exists());
    }
}
