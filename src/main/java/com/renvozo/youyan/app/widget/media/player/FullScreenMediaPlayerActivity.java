/*
 * Plays a video full screen, with a danmaku layer above a cover image. The launch form picks the
 * mode: a url makes this activity own a player fed through the video cache proxy, while a video id
 * makes it borrow the shared player from PlayerHolder, render it on this surface and, on destroy,
 * post the danmaku visibility back. PlaybackListener is both the root's click handler and the
 * player listener, so taps, preparation and first-frame events steer the player, the danmaku and
 * the cover. EventBus brings danmaku files and shared-player replacements while the activity is
 * alive.
 */
package com.renvozo.youyan.app.widget.media.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.app.widget.danmaku.ui.widget.DanmakuSurfaceView;
import com.renvozo.youyan.common.eventbus.EventBarrageDownload;
import com.renvozo.youyan.common.eventbus.EventFullScreenWhenExitDanmuStatus;
import com.renvozo.youyan.common.eventbus.EventMediaPlayerPersistenceUpdata;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import unnamed.DanmakuController;
import unnamed.ImageLoaderHelper;
import unnamed.MediaPlayerController;
import unnamed.PlayerHolder;
import unnamed.PlayerListener;
import unnamed.VideoBarrageStyle;
import unnamed.VideoCacheManager;

/**
 * Full-screen playback. Opened from a video page (launch(ctx, videoId, danmuVisible)) it takes over
 * the page's shared player from PlayerHolder and hands it back on exit, telling the page the
 * danmaku state; opened with a url and cover (launch(ctx, url, thumb)) it plays that video itself
 * through the video cache proxy. A tap toggles play and pause. (Anonymous classes are avoided: the
 * cover listener is the separate CoverLoadingListener.)
 */
public class FullScreenMediaPlayerActivity extends Activity {
    /**
     * Public because CoverLoadingListener logs under it.
     */
    public static final String TAG = FullScreenMediaPlayerActivity.class.getSimpleName();
    private static final String EXTRA_VIDEO_ID = "extra_video_id";
    private static final String EXTRA_DANMU_VISIBLE = "extra_danmu_visible";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_THUMB = "extra_thumb";

    private MediaPlayerSurfaceView surfaceView;
    private ImageView coverView;
    private MediaPlayerController mediaPlayer;
    private DanmakuController danmakuController;
    /**
     * True only in url mode; it decides whether this page pauses and stops the player or leaves it
     * alone.
     */
    private boolean ownPlayer;
    /**
     * Set only in onCreate, so the exit event reports the same value the page passed in.
     */
    private boolean danmuVisible;
    /**
     * 0 in url mode, getLongExtra's default here; onEventBarrageDownload matches downloads against
     * it.
     */
    private long videoId;
    /**
     * One object is both the click listener and the player listener, so removeListener finds
     * exactly what addListener added.
     */
    private final PlaybackListener playbackListener = new PlaybackListener();

    public static void launch(Context context, long videoId, boolean danmuVisible) {
        Intent intent = new Intent(context, FullScreenMediaPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_DANMU_VISIBLE, danmuVisible);
        start(context, intent);
    }

