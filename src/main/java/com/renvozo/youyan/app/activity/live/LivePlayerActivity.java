package com.renvozo.youyan.app.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.widget.media.player.MediaPlayerSurfaceView;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.LivePlayUrlBean;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.renvozo.youyan.common.eventbus.EventFriendshipShow;
import com.renvozo.youyan.common.eventbus.EventMqttConnectionStatusChange;
import com.renvozo.youyan.common.eventbus.EventNetworkTypeChange;
import com.renvozo.youyan.common.eventbus.EventUserEnterVideoPlayerActivity;
import com.renvozo.youyan.common.bean.mqtt.LiveInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseLiveFragmentHost;
import unnamed.FriendshipHelper;
import unnamed.LiveCompleteFragment;
import unnamed.LiveMqttManager;
import unnamed.MediaPlayerController;
import unnamed.ReplayManager;
import unnamed.UserManager;

/**
 * Watches one live: a living one plays its stream and joins its MQTT room, an ended one plays its
 * replay with the replayed room messages. The room overlay is BaseLiveFragmentHost; when the live
 * ends while watched, the summary (LiveCompleteFragment) replaces it.
 */
public class LivePlayerActivity extends BaseActivity {

    public static final String TAG = LivePlayerActivity.class.getSimpleName();

    private static final String EXTRA_LIVE = "extra_live";
    private static final String EXTRA_SOURCE_TYPE = "extra_source_type";

    /** Status 100: an account is ready (see MainActivity / LiveUserListFragment). */
    private static final int ACCOUNTS_READY = 100;

    private LiveBean live;
    private long liveId;
    private long anchorUid;
    private boolean isLive;
    private int sourceType;

    private MediaPlayerSurfaceView surfaceView;
    private MediaPlayerController player;
    private BaseLiveFragmentHost host;
    private boolean roomJoined;
    private boolean completed;
    private boolean anchorShown;

