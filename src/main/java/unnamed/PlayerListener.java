package unnamed;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Player callbacks plus controller events. onPositionChanged arrives on the main thread, the
 * others on whichever thread the player fires them.
 */
public abstract class PlayerListener implements
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    public abstract void onBufferingStart();

    public abstract void onBufferingEnd();

    public abstract void onVideoRenderingStart();

    public abstract void onPositionChanged(long position, long duration);
}
