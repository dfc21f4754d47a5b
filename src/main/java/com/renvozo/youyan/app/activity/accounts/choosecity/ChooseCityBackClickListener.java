/*
 * Forwards each click on its view to the activity's handleClick, bracketed by the
 * NBSEventTraceEngine enter and exit calls so the click trace covers the handler.
 */
package com.renvozo.youyan.app.activity.accounts.choosecity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ChooseCityBackClickListener
  implements View.OnClickListener
{
  final AccountsChooseCityActivity activity;

  ChooseCityBackClickListener(AccountsChooseCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    activity.handleClick();
    NBSEventTraceEngine.onClickEventExit();
  }
}
