/*
 * Keeps the picker activity's commit button label in step with the selection by formatting the
 * current count and the maximum into a string resource each time MediaSelection reports a change.
 */
package com.renvozo.youyan.app.widget.media.picker;

import com.renvozo.youyan.R;

import unnamed.MediaSelection;

class MediaPickerSelectCountListener implements MediaSelection.OnSelectCountChangeListener {

  final MediaPickerActivity activity;

  MediaPickerSelectCountListener(MediaPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelectCountChanged(int maxImageCount, int count) {
    activity.commitButton.setText(activity.getString(R.string.picker_album_commit_btn, count, maxImageCount));
  }
}
