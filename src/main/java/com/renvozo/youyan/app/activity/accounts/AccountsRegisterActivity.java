/*
 * Finishes account creation from a chosen screen name. submit checks the name with ProfileApi
 * first. If no avatar URL exists yet but the local avatar file does, it uploads that file with
 * MtUpload. Then it creates the account with whatever URL it has, which may be null. Every upload
 * outcome leads to createAccounts, so an avatar failure never blocks registration. Any failed
 * request resets the submitting flag through failed so the user can try again.
 */
package com.renvozo.youyan.app.activity.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.mtuploader.MtUpload;
import com.renvozo.mtuploader.MtUploadCallback;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import unnamed.ImageLoaderHelper;
import unnamed.JsonResponseCallback;
import unnamed.ProfileApi;
import unnamed.UserManager;

/**
 * Manual registration, when the automatic one (AccountsRegisterTask) could not finish: the user
 * chooses a screen name; the avatar the task got so far goes with it (uploaded first if it is
 * only a local file). On success the account is ready (status 100) and the screen closes.
 */
public class AccountsRegisterActivity extends TopActionBarActivity {

    /**
     * Tag for the debug warnings written when an upload fails.
     */
    public static final String TAG = AccountsRegisterActivity.class.getSimpleName();

    /**
     * Intent keys for the avatar file path and its uploaded URL; either one may be absent.
     */
    private static final String EXTRA_AVATAR_PATH = "extra_avatar_path";
    private static final String EXTRA_AVATAR_URL = "extra_avatar_url";

    /** Status of EventAccountsStatus for a ready account. */
    private static final int ACCOUNTS_READY = 100;

    private final ProfileApi profileApi = new ProfileApi();
    private EditText screenNameView;
    private String avatarPath;
    /**
     * Starts as the URL from the intent and is replaced by the upload's URL on success, so a retry
     * after a failed create does not upload again.
     */
    private String avatarUrl;
    /**
     * Set for the whole check, upload and create chain. Only failed clears it, so a success keeps
     * further taps out while the screen closes.
     */
    private boolean submitting;

    /**
     * @param avatarPath        the downloaded avatar file, or null
     * @param uploadedAvatarUrl its uploaded URL, or null when not uploaded yet
     */
    public static void start(Context context, String avatarPath, String uploadedAvatarUrl) {
        Intent intent = new Intent(context, AccountsRegisterActivity.class);
        intent.putExtra(EXTRA_AVATAR_PATH, avatarPath);
        intent.putExtra(EXTRA_AVATAR_URL, uploadedAvatarUrl);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        avatarPath = getIntent().getStringExtra(EXTRA_AVATAR_PATH);
        avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR_URL);
        getTopActionBar().setTittle(R.string.accounts_register_title);
        screenNameView = (EditText) findViewById(R.id.et_register_screen_name);
        ImageView avatarView = (ImageView) findViewById(R.id.iv_register_avatar);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoaderHelper.displayImage(avatarUrl, avatarView);
        } else if (!TextUtils.isEmpty(avatarPath) && new File(avatarPath).exists()) {
            ImageLoaderHelper.displayImage("file://" + avatarPath, avatarView);
        }
        findViewById(R.id.btn_register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                submit();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void submit() {
        final String screenName = screenNameView.getText().toString().trim();
        if (TextUtils.isEmpty(screenName)) {
            showToast(R.string.accounts_register_name_empty);
            return;
        }
        if (submitting || !checkNetwork(true)) {
            return;
        }
        submitting = true;
        showLoading();
        // The name is checked on the server before any upload or create, so a rejected name costs
        // no upload.
        profileApi.checkScreenName(screenName, new JsonResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Upload only when there is no URL yet and the local file exists. Otherwise the
                // account is created with the current URL, possibly null.
                if (TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(avatarPath) && new File(avatarPath).exists()) {
                    uploadAvatarThenCreate(screenName);
                } else {
                    createAccounts(screenName);
                }
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                failed(responseBean.getMsg());
            }
        });
    }

    private void uploadAvatarThenCreate(final String screenName) {
        // The upload is made with the current access token. Both failure callbacks fall through to
        // createAccounts with avatarUrl unchanged.
        MtUploadBean bean = new MtUploadBean(UserManager.getAccessToken(), avatarPath, new MtUploadCallback() {
            @Override
            public void onGetTokenError(String taskId, int errorCode, String errorMsg) {
                Debug.w(TAG, "onGetTokenError : " + errorCode + "/" + errorMsg);
                // The account can be made without an avatar.
                createAccounts(screenName);
            }

            @Override
            public void onStart(String taskId) {
            }

            @Override
            public void onProgress(String taskId, int progress) {
            }

            @Override
            public void onSuccess(String taskId, String url) {
                avatarUrl = url;
                createAccounts(screenName);
            }

            @Override
            public void onRetry(String taskId, int currentRetryCount) {
            }

            @Override
            public void onFail(String taskId, int errorCode, String errorMsg) {
                Debug.w(TAG, "onFail : " + errorCode + "/" + errorMsg);
                // An upload failure after retries still creates the account, only without a new
                // avatar URL.
                createAccounts(screenName);
            }
        });
        // These MtUpload settings are static calls made before each upload starts; retries are set
        // to 3.
        MtUpload.enableBackupUpload();
        MtUpload.setRetryCount(3);
        MtUpload.startUpload(bean);
    }

    private void createAccounts(String screenName) {
        profileApi.createAccounts(screenName, avatarUrl, new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                super.onSuccess(user);
                // The user is stored and marked as created under the current user id before the
                // ready event is posted, so listeners see a finished account.
                DBHelper.getInstance().insertUserBean(user);
                UserManager.setUserCreated(UserManager.getCurrentUserId(), true);
                EventAccountsStatus event = new EventAccountsStatus();
                event.setStatus(ACCOUNTS_READY);
                EventBus.getDefault().post(event);
                dismissLoading();
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                failed(responseBean.getMsg());
            }
        });
    }

    /**
     * Shared failure path for the name check and the create: it clears submitting and the loading
     * view so the user can submit again.
     */
    private void failed(String message) {
        submitting = false;
        dismissLoading();
        showToast(message);
    }
}
