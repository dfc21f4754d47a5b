/*
 * Second back-click listener for the city chooser, with the same behaviour as the first. It calls
 * the activity's onBackClick between the NBSEventTraceEngine enter and exit trace calls.
 */
package com.renvozo.library.account.city.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AccountSdkChooseCityActivityBackListener2 implements View.OnClickListener {
    final AccountSdkChooseCityActivity activity;

    AccountSdkChooseCityActivityBackListener2(AccountSdkChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap onBackClick, matching the other back listener.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.onBackClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
