/*
 * Click listener that closes UserAvatarDetailActivity with no exit transition, bracketing the work
 * with NBSEventTraceEngine enter and exit calls.
 */
package com.renvozo.youyan.app.activity.user;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {

    final UserAvatarDetailActivity activity;

    BackClickListener(UserAvatarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        // Zero for both animations, called right after finish, suppresses the closing transition.
        activity.overridePendingTransition(0, 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
