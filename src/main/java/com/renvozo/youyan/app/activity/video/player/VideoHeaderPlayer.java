/*
 * Embeds a video player with a danmaku overlay in the video page header, sizing itself to the
 * video and handling play, pause, seek, the danmaku toggle and a jump to full screen. setVideo
 * builds a MediaPlayerController on a cache proxy URL and requests the barrage file. The callbacks
 * in playerListener then drive the cover, buttons, buffering bar, progress and danmaku sync,
 * mostly by posting view updates to the main-thread handler. The host must call onResume, onPause
 * and onDestroy, and the isShow and fullScreenPending flags decide whether playback keeps running
 * while the page is hidden. The same controller is shared with the full-screen activity through
 * PlayerHolder, and a one-second timer counts the seconds in which playback advanced.
 */
package com.renvozo.youyan.app.activity.video.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.library.util.net.NetUtils;
import com.renvozo.library.util.ui.widgets.MTToast;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.widget.danmaku.ui.widget.DanmakuSurfaceView;
import com.renvozo.youyan.app.widget.media.player.FullScreenMediaPlayerActivity;
import com.renvozo.youyan.app.widget.media.player.MediaPlayerSurfaceView;
import com.renvozo.youyan.app.widget.media.player.hover.MediaPlayerHoverSeekBar;
import com.renvozo.youyan.common.eventbus.EventBarrageDownload;
import com.renvozo.youyan.common.eventbus.EventFullScreenWhenExitDanmuStatus;
import com.renvozo.youyan.common.eventbus.EventMediaPlayerPersistenceUpdata;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.DanmakuController;
import unnamed.DanmakuFileCache;
import unnamed.VideoBarrageStyle;
import unnamed.MediaPlayerController;
import unnamed.PlayerHolder;
import unnamed.PlayerListener;
import unnamed.PlaybackCallback;
import unnamed.DateUtils;
import unnamed.ImageLoaderHelper;
import unnamed.VideoCacheManager;
import unnamed.ThreadUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.CacheListener;
import unnamed.CacheInfo;

/**
 * 视频播放页头部视频播放容器，加载视频、弹幕，触摸操作，尺寸调整等事件处理
 *
 */
