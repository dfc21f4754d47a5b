/*
 * Shows a picture or video thumbnail in a square grid cell and toggles its selection in a shared
 * MediaSelection. bindPicture or bindVideo must run first: it stores the thumbnail and checkbox
 * views and the selection manager and installs the click handler. setItemFromPicture or
 * setItemFromVideo then attaches an item, restores its checked look and loads its image through
 * the manager's image loader. Clicks cast the view's context to MediaPickerActivity, so the cell
 * must live in that activity.
 */
package com.renvozo.youyan.app.widget.media.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.media.picker.model.core.Picture;
import com.renvozo.youyan.app.widget.media.picker.model.core.Video;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import unnamed.MediaSelection;

public class MediaPickerThumbView extends RelativeLayout {

  public final static String TAG = MediaPickerThumbView.class.getSimpleName();

  private ImageView thumbView, checkView;

  private Picture picture;
  private Video video;
  /**
   * setItemFromPicture and setItemFromVideo derive the checked look from this shared selection, so
   * the look follows it.
   */
  MediaSelection selectionManager;

  public MediaPickerThumbView(Context context) {
    this(context, null);
  }

  public MediaPickerThumbView(Context context, AttributeSet attr) {
    this(context, attr, 0);
  }

  public MediaPickerThumbView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passing the width spec for both dimensions makes the cell as tall as it is wide.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }

  /**
   * 图片
   *
   * @param thumbImageView 小缩略图
   * @param checkBoxView   checkbox
   */
  public void bindPicture(ImageView thumbImageView, ImageView checkBoxView, MediaSelection manager) {
    this.thumbView = thumbImageView;
    this.thumbView.setMinimumWidth(getWidth());
    this.thumbView.setMinimumHeight(getHeight());
    this.checkView = checkBoxView;
    this.selectionManager = manager;

    this.thumbView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clicks are ignored once the selection is full, except on an item that is already
        // selected, so it can still be unselected.
        if (!selectionManager.isFull() || selectionManager.isSelected(picture.getUri())) {
          // A placeholder picture is passed to the activity instead of being selected. Each early
          // return calls onClickEventExit first, so every enter has a matching exit.
          if (picture.isPlaceholder()) {
            ((MediaPickerActivity) MediaPickerThumbView.this.getContext()).onPlaceholderClick();
            NBSEventTraceEngine.onClickEventExit();
            return;
          }
          // In single mode a tap selects and commits at once, with no toggling or checkbox change.
          if (selectionManager.isSingleMode()) {
            selectionManager.select(picture.getUri());
            ((MediaPickerActivity) MediaPickerThumbView.this.getContext()).commitSelection();
            NBSEventTraceEngine.onClickEventExit();
            return;
          }
          // Multi mode toggles: selecting sets the checked icon and a gray multiply filter that
          // darkens the thumbnail; unselecting clears both.
          if (selectionManager.isSelected(picture.getUri())) {
            selectionManager.unselect(picture.getUri());
            checkView.setImageResource(R.drawable.pick_photo_checkbox_normal);
            thumbView.clearColorFilter();
          } else {
            selectionManager.select(picture.getUri());
            checkView.setImageResource(R.drawable.pick_photo_checkbox_check);
            thumbView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
          }
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }

  /**
   * 视频
   *
   * @param thumbImageView 小缩略图
   * @param checkBoxView   checkbox
   */
  public void bindVideo(ImageView thumbImageView, ImageView checkBoxView, MediaSelection manager) {
    this.thumbView = thumbImageView;
    this.thumbView.setMinimumWidth(getWidth());
    this.thumbView.setMinimumHeight(getHeight());
    this.checkView = checkBoxView;
    this.selectionManager = manager;

    this.thumbView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (!selectionManager.isFull() || selectionManager.isSelected(video.getUri())) {
          // Unlike a placeholder picture, a placeholder video does nothing on click.
          if (video.isPlaceholder()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
          }
          if (selectionManager.isSingleMode()) {
            selectionManager.select(video.getUri());
            ((MediaPickerActivity) MediaPickerThumbView.this.getContext()).commitSelection();
            NBSEventTraceEngine.onClickEventExit();
            return;
          }
          if (selectionManager.isSelected(video.getUri())) {
            selectionManager.unselect(video.getUri());
            checkView.setImageResource(R.drawable.pick_photo_checkbox_normal);
            thumbView.clearColorFilter();
          } else {
            selectionManager.select(video.getUri());
            checkView.setImageResource(R.drawable.pick_photo_checkbox_check);
            thumbView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
          }
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }

  /**
   * 初始化照片
   */
  public void setItemFromPicture(Picture picture) {
    Log.d(TAG, "setItemFromPicture : " + picture.getId() + "---" + picture.getUri().toString());
    this.picture = picture;

    // The filter and checkbox are reset before the selected look is applied, so a cell given a new
    // item keeps no state from the previous one.
    this.thumbView.clearColorFilter();
    checkView.setImageResource(R.drawable.pick_photo_checkbox_normal);
    if (selectionManager.isSelected(picture.getUri())) {
      thumbView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
      checkView.setImageResource(R.drawable.pick_photo_checkbox_check);
    }
    // The checkbox is hidden in single mode, where a tap commits at once, and for placeholders,
    // which the click handler never selects.
    checkView.setVisibility(selectionManager.isSingleMode() || picture.isPlaceholder() ? View.GONE
            : View.VISIBLE);
    loadPicture();
  }

  /**
   * 初始化视频
   */
  public void setItemFromVideo(Video video) {
    Log.d(TAG, "setItemFromVideo : " + video.getId() + "---" + video.getUri().toString());
    this.video = video;

    this.thumbView.clearColorFilter();
    checkView.setImageResource(R.drawable.pick_photo_checkbox_normal);
    if (selectionManager.isSelected(video.getUri())) {
      thumbView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
      checkView.setImageResource(R.drawable.pick_photo_checkbox_check);
    }
    checkView.setVisibility(selectionManager.isSingleMode() || video.isPlaceholder() ? View.GONE
            : View.VISIBLE);
    loadVideo();
  }

  /**
   * Placeholders get the loader's placeholder image; other items are loaded by their URI string.
   */
  private void loadPicture() {
    if (picture.isPlaceholder()) {
      selectionManager.getImageLoader().displayPlaceholder(thumbView);
    } else {
      selectionManager.getImageLoader().display(picture.getUri().toString(), thumbView);
    }
  }

  private void loadVideo() {
    if (video.isPlaceholder()) {
      selectionManager.getImageLoader().displayPlaceholder(thumbView);
    } else {
      selectionManager.getImageLoader().display(video.getUri().toString(), thumbView);
    }
  }
}
