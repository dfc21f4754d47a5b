/*
 * Wraps a SharePlatform in a FragmentActivity and turns the platform's listener events into
 * abstract callbacks that a subclass implements. onCreate builds the platform from the class the
 * subclass returns and attaches the listener. Every other method dereferences the platform, so
 * each depends on onCreate having run first. Activity results and destruction are forwarded to the
 * platform. Status events are split first by action key (STATUS_CODE_DEFAULT versus any other) and
 * then by result code.
 */
package com.renvozo.libmtsns;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.ShareListener;
import unnamed.ShareManager;
import unnamed.SharePlatform;
import unnamed.ShareResult;

public abstract class SNSExtendsActivity extends FragmentActivity {
    private SharePlatform platform;

    private ShareListener platformListener = new ShareListener() {

        @Override
        public void onStatus(SharePlatform platform, int actionKey, ShareResult result,
                Object... values) {
            // The default key goes to the login-style callbacks (onSuccess, onAuthError, onError).
            // Every other key goes to the per-action callbacks, with the key passed along.
            switch (actionKey) {
            case SharePlatform.STATUS_CODE_DEFAULT:
                switch (result.getCode()) {
                case ShareResult.CODE_SUCCESS:
                    onSuccess();
                    break;
                case ShareResult.CODE_NOT_LOGGED_IN:
                    onAuthError();
                    break;
                default:
                    onError(result);
                }
                break;
            default:
                switch (result.getCode()) {
                case ShareResult.CODE_SUCCESS:
                    onActionSuccess(actionKey, values);
                    break;
                case ShareResult.CODE_LOGIN_EXPIRED:
                    onAuthError();
                    break;
                // CODE_ERROR_AUTH on a non-default key produces no callback at all.
                case ShareResult.CODE_ERROR_AUTH:
                    break;
                default:
                    onActionError(actionKey, result);
                }
            }
        }

        @Override
        public void onCancel(SharePlatform platform, int actionKey) {
            // Cancels on any other action key are dropped, so subclasses only hear about
            // cancelling the default action.
            if (actionKey == SharePlatform.STATUS_CODE_DEFAULT) {
                onCancelled();
            }
        }

        @Override
        public void onActionProgress(SharePlatform platform, int actionKey, int progress) {
            onProgress(actionKey, progress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlatform();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes a fixed sub-error code to the platform after the activity is torn down;
        // PlatformWeiboSSOShare implements handleErrorCode as a no-op.
        platform.handleErrorCode(65536);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResultHandled(requestCode, resultCode, data);
    }

    private void initPlatform() {
        Class<?> clz = getPlatformClass();
        if (clz == null) {
            // Thrown from onCreate, so a subclass that returns null fails at creation instead of
            // later on a null platform.
            throw new RuntimeException("Use SNSExtendsActivity must choose a SNS Platfrom");
        }
        platform = ShareManager.obtainInstance(this, clz);
        platform.setListener(platformListener);
    }

    public void logout() {
        platform.logout();
    }

    public void performRequest(SharePlatform.ShareParams params) {
        platform.performAction(params);
    }

    /**
     * The int goes to handleErrorCode, not to the platform's performAction.
     */
    public void performAction(int actionCode) {
        platform.handleErrorCode(actionCode);
    }

    protected abstract Class<?> getPlatformClass();

    protected abstract void onProgress(int actionKey, int progress);

    protected abstract void onActionError(int actionKey, ShareResult error);

    protected abstract void onActionSuccess(int actionKey, Object... data);

    protected abstract void onError(ShareResult error);

    protected abstract void onAuthError();

    protected abstract void onSuccess();

    protected abstract void onCancelled();

}
