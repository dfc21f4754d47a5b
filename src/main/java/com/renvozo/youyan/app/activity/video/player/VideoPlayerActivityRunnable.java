/*
 * Runnable that, when run, refreshes the held activity with that activity's own data field.
 */
package com.renvozo.youyan.app.activity.video.player;

class VideoPlayerActivityRunnable implements Runnable {
    final VideoPlayerActivity activity;

    VideoPlayerActivityRunnable(final VideoPlayerActivity callback) {
        activity = callback;
    }

    @Override
    public void run() {
        activity.refreshData(activity.data);
    }
}
