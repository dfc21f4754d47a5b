/*
 * Click handler for the picker's commit button: an empty selection only gets a toast, otherwise
 * commitSelection sets the result and finishes the activity. The enter and exit trace calls stay
 * paired around the body.
 */
package com.renvozo.youyan.app.widget.media.picker;

import android.view.View;

import com.renvozo.youyan.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MediaPickerCommitClickListener implements View.OnClickListener {

  final MediaPickerActivity activity;

  MediaPickerCommitClickListener(MediaPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // With nothing selected, a toast is shown and nothing is committed.
    if (activity.selection.isEmpty()) {
      activity.showToast(R.string.picker_album_no_select_result);
    } else {
      activity.commitSelection();
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
