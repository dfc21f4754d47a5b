/*
 * Runs a runtime permission request through MTPermission for either an activity or a fragment and
 * reports grants to a PermissionCallback. Each instance takes its own request code at
 * construction. requestPermissions either starts a request or, when everything is already held,
 * reports the grant at once; the host must forward its permission results to
 * onRequestPermissionsResult. A shared listener drops results for other codes and calls onGranted
 * on a grant. On a denial it opens a dialog, titled with the rationale, that leads to the app
 * settings.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.mtpermission.MTPermission;
import com.renvozo.mtpermission.listener.PermissionResultListener;
import com.renvozo.youyan.R;

/**
 * 权限申请辅助类, 封装权限申请流程
 */
public class PermissionRequester {

    public static int requestCodeSeed = 0;

    /**
     * Synchronized so two requesters never get the same code; the first code handed out is 0 and
     * each call adds one.
     */
    public synchronized static int nextRequestCode() {
        return requestCodeSeed++;
    }

    private Activity activity;

    private Fragment fragment;

    private int requestCode;

    private Context context;

    private PermissionCallback callback;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
        this.context = this.activity;
        this.requestCode = nextRequestCode();
    }

    public PermissionRequester(Fragment f) {
        this.fragment = f;
        // The context comes from the fragment at construction time and is used for the permission
        // check, the request and the dialog.
        this.context = fragment.getContext();
        this.requestCode = nextRequestCode();
    }

    public String rationale;

    /**
     * Sets the rationale text from a string resource; it sends no request.
     */
    public void setRationaleById(@StringRes int rationaleRes) {
        setRationale(ResourcesUtils.getString(rationaleRes));
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    /**
     * 发起权限请求
     *
     * @param permissions 权限列表
     */
    public void requestPermissions(String... permissions) {
        // Set the callback before calling this: when every permission is already held, the grant
        // is reported synchronously through the listener.
        if (!MTPermission.hasPermission(context, permissions)) {
            // The request goes through the fragment or activity given to the constructor, tagged
            // with this instance's request code.
            if (fragment != null) {
                MTPermission.bind(fragment)
                        .permissions(permissions)
                        .requestCode(requestCode)
                        .request(context);
            } else if (activity != null) {
                MTPermission.bind(activity)
                        .permissions(permissions)
                        .requestCode(requestCode)
                        .request(context);
            }
        } else {
            permissionListener.onGrand(requestCode);
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void showSettingDialog() {
        final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(context);
        builder.setNegativeButton(R.string.cm_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton(R.string.permission_go_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionSettings.openAppSettings(context);
            }
        }).setCancelable(true).setCanceledOnTouchOutside(false).setTitle(rationale);
        builder.create().show();
    }

    /**
     * 权限请求执行结果回调
     *
     * @param requestCode  请求时使用的请求代码，用于区分不同请求时，系统参数使用
     * @param permissions  权限列表
     * @param grantResults 授权结果列表
     */
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // The host's own result handler must call this with its arguments unchanged, or requested
        // grants never reach the callback.
        if (fragment != null) {
            MTPermission.onRequestPermissionsResult(
                    fragment, requestCode,
                    permissions, grantResults,
                    permissionListener);
        } else if (activity != null) {
            MTPermission.onRequestPermissionsResult(
                    activity, requestCode,
                    permissions, grantResults,
                    permissionListener);
        }
    }

    private PermissionResultListener permissionListener = new PermissionResultListener() {

        @Override
        public void onGrand(int reqCode) {
            // Results carrying another requester's code are ignored, so several requesters can
            // share one host.
            if (reqCode != requestCode) {
                return;
            }
            if (callback != null) {
                callback.onGranted();
            }
        }

        @Override
        public void onDined(int reqCode, String[] permissions) {
            if (reqCode != requestCode) {
                return;
            }
            // Both a denial and the no-rationale case lead to the same settings dialog; the
            // callback is not told about the refusal.
            showSettingDialog();
        }

        @Override
        public void onNoShowRationable(int reqCode, String[] permissions) {
            if (reqCode != requestCode) {
                return;
            }
            showSettingDialog();
        }
    };

    public interface PermissionCallback {
        void onGranted();
    }
}
