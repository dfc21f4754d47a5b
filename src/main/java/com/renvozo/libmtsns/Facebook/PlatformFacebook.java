/*
 * Signs a user in to Facebook and keeps the resulting token in FacebookStore, which isAuthorized
 * and isLoggedIn read back. doLogin runs the sign-in call on the calling thread and stores the
 * token with an absolute expiry. It then reports success or failure through notifyAction, which
 * informs the platform listener and posts the same result to the PlatformActionListener on the UI
 * thread. An after-login action runs only on success, and any other share action is answered at
 * once with a params error.
 */
package com.renvozo.libmtsns.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.libmtsns.Facebook.db.FacebookStore;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import org.json.JSONObject;

import unnamed.SharePlatform;
import unnamed.ShareResult;
import unnamed.SnsResources;
import unnamed.SnsStandIn;

/**
 * Facebook sign-in (status 65537 to the PlatformActionListener, token kept in FacebookStore).
 * authorize() blocks (the account page calls it on a worker thread); the Facebook app's sign-in is
 * not in the tree and is played by the SNS stand-in (SnsStandIn.signIn).
 */
public class PlatformFacebook extends SharePlatform {

    private PlatformActionListener actionListener;

    public PlatformFacebook(Activity activity) {
        super(activity);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        actionListener = listener;
    }

    public boolean isAuthorized() {
        Activity activity = getActivity();
        // No activity, or an empty stored token, means signed out; readToken yields "" when
        // nothing is stored, so the empty check covers that case too.
        if (activity == null || TextUtils.isEmpty(FacebookStore.readToken(activity))) {
            return false;
        }
        long expires = FacebookStore.readExpiresTime(activity);
        // An expiry of 0 is saved when the answer had no positive expires_in, and it counts as
        // never expiring; otherwise the token holds until that millisecond time.
        return expires == 0 || System.currentTimeMillis() < expires;
    }

    public void authorize() {
        // Passes no after-login action, so only the listeners hear the result.
        doLogin(null);
    }

    @Override
    public void doLogin(AfterLoginAction afterAction) {
        if (!isActivityAvailable()) {
            return;
        }
        final Activity activity = getActivity();
        ShareResult result;
        try {
            // Blocks until sign-in finishes, so doLogin must not run on the UI thread; any
            // exception thrown here becomes a 1006 error in the catch.
            JSONObject json = SnsStandIn.signIn("facebook", getPlatformConfig().getAppKey());
            long expiresIn = json.optLong("expires_in", 0);
            FacebookStore.saveToken(activity, json.optString("access_token"),
                    expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000L : 0, json.optString("uid"));
            result = new ShareResult(ShareResult.CODE_SUCCESS, activity.getString(SnsResources.StringRes2.login_success));
        } catch (Exception e) {
            SNSLog.error("facebook login: " + e);
            result = new ShareResult(ShareResult.CODE_ERROR_1006, activity.getString(SnsResources.StringRes2.login_fail));
        }
        // Reported before afterAction runs, so listeners see the sign-in result first.
        notifyAction(STATUS_CODE_DEFAULT, result);
        if (afterAction != null && result.getCode() == ShareResult.CODE_SUCCESS) {
            afterAction.execute();
        }
    }

    /** To the PlatformActionListener and the platform listener, on the UI thread. */
    private void notifyAction(final int status, final ShareResult result) {
        notifyStatus(status, result);
        // Copied to a local so the posted Runnable uses the listener set at reporting time, even
        // if setPlatformActionListener changes the field before it runs.
        final PlatformActionListener listener = actionListener;
        if (listener != null && isActivityAvailable()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStatus(PlatformFacebook.this, status, result);
                }
            });
        }
    }

    @Override
    public void logout() {
        if (getActivity() != null) {
            // FacebookStore.clear empties the whole preferences file, so token, expiry and user id
            // all go together.
            FacebookStore.clear(getActivity());
        }
    }

    @Override
    public boolean isLoggedIn() {
        return isAuthorized();
    }

    /** Facebook here only signs in: any other action is reported as a params error. */
    @Override
    public void doAction(ShareParams params) {
        notifyStatusTo(params.getRequestType(), createError(ShareResult.CODE_PARAMS_ERROR), params.callback);
    }

    @Override
    public ShareResult createError(int code) {
        return ShareResult.fromCode(getActivity(), code);
    }

    @Override
    public void handleErrorCode(int code) {
        // Reports the code as a sign-in status through both listeners.
        notifyAction(STATUS_CODE_DEFAULT, createError(code));
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
    }
}
