/*
 * Bottom bar for replaying a finished live: it provides a seek bar with time labels, a play/pause
 * button, a praise button and a share dialog. Playback control goes through the
 * MediaPlayerController of the host activity, reached by getLivePlayer only while that activity is
 * a LivePlayerActivity that is not finishing. Seeking moves the player and informs ReplayManager
 * when the seek succeeds. The public callbacks onPlaybackStarted, updateProgress and
 * onPlaybackStopped post their view updates to the fragment handler rather than touching the views
 * directly. Share data is fetched through ShareAPI with the playback business type.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.LivePlayerActivity;
import com.renvozo.youyan.app.activity.live.animation.praise.PraiseButton;
import com.renvozo.youyan.app.widget.media.player.hover.MediaPlayerHoverSeekBar;
import com.renvozo.youyan.common.network.api.ShareAPI;
import com.renvozo.youyan.common.share.ShareBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * description 回放底部fragment
 */

public class PlaybackBottomFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PlaybackBottomFragment.class.getSimpleName();
    public static final String ARG_LIVE_ID = "arg_live_id";

    private PraiseButton praiseButton;
    private MediaPlayerHoverSeekBar seekBar;
    private ImageView playButton;
    private Button shareButton;
    private TextView currentTimeView;
    private TextView durationView;
    private TextView splitView;
    private long liveId;

    /**
     * May stay null, and each use checks it. The praise button reaches it only if it is set before
     * onCreateView.
     */
    private PraiseController bottomListener;
    private ShareDialog shareDialog;
    private ShareAPI shareApi = new ShareAPI();

    public static PlaybackBottomFragment newInstance(long liveId) {
        PlaybackBottomFragment fragment = new PlaybackBottomFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_LIVE_ID, liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // Relies on newInstance's arguments; a missing id reads as 0.
        liveId = arguments.getLong(ARG_LIVE_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_bottom_playback, container, false);
        currentTimeView = (TextView) rootView.findViewById(R.id.tv_hover_current);
        durationView = (TextView) rootView.findViewById(R.id.tv_hover_duration);
        splitView = (TextView) rootView.findViewById(R.id.tv_hover_split);
        // The separator stays hidden until the first progress update shows it.
        splitView.setVisibility(View.GONE);

        seekBar = (MediaPlayerHoverSeekBar) rootView.findViewById(R.id.sb_media_player);
        // Only onTimeUpdated does anything; reset and progress events are ignored here.
        seekBar.setOnHoverSeekLinstener(new PlaybackCallback() {
            @Override
            public void onReset() {
            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onTimeUpdated(long time) {
                if (getLivePlayer() != null) {
                    // ReplayManager is told only when seekTo reports success, so a failed seek
                    // leaves it unchanged.
                    if (getLivePlayer().seekTo(time)) {
                        ReplayManager.getInstance().onMediaPlayerSeek(time);
                    }
                }
            }
        });
        playButton = (ImageView) rootView.findViewById(R.id.btn_play);
        praiseButton = (PraiseButton) rootView.findViewById(R.id.btn_praise);
        if (bottomListener != null) {
            bottomListener.setButton(praiseButton);
        }

        shareButton = (Button) rootView.findViewById(R.id.btn_playback_share);

        playButton.setOnClickListener(this);

        shareButton.setOnClickListener(this);

        // Starts with the play icon, because nothing is playing until onPlaybackStarted or a click
        // says so.
        setPlayButtonStatus(false);

        initPraiseButton();
        initShareDialog();
        return rootView;
    }

    private void initPraiseButton() {
        praiseButton.setOnClickListener(this);
        // Returning true consumes the long press only when a controller exists to add the big
        // like.
        praiseButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bottomListener != null) {
                    bottomListener.addBigLike();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_praise:
                if (bottomListener != null) {
                    bottomListener.addSmallLike();
                }
                break;
            case R.id.btn_play:
                // The icon follows the requested state right away, not a player callback. Without
                // a player the click does nothing.
                final MediaPlayerController livePlayer = getLivePlayer();
                if (livePlayer != null) {
                    if (livePlayer.isPlaying()) {
                        livePlayer.pause();
                        setPlayButtonStatus(false);
                    } else {
                        livePlayer.start();
                        setPlayButtonStatus(true);
                    }
                }
                break;
            case R.id.btn_playback_share:
                // The one dialog built in initShareDialog is reused for every share click.
                shareDialog.show(getFragmentManager(), TAG);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initShareDialog() {
        shareDialog = new ShareDialog();
        shareDialog.setShareListener(shareResultListener);
        shareDialog.setDismissListener(shareTypeListener);
    }

    private ShareBeanLoader shareTypeListener = new ShareBeanLoader() {
        @Override
        public void fetchShareBean(final Callback callback, final int shareType) {
            // The business type is the enum ordinal, so reordering ShareShowBusiType changes the
            // value the server receives.
            shareApi.fetchShare(ShareAPI.ShareShowBusiType.SharePlayBack.ordinal(), liveId, new JsonResponseCallback<ShareBean>() {
                @Override
                public void onSuccess(final ShareBean bean) {
                    super.onSuccess(bean);
                    bean.setShare_type(shareType);
                    // The bean is stamped with the requested type and delivered through the
                    // handler. There is no failure path, so a failed fetch never calls back.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onShareBeanReady(bean);
                        }
                    });
                }
            });
        }
    };

    private ShareCallback shareResultListener = new ShareCallback() {
        @Override
        public void onShareSuccess(int socialType) {
            shareDialog.dismissAllowingStateLoss();
            ToastUtils.makeTextToast(getContext(), ResourcesUtils.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
            if (shareDialog != null) {
                // After a successful share, the dialog is given the live id as its share id.
                shareDialog.setShareId(liveId);
            }
        }

        @Override
        public void onShareError(int socialType, int errorCode) {
            ToastUtils.makeIconToast(getContext(), R.drawable.ic_report_cross, ResourcesUtils.getString(R.string.share_share_fail), Toast.LENGTH_SHORT).show();
        }

        // A required authorization is ignored, as in the audience bar.
        @Override
        public void onAuthRequired(int authType) {
            // do nothing
        }
    };

    /**
     * Returns null when the fragment is detached, when the activity is finishing, or when the
     * activity is not a LivePlayerActivity, and every caller checks for that.
     */
    private MediaPlayerController getLivePlayer() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof LivePlayerActivity) {
                return ((LivePlayerActivity) activity).getPlayer();
            }
        }
        return null;
    }

    private void setPlayButtonStatus(boolean isPlaying) {
        Debug.d(TAG, "setPlayButtonStatus : " + isPlaying);
        // true shows the pause icon and false shows the play icon, so the icon offers the opposite
        // action.
        playButton.setImageResource(isPlaying ? R.drawable.ic_live_media_pause : R.drawable.ic_live_media_play);
    }

    public void setBottomListener(PraiseController bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void onPlaybackStarted() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                setPlayButtonStatus(true);
            }
        });
    }

    /**
     * The values are captured as finals and applied later on the handler. The seek bar, both
     * labels and the separator are updated together, so they stay consistent.
     */
    public void updateProgress(final long currentTime, final long duration) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                seekBar.updatePosition(currentTime, duration);
                currentTimeView.setText(DateUtils.formatDuration(currentTime));
                durationView.setText(DateUtils.formatDuration(duration));
                splitView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Stopping restores the play icon and clears the seek bar, but leaves the time labels showing
     * their last values.
     */
    public void onPlaybackStopped() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                setPlayButtonStatus(false);
                seekBar.reset();
            }
        });
    }
}
