/*
 * On success, runs the base success handling, then posts PostResultRunnable to the script
 * activity's main handler so the page is answered from that handler's thread.
 */
package com.renvozo.youyan.app.activity.webview.mtscript;

import com.renvozo.youyan.common.bean.UserBean;

import unnamed.JsonResponseCallback;

class FollowUserCallback extends JsonResponseCallback<UserBean> {
    final FollowUserParamsCallback paramsCallback;

    FollowUserCallback(FollowUserParamsCallback paramsCallback) {
        this.paramsCallback = paramsCallback;
    }

    @Override
    public void onSuccess(UserBean userBean) {
        super.onSuccess(userBean);
        paramsCallback.script.activity.getMainHandler().post(new PostResultRunnable(this));

    }
}
