// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (native FFmpeg player, not
// served). Plays through android.media.MediaPlayer like AndroidMediaPlayer, and has the members the
// project calls, three of which exist only in the maker's modified build: requestForceRefresh,
// getReadPktSizeCount and getCurrentFrame(Bitmap).
package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    private boolean startOnPrepared = true;

    public IjkMediaPlayer() {
        super();
    }

    /** Whether prepare starts playback by itself; the project turns it off and starts on onPrepared. */
    public void setStartOnPrepared(boolean startOnPrepared) {
        this.startOnPrepared = startOnPrepared;
    }

    @Override
    protected void onPlatformPrepared() {
        if (startOnPrepared) {
            start();
        }
    }

    /** Redraws the current frame: a seek to the current position makes the platform player render it again. */
    public void requestForceRefresh() {
        seekTo(getCurrentPosition());
    }

    /** Bytes of packets read so far; the platform player does not report it, so -1 (unknown). */
    public long getReadPktSizeCount() {
        return -1;
    }

    /** Copies the frame at the current position into bitmap, scaled to it; false when none could be read. */
    public boolean getCurrentFrame(Bitmap bitmap) {
        if (bitmap == null || getDataSource() == null) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getDataSource());
            Bitmap frame = retriever.getFrameAtTime(getCurrentPosition() * 1000L);
            if (frame == null) {
                return false;
            }
            new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
