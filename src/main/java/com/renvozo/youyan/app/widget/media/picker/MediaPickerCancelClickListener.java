/*
 * Click handler for the picker's cancel control: it finishes MediaPickerActivity without setting a
 * result, with the handler body between the paired enter and exit trace calls.
 */
package com.renvozo.youyan.app.widget.media.picker;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MediaPickerCancelClickListener implements View.OnClickListener {

  final MediaPickerActivity activity;

  MediaPickerCancelClickListener(MediaPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // Closes the picker without committing any selection.
    activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
