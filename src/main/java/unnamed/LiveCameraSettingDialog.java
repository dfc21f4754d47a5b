/*
 * Shows a small transparent popup near the bottom-right corner with beauty, flash and
 * camera-switch controls for the live camera. Every control reads and changes state through the
 * LiveCameraFragment of the host LiveCameraActivity, and does nothing when the host is anything
 * else. The buttons are refreshed from that fragment when the view is created, on resume, after
 * each toggle and on each EventCameraPreviewStatus. The popup closes itself on
 * EventLiveCompleteCloseOptDialog. The offsets apply only when the popup is opened through showAt,
 * because onStart reads them.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.LiveCameraActivity;
import com.renvozo.youyan.common.eventbus.EventCameraPreviewStatus;
import com.renvozo.youyan.common.eventbus.EventLiveCompleteCloseOptDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播相机设置项弹窗
 */
public class LiveCameraSettingDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = LiveCameraSettingDialog.class.getSimpleName();

    private View beautyIcon;
    private View flashIcon;

    private RelativeLayout beautyButton;
    private RelativeLayout flashButton;
    private RelativeLayout cameraSwitchButton;

    /**
     * Window offsets set by showAt; they stay 0 when the dialog is opened through plain show.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Main-looper handler whose pending messages are cleared on dismiss and on destroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.live_camera_setting_style);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // With bottom and right gravity, x and y measure inward from the right and bottom edges.
        // showAt(fm, tag, 20, 100) therefore places the popup 20 px from the right edge and 100 px
        // above the bottom.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.x = offsetX;
        lp.y = offsetY;
        getDialog().getWindow().setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_live_camera_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            getDialog().getWindow().setWindowAnimations(R.style.live_camera_setting_style);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touching outside closes the popup.
            getDialog().setCanceledOnTouchOutside(true);
        }

        cameraSwitchButton = view.findViewById(R.id.live_btn_camera_switch);
        beautyButton = view.findViewById(R.id.live_btn_camera_beauty);
        flashButton = view.findViewById(R.id.live_btn_camera_flash);
        beautyIcon = view.findViewById(R.id.live_iv_camera_beauty);
        flashIcon = view.findViewById(R.id.live_iv_camera_flash);
        cameraSwitchButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        // Clicks on the root view land in the default branch of onClick and do nothing.
        view.setOnClickListener(this);

        refreshState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.live_btn_camera_beauty:
                toggleBeauty();
                // Beauty and flash refresh right after toggling. The camera switch does not
                // refresh here; its buttons update on the next preview-status event or on resume.
                refreshState();
                break;
            case R.id.live_btn_camera_flash:
                toggleFlash();
                refreshState();
                break;
            case R.id.live_btn_camera_switch:
                switchCamera();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns null when the host is not a LiveCameraActivity or has no camera fragment yet, and
     * every caller skips its work on null.
     */
    private LiveCameraFragment getCameraController() {
        if (getActivity() != null && getActivity() instanceof LiveCameraActivity) {
            LiveCameraActivity activity = (LiveCameraActivity) getActivity();
            if (activity != null && activity.getLiveCameraFragment() != null) {
                return activity.getLiveCameraFragment();
            }
        }

        return null;
    }

    public void refreshState() {
        LiveCameraFragment controller = getCameraController();
        if (controller != null) {
            // Hides the switch button when the camera cannot be switched and the flash button when
            // the torch is unsupported. Each icon's selected state mirrors whether beauty or the
            // torch is on.
            cameraSwitchButton.setVisibility(controller.isCameraSwitchable() ? View.VISIBLE : View.GONE);
            beautyIcon.setSelected(controller.isBeautyEnabled());
            flashButton.setVisibility(controller.isTorchSupported() ? View.VISIBLE : View.GONE);
            flashIcon.setSelected(controller.isTorchOn());
        }
    }

    private void toggleFlash() {
        LiveCameraFragment controller = getCameraController();
        if (controller != null) {
            controller.setTorchEnabled(!controller.isTorchOn());
        }
    }

    private void toggleBeauty() {
        LiveCameraFragment controller = getCameraController();
        if (controller != null) {
            controller.setBeautyEnabled(!controller.isBeautyEnabled());
        }
    }

    private void switchCamera() {
        LiveCameraFragment controller = getCameraController();
        if (controller != null) {
            // Passes the opposite of the current facing, so the front camera switches to the back
            // one and the back camera to the front.
            controller.switchCamera(!controller.isFrontFacing());
        }
    }

    /**
     * Stores the offsets before show, so that onStart, which runs later, applies them.
     */
    public void showAt(FragmentManager fragmentManager, String tag, int marginX, int marginY) {
        this.offsetX = marginX;
        this.offsetY = marginY;
        super.show(fragmentManager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCameraPreviewStatus(EventCameraPreviewStatus event) {
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveCompleteCloseOptDialog(EventLiveCompleteCloseOptDialog event) {
        // Closes even after state was saved, since this event can arrive at any point in the
        // lifecycle.
        dismissAllowingStateLoss();
    }
}
