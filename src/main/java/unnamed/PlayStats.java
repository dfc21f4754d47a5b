/*
 * Records one playback's timing and error facts from player events and writes them into report
 * fields. onStart sets the clock that onPause and onStop measure from. Each stall is bracketed by
 * buffering start and end, and is filed as a seek wait if a seek came first, or as a plain buffer
 * wait otherwise. Watched time is summed from the wall times passed to seek, restart and stop.
 * fillStats writes only the values that were set to positive numbers, with lists as JSON keyed by
 * second of media.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayStats implements PlayStatsCollector {
    private String videoId;
    private String videoUrl;
    private ArrayList<Pair<Integer, Integer>> bufferTimes;
    private ArrayList<Pair<Integer, Integer>> seekTimes;
    private ArrayList<Pair<Integer, String>> errorInfos;

    /**
     * 1 until a player error is reported, then 2.
     */
    private int playType = 1;
    private int mediaTime = -1;
    private int playTime = -1;
    private int connectTime = -1;
    private int stayTime;

    /**
     * Second of the last seek target, or -1 when no seek is waiting for its buffering to end.
     */
    private int seekPosition = -1;
    private int bufferPosition;

    private long totalPlayTime = 0L;
    /**
     * -1 means no buffering stall is in progress.
     */
    private long bufferStartTime = -1L;
    private long lastPosition = 0L;
    private long startTime = -1L;

    public PlayStats() {
        bufferTimes = new ArrayList<>();
        seekTimes = new ArrayList<>();
        errorInfos = new ArrayList<>();
    }

    @Override
    public void setVideoInfo(String id, String url) {
        videoId = id;
        videoUrl = url;
    }

    @Override
    public String resolveUrl(Context ctx, VideoProxyCache cacheHandler, VideoRequest request) {
        return null;
    }

    @Override
    public void onStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPause() {
        // Only the first pause after onStart is measured; later pauses keep that value.
        if (startTime != -1L && connectTime == -1) {
            connectTime = (int) (SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Override
    public void onSeek(long ts, long wallTime) {
        // Stored in seconds, so 65000 becomes 65.
        seekPosition = (int) (ts / 1000L);
        accumulatePlayTime(wallTime);
        lastPosition = ts;
    }

    @Override
    public void onRestart(long wallTime) {
        accumulatePlayTime(wallTime);
        DebugLog.debug("onRestart " + wallTime + " " + totalPlayTime + " " + lastPosition);
        lastPosition = 0L;
    }

    @Override
    public void onStop(long ts, long wallTime) {
        accumulatePlayTime(wallTime);
        mediaTime = (int) (ts / 1000L);
        playTime = (int) (wallTime / 1000L);
        stayTime = (int) (SystemClock.elapsedRealtime() - startTime);
        DebugLog.debug("onStopPlay " + ts + " " + wallTime + "  " + lastPosition + " " + totalPlayTime + " " + stayTime + " " + connectTime);
    }

    @Override
    public void onBufferingStart(long ts) {
        bufferStartTime = SystemClock.elapsedRealtime();
        bufferPosition = (int) (ts / 1000L);
    }

    @Override
    public void onBufferingEnd() {
        // Ignored without a preceding onBufferingStart. A seek to second 65 followed by 800 ms of
        // elapsed real time adds (65, 800) to seekTimes. A seek to under one second gives position
        // 0 and is filed as a plain buffer wait.
        if (bufferStartTime != -1L) {
            int elapsed = (int) (SystemClock.elapsedRealtime() - bufferStartTime);
            bufferStartTime = -1L;
            if (seekPosition > 0) {
                seekTimes.add(new Pair<>(seekPosition, elapsed));
            } else {
                bufferTimes.add(new Pair<>(bufferPosition, elapsed));
            }
            seekPosition = -1;
            bufferPosition = -1;
        }
    }

    @Override
    public void onPlayerError(long ts, int extra, int code) {
        playType = 2;
        String info = extra + "," + code;
        errorInfos.add(new Pair<>((int) (ts / 1000L), info));
    }

    @Override
    public void setCallback(DispatchRefresher r) {
    }

    /**
     * Adds only forward progress. With lastPosition at 10000, a wallTime of 25000 adds 15000,
     * while a smaller wallTime adds nothing.
     */
    private void accumulatePlayTime(long wallTime) {
        if (wallTime > lastPosition) {
            totalPlayTime += (wallTime - lastPosition);
        }
    }

    @Override
    public ResultInfo buildStats(int source, boolean useV3) {
        return null;
    }

    public void fillStats(HashMap<String, String> out) {
        out.put("type", String.valueOf(playType));
        out.put("vid", videoId);
        out.put("url", videoUrl);
        if (mediaTime > 0) {
            out.put("media_time", String.valueOf(mediaTime));
        }
        if (playTime > 0) {
            out.put("play_time", String.valueOf(playTime));
        }
        if (connectTime > 0) {
            out.put("connect_time", String.valueOf(connectTime));
        }
        if (stayTime > 0) {
            out.put("stay_time", String.valueOf(stayTime));
        }
        if (bufferTimes.size() > 0) {
            out.put("buffer_time", JsonUtils.pairListToJson(bufferTimes));
        }
        if (totalPlayTime > 0L) {
            // Summed in milliseconds and reported in whole seconds.
            out.put("total_play_time", String.valueOf(totalPlayTime / 1000L));
        }
        if (seekTimes.size() > 0) {
            out.put("seek_time", JsonUtils.pairListToJson(seekTimes));
        }
        if (errorInfos.size() > 0) {
            out.put("player_error_info", JsonUtils.pairListToJson(errorInfos));
        }
    }
}
