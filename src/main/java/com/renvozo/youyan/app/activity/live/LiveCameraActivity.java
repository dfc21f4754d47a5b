/*
 * Runs the anchor's side of a live. start passes the created LiveBean and camera options. onCreate
 * adds the camera fragment, wired to a LiveStreamController for the live's URL when it has one,
 * and the anchor room overlay, then joins the live's MQTT room once the connection is up.
 * Event-bus events drive the rest on background threads: the first streaming event publishes the
 * live, push statistics are sent on, connection changes rejoin or forget the room, and a
 * non-living room status after publication shows the summary. closeLive confirms, asks the server
 * to close and calls showComplete, which swaps both fragments for LiveCompleteFragment.
 */
package com.renvozo.youyan.app.activity.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.mqtt.LiveInfoBean;
import com.renvozo.youyan.common.eventbus.EventMqttConnectionStatusChange;
import com.renvozo.youyan.common.eventbus.EventPublishStreamStatus;
import com.renvozo.youyan.common.eventbus.EventPublishStreamUpload;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseLiveFragmentHost;
import unnamed.CommonAlertDialog;
import unnamed.JsonResponseCallback;
import unnamed.LiveApi;
import unnamed.LiveCameraFragment;
import unnamed.LiveCompleteFragment;
import unnamed.LiveMqttManager;
import unnamed.LiveStreamController;
import unnamed.UserManager;

/**
 * The anchor's live: the camera (LiveCameraFragment) pushes to the live's upload URL through
 * LiveStreamController, the room overlay is BaseLiveFragmentHost as anchor. The live is published
 * when the stream first runs; closing it (confirmed) closes it on the server and shows its
 * summary (LiveCompleteFragment).
 */
public class LiveCameraActivity extends BaseActivity {

    public static final String TAG = LiveCameraActivity.class.getSimpleName();

    private static final String EXTRA_LIVE = "extra_live";
    private static final String EXTRA_FRONT_FACING = "extra_front_facing";
    private static final String EXTRA_BEAUTY = "extra_beauty";

    private LiveBean live;
    private long liveId;
    private long anchorUid;

    private LiveCameraFragment cameraFragment;
    private LiveStreamController streamController;
    private BaseLiveFragmentHost host;
    private final LiveApi liveApi = new LiveApi();

    /**
     * Set once the publish request is sent for the first streaming event, and written only under
     * the activity's lock. A failed publish resets it, so the next streaming event tries again.
     */
    private boolean published;
    private boolean roomJoined;
    /**
     * Once true the live is over: room joins, publishing, statistics, the close dialog and a
     * second summary are all refused.
     */
    private boolean completed;
    private CommonAlertDialog closeDialog;

    /**
     * Starts the created live with the camera the preparing screen used.
     */
    public static void start(Context context, LiveBean live, boolean frontFacing, boolean beautyEnabled) {
        Intent intent = new Intent(context, LiveCameraActivity.class);
        intent.putExtra(EXTRA_LIVE, live);
        intent.putExtra(EXTRA_FRONT_FACING, frontFacing);
        intent.putExtra(EXTRA_BEAUTY, beautyEnabled);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        live = (LiveBean) getIntent().getSerializableExtra(EXTRA_LIVE);
        // Without a live there is nothing to stream. The activity finishes before registering on
        // the bus, which is why onDestroy unregisters only when live is set.
        if (live == null) {
            Debug.w(TAG, "no live to stream");
            finish();
            return;
        }
        setContentView(R.layout.activity_live_camera);
        liveId = live.getLive_id();
        anchorUid = UserManager.getCurrentUserId();

        // Both options default to true when the intent lacks them.
        cameraFragment = LiveCameraFragment.newInstance(
                getIntent().getBooleanExtra(EXTRA_FRONT_FACING, true),
                getIntent().getBooleanExtra(EXTRA_BEAUTY, true));
        // Without an upload URL the camera fragment gets no stream controller, but the screen
        // still opens.
        if (!TextUtils.isEmpty(live.getUrl())) {
            streamController = new LiveStreamController(null, live.getUrl());
            cameraFragment.setStreamController(streamController);
        } else {
            Debug.w(TAG, "live " + liveId + " has no upload url");
        }
        host = BaseLiveFragmentHost.newInstance(true, true, anchorUid, liveId, null);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_live_camera, cameraFragment, LiveCameraFragment.class.getSimpleName())
                .replace(R.id.layout_live_host, host, BaseLiveFragmentHost.TAG)
                .commit();

