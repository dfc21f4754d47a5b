/*
 * Wraps either AndroidMediaPlayer or IjkMediaPlayer behind one controller. It tracks preparing,
 * prepared, buffering and seeking flags and fans player events out to PlayerListener and
 * RenderCallback lists. The constructor picks the player, hooks the RenderHolder, registers the
 * player listeners and starts a position timer. startPreparingWhenReady then posts startRunnable
 * to the main thread, which retries every 100 ms until a Surface exists and then calls
 * prepareAsync. start, pause and seekTo are refused until that runnable sets initialized. stop
 * cancels the timer, releases the player, clears the flags and drops pending main-thread work.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class MediaPlayerController {

    public static final String TAG = MediaPlayerController.class.getSimpleName();

    /**
     * Delay between attempts of startRunnable while the renderer or its Surface is still missing.
     */
    private static final long RETRY_DELAY_MS = 100;

    /**
     * Period of the position timer, so listeners get at most five position updates a second.
     */
    private static final long POSITION_NOTIFY_INTERVAL_MS = 200;

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Filled from onVideoSizeChanged; captureFrame needs both values above zero before it
     * allocates a bitmap.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Last position and duration sent to listeners; the timer compares against them to skip ticks
     * where nothing changed.
     */
    private long lastPosition;

    private long lastDuration;

    private RenderHolder renderer;

    /**
     * Hooks the holder's render lifecycle: the controller handles each event itself first and then
     * forwards it to every callback in renderCallbacks.
     */
    public void initRender(RenderHolder renderHolder) {
        Debug.d(TAG, "initRender");
        renderer = renderHolder;
        renderer.setRenderHolderCallback(new RenderCallback() {
            @Override
            public void onRenderCreated() {
                Debug.d(TAG, "onRenderCreated");
                // A new Surface is attached at once, and a frame refresh is requested twice,
                // immediately and again after 50 ms. forceRefreshFrame acts only on a prepared
                // IjkMediaPlayer, so before onPrepared both calls do nothing.
                player.setSurface(renderer.getSurface());
                forceRefreshFrame();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        forceRefreshFrame();
                    }
                }, 50);
                for (RenderCallback renderCallback : renderCallbacks) {
                    renderCallback.onRenderCreated();
                }
            }

            @Override
            public void onRenderChanged() {
                Debug.d(TAG, "onRenderChanged");
                for (RenderCallback renderCallback : renderCallbacks) {
                    renderCallback.onRenderChanged();
                }
            }

            @Override
            public void onRenderDestroyed() {
                Debug.d(TAG, "onRenderDestroyed");
                for (RenderCallback renderCallback : renderCallbacks) {
                    renderCallback.onRenderDestroyed();
                }
            }
        });
    }

    private Timer positionTimer;

    /**
     * Bound to the main looper; startRunnable, the delayed refresh and position notifications all
     * run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Assigned only in the constructor and released by stop.
     */
    private AbstractMediaPlayer player;

    /**
     * Set only by the constructor; startRunnable gives up without retrying when it is null or
     * empty.
     */
    private String dataSource;

    /**
     * These flags are written by the player callbacks, startRunnable and stop, and read through
     * the is* methods and canSeek.
     */
    private boolean seeking = false;

    private boolean buffering = false;

    private boolean preparing = false;

    private boolean prepared = false;

    /**
     * Read in onPrepared: when true, playback begins as soon as preparation finishes.
     */
    private boolean startOnPrepared = false;

    private boolean looping = false;

    /**
     * Set once prepareAsync has been issued; it gates start, pause, seekTo and the position
     * timer's work.
     */
    private boolean initialized = false;

    /**
     * Runs on the main thread and reposts itself after RETRY_DELAY_MS while the renderer or its
     * Surface is missing, so preparation waits until rendering is possible.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (TextUtils.isEmpty(dataSource)) {
                    Debug.w(TAG, "tryStartPlayWhenSurfaceHolderReady : mDataSource is null.");
                    return;
                }
                if (renderer == null) {
                    Debug.w(TAG, "tryStartPlayWhenSurfaceHolderReady : render is null retry");
                    mainHandler.postDelayed(startRunnable, RETRY_DELAY_MS);
                    return;
                }
                if (renderer.getSurface() == null) {
                    Debug.w(TAG, "tryStartPlayWhenSurfaceHolderReady : render getSurface is null retry");
                    mainHandler.postDelayed(startRunnable, RETRY_DELAY_MS);
                    return;
                }
                //clear
                mainHandler.removeCallbacks(null);

                // The Surface and data source are set before prepareAsync, and preparation
                // completes later in onPrepared.
                player.setSurface(renderer.getSurface());
                player.setDataSource(dataSource);

                // preparing stays true until onPrepared, or the failure below, clears it.
                preparing = true;
                prepared = false;
                player.prepareAsync();
                // initialized becomes true as soon as preparation is requested, before onPrepared
                // has run.
                initialized = true;

            } catch (Exception e) {
                // Any failure, such as setDataSource rejecting the source, clears preparing and
                // reports MEDIA_ERROR_UNKNOWN with extra 0 to every listener; initialized stays
                // false if the exception came before it was set.
                Debug.w(e);
                preparing = false;
                for (PlayerListener listener : listeners) {
                    listener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }
    };

    /**
     * The render holder is hooked before the player listeners and the timer, and nothing is
     * prepared until startPreparingWhenReady is called.
     */
    public MediaPlayerController(boolean isAndroidMedia, RenderHolder render, String dataSource, boolean startOnPrepared) {
        this.startOnPrepared = startOnPrepared;
        this.dataSource = dataSource;

        if (isAndroidMedia) {
            player = new AndroidMediaPlayer();
        } else {
            // IjkMediaPlayer is told not to start by itself, so the startOnPrepared check in
            // onPrepared alone decides autostart.
            player = new IjkMediaPlayer();
            ((IjkMediaPlayer) player).setStartOnPrepared(false);
        }

        initRender(render);
        setupListeners();
        setLooping(false);
        setLogEnabled(true);

        // The timer starts now, but each tick returns early until initialized is set.
        startPositionNotifier();
    }

    private void setupListeners() {
        // Buffering percentages are ignored; the buffering state comes from onInfo instead.
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        });

        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Debug.d(TAG, "onCompletion : mLooping : " + looping);
                // Looping is done by restarting after completion, and listeners still receive
                // onCompletion on every pass.
                if (looping) {
                    try {
                        player.start();
                    } catch (Exception e) {
                        Debug.e(e);
                    }
                }
                for (PlayerListener listener : listeners) {
                    listener.onCompletion(player);
                }
            }
        });

        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Debug.d(TAG, "onError : " + what + "/" + extra);

                for (PlayerListener listener : listeners) {
                    listener.onError(mp, what, extra);
                }
                // Returning true reports the error to the player as handled.
                return true;
            }
        });

        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                Debug.d(TAG, "onInfo : " + what + "/" + extra);
                // The buffering start and end events toggle the flag that canSeek checks;
                // rendering start is only forwarded.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                    for (PlayerListener listener : listeners) {
                        listener.onBufferingStart();
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = false;
                    for (PlayerListener listener : listeners) {
                        listener.onBufferingEnd();
                    }
                } else if (IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    for (PlayerListener listener : listeners) {
                        listener.onVideoRenderingStart();
                    }
                }
                return false;
            }
        });

        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Debug.d(TAG, "onPrepared : ");
                // prepared is set before the listeners run, so isPrepared already reads true
                // inside their onPrepared calls.
                prepared = true;
                preparing = false;
                for (PlayerListener listener : listeners) {
                    listener.onPrepared(mp);
                }
                // Listeners are told first, and then playback starts when startOnPrepared is set;
                // a failed start is only logged.
                if (startOnPrepared) {
                    try {
                        player.start();
                    } catch (Exception e) {
                        Debug.e(e);
                    }
                }

            }
        });

        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                Debug.d(TAG, "onSeekComplete : ");
                // Clearing seeking here lets canSeek accept the next seekTo.
                seeking = false;
                for (PlayerListener listener : listeners) {
                    listener.onSeekComplete(mp);
                }
            }
        });

        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                Debug.d(TAG, "onVideoSizeChanged : " + width + "/" + height + "/" + sar_num + "/" + sar_den);
                // The size is read back from the player rather than taken from the callback
                // arguments, and these two fields set captureFrame's bitmap size.
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                for (PlayerListener listener : listeners) {
                    listener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
                }

            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * A seek is refused while buffering or while an earlier seek has not completed.
     */
    private boolean canSeek() {
        if (isBuffering()) {
            Debug.d(TAG, "isAllowSeek is buffering.");
            return false;
        }
        if (isSeeking()) {
            Debug.d(TAG, "isAllowSeek is isSeeking.");
            return false;
        }
        return true;
    }

    public String getDataSource() {
        return player.getDataSource();
    }


    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setLogEnabled(boolean log) {
        player.setLogEnabled(log);
    }

    /**
     * Posts rather than runs startRunnable, so preparation always begins on the main thread, even
     * when this is called from another thread.
     */
    public void startPreparingWhenReady() {
        mainHandler.post(startRunnable);
    }

    public void start() {
        if (!initialized) {
            Debug.e(TAG, "start but not inited");
            return;
        }
        try {
            player.start();
        } catch (Exception e) {
            Debug.e(e);
        }
    }

    public void pause() {
        if (!initialized) {
            Debug.e(TAG, "pause but not inited");
            return;
        }
        try {
            player.pause();
        } catch (Exception e) {
            Debug.e(e);
        }
    }

    /**
     * Returns true only when the seek was issued; its completion arrives later through
     * onSeekComplete.
     */
    public boolean seekTo(long position) {
        if (!initialized) {
            Debug.e(TAG, "seek but not inited");
            return false;
        }
        if (!canSeek()) {
            Debug.e(TAG, "seek not ready.");
            return false;
        }

        //每次seek前标志
        seeking = true;
        // seeking was just set, so a second seekTo is refused until onSeekComplete; if the call
        // throws, the flag is reset and false is returned.
        try {
            player.seekTo(position);
        } catch (Exception e) {
            Debug.e(e);
            seeking = false;
            return false;
        }

        return true;
    }

    public void stop() {
        long start = System.currentTimeMillis();
        // The timer is cancelled before the player is released, so no new ticks are scheduled
        // afterwards.
        stopPositionNotifier();

        player.release();

        seeking = false;
        buffering = false;
        preparing = false;
        prepared = false;

        // Removes every pending main-thread message, including startRunnable retries, the delayed
        // refresh and position posts not yet delivered.
        mainHandler.removeCallbacksAndMessages(null);

        Debug.d(TAG, "stop mediaplay use " + String.valueOf(System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Only an IjkMediaPlayer that has finished preparing is asked to redraw; in every other case
     * nothing happens.
     */
    public void forceRefreshFrame() {
        if (player != null && player instanceof IjkMediaPlayer) {
            Debug.d(TAG, "requestForceRefresh");
            if (isPrepared()) {
                try {
                    ((IjkMediaPlayer) player).requestForceRefresh();
                } catch (Exception e) {
                    Debug.w(e);
                }
            }
        }
    }

    /**
     * Returns -1 for AndroidMediaPlayer or when the library call throws; otherwise it returns the
     * count IjkMediaPlayer reports.
     */
    public long getReadPacketSize() {
        long packetSize = -1;
        if (player != null && player instanceof IjkMediaPlayer) {
            try {
                packetSize = ((IjkMediaPlayer) player).getReadPktSizeCount();
            } catch (Exception e) {
                Debug.w(e);
            } finally {
                return packetSize;
            }
        } else {
            return packetSize;
        }
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    /**
     * Returns null unless the player is an IjkMediaPlayer and a video size is known. The ARGB_8888
     * bitmap is filled by getCurrentFrame and recycled when no frame was copied. Example: a
     * 1280x720 video allocates 1280*720*4 = 3,686,400 bytes.
     */
    public Bitmap captureFrame() {
        Bitmap bitmap = null;

        Debug.d(TAG, "capture : " + player.isPlaying());
        if (player == null || !(player instanceof IjkMediaPlayer)) {
            Debug.w(TAG, "capture but mediaplayer is not use ijk.");
            return bitmap;
        }

        if (videoWidth > 0 && videoHeight > 0) {
            try {
                bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);

                boolean refreshed = ((IjkMediaPlayer) player).getCurrentFrame(bitmap);
                Debug.d(TAG, "capture ijk rst : " + refreshed);
                if (!refreshed) {
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            } catch (Exception e) {
                Debug.w(e);
            } finally {
                return bitmap;
            }
        } else {
            Debug.w(TAG, "capture but video info error.");
        }

        return bitmap;
    }

    /**
     * Ticks every 200 ms on the timer thread, not the main thread. Listeners get onPositionChanged
     * on the main thread, only when position and duration are both positive and one of them changed.
     */
    private void startPositionNotifier() {
        // Cancelling any earlier timer first keeps at most one notifier running per controller.
        stopPositionNotifier();
        positionTimer = new Timer("timer-mediaplay-notify-position");
        positionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!initialized || listeners == null) {
                    return;
                }
                // Position and duration are read on the timer thread; values of zero or below, as
                // seen before preparation, are never reported.
                final long position = player.getCurrentPosition();
                final long duration = player.getDuration();
                if (position > 0 && duration > 0) {
                    if (position != getLastPosition() || duration != getLastDuration()) {
                        // The last values are updated on the timer thread before posting, so an
                        // unchanged pair on the next tick posts nothing even if this post has not
                        // run yet.
                        setLastPosition(position);
                        setLastDuration(duration);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (PlayerListener listener : listeners) {
                                    listener.onPositionChanged(position, duration);
                                }
                            }
                        });
                    }
                }
            }
        }, 0, POSITION_NOTIFY_INTERVAL_MS);
    }

    /**
     * cancel stops future ticks and purge drops the cancelled task; clearing the field lets
     * startPositionNotifier create a new timer.
     */
    private void stopPositionNotifier() {
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer.purge();
            positionTimer = null;
        }
    }

    /**
     * Each listener is kept once: addListener skips any listener already present by equals, and
     * the list order is the callback order.
     */
    private ArrayList<PlayerListener> listeners = new ArrayList<>();

    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    /**
     * Same rule against duplicates; these callbacks receive render events after the controller has
     * done its own handling, such as attaching the Surface in onRenderCreated.
     */
    private ArrayList<RenderCallback> renderCallbacks = new ArrayList<>();

    public void addRenderCallback(RenderCallback callback) {
        if (!renderCallbacks.contains(callback)) {
            renderCallbacks.add(callback);
        }
    }

    public void removeRenderCallback(RenderCallback callback) {
        if (renderCallbacks.contains(callback)) {
            renderCallbacks.remove(callback);
        }
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public long getLastDuration() {
        return lastDuration;
    }

    public void setLastDuration(long lastDuration) {
        this.lastDuration = lastDuration;
    }
}
