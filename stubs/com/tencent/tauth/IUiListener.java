package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (not served), written from its callers.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
