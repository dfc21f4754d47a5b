package com.renvozo.youyan.app.activity.accounts.choosecity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AccountsChooseCityActivity$1
  implements View.OnClickListener
{
  final AccountsChooseCityActivity this$0;

  AccountsChooseCityActivity$1(AccountsChooseCityActivity activity)
  {
    this$0 = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // handleClick runs between the trace engine's enter and exit calls, so the whole click is
    // traced.
    this$0.handleClick();
    NBSEventTraceEngine.onClickEventExit();
  }
}
