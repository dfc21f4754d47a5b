/*
 * Two flags gate going live: cameraOpened follows the camera open events from the preview
 * fragment, and creating is held from an accepted start tap until the server answers. A start tap
 * checks both flags, then network and login, and asks for a location. Every outcome of that
 * location request leads to the same create request. The answer is handled on the main thread,
 * where creating is cleared and the button is re-enabled only as far as the camera is still open;
 * with a live in hand, the camera screen starts and this one finishes.
 */
package com.renvozo.youyan.app.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.location.GeoBean;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventCameraOpenFailed;
import com.renvozo.youyan.common.eventbus.EventCameraOpenSuccess;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.JsonResponseCallback;
import unnamed.LiveApi;
import unnamed.LiveCameraFragment;
import unnamed.LocationUtils;

/**
 * Before going live: the camera preview, a title for the live and the start button, enabled once
 * the camera is open. Start asks the location (LocationUtils), creates the live there on the server
 * and hands it to LiveCameraActivity.
 */
public class LivePrepareActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LivePrepareActivity.class.getSimpleName();

    /** share_type and accept_gift of a new live: no share, gifts accepted. */
    private static final int SHARE_TYPE_NONE = 0;
    private static final int ACCEPT_GIFT = 1;

    /**
     * Kept so that the launch can pass on the camera facing and beauty setting chosen in the
     * preview.
     */
    private LiveCameraFragment cameraFragment;
    private EditText descView;
    private Button startButton;
    /**
     * True only between a camera open success event and a failure event; both the start button and
     * createLive check it.
     */
    private boolean cameraOpened;
    /**
     * True from an accepted start tap until the create request succeeds or fails, so repeated
     * taps, or a camera reopening in between, cannot start a second request.
     */
    private boolean creating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_prepare);
        descView = (EditText) findViewById(R.id.et_live_prepare_desc);
        startButton = (Button) findViewById(R.id.btn_live_prepare_start);
        startButton.setOnClickListener(this);
        findViewById(R.id.iv_live_prepare_close).setOnClickListener(this);

        cameraFragment = LiveCameraFragment.newInstance(true, true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_live_camera, cameraFragment, LiveCameraFragment.class.getSimpleName())
                .commit();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so camera events stop reaching this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_live_prepare_start:
                createLive();
                break;
            case R.id.iv_live_prepare_close:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void createLive() {
        // The two flags are plain field reads; the network and login checks, both passed true, run
        // only when both flags allow a start.
        if (!cameraOpened || creating || !checkNetwork(true) || !checkLogin(true)) {
            return;
        }
        // Set before the location request, so a second tap during the wait for a fix returns at
        // the guard above.
        creating = true;
        startButton.setEnabled(false);
        showLoading();
        // Read at the time of the tap, so text edited while the requests run is not sent.
        final String desc = descView.getText().toString().trim();
        // The live carries where the anchor is, as far as the permission and a fix allow.
        LocationUtils.requestLocation(new LocationUtils.LocationCallback() {
            @Override
            public void onLocated(GeoBean location) {
                createLive(desc, location.getLongitude(), location.getLatitude());
            }

            @Override
            public void onPermissionDenied() {
                // No permission and no fix both send 0, 0 as the coordinates, so the live is still
                // created without a location.
                createLive(desc, 0, 0);
            }

            @Override
            public void onLocateFailed() {
                createLive(desc, 0, 0);
            }
        });
    }

    private void createLive(String desc, double longitude, double latitude) {
        new LiveApi().createLive(desc, SHARE_TYPE_NONE, ACCEPT_GIFT, longitude, latitude, new JsonResponseCallback<LiveBean>() {
            @Override
            public void onSuccess(final LiveBean live) {
                super.onSuccess(live);
                // The UI and the flags are touched only inside this posted runnable, on the main
                // thread.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        creating = false;
                        // A null live or a screen already closing ends here. The button is
                        // restored from the camera state, for example enabled again if
                        // cameraOpened is still true.
                        if (live == null || isFinishing()) {
                            startButton.setEnabled(cameraOpened);
                            return;
                        }
                        Debug.d(TAG, "live created : " + live.getLive_id());
                        LiveCameraActivity.start(LivePrepareActivity.this, live,
                                cameraFragment.isFrontFacing(), cameraFragment.isBeautyEnabled());
                        // Finished, so leaving the camera screen does not come back to this
                        // preparation screen.
                        finish();
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                // The server's message is shown from the callback itself; only the state reset is
                // posted to the main thread.
                showToast(responseBean.getMsg());
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        creating = false;
                        startButton.setEnabled(cameraOpened);
                    }
                });
            }
        });
    }

    /** The camera could not open (the fragment shows why): no live can start from here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCameraOpenFaiied(EventCameraOpenFailed event) {
        cameraOpened = false;
        startButton.setEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCameraOpenSuccess(EventCameraOpenSuccess event) {
        cameraOpened = true;
        // If a create request is already running, the button stays disabled until that request
        // resets it.
        startButton.setEnabled(!creating);
    }
}
