/*
 * Click listener for the city chooser's back control that forwards each click to the activity's
 * onBackClick. The forward sits between the NBSEventTraceEngine enter and exit calls, so the trace
 * covers the handler.
 */
package com.renvozo.library.account.city.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AccountSdkChooseCityActivityBackListener implements View.OnClickListener {
    final AccountSdkChooseCityActivity activity;

    AccountSdkChooseCityActivityBackListener(AccountSdkChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Enter must run before the handler and exit after it, so the two trace calls pair up
        // around onBackClick.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.onBackClick();
        NBSEventTraceEngine.onClickEventExit();
    }
}
