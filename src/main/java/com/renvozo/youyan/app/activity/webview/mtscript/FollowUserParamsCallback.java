/*
 * Takes the parsed follow-user parameters, builds a UserBean with the page's uid and is_follower
 * 0, and passes it to FollowUserHelper with a FollowUserCallback that answers the page.
 */
package com.renvozo.youyan.app.activity.webview.mtscript;

import com.renvozo.webview.mtscript.MTScript;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.youyan.common.bean.UserBean;

import unnamed.FollowUserHelper;

class FollowUserParamsCallback extends MTScript.MTScriptParamsCallback {
    final ArticleDetailFollowUserScript script;

    FollowUserParamsCallback(ArticleDetailFollowUserScript script, Class c) {
        // MTScriptParamsCallback is an inner class of MTScript, so it must be created bound to
        // this script instance.
        script.super(c);
        this.script = script;
    }

    @Override
    public void onReceiveValue(UnProguard value) {
        followUser((ArticleDetailFollowUserScript.Model)value);
    }

    /**
     * 关注用户
     */
    protected void followUser(ArticleDetailFollowUserScript.Model params) {
        if (params == null) return;
        UserBean user = new UserBean();
        user.setUid(params.uid);
        user.setIs_follower(0);
        FollowUserHelper.followUser(user, script.activity, new FollowUserCallback(this));
    }
}