    public static void launch(Context context, String url, String thumb) {
        Intent intent = new Intent(context, FullScreenMediaPlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_THUMB, thumb);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getLongExtra(EXTRA_VIDEO_ID, 0);
        danmuVisible = getIntent().getBooleanExtra(EXTRA_DANMU_VISIBLE, false);
        String url = getIntent().getStringExtra(EXTRA_URL);

        // Children stack in add order: video surface at the bottom, cover above it, danmaku on
        // top, with the root taking every tap.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new MediaPlayerSurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DanmakuSurfaceView danmakuView = new DanmakuSurfaceView(this);
        root.addView(danmakuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(playbackListener);
        setContentView(root);

        danmakuController = new DanmakuController(danmakuView, new VideoBarrageStyle());
        danmakuController.setVisibility(danmuVisible);

        // A non-empty url selects own-player mode; with no url there is no cover to show, so the
        // cover is hidden and the shared player is attached.
        if (!TextUtils.isEmpty(url)) {
            ownPlayer = true;
            ImageLoaderHelper.getInstance().displayImage(getIntent().getStringExtra(EXTRA_THUMB), coverView,
                    ImageLoaderHelper.createOptions(0), new CoverLoadingListener(this));
            // The player gets the cache proxy's url for the address rather than the address
            // itself, so playback goes through the video cache.
            mediaPlayer = new MediaPlayerController(false, surfaceView,
                    VideoCacheManager.getInstance().getCacheProxy().getProxyUrl(url), true);
            mediaPlayer.addListener(playbackListener);
            mediaPlayer.startPreparingWhenReady();
        } else {
            coverView.setVisibility(View.GONE);
            attachSharedPlayer();
        }
        // In shared mode the borrowed player may already be playing and the danmaku starts in
        // step; in url mode onPrepared reports playing later.
        danmakuController.setMediaPlaying(mediaPlayer != null && mediaPlayer.isPlaying());
        danmakuController.prepare();
        EventBus.getDefault().register(this);
    }

    /** Takes the video page's player: this page's surface becomes its render target. */
    private void attachSharedPlayer() {
        MediaPlayerController shared = PlayerHolder.getInstance().getPlayer();
        if (shared == null) {
            Debug.w(TAG, "no shared player to show.");
            return;
        }
        // On a later call for a replaced shared player, the listener is taken off the old player
        // so it no longer drives this page.
        if (mediaPlayer != null && mediaPlayer != shared) {
            mediaPlayer.removeListener(playbackListener);
        }
        mediaPlayer = shared;
        // Redirects the shared player's output to this activity's surface.
        mediaPlayer.initRender(surfaceView);
        mediaPlayer.addListener(playbackListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only an owned player is paused here; a borrowed player is not paused by this page,
        // though the danmaku always is.
        if (ownPlayer && mediaPlayer != null) {
            mediaPlayer.pause();
        }
        danmakuController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The danmaku resumes only if the player is actually playing, so a paused video keeps its
        // danmaku paused.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            danmakuController.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches the danmaku controller after it is released.
        EventBus.getDefault().unregister(this);
        danmakuController.release();
        if (mediaPlayer != null) {
            mediaPlayer.removeListener(playbackListener);
            // Only an owned player is stopped; the shared one is only detached from this page's
            // listener.
            if (ownPlayer) {
                mediaPlayer.stop();
            }
        }
        // In shared mode the video page is told the danmaku visibility to restore.
        if (!ownPlayer) {
            EventFullScreenWhenExitDanmuStatus status = new EventFullScreenWhenExitDanmuStatus();
            status.setShow(danmuVisible);
            EventBus.getDefault().post(status);
        }
        super.onDestroy();
    }

    /**
     * POSTING delivers on the poster's thread, which need not be the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBarrageDownload(EventBarrageDownload download) {
        Debug.d(TAG, "onEventBarrageDownload : " + download.getResult() + "/" + download.getFilePath());
        // Only a file for this page's video id with a non-empty path reloads the danmaku.
        if (download.getVideo_id() == videoId && !TextUtils.isEmpty(download.getFilePath())) {
            danmakuController.prepare(download.getFilePath());
        }
    }

    /** The video page made a new shared player (after a download error): show that one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMediaPlayerPersistenceRefresh(EventMediaPlayerPersistenceUpdata event) {
        // A page with its own player ignores replacements of the shared one.
        if (!ownPlayer) {
            attachSharedPlayer();
        }
    }

    /** Tap to play or pause; danmaku and cover follow the player. */
    private final class PlaybackListener extends PlayerListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Null when shared mode found no player in PlayerHolder; taps then do nothing.
            if (mediaPlayer == null) {
                return;
            }
            // Player and danmaku are paused or resumed together so the comments stay in step with
            // the video.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                danmakuController.pause();
            } else {
                mediaPlayer.start();
                danmakuController.resume();
            }
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Once prepared, the danmaku is told the media is playing.
            danmakuController.setMediaPlaying(true);
        }

        @Override
        public void onVideoRenderingStart() {
            // Posted to the cover view so the hide runs on the main thread, whatever thread the
            // player calls back on.
            coverView.post(new HideCover());
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingEnd() {
        }

        @Override
        public void onPositionChanged(long position, long duration) {
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Debug.w(TAG, "play error " + what + "/" + extra);
            // The error is only logged; the player is neither reset nor released here.
            return true;
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        }
    }

    /**
     * Hides the cover once the first video frame is drawn, so the video shows through.
     */
    private final class HideCover implements Runnable {
        @Override
        public void run() {
            coverView.setVisibility(View.GONE);
        }
    }
}
