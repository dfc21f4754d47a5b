/*
 * Playback event sink that also accepts the video id and URL.
 */
package unnamed;

public interface PlayStatsCollector extends PlaybackEvents {
    void setVideoInfo(String videoId, String videoUrl);
}
