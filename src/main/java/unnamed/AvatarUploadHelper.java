/*
 * Lets an activity pick one JPEG or PNG image, with camera and cropping, upload it through
 * MtUpload, and save the returned URL as one field of the user's profile. pickAvatar stores the
 * profile field name under a request code and asks for storage read permission. Once permission is
 * granted, the picker starts with that same request code. The host activity must forward its
 * onRequestPermissionsResult and onActivityResult calls here. On a picked image, the file is
 * uploaded; on upload success the field/URL pair goes to the profile API, the returned user is
 * written to the database and the listener is told. A loading indicator stays up from upload start
 * until a token error, an upload failure, or the profile response.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.mtuploader.MtUpload;
import com.renvozo.mtuploader.MtUploadCallback;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;
import com.renvozo.youyan.app.widget.media.picker.model.MimeType;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarUploadHelper {
    private static final String TAG = AvatarUploadHelper.class.getSimpleName();

    /**
     * Both callbacks carry the request code given to pickAvatar, so one listener can serve several
     * pick flows at once.
     */
    public static interface UploadListener {
        public void onUserUpdated(int requestCode, UserBean user);

        public void onUserUpdateFailed(int requestCode, ResponseBean response);
    }

    //用于存储下次选择Avatar时的Key，即onActivityResult后要保存的用户信息的属性名
    private HashMap<Integer, String> pendingPaths;
    /**
     * One requester per request code, created on the first pickAvatar for that code and reused
     * afterwards.
     */
    private HashMap<Integer, PermissionRequester> permissionDialogs;
    private BaseActivity activity;
    private UploadListener listener;

    public AvatarUploadHelper(BaseActivity activity) {
        this.activity = activity;
        pendingPaths = new HashMap<>();
        permissionDialogs = new HashMap<>();
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * savePath is the profile field name sent with the uploaded URL; outputPath is where the
     * cropped image is written. Only the first call for a request code stores savePath and
     * captures outputPath in the granted callback. Later calls with the same code reuse both, so
     * new values passed there have no effect.
     */
    public void pickAvatar(final int requestCode, String savePath, final String outputPath) {
        PermissionRequester dialog;
        if (!pendingPaths.containsKey(requestCode)) {
            pendingPaths.put(requestCode, savePath);

            dialog = new PermissionRequester(activity);
            dialog.setRationaleById(R.string.permission_picture_message);
            dialog.setCallback(new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted() {
                    ImagePicker.from(AvatarUploadHelper.this.activity, MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .maxCount(1)
                            .showCamera(true)
                            .crop(true)
                            .outputPath(outputPath)
                            .imageEngine(new ImageLoaderEngine())
                            .start(requestCode);
                }
            });

            permissionDialogs.put(requestCode, dialog);
        } else {
            dialog = permissionDialogs.get(requestCode);
        }

        // Runs on every call, so each pickAvatar asks for permission again; on grant the picker is
        // started with requestCode, which onActivityResult later matches.
        dialog.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is passed to every stored requester, whatever request code it was created
        // for.
        for (HashMap.Entry<Integer, PermissionRequester> entry : permissionDialogs.entrySet()) {
            entry.getValue().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes registered by pickAvatar are handled, so the host may pass all of its
        // results here. The entry is kept after use, so the same code keeps working for later
        // picks.
        if (pendingPaths.containsKey(requestCode)) {
            if (resultCode == activity.RESULT_OK) {
                List<Uri> uris = MediaPickerResults.getSelectedUris(data);
                // maxCount(1) in pickAvatar limits selection to one image, so only the first URI
                // is used.
                Uri uri = uris.get(0);

                // When checkNetwork fails, nothing is uploaded and no loading indicator has been
                // shown yet.
                if (activity.checkNetwork(true)) {
                    uploadAvatar(requestCode, uri.getPath(), pendingPaths.get(requestCode));
                }
            }
        }
    }

    private void uploadAvatar(final int requestCode, String localPath, final String key) {
        // onSuccess below does not dismiss the indicator; saveUserAvatar keeps it up until the
        // profile request ends.
        activity.showLoading();
        MtUploadBean mtUploadBean = new MtUploadBean(UserManager.getAccessToken(), localPath, new MtUploadCallback() {
            @Override
            public void onGetTokenError(String path, int errorCode, String errorMsg) {
                Debug.w(TAG, "onGetTokenError : " + path + "/" + errorCode + "/" + errorMsg);
                activity.dismissLoading();
            }

            @Override
            public void onStart(String path) {
                Debug.d(TAG, "onStart : " + path);
            }

            @Override
            public void onProgress(String path, int progress) {
                Debug.d(TAG, "onProgress : " + path + "/" + progress);
            }

            @Override
            public void onSuccess(String path, String url) {
                Debug.d(TAG, "onSuccess : " + path + "/" + url);
                saveUserAvatar(requestCode, key, url);
            }

            @Override
            public void onRetry(String path, int retryCount) {
                Debug.d(TAG, "onRetry : " + path + "-" + retryCount);
            }

            @Override
            public void onFail(String path, int errorCode, String errorMsg) {
                Debug.w(TAG, "onFail : " + path + "/" + errorCode + "/" + errorMsg);
                activity.dismissLoading();
            }
        });
        // Backup upload and a retry count of 3 are set on MtUpload before each start; onRetry only
        // logs.
        MtUpload.enableBackupUpload();
        MtUpload.setRetryCount(3);
        MtUpload.startUpload(mtUploadBean);
    }

    /**
     * The network is checked again because the upload may have taken time. The early return must
     * dismiss the loading indicator, since the upload's onSuccess left it showing.
     */
    private void saveUserAvatar(final int requestCode, final String key, String url) {
        Map<String, String> credentials = new HashMap();
        if (!activity.checkNetwork(true)) {
            activity.dismissLoading();
            return;
        } else {
            credentials.put(key, url);
        }
        // On failure, the server message is shown as a toast and the listener gets the response.
        // On success, the returned user is stored in DBHelper before the listener is notified, so
        // listeners reading the database see the new avatar field.
        new ProfileApi().updateUserInfo(credentials, new JsonResponseCallback<UserBean>() {
            @Override
            public void handleFailure(ResponseBean response) {
                super.handleFailure(response);
                activity.showToast(response.getMsg());
                activity.dismissLoading();
                if (listener != null) {
                    listener.onUserUpdateFailed(requestCode, response);
                }
            }

            @Override
            public void onSuccess(UserBean data) {
                super.onSuccess(data);
                DBHelper.getInstance().insertUserBean(data);
                if (listener != null) {
                    listener.onUserUpdated(requestCode, data);
                }
                activity.dismissLoading();
            }
        });
    }
}
