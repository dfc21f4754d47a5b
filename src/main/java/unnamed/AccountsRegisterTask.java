/*
 * Tries to register an account automatically right after login, and starts the moment it is
 * constructed. It reads the stored session for the host client and takes an avatar URL and screen
 * name from the user JSON or, failing that, from the suggested-info JSON. It then downloads the
 * avatar to a cache file, uploads it, checks the screen name with ProfileApi and finally creates
 * the account. Each step starts the next from its success callback, and the fields avatarUrl,
 * screenName, avatarPath and uploadedAvatarUrl carry data between the steps. A failure at any step
 * calls handleAutoRegisterFail, which opens the manual registration screen with whatever avatar
 * data exists so far.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.FileResponseCallback;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.mtuploader.MtUpload;
import com.renvozo.mtuploader.MtUploadCallback;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.renvozo.youyan.app.activity.MainActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsRegisterActivity;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

/**
 * 自动注册的思路：
 * <p>
 * 1.从登录成功的bean中,获取资料
 * <p>
 * 2.下载并上传头像
 * <p>
 * 3.判断用户名是否合法
 * <p>
 * 4.creaetAccounts
 */

public class AccountsRegisterTask {

    private static final String TAG = AccountsRegisterTask.class.getSimpleName();

    /**
     * Used to show toasts, as the context that starts the registration screen, and to close
     * activity on failure.
     */
    private MainActivity mainActivity;
    /**
     * The screen that is closed through mainActivity when automatic registration gives up.
     */
    private Activity activity;
    private ProfileApi userApi = new ProfileApi();

    /**
     * The chain sets these in order: loadAccountsInfo sets avatarUrl and screenName, uploadAvatar
     * sets avatarPath, and the upload's success callback sets uploadedAvatarUrl. Until then they
     * are null, and handleAutoRegisterFail passes them on as they are.
     */
    private String avatarUrl;
    private String screenName;
    private String uploadedAvatarUrl;
    private String avatarPath;

    public AccountsRegisterTask(MainActivity mainActivity, Activity activity) {
        Debug.d(TAG, "AccountsRegisterTask");
        this.mainActivity = mainActivity;
        this.activity = activity;
        // Starts the whole chain, so creating the task is enough to run it.
        loadAccountsInfo();
    }