        EventBus.getDefault().register(this);
        // Registration comes first, so a connection event arriving meanwhile is not missed. If
        // MQTT is already connected the room is joined now; otherwise onEventMqttConnectionStatus
        // joins when the connection comes up.
        if (LiveMqttManager.getInstance().isConnected()) {
            joinRoom();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (host != null && !completed && live.getUser() != null) {
            // Pending transactions run first, so the host fragment committed in onCreate is
            // attached before it is given the live bean.
            getSupportFragmentManager().executePendingTransactions();
            host.refreshLiveBean(live);
        }
    }

    public LiveCameraFragment getLiveCameraFragment() {
        return cameraFragment;
    }

    /** The camera of this live, asked whether it previews. */
    public LiveCameraFragment getCameraHelper() {
        return cameraFragment;
    }

    /**
     * Synchronized because it runs from onCreate on the main thread and from the connection event
     * on a background thread. roomJoined records the join, so leaveRoom sends liveOut only after a
     * liveIn.
     */
    private synchronized void joinRoom() {
        if (completed) {
            return;
        }
        LiveMqttManager mqtt = LiveMqttManager.getInstance();
        mqtt.liveIn(liveId, true);
        mqtt.requestCurrentData(liveId, true);
        roomJoined = true;
    }

    private synchronized void leaveRoom() {
        if (roomJoined) {
            LiveMqttManager.getInstance().liveOut(liveId, true);
            roomJoined = false;
        }
    }

    /**
     * Asks the anchor, then closes the live on the server and shows its summary.
     */
    public void closeLive() {
        if (completed || isFinishing()) {
            return;
        }
        // A second request while the dialog is showing is ignored, so pressing back twice shows
        // one dialog.
        if (closeDialog != null && closeDialog.isShowing()) {
            return;
        }
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setTitle(R.string.live_close_confirm)
                .setNegativeButton(R.string.cm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.cm_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The summary is shown without waiting for the server; a failed close is
                        // only logged.
                        liveApi.closeLive(liveId, new JsonResponseCallback() {
                            @Override
                            public void handleFailure(ResponseBean responseBean) {
                                super.handleFailure(responseBean);
                                Debug.w(TAG, "close live failed: " + responseBean.getMsg());
                            }
                        });
                        showComplete();
                    }
                })
                .setCancelable(true);
        closeDialog = builder.create();
        closeDialog.show();
    }

    /** The live is over: stop the camera and stream, leave the room, show the summary. */
    private void showComplete() {
        if (completed || isFinishing()) {
            return;
        }
        completed = true;
        leaveRoom();
        // commitAllowingStateLoss is used because this can run from a posted runnable after the
        // activity's state has been saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .remove(host)
                .remove(cameraFragment)
                .replace(R.id.layout_live_complete, LiveCompleteFragment.newInstance(liveId, anchorUid))
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back leaves only once the live is complete; before that it goes through the close
        // confirmation.
        if (completed) {
            super.onBackPressed();
        } else {
            closeLive();
        }
    }

    @Override
    public void onDestroy() {
        if (live != null) {
            EventBus.getDefault().unregister(this);
            leaveRoom();
        }
        super.onDestroy();
    }

    /** The stream runs: the first time, the live is published (it shows as living). */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPublishStreamStatus(EventPublishStreamStatus event) {
        Debug.d(TAG, "streaming : " + event.isStreaming());
        // Only a running stream counts, and nothing is published after the live is over. The
        // check-and-set under the lock lets a single one of several concurrent streaming events
        // send publishLive.
        if (!event.isStreaming() || completed) {
            return;
        }
        synchronized (this) {
            if (published) {
                return;
            }
            published = true;
        }
        liveApi.publishLive(liveId, new JsonResponseCallback<LiveBean>() {
            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                synchronized (LiveCameraActivity.this) {
                    // Clearing the flag lets a later streaming event retry the publish.
                    published = false;
                }
                showToast(responseBean.getMsg());
            }
        });
    }

    /** The push statistics of the stream go to the quality server. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPublishStreamUpload(EventPublishStreamUpload event) {
        if (!completed && !TextUtils.isEmpty(event.getUploadString())) {
            liveApi.statisticsAnchor(liveId, event.getUploadString());
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMqttConnectionStatus(EventMqttConnectionStatusChange event) {
        if (event.isConnected()) {
            joinRoom();
        } else {
            synchronized (this) {
                // A lost connection drops the membership flag without sending liveOut. The
                // reconnect event then joins again, and leaveRoom sends no liveOut for the lost
                // session.
                roomJoined = false;
            }
        }
    }

    /** The room says the live is no longer living (ended on the server): show the summary. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveInfo(LiveInfoBean info) {
        // Only a non-living status after this screen published counts, so statuses received
        // earlier do not end the live. showComplete is posted to the main thread because it runs a
        // fragment transaction.
        if (info.getStatus() != LiveBean.LIVE_STATUS_LIVE && published) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showComplete();
                }
            });
        }
    }
}