public class VideoHeaderPlayer extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = VideoHeaderPlayer.class.getSimpleName();

    private static final long ONE_SECOND_MS = 1 * 1000L;

    public Handler handler = new Handler(Looper.getMainLooper());//主线程Handler

    private boolean isShow = false;//曝光，是否显示，是否在视频播放页，判断是否需要自动播放视频

    private boolean fullScreenPending = false;//全屏等待

    private TextView currentTimeText;//当前播放时间
    private TextView durationText;//视频时长
    private TextView splitText;//分隔符

    private ViewGroup controlLayout;//视频跳转播放控制容器
    private ImageView coverImage;//封面
    private ImageView playButton;//播放按钮
    private ImageView danmuToggle;//弹幕开启和关闭按钮
    private ImageView fullScreenToggle;//跳转到全屏按钮

    /**
     * Holds the videoId argument stored by setVideo; onClick passes this value to the full-screen
     * activity.
     */
    private long startPosition;//起点位置
    private long currentPosition;//当前播放时间
    private long durationMs;//总时长
    private boolean danmuVisible;//弹幕是否可见

    private ProgressBar bufferingBar;//加载缓冲条
    private SeekBar staticSeekBar;//小播放条
    private MediaPlayerHoverSeekBar hoverSeekBar;//播放条，拖拽跳转

    private MediaPlayerSurfaceView surfaceView;//播放媒体流

    private VideoBarrageStyle danmakuData;//弹幕样式配置

    private DanmakuSurfaceView danmakuView;//弹幕视图

    private DanmakuController danmakuController;//弹幕控制中心

    private MediaPlayerController mediaPlayer;//播放控制中心

    private String videoUrl;//视频链接，原始
    private String proxyUrl;//处理后代理的视频链接

    private String coverUrl;//封面链接

    /**
     * Timer that ticks every second on its own thread; it is started in initPlayer and cancelled
     * in onDestroy.
     */
    private Timer statisticTimer;

    /**
     * Count of timer ticks during which currentPosition moved, so time spent paused or stalled is
     * not added.
     */
    private long statisticPlaySecond = 0;

    /**
     * Watches cache proxy downloads for videoUrl; it is registered in setVideo and unregistered in
     * onDestroy.
     */
    private CacheListener downloadListener = new CacheListener() {
        @Override
        public void onCacheChanged(CacheInfo cacheInfo) {}

        @Override
        public void onDownloadError() {
            Debug.w(TAG, "----downloadError-----");
            // Recovery runs only when a stall is under way (playing but buffering): the player is
            // rebuilt on the same proxy URL, and the error UI brings back the cover and the play
            // button so the user can retry.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.isBuffering()) {
                destroyMediaPlayer();
                createMediaPlayer(proxyUrl);
                showConnectionError();
            }
        }
    };

    /**
     * Status changes go through setPlayStatus, setBufferingStatus and updateProgress, which post
     * to the main-thread handler.
     */
    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onVideoRenderingStart() {
            Debug.d(TAG, "----onStartPlay---- isShow : " + isShow);
            // On the first rendered frame the cover is hidden, the pause icon is shown, buffering
            // is cleared, danmaku starts from 0, and the controls collapse to the thin bar.
            coverImage.setVisibility(View.GONE);
            setPlayStatus(true);
            setBufferingStatus(false);

            danmakuController.setMediaPlaying(true);
            danmakuController.start(0);
            updateControlsVisibility(false, false);

            // If the page is no longer visible and no full-screen handoff is pending, for example
            // because rendering began after onPause, playback is paused at once so a hidden page
            // does not play.
            if (!isShow && !fullScreenPending) {
                if (danmakuController != null) {
                    danmakuController.pause();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                setPlayStatus(false);
            }
        }

        @Override
        public void onPositionChanged(long position, long duration) {
            // These values back getCurrent and getDuration, and the statistic timer reads
            // currentPosition to detect progress.
            currentPosition = position;
            durationMs = duration;
            updateProgress(position, duration);
        }

        @Override
        public void onBufferingStart() {
            setBufferingStatus(true);
            // Danmaku freezes with the video while buffering and resumes in onBufferingEnd, which
            // keeps the two in step.
            danmakuController.pause();
        }

        @Override
        public void onBufferingEnd() {
            setBufferingStatus(false);
            danmakuController.resume();
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Debug.d(TAG, "----onCompletion---- isShow : " + isShow);
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Debug.d(TAG, "----onError---- isShow : " + isShow);
            // The cached data for videoUrl is dropped, the player is rebuilt on the proxy URL only
            // if one exists, and the retry UI is shown; returning true marks the error as handled.
            VideoCacheManager.getInstance().deleteCacheByVideoUrl(videoUrl);
            if (mediaPlayer != null) {
                destroyMediaPlayer();
                createMediaPlayer(proxyUrl);
            }
            showConnectionError();
            return true;
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            Debug.d(TAG, "----onPrepared---- isShow : " + isShow);
        }

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            // After a seek, danmaku time is aligned to the real position, because seekTo from the
            // hover bar moves only the video.
            danmakuController.seekTo(iMediaPlayer.getCurrentPosition());
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int videoWidth, int videoHeight, int sarNum, int sarDen) {
            // Once the decoder reports real dimensions, the container and surface are resized,
            // replacing any size set from setLayoutParamFromVideResolution.
            setLayoutParamFromVideoSize(videoWidth, videoHeight);
        }
    };

    /**
     * updateControlsVisibility posts this with a 1500 ms delay to collapse the controls back to
     * the thin progress bar.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            updateControlsVisibility(false, false);
        }
    };

    public VideoHeaderPlayer(Context context) {
        this(context, null);
    }

    public VideoHeaderPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so every instance registers on EventBus and starts its
        // statistic timer right away; onDestroy undoes both.
        initPlayer();
    }

    public long getCurrent(){
        return currentPosition;
    }

    public long getDuration(){
        return durationMs;
    }

    public long getStatisticPlaySecond() {
        Debug.d(TAG, "mStatisticPlaySecond : " + statisticPlaySecond);
        return statisticPlaySecond;
    }

    private void initPlayer() {
        Debug.d(TAG, "----onCreate----");
        // This is paired with unregister in onDestroy, and the two @Subscribe methods below depend
        // on it.
        EventBus.getDefault().register(this);

        // The layout is attached to this view (attachToRoot true), so inflate is this view itself,
        // and its click listener catches taps anywhere on the player.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_play, this, true);
        danmuToggle = (ImageView) findViewById(R.id.iv_video_danmu_toggle);
        fullScreenToggle = (ImageView) findViewById(R.id.iv_video_full_screen_toggle);
        coverImage = (ImageView) findViewById(R.id.img_media_play_cover);
        hoverSeekBar = (MediaPlayerHoverSeekBar) findViewById(R.id.sb_media_player);
        staticSeekBar = (SeekBar) findViewById(R.id.sb_media_player_static);
        controlLayout = (ViewGroup) findViewById(R.id.layout_media_control);

        currentTimeText = (TextView) findViewById(R.id.tv_hover_current);
        durationText = (TextView) findViewById(R.id.tv_hover_duration);
        splitText = (TextView) findViewById(R.id.tv_hover_split);
        playButton = (ImageView) findViewById(R.id.btn_play);
        bufferingBar = (ProgressBar) findViewById(R.id.pb_buffering);

        danmakuData = new VideoBarrageStyle();
        surfaceView = (MediaPlayerSurfaceView) findViewById(R.id.surface_media_player);
        danmakuView = (DanmakuSurfaceView) findViewById(R.id.dmv_surface);
        // The controller renders danmaku into danmakuView using the shared style object that
        // loadBarrage later fills with text.
        danmakuController = new DanmakuController(danmakuView, danmakuData);

        // 设置Surface为透明
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        danmakuView.setBackgroundColor(Color.TRANSPARENT);
        // 设置整个view背景为黑色，低于Surface和Danmaku
        setBackgroundColor(Color.BLACK);

        setupClickListeners(inflate);

        // Danmaku starts out visible; this call also sets danmuVisible and the toggle icon.
        setDanmuVisibility(true);

        startStatisticTimer();
    }

    public void onResume() {
        Debug.d(TAG, "----onResume----");
        isShow = true;
        // On return from full screen, the shared controller is pointed at this surface again, the
        // listener is re-added, and the play icon and progress are refreshed from the controller's
        // live state.
        if (fullScreenPending) {
            fullScreenPending = false;
            mediaPlayer.initRender(surfaceView);
            mediaPlayer.addListener(playerListener);
            setPlayStatus(mediaPlayer.isPlaying());
            updateProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        }
    }

    public void onPause() {
        Debug.d(TAG, "----onPause----");
        isShow = false;
        // During a full-screen handoff the player is left running for the full-screen activity;
        // danmaku here is paused in either case.
        if (!fullScreenPending) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            setPlayStatus(false);
        }
        if (danmakuController != null) {
            danmakuController.pause();
        }
    }

    public void onDestroy() {
        Debug.d(TAG, "----onDesotry----");

        // Teardown order: stop events and danmaku, detach the cache listener, clear the shared
        // PlayerHolder slot, stop and drop the player through ThreadUtils.execute, then cancel the
        // timer.
        EventBus.getDefault().unregister(this);

        if (danmakuController != null) {
            danmakuController.release();
        }
        if (danmakuView != null) {
            danmakuView.release();
        }

        VideoCacheManager.getInstance().getCacheProxy().unregisterCacheListener(downloadListener);
        PlayerHolder.getInstance().clearPlayer();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    destroyMediaPlayer();
                }
            }
        });
        cancelStatisticTimer();
    }

    private void setupClickListeners(View inflate) {
        inflate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A tap on the player background toggles the controls: when the thin bar is
                // showing, the controls expand and auto-hide only while playing; otherwise they
                // collapse.
                updateControlsVisibility(staticSeekBar.getVisibility() == VISIBLE, mediaPlayer != null && mediaPlayer.isPlaying());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        playButton.setOnClickListener(this);
        danmuToggle.setOnClickListener(this);
        fullScreenToggle.setOnClickListener(this);

        hoverSeekBar.setOnHoverSeekLinstener(new PlaybackCallback() {
            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onTimeUpdated(long millisecond) {
                // Dragging keeps the controls expanded and re-arms auto-hide while playing;
                // danmaku catches up in onSeekComplete.
                updateControlsVisibility(true, mediaPlayer != null && mediaPlayer.isPlaying());
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(millisecond);
                }
            }

            @Override
            public void onReset() {
                // Shows the controls with no auto-hide, cancelling any pending collapse.
                updateControlsVisibility(true, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_video_full_screen_toggle:
                //跳转到全屏播放页面
                fullScreenPending = true;
                PlayerHolder.getInstance().putPlayer(mediaPlayer);
                FullScreenMediaPlayerActivity.launch(getContext(), startPosition, danmuVisible);
                break;
            case R.id.btn_play:
                if (mediaPlayer == null) {
                    Debug.w(TAG, "mediaplayer is null.");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    //暂停播放
                    mediaPlayer.pause();
                    if (danmakuController != null) {
                        danmakuController.pause();
                    }
                    setPlayStatus(false);
                    updateControlsVisibility(true, false);
                } else {
                    //开始播放
                    if (!mediaPlayer.isInitialized()) {
                        // An unprepared player is only asked to prepare; the icons and controls
                        // update later from onVideoRenderingStart.
                        mediaPlayer.startPreparingWhenReady();
                    } else if (mediaPlayer.isBuffering() || mediaPlayer.isSeeking()) {
                        // Taps during buffering or seeking are ignored and change nothing.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    } else {
                        mediaPlayer.start();
                        if (danmakuController != null) {
                            danmakuController.resume();
                        }
                        setPlayStatus(true);
                        updateControlsVisibility(true, true);
                    }
                }
                break;
            case R.id.iv_video_danmu_toggle:
                //设置弹幕开启和关闭
                setDanmuVisibility(!danmuVisible);
                updateControlsVisibility(true, mediaPlayer != null && mediaPlayer.isPlaying());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 设置封面
     *
     * @param videoCoverUrl 封面图
     */
    public void setCover(String videoCoverUrl) {
        // Only the first non-empty URL is kept, so later calls redisplay that same cover.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = videoCoverUrl;
        }
        ImageLoaderHelper.displayAvatarLarge(coverUrl, coverImage);
    }

    /**
     * 初始化视频信息
     *
     * @param videoId 视频ID
     * @param url     视频链接
     */
    public void setVideo(long videoId, String url) {
        // This runs once per instance: after videoUrl is set, later calls are ignored, so
        // setVideo(1, a) followed by setVideo(2, b) keeps a.
        if (TextUtils.isEmpty(videoUrl)) {
            startPosition = videoId;
            videoUrl = url;
            VideoCacheManager.getInstance().getCacheProxy().registerCacheListener(downloadListener, videoUrl);
            // Playback uses the proxy URL, while videoUrl stays the key for cache checks, listener
            // registration and cache deletion on error.
            proxyUrl = VideoCacheManager.getInstance().getCacheProxy().getProxyUrl(videoUrl);
            // The video's barrage file: onEventBarrageDownload prepares the danmaku from it.
            DanmakuFileCache.download(videoId);

            boolean hasWifiConnection = NetUtils.canNetworking(getContext()) && NetUtils.isWIFI(getContext());
            // Playback starts on its own only on Wi-Fi or when the video is already cached;
            // otherwise the player is created and waits for the play button.
            boolean autoPlay = hasWifiConnection || VideoCacheManager.getInstance().getCacheProxy().isCached(videoUrl);

            Debug.d(TAG, "setVideo mUrl : " + videoUrl);
            Debug.d(TAG, "setVideo mUrlProxy : " + proxyUrl);
            Debug.d(TAG, "setVideo autoPlay : " + autoPlay);

            createMediaPlayer(proxyUrl);

            if (autoPlay) {
                mediaPlayer.startPreparingWhenReady();
            }
            // Without autoplay the controls stay up with no auto-hide; with autoplay they collapse
            // to the thin bar.
            updateControlsVisibility(!autoPlay, false);
        }
    }

    private void createMediaPlayer(String videoUrlProxy) {
        Debug.d(TAG, "createMediaPlayer : " + videoUrlProxy);
        // Each new controller loops, reports to playerListener and replaces whatever PlayerHolder
        // held, and an EventMediaPlayerPersistenceUpdata event announces the new player.
        mediaPlayer = new MediaPlayerController(false, surfaceView, videoUrlProxy, true);
        mediaPlayer.setLooping(true);
        mediaPlayer.addListener(playerListener);
        PlayerHolder.getInstance().putPlayer(mediaPlayer);
        EventBus.getDefault().post(new EventMediaPlayerPersistenceUpdata());
    }

    private void destroyMediaPlayer() {
        Debug.d(TAG, "destoryMediaPlayer");
        // Callers check mediaPlayer for null first, and the field stays null until
        // createMediaPlayer runs again.
        mediaPlayer.stop();
        mediaPlayer = null;
    }

    /**
     * 根据播放状态设置播放按钮图标
     *
     * @param playOrStop 是否播放
     */
    private void setPlayStatus(final boolean playOrStop) {
        // The update is posted to the main-thread handler so any thread can change the icon; true
        // shows the pause icon and false the play icon.
        if (playButton != null && handler != null) {
            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            playButton.setImageDrawable(ResourcesUtils.getDrawable(playOrStop ? R.drawable.ic_media_player_pause : R.drawable.ic_media_player_play));
                        }
                    }
            );
        }
    }

    /**
     * 根据缓冲状态设置缓冲视图可视状态
     *
     * @param bufferingOrNot 是否在缓冲
     */
    private void setBufferingStatus(final boolean bufferingOrNot) {
        // The update is posted to the main thread like setPlayStatus, so buffering callbacks can
        // toggle the spinner from any thread.
        if (bufferingBar != null && handler != null) {
            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            bufferingBar.setVisibility(bufferingOrNot ? VISIBLE : GONE);
                        }
                    }
            );
        }
    }

    /**
     * 更新进度条和播放时间
     *
     * @param position 当前播放视频进度
     * @param duration 视频时长
     */
    private void updateProgress(final long position, final long duration) {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Unknown or zero durations are skipped, which also guards the percentage
                        // division; for example, position 30000 with duration 120000 sets the thin
                        // bar to 30000*100/120000 = 25.
                        if (position >= 0 && duration > 0) {
                            hoverSeekBar.updatePosition(position, duration);
                            currentTimeText.setText(DateUtils.formatDuration(position));
                            durationText.setText(DateUtils.formatDuration(duration));
                            staticSeekBar.setProgress((int) (position * 100 / duration));
                        }
                    }
                }
        );
    }

    /**
     * 设置弹幕开关按钮
     *
     * @param danmu 是否显示弹幕
     */
    private void setDanmuVisibility(boolean danmu) {
        // The controller, icon and flag change together, and danmuVisible is the state sent to
        // full screen.
        danmakuController.setVisibility(danmu);
        danmuToggle.setImageResource(danmu ? R.drawable.ic_video_play_danmu_open : R.drawable.ic_video_play_danmu_close);
        danmuVisible = danmu;
    }

    /**
     * 加载弹幕
     *
     * @param data 弹幕数据
     */
    public void loadBarrage(String data) {
        if (danmakuController != null) {
            // The text goes into the shared style object, and the controller is then asked to add
            // the next danmaku from it.
            danmakuData.setText(data);
            danmakuController.addNextDanmaku();
        }
    }

    /**
     * 根据视频分辨率调整视频尺寸
     *
     * @param resolution 宽*高
     */
    public void setLayoutParamFromVideResolution(String resolution) {
        Debug.d(TAG, "setLayoutParamFromVideResolution : " + resolution);
        // Expects width*height, for example "1280*720", which splits on the literal asterisk into
        // 1280 and 720; input without exactly two parts is ignored.
        if (!TextUtils.isEmpty(resolution) && resolution.contains("*")) {
            String[] split = resolution.split("[*]");
            if (split != null && split.length == 2) {
                setLayoutParamFromVideoSize(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
            }
        }
    }

    /**
     * 根据视频分辨率调整视频尺寸
     *
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     */
    private void setLayoutParamFromVideoSize(int videoWidth, int videoHeight) {
        Debug.d(TAG, "setLayoutParamFromVideoSize : " + videoWidth + "*" + videoHeight);
        // The container is always as wide as the screen, and its height is clamped between a 16:9
        // floor and the smaller of a 3:4 cap and the space left on screen.
        int statusHeight = DeviceUtils.getStatusHeight(BaseApplication.getApplication());
        //播放视频容器的最大高度：屏幕高度-状态栏-顶部导航栏-用户视图-输入框
        int maxHeight = DeviceUtils.getScreenHeight() - statusHeight - ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.top_actionbar_height)
                - ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.video_user_title_height)
                - ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.video_bottom_input_height);
        //以屏幕的宽度作为最大播放视频的宽度
        int maxWidth = DeviceUtils.getScreenWidth();
        //获取最大播放视频的高度，宽高比3:4
        maxHeight = Math.min(maxWidth / 3 * 4, maxHeight);
        //根据宽（即最大宽度，屏幕宽度），算出最小高度，宽高比16:9
        int minHeight = maxWidth / 16 * 9;
        //根据宽（即最大宽度，屏幕宽度），算出实际高度
        int ajustHeight = maxWidth * videoHeight / videoWidth;

        int layoutHeight;
        int layoutWidth;
        int viewHeight;
        int viewWidth;
        // On a 1080-wide screen, minHeight is 1080/16*9 = 603 and the 3:4 cap is 1080/3*4 = 1440;
        // a 1280x480 video gives ajustHeight 1080*480/1280 = 405 < 603, so the container is
        // 1080x603 with a centered 1080x405 surface.
        if (ajustHeight < minHeight) {
            //容器最低16:9，视频保持实际高度，宽度适应屏幕宽度
            layoutHeight = minHeight;
            layoutWidth = maxWidth;
            viewHeight = ajustHeight;
            viewWidth = maxWidth;
        } else if (ajustHeight > maxHeight) {
            //最高3:4，视频按最大高度等比缩小宽度
            layoutHeight = maxHeight;
            // With a 1440 limit, a 720x1280 video gives ajustHeight 1920 > 1440, so the surface is
            // 1440 high and 1080*1440/1920 = 810 wide.
            layoutWidth = maxWidth;
            viewHeight = maxHeight;
            viewWidth = maxWidth * maxHeight / ajustHeight;
        } else {
            //适应视频尺寸
            layoutHeight = ajustHeight;
            layoutWidth = maxWidth;
            viewHeight = ajustHeight;
            viewWidth = maxWidth;
        }
        // Existing layout params are reused so their other settings are kept; new ones are created
        // only while the view has none.
        ViewGroup.LayoutParams parent = getLayoutParams();
        if (parent == null) {
            parent = new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
        } else {
            parent.width = layoutWidth;
            parent.height = layoutHeight;
        }
        setLayoutParams(parent);

        RelativeLayout.LayoutParams childParent = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        if (childParent == null) {
            childParent = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        } else {
            childParent.width = viewWidth;
            childParent.height = viewHeight;
        }

        // Centering places the surface in the middle of the container, so the leftover space is
        // split evenly around it.
        childParent.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        surfaceView.setLayoutParams(childParent);
    }

    /**
     * 视频加载失败
     */
    private void showConnectionError() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The toast is shown and the view returns to its pre-play look (cover, play
                    // icon, no spinner, controls without auto-hide), all on the main thread.
                    MTToast.show(R.string.cm_connection_fail_retry);
                    coverImage.setVisibility(View.VISIBLE);
                    setPlayStatus(false);
                    setBufferingStatus(false);
                    updateControlsVisibility(true, false);
                }
            });
        }
    }

    /**
     * 设置播放控制视图可视状态
     *
     * @param show     是否显示控制视图
     * @param autoHide 是否延时自动隐藏
     */
    private void updateControlsVisibility(boolean show, boolean autoHide) {
        // There are two exclusive states: expanded (play button and control layout, thin bar
        // hidden) or collapsed (only the thin bar); each view fades only when its visibility
        // actually changes, so repeat calls replay nothing.
        Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        if (show) {
            if (staticSeekBar.getVisibility() == View.VISIBLE) {
                staticSeekBar.setVisibility(View.GONE);
                staticSeekBar.setAnimation(animationOut);
                staticSeekBar.startAnimation(animationOut);
            }
            if (playButton.getVisibility() != View.VISIBLE) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setAnimation(animationIn);
                playButton.startAnimation(animationIn);
            }
            if (controlLayout.getVisibility() != View.VISIBLE) {
                controlLayout.setVisibility(View.VISIBLE);
                controlLayout.setAnimation(animationIn);
                controlLayout.startAnimation(animationIn);
            }
            // Every show cancels a pending collapse, so further interaction restarts the 1500 ms
            // countdown instead of collapsing early.
            handler.removeCallbacks(hideControlsTask);
            if (autoHide) {
                handler.postDelayed(hideControlsTask, 1500);
            }
        } else {
            if (staticSeekBar.getVisibility() != View.VISIBLE) {
                staticSeekBar.setVisibility(View.VISIBLE);
                staticSeekBar.setAnimation(animationIn);
                staticSeekBar.startAnimation(animationIn);
            }
            if (playButton.getVisibility() == View.VISIBLE) {
                playButton.setVisibility(View.GONE);
                playButton.setAnimation(animationOut);
                playButton.startAnimation(animationOut);
            }
            if (controlLayout.getVisibility() == View.VISIBLE) {
                controlLayout.setVisibility(View.GONE);
                controlLayout.setAnimation(animationOut);
                controlLayout.startAnimation(animationOut);
            }
        }
    }

    private void cancelStatisticTimer() {
        // A null timer means there is nothing to cancel, so repeated calls do nothing.
        if (statisticTimer != null) {
            statisticTimer.cancel();
            statisticTimer.purge();
            statisticTimer = null;
        }
    }

    private void startStatisticTimer() {
        // cancelStatisticTimer leaves the field null, so a fresh timer is always created here.
        cancelStatisticTimer();
        if (statisticTimer == null) {
            statisticTimer = new Timer("timer-vdieo-statistisc");
            // The timer fires immediately and then every second on its own thread, reading the
            // currentPosition that player callbacks write.
            statisticTimer.schedule(new TimerTask() {
                private long lastPosition = 0;

                @Override
                public void run() {
                    // A tick counts only if the position changed since the previous tick;
                    // positions 0, 1000, 1000 and 2000 over four ticks add 2.
                    if (currentPosition != lastPosition) {
                        statisticPlaySecond++;
                    }
                    lastPosition = currentPosition;
                }
            }, 0, ONE_SECOND_MS);
        }
    }

    //EventBus 发布线程回调，弹幕文件下载完成后加载弹幕
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBarrageDownload(EventBarrageDownload download) {
        Debug.d(TAG, "onEventBarrageDownload : " + download.getResult() + "/" + download.getFilePath());
        // This runs on the posting thread, and the controller is prepared only when the event
        // carries a non-empty file path.
        if (danmakuController != null && !TextUtils.isEmpty(download.getFilePath())) {
            danmakuController.prepare(download.getFilePath());
        }
    }

    //EventBus UI线程回调，全屏播放页退出时处理自身的弹幕开启显示状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFullScreenWhenExitDanmuStatus(EventFullScreenWhenExitDanmuStatus status) {
        Debug.d(TAG, "onEventFullScreenWhenExitDanmuStatus  danmustatus : " + status.isShow());
        // On exit from full screen, danmaku is resumed or paused to match the shared player, and
        // its visibility follows the choice made in full screen.
        if (danmakuController != null) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                danmakuController.resume();
            } else {
                danmakuController.pause();
            }
            setDanmuVisibility(status.isShow());
        }
    }
}