    private void loadAccountsInfo() {
        AccountSdkLoginConnectBean bean = AccountSdkTokenKeeperUtils.readAccessToken(AccountSdk.getHostClientId());

        // Without a valid session there is no profile to read, so the flow goes straight to the
        // manual screen.
        if (!AccountSdkTokenKeeperUtils.isSessionValid(bean)) {
            Debug.d(TAG, "loadAccountsInfo conntectBean is error.");
            handleAutoRegisterFail();
            return;
        }

        try {
            //先取中心用户信息
            JSONObject userObject = NBSJSONObjectInstrumentation.init(bean.getUser_ex());

            Debug.d(TAG, "Center User :　" + userObject);

            String userAvatarUrl = userObject.optString("avatar");
            String userName = userObject.optString("screen_name");

            // Both values are required. If either is empty, or the JSON fails to parse, control
            // falls through to the suggested info below.
            if (!TextUtils.isEmpty(userAvatarUrl) && !TextUtils.isEmpty(userName)) {

                avatarUrl = userAvatarUrl;

                screenName = userName;

                uploadAvatar();

                return;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The second source, tried only when the user JSON did not give both a usable avatar and a
        // usable name.
        try {

            //再取Suggest建议的信息
            JSONObject suggestObject = NBSJSONObjectInstrumentation.init(bean.getSuggested_info_ex());

            Debug.d(TAG, "Suggest User :　" + suggestObject);

            String userAvatarUrl = suggestObject.optString("avatar");
            String userName = suggestObject.optString("screen_name");

            if (!TextUtils.isEmpty(userAvatarUrl) && !TextUtils.isEmpty(userName)) {

                avatarUrl = userAvatarUrl;

                screenName = userName;

                uploadAvatar();

                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //要是都没有，就弹出注册页面。
        Debug.d(TAG, "loadAccountsInfo has no info");
        // Reached when neither JSON gave both fields, including when both failed to parse.
        handleAutoRegisterFail();
    }

    /**
     * Step 1. 同步下载头像，再上传
     */
    private void uploadAvatar() {
        Debug.d(TAG, "tryUploadAvater");

        HttpRequest request = new HttpRequest();
        request.url(avatarUrl);

        // The download goes to a fixed cache file name, and any file already there is deleted
        // first, so each run writes to the same path.
        avatarPath = PathManager.createCacheFile("cache_photo_crop", "autoAvatar.jpg");

        FileUtils.deleteFile(avatarPath);

        // The download runs through requestSync, and the upload starts only from onWriteFinish,
        // after the file has been written.
        HttpClient.getInstance().requestSync(request, new FileResponseCallback(avatarPath) {

            @Override
            public void onException(HttpRequest request, int responseCode, Exception ex) {
                handleAutoRegisterFail();
            }

            @Override
            public void onWriteStart(long start, long total) {
            }

            @Override
            public void onWirte(long finish, long total, long scanSecond) {
            }

            @Override
            public void onWriteFinish(long success, long max, long cost) {

                // Uploads the downloaded file with the current user's access token; the URL it
                // returns is what createAccounts later sends.
                MtUploadBean bean = new MtUploadBean(UserManager.getAccessToken(), avatarPath, new MtUploadCallback() {
                    @Override
                    public void onGetTokenError(String taskId, int errorCode, String errorMsg) {
                        Debug.w(TAG, "onGetTokenError : " + taskId + "/" + errorCode + "/" + errorMsg);
                        handleAutoRegisterFail();
                    }

                    @Override
                    public void onStart(String taskId) {
                        Debug.d(TAG, "onStart : " + taskId);
                    }

                    @Override
                    public void onProgress(String taskId, int progress) {
                        Debug.d(TAG, "onProgress : " + taskId + "/" + progress);
                    }

                    @Override
                    public void onSuccess(String taskId, String url) {

                        Debug.d(TAG, "onSuccess : " + taskId + "/" + url);

                        // Stored before checkScreenName so that createAccounts can use it, and so
                        // can the failure screen if a later step fails.
                        uploadedAvatarUrl = url;

                        checkScreenName();
                    }

                    @Override
                    public void onRetry(String taskId, int currentRetryCount) {
                        Debug.d(TAG, "onRetry : " + taskId + "-" + currentRetryCount);
                    }

                    @Override
                    public void onFail(String taskId, int errorCode, String errorMsg) {
                        Debug.w(TAG, "onFail : " + taskId + "/" + errorCode + "/" + errorMsg);
                        handleAutoRegisterFail();
                    }
                });

                // These settings are applied before startUpload so they cover this upload; onRetry
                // only logs each attempt.
                MtUpload.enableBackupUpload();
                MtUpload.setRetryCount(3);
                MtUpload.startUpload(bean);
            }
        });
    }

    /**
     * Step2. 检查当前用户名是否合法
     */
    private void checkScreenName() {

        Debug.d(TAG, "tryCheckScreenName");

        userApi.checkScreenName(screenName, new JsonResponseCallback() {
            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                // The server's message is shown before falling back to manual registration, so the
                // user sees the reason it gave.
                mainActivity.showToast(responseBean.getMsg());
                handleAutoRegisterFail();
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                createAccounts();
            }
        });
    }

    /**
     * Step3. 创建自动用户
     */
    private void createAccounts() {

        Debug.d(TAG, "tryCreateAccounts");

        userApi.createAccounts(screenName, uploadedAvatarUrl, new JsonResponseCallback<UserBean>() {
            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                mainActivity.showToast(responseBean.getMsg());
                handleAutoRegisterFail();
            }

            @Override
            public void onSuccess(UserBean result) {
                super.onSuccess(result);
                // On success the new user is saved locally and marked as created for the current
                // user id. An EventAccountsStatus with status 100 is then posted for subscribers,
                // and this path does not close activity.
                DBHelper.getInstance().insertUserBean(result);
                UserManager.setUserCreated(UserManager.getCurrentUserId(), true);
                EventAccountsStatus event = new EventAccountsStatus();
                event.setStatus(100);
                EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * 无法自动创建用户，跳转到认证Account页
     */
    private void handleAutoRegisterFail() {

        Debug.d(TAG, "handleAutoRegisterFail");

        // Called from every failed step. avatarPath and uploadedAvatarUrl may still be null here,
        // for example when the session check fails before uploadAvatar runs.
        AccountsRegisterActivity.start(mainActivity, avatarPath, uploadedAvatarUrl);

        // The screen is closed only while mainActivity is not finishing.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.closeActivity(activity);
        }

    }
}
