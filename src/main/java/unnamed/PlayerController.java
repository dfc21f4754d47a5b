/*
 * Sits between the player and the caching proxy. It resolves the URL the player should open,
 * forwards every lifecycle event to a PlayStats collector, and watches for download errors during
 * buffering. resolveUrl must run first, because it stores the cache handler, listener and current
 * URL that the stop, error and cache checks use. When the proxy reports a download error while the
 * player is buffering, a task posted three seconds later tells the request's listener, and ending
 * buffering cancels it. onStop hands the download recorder for the URL to the stats builder, so
 * buildStats can report both sides.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class PlayerController implements CacheListener, PlaybackEvents {
    private String currentUrl;
    private VideoProxyCache cacheHandler;
    private StatsParamsBuilder statsBuilder;

    private PlayStatsCollector statsCollector;
    private boolean buffering = false;
    private boolean errorOccurred = false;
    private CacheListener playbackListener;
    private DispatchRefresher playerCallback;

    /**
     * Created with the constructing thread's Looper, so the controller must be built on a thread
     * that has one, and the error task runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable errorCheckTask = new Runnable() {
        @Override
        public void run() {
            playbackListener.onDownloadError();
        }
    };

    public PlayerController() {
        initComponents();
    }

    private void initComponents() {
        statsBuilder = new StatsParamsBuilder();
        statsCollector = statsBuilder.getCollector();
    }

    @Override
    public String resolveUrl(Context ctx, VideoProxyCache cacheHandler, VideoRequest request) {
        statsCollector.setVideoInfo(request.getCacheKey(), request.getUrl());

        // Without caching, the original URL is returned and nothing is registered or stored, so on
        // a first call onStop and checkCacheState skip their cache work.
        if (!request.isCacheEnabled()) {
            return request.getUrl();
        }

        this.cacheHandler = cacheHandler;
        String effectiveUrl;

        // A non-empty backup URL takes precedence over the main URL for dispatch, proxying and
        // later lookups.
        boolean useBackup = !TextUtils.isEmpty(request.getBackupUrl());
        effectiveUrl = useBackup ? request.getBackupUrl() : request.getUrl();
        DispatchManager.getInstance().register(ctx, true, useBackup, effectiveUrl);

        // The dispatcher is looked up after register, using the same effectiveUrl. The refresher
        // is attached only if setCallback ran before this call.
        if (playerCallback != null) {
            UrlDispatcher dispatcher = DispatchManager.getInstance().getDispatcher(effectiveUrl);
            if (dispatcher != null) {
                dispatcher.setRefresher(playerCallback);
            }
        }

        playbackListener = request.getListener();
        // The controller registers itself, not the request's listener, so cache events pass
        // through forwardStats and onDownloadError here first.
        if (request.getListener() != null) {
            cacheHandler.registerListener(this, effectiveUrl);
        }

        currentUrl = effectiveUrl;
        return cacheHandler.getProxyUrl(effectiveUrl);
    }

    @Override
    public void onStart() {
        buffering = true;
        statsCollector.onStart();
    }

    @Override
    public void onPause() {
        buffering = false;
        statsCollector.onPause();
    }

    @Override
    public void onSeek(long ts, long wallTime) {
        statsCollector.onSeek(ts, wallTime);
    }

    @Override
    public void onRestart(long wallTime) {
        statsCollector.onRestart(wallTime);
    }

    @Override
    public void onStop(long ts, long wallTime) {
        statsCollector.onStop(ts, wallTime);

        // Cancels a pending error report, so the listener is not told of an error after playback
        // has stopped.
        handler.removeCallbacks(errorCheckTask);
        if (!TextUtils.isEmpty(currentUrl)) {
            // The recorder is fetched before unregister is called for the same URL, and the cast
            // assumes it is a DownloadStats.
            DownloadStats ds = (DownloadStats) DispatchManager.getInstance().getRecorder(currentUrl);
            if (ds != null) {
                statsBuilder.setDownloadStats(ds);
            }
            DispatchManager.getInstance().unregister(currentUrl);
        }
    }

    @Override
    public void onBufferingStart(long ts) {
        DebugLog.debug("Buffering Start");
        buffering = true;
        statsCollector.onBufferingStart(ts);
        scheduleErrorCheck();
    }

    @Override
    public void onBufferingEnd() {
        DebugLog.debug("Buffering End");
        buffering = false;
        statsCollector.onBufferingEnd();

        // The error task is posted only when errorOccurred is true, so otherwise there is nothing
        // to remove.
        if (errorOccurred) {
            handler.removeCallbacks(errorCheckTask);
        }
    }

    @Override
    public void onPlayerError(long ts, int extra, int code) {
        // Runs before the error is recorded, so a bad cache entry is cleared as soon as the player
        // fails.
        checkCacheState();
        statsCollector.onPlayerError(ts, extra, code);
    }

    @Override
    public ResultInfo buildStats(int source, boolean useV3) {
        ResultInfo ri = new ResultInfo();
        ri.setConnectionType(StatConfig.getStatUrl(useV3));
        ri.setParams(statsBuilder.buildParams(source));
        return ri;
    }

    /**
     * Clears the cached copy when the proxy says it is invalid, reported as kind 3 with 0. It also
     * clears it, reported with 1, when the download used the buffer and its stats do not count as
     * successful. A recorder whose buffer usage was never set holds -2 and never triggers the
     * second case.
     */
    private void checkCacheState() {
        if (cacheHandler == null) {
            return;
        }

        if (cacheHandler.isCacheInvalid(currentUrl)) {
            cacheHandler.clearCache(currentUrl);
            DebugLog.dispatch(3, 0, null);
        } else {
            DownloadStats ds = (DownloadStats) DispatchManager.getInstance().getRecorder(currentUrl);
            if (ds != null && ds.getUseBuffer() > 0 && !ds.isSuccessful()) {
                cacheHandler.clearCache(currentUrl);
                DebugLog.dispatch(3, 1, null);
            }
        }
    }

    @Override
    public void setCallback(DispatchRefresher refresher) {
        this.playerCallback = refresher;
    }

    @Override
    public void forwardStats(CacheInfo info) {
        if (playbackListener != null) {
            playbackListener.forwardStats(info);
        }
    }

    @Override
    public void onDownloadError() {
        // Once set, this stays true; nothing here resets it.
        errorOccurred = true;
        scheduleErrorCheck();
    }

    // Reports the download error to the listener if playback is still stalled after 3 seconds.
    private void scheduleErrorCheck() {
        DebugLog.debug("checkDownloadError " + errorOccurred + " " + buffering);
        // Called from both onDownloadError and onBufferingStart, so the report is scheduled by
        // whichever of the two happens second.
        if (errorOccurred && buffering && playbackListener != null) {
            handler.postDelayed(errorCheckTask, 3000L);
        }
    }
}