    /**
     * Opens the live. sourceType tells where it was opened from (-1: no list).
     */
    public static void start(Context context, LiveBean live, int sourceType) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra(EXTRA_LIVE, live);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity, LiveBean live, int sourceType) {
        start(activity, live, sourceType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        live = (LiveBean) getIntent().getSerializableExtra(EXTRA_LIVE);
        sourceType = getIntent().getIntExtra(EXTRA_SOURCE_TYPE, -1);
        if (live == null) {
            Debug.w(TAG, "no live to play");
            finish();
            return;
        }
        setContentView(R.layout.activity_live_player);
        liveId = live.getLive_id();
        anchorUid = live.getUser() != null ? live.getUser().getUid() : live.getUId();
        isLive = live.isLiving();
        Debug.d(TAG, "live " + liveId + " living " + isLive + " source " + sourceType);

        surfaceView = (MediaPlayerSurfaceView) findViewById(R.id.sv_live_player);

        host = BaseLiveFragmentHost.newInstance(isLive, false, anchorUid, liveId, null);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_live_host, host, BaseLiveFragmentHost.TAG)
                .commit();

        EventBus.getDefault().register(this);
        startPlayer();

        if (isLive) {
            if (LiveMqttManager.getInstance().isConnected()) {
                joinRoom();
            }
        } else {
            ReplayManager.getInstance().startPlayback(liveId);
        }
        if (UserManager.isLoggedIn()) {
            FriendshipHelper.showFriendship(this, UserManager.getCurrentUserId(), anchorUid);
        }
    }

    /** The stream to play: flv, then rtmp, then m3u8 while living; the replay file otherwise. */
    private String getPlayUrl() {
        if (!isLive) {
            return live.getReplay_url();
        }
        LivePlayUrlBean urls = live.getPlay_url();
        if (urls != null) {
            if (!TextUtils.isEmpty(urls.getFlv())) {
                return urls.getFlv();
            }
            if (!TextUtils.isEmpty(urls.getRtmp())) {
                return urls.getRtmp();
            }
            return urls.getM3u8();
        }
        return null;
    }

    private void startPlayer() {
        String url = getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            Debug.w(TAG, "live " + liveId + " has no play url");
            return;
        }
        player = new MediaPlayerController(false, surfaceView, url, true);
        player.addListener(host.getPlayerListener());
        player.startPreparingWhenReady();
    }

    private void stopPlayer() {
        if (player != null) {
            player.removeListener(host.getPlayerListener());
            player.stop();
            player = null;
        }
    }

    /** The player of this live (PlaybackBottomFragment drives the replay with it); may be null. */
    public MediaPlayerController getPlayer() {
        return player;
    }

    private synchronized void joinRoom() {
        if (!isLive || completed) {
            return;
        }
        LiveMqttManager mqtt = LiveMqttManager.getInstance();
        mqtt.liveIn(liveId, false);
        mqtt.requestCurrentData(liveId, false);
        roomJoined = true;
    }

    private synchronized void leaveRoom() {
        if (roomJoined) {
            LiveMqttManager.getInstance().liveOut(liveId, false);
            roomJoined = false;
        }
    }

    /** Leaves the room and closes the screen (the close button of the room overlay). */
    public void closeLive() {
        leaveRoom();
        finish();
    }

    /** The live ended while watched: stop, leave the room and show its summary instead. */
    private void showComplete() {
        if (completed || isFinishing()) {
            return;
        }
        completed = true;
        leaveRoom();
        stopPlayer();
        getSupportFragmentManager().beginTransaction()
                .remove(host)
                .replace(R.id.layout_live_complete, LiveCompleteFragment.newInstance(liveId, anchorUid))
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        closeLive();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The room panels exist once the pending transactions ran; they get the anchor once.
        if (!anchorShown && host != null && !completed) {
            getSupportFragmentManager().executePendingTransactions();
            host.refreshLiveBean(live);
            anchorShown = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && !isLive) {
            player.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && !isLive) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (live != null) {
            EventBus.getDefault().unregister(this);
            leaveRoom();
            stopPlayer();
            if (!isLive) {
                ReplayManager.getInstance().stopPlayback();
            }
        }
        super.onDestroy();
    }

    /** Network gone: tell the viewer. Back on a network: a living stream that stopped is reopened. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventNetworkTypeChange(EventNetworkTypeChange event) {
        if (TextUtils.isEmpty(event.getType())) {
            showToast(R.string.cm_network_error);
            return;
        }
        if (isLive && !completed) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !completed && (player == null || !player.isPlaying())) {
                        stopPlayer();
                        startPlayer();
                    }
                }
            });
        }
    }

    /** Connected (again): join the room; the connection lost: the room is left with it. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMqttConnectionStatus(EventMqttConnectionStatusChange event) {
        if (event.isConnected()) {
            joinRoom();
        } else {
            synchronized (this) {
                roomJoined = false;
            }
        }
    }

    /** Room info from MQTT: any status but "living" means the live is over. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveInfo(LiveInfoBean info) {
        if (isLive && info.getStatus() != LiveBean.LIVE_STATUS_LIVE) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showComplete();
                }
            });
        }
    }

    /** Signed in: fetch the friendship with the anchor again; signed out: the room forgets it. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAccountsStatus(EventAccountsStatus event) {
        if (event.getStatus() == ACCOUNTS_READY && UserManager.isLoggedIn()) {
            FriendshipHelper.showFriendship(null, UserManager.getCurrentUserId(), anchorUid);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!completed && host.getView() != null) {
                        host.setAnchorFriendship(null);
                    }
                }
            });
            if (isLive) {
                LiveMqttManager.getInstance().sendClientInfo(liveId, false, null);
            }
        }
    }

    /** The viewer's friendship with this anchor arrived: shown in the room and sent to it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFriendshipShow(EventFriendshipShow event) {
        if (event.getUid() != UserManager.getCurrentUserId() || event.getFollowerId() != anchorUid) {
            return;
        }
        if (!completed && host.getView() != null) {
            host.setAnchorFriendship(event.getFansFriendShipBean());
        }
        if (isLive) {
            LiveMqttManager.getInstance().sendClientInfo(liveId, false, event.getFansFriendShipBean());
        }
    }

    /** The viewer went on to a video: this live closes, so only one player plays. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserEnterVideoPlayerActivity(EventUserEnterVideoPlayerActivity event) {
        closeLive();
    }
}
