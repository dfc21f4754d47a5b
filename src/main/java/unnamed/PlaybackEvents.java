/*
 * Player lifecycle callbacks shared by the controller and its statistics collector, plus URL
 * resolution, refresher hookup and building the final report.
 */
package unnamed;

import android.content.Context;

public interface PlaybackEvents {
    String resolveUrl(Context ctx, VideoProxyCache cacheHandler, VideoRequest request);

    void onStart();

    void onPause();

    void onSeek(long ts, long wallTime);

    void onRestart(long wallTime);

    void onStop(long ts, long wallTime);

    void onBufferingStart(long ts);

    void onBufferingEnd();

    void onPlayerError(long ts, int extra, int code);

    void setCallback(DispatchRefresher refresher);

    ResultInfo buildStats(int source, boolean useV3);
}
