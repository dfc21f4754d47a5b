/*
 * Shows a small popup in the top-right corner with two entries, one to start a live stream and one
 * to upload, and both require a logged-in user. The live entry also needs the network, then asks
 * the server through LiveApi whether live is allowed. Status 1 leads to a camera and microphone
 * permission request and then LivePrepareActivity; status 0 only restores the label; any other
 * status opens LivePermissionFailDialog and closes this popup. The upload entry requests storage
 * read permission and then opens the upload screen through MainActivity. Runtime permission
 * results reach the two PermissionRequester instances through onRequestPermissionsResult.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.MainActivity;
import com.renvozo.youyan.app.activity.live.LivePrepareActivity;
import com.renvozo.youyan.common.bean.LivePermissionBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 快捷入口弹窗
 */
public class QuickEntryDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = QuickEntryDialog.class.getSimpleName();

    private RelativeLayout uploadButton;
    private RelativeLayout liveButton;

    private PermissionRequester livePermissionRequester;
    private PermissionRequester uploadPermissionRequester;

    /**
     * Default offsets of 6.5 dp from the right edge and 34 dp from the top; showAt replaces them.
     */
    private int marginX = DeviceUtils.dip2px(6.5f);
    private int marginY = DeviceUtils.dip2px(34f);

    /**
     * Last live-permission answer: 0 before any answer, -1 after a failed request, otherwise the
     * value the server returned.
     */
    private int permissionStatus = 0;

    /**
     * Main-looper handler that brings server callbacks onto the main thread. Its pending posts are
     * dropped on dismiss and on destroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_quick_entry_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_quick_entry, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_quick_entry_style);

        // 绑定事件
        liveButton = view.findViewById(R.id.layout_quick_entry_live);
        uploadButton = view.findViewById(R.id.layout_quick_entry_upload);
        uploadButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        view.setOnClickListener(this);
        view.setOnClickListener(this);

        // The callback fields are already set by their initializers when this runs, so each
        // requester gets a non-null callback.
        setupPermissionRequesters();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Fixed width of 139 dp. With top and right gravity, the margins measure inward from the
        // right and top edges.
        lp.width = DeviceUtils.dip2px(139f);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.x = marginX;
        lp.y = marginY;
        getDialog().getWindow().setAttributes(lp);
    }

    private void setupPermissionRequesters() {
        livePermissionRequester = new PermissionRequester(this);
        livePermissionRequester.setRationaleById(R.string.permission_camera_message);
        livePermissionRequester.setCallback(liveCallback);

        uploadPermissionRequester = new PermissionRequester(this);
        uploadPermissionRequester.setRationaleById(R.string.permission_common_message);
        uploadPermissionRequester.setCallback(mainCallback);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        BaseActivity activity = (BaseActivity) getActivity();
        // checkLogin(true) gates both entries, so a tap while logged out does nothing further
        // here.
        if (activity.checkLogin(true)) {
            switch (v.getId()) {
                case R.id.layout_quick_entry_live:
                    // Only the live entry checks the network before its server request; upload
                    // goes straight to the permission request.
                    if (activity.checkNetwork(true)) {
                        requestLivePermission();
                    }
                    break;
                case R.id.layout_quick_entry_upload:
                    uploadPermissionRequester.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                default:
                    break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Puts the live label back from the requesting text. Clearing the handler drops any server
        // answer still queued, so it cannot act on a closed popup.
        TextView liveTextView = liveButton.findViewById(R.id.tv_live_start);
        liveTextView.setText(R.string.launch_live);

        handler.removeCallbacksAndMessages(null);
    }

    private void requestLivePermission() {
        TextView liveTextView = liveButton.findViewById(R.id.tv_live_start);
        // The label shows the requesting text until a server answer or a failure restores it.
        liveTextView.setText(R.string.permission_requesting);

        new LiveApi().checkLive(new JsonResponseCallback<LivePermissionBean>() {
            @Override
            public void handleFailure(final ResponseBean response) {
                super.handleFailure(response);
                // A failure sets the status to -1 and posts to the main thread. A network error
                // shows a fixed message, and any other failure shows the server's message; the
                // label reset is posted again after the toast.
                permissionStatus = -1;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity activity = (BaseActivity) getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            if (response.isNetworkError()) {
                                activity.showToast(R.string.can_not_connect_server);
                            } else {
                                activity.showToast(response.getMsg());
                            }

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    TextView liveTextView = liveButton.findViewById(R.id.tv_live_start);
                                    if (liveTextView != null) {
                                        liveTextView.setText(R.string.launch_live);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final LivePermissionBean data) {
                super.onSuccess(data);
                // The status is stored at once, while acting on it waits for the main thread.
                permissionStatus = data.getPermission();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An answer that comes after the dialog was dismissed is dropped.
                        if (isAdded()) {
                            handleLivePermission();
                        }
                    }
                });
            }
        });
    }

    private void handleLivePermission() {
        TextView liveTextView = liveButton.findViewById(R.id.tv_live_start);
        if (liveTextView != null) {
            liveTextView.setText(R.string.launch_live);
        }

        // Status 1 requests CAMERA and RECORD_AUDIO, and liveCallback continues on grant. A status
        // such as 2 shows the fail dialog and closes this popup. Status 0 gets only the label
        // reset above.
        if (permissionStatus != 0) {
            if (permissionStatus == 1) {  // 提示权限申请
                livePermissionRequester.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            } else {
                // The fail dialog is shown through the same fragment manager before this popup
                // dismisses itself.
                new LivePermissionFailDialog().show(getFragmentManager(), LivePermissionFailDialog.TAG);
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Runs once camera and microphone are granted. It opens the live preparation screen and closes
     * the popup, but only while the activity is alive and not finishing.
     */
    private PermissionRequester.PermissionCallback liveCallback = new PermissionRequester.PermissionCallback() {

        @Override
        public void onGranted() {
            // 进入预览页
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                startActivity(new Intent(getActivity(), LivePrepareActivity.class));
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Upload counterpart: when storage permission is granted, it opens the upload screen and
     * closes the popup under the same activity check.
     */
    private PermissionRequester.PermissionCallback mainCallback = new PermissionRequester.PermissionCallback() {

        @Override
        public void onGranted() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                MainActivity.launchUpload(getActivity());
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every result goes to both requesters. The null checks cover results that arrive before
        // onViewCreated has created them.
        if (livePermissionRequester != null) {
            livePermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (uploadPermissionRequester != null) {
            uploadPermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the offsets before show, since onStart reads them when the window appears.
     */
    public void showAt(FragmentManager fragmentManager, String tag, int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
        super.show(fragmentManager, tag);
    }
}
