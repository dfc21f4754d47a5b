/*
 * Builds the header of the video play screen: a player, the uploader's avatar and name, creation
 * time, play, like and share counts, and a follow button, all inflated in the constructor.
 * bindVideoInfo and bindPlayer fill these views from a VideoBean, and updateFollowStatus and the
 * like toggle keep that bean and the views in step. Clicks open the user panel, follow the
 * uploader, toggle the like or open the share dialog. The share dialog's loader fetches share
 * data, and its success path reports the share and may queue an experience reward popup. Most view
 * updates are posted to the activity's main handler or to mainHandler, and release destroys the
 * player.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.video.player.VideoHeaderPlayer;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.ShareReportResultBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.mqtt.LiveRewardXPBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemRewardsBean;
import com.renvozo.youyan.common.network.api.ShareAPI;
import com.renvozo.youyan.common.share.ShareBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 视频播放界面头部视频封面视图
 */
public class VideoHeaderHolder implements View.OnClickListener {

    private static final String TAG = VideoHeaderHolder.class.getSimpleName();
    /**
     * Sends the like request; no callback is given, so its response is not handled.
     */
    private VideoApi videoLikeRequester = new VideoApi();
    private ShareAPI shareApi = new ShareAPI();

    private View rootView;
    private CircleImageView avatarView;
    private TextView screenNameView;
    private TextView createTimeView;
    private TextView playCountView;
    private TextView likeCountView;
    private TextView shareCountView;
    private Button followButton;

    private UserPanelBigDialog userInfoDialog;
    private ShareDialog shareDialog;

    private VideoHeaderPlayer videoPlayer;
    private VideoBean videoBean;
    private BaseActivity activity;
    /**
     * Bound to the main looper, so network callbacks in the share flow show dialogs and toasts on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first share that earns a reward; release clears it only if it exists.
     */
    private RewardPopupManager rewardPopupManager;

    public VideoHeaderHolder(BaseActivity activity) {
        this.activity = activity;
        userInfoDialog = new UserPanelBigDialog();

        // Inflated with no parent, so the caller attaches the view returned by getView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_video_player_header, null);
        videoPlayer = (VideoHeaderPlayer) rootView.findViewById(R.id.video_player_view);
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        screenNameView = (TextView) rootView.findViewById(R.id.tv_user_screen_name);
        createTimeView = (TextView) rootView.findViewById(R.id.tv_video_create_time);
        playCountView = (TextView) rootView.findViewById(R.id.tv_video_play_counts);
        likeCountView = (TextView) rootView.findViewById(R.id.tv_video_like);
        shareCountView = (TextView) rootView.findViewById(R.id.tv_video_share);
        followButton = (Button) rootView.findViewById(R.id.btn_follow);
        bindClickListeners();

        // Runs after the views exist; the loader it installs reads videoBean only when a share
        // starts.
        initShareDialog();
    }

    public View getView() {
        return rootView;
    }

    public VideoHeaderPlayer getVideoPlayer() {
        return videoPlayer;
    }

    private void bindClickListeners() {
        avatarView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        shareCountView.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Enter and exit pair around the switch; no case returns early, so exit is always reached.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_avatar:
                if (videoBean != null && videoBean.getUser() != null) {
                    // The zero and null arguments after the user are passed as given.
                    userInfoDialog.setUserData(videoBean.getUser(), 0, null, 0, null);
                    userInfoDialog.show(activity.getSupportFragmentManager(), TAG);

                }
                break;
            case R.id.btn_follow:
                if (videoBean != null) {
                    // followUser makes its own null, network, login and is_follower checks, so
                    // only videoBean is checked here.
                    FollowUserHelper.followUser(videoBean.getUser(), activity, null);
                }
                break;
            case R.id.tv_video_like:
                if (activity != null && activity.checkNetwork(true) && activity.checkLogin(true) && videoBean != null) {
                    // Optimistic update before the request: the new count comes from the old flag,
                    // so this line must stay above the flip; 10 likes, not liked, becomes 11 and
                    // liked, and a second tap gives 10 and not liked.
                    videoBean.setLike_count(videoBean.getIs_like_video() ? videoBean.getLike_count() - 1 : videoBean.getLike_count() + 1);
                    videoBean.setIs_like_video(!videoBean.getIs_like_video());
                    updateLikeStatus(videoBean);
                    // No callback is passed, so the shown count is never refreshed from the
                    // server's reply.
                    videoLikeRequester.likeVideo(videoBean.getVideo_id(), (JsonResponseCallback) null);
                }
                break;
            case R.id.tv_video_share:
                if (activity != null && activity.checkNetwork(true) && videoBean != null) {
                    // The dialog asks the loader below for its share data, which is fetched for
                    // videoBean at that time.
                    shareDialog.show(activity.getSupportFragmentManager(), TAG);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Posted, so videoBean is replaced only when the runnable runs; clicks before that still see
     * the previous bean or null.
     */
    public void bindVideoInfo(final VideoBean videoBean, final boolean hideFollowButton) {
        activity.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                VideoHeaderHolder.this.videoBean = videoBean;

                createTimeView.setText(DateUtils.formatDate(videoBean.getCreate_time()));
                playCountView.setText(ResourcesUtils.getResources().getString(R.string.video_play_count, NumberFormatter.formatCount(videoBean.getPlay_count())));
                likeCountView.setText(NumberFormatter.formatCount(videoBean.getLike_count()));
                // updateLikeStatus posts again, so the like icon and count are set one handler
                // turn after the other fields.
                updateLikeStatus(VideoHeaderHolder.this.videoBean);
                if (VideoHeaderHolder.this.videoBean.getUser() != null) {
                    ImageLoaderHelper.displayAvatarSmall(VideoHeaderHolder.this.videoBean.getUser().getAvatar_url(), avatarView);
                    TextEllipsizer.setEllipsizedText(VideoHeaderHolder.this.videoBean.getUser().getScreen_name(), screenNameView);
                    // INVISIBLE keeps the button's space in the layout; it is hidden when the
                    // caller asks, when is_follower is 1, or when the uploader is the current
                    // user.
                    followButton.setVisibility((hideFollowButton
                            || Unboxing.unboxInteger(VideoHeaderHolder.this.videoBean.getUser().getIs_follower()) == 1
                            || VideoHeaderHolder.this.videoBean.getUser().getUid() == UserManager.getCurrentUserId()) ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
    }

    public void bindPlayer(final VideoBean videoBean) {
        activity.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (videoBean != null) {
                    // The player is sized from the video's resolution before the cover and source
                    // are set.
                    videoPlayer.setLayoutParamFromVideResolution(videoBean.getResolution());
                    videoPlayer.setCover(videoBean.getThumb());
                    videoPlayer.setVideo(videoBean.getVideo_id(), videoBean.getUrl());
                }
            }
        });
    }

    /**
     * Writes is_follower back into the bean as well as the button, so a later bindVideoInfo, and
     * FollowUserHelper.followUser, which follows only when is_follower is 0, see the new state.
     */
    public void updateFollowStatus(final boolean isFollow) {
        activity.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (videoBean != null && videoBean.getUser() != null) {
                    if (isFollow) {
                        videoBean.getUser().setIs_follower(1);
                        followButton.setVisibility(View.INVISIBLE);
                    } else {
                        videoBean.getUser().setIs_follower(0);
                        followButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The bean is read when the post runs, so the icon and count show the flag and count at that
     * moment.
     */
    private void updateLikeStatus(final VideoBean videoBean) {
        activity.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (videoBean != null) {
                    likeCountView.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtils.getDrawable(videoBean.getIs_like_video() ? R.drawable.ic_video_play_like_light : R.drawable.ic_video_play_like_gray), null, null, null);
                    likeCountView.setText(NumberFormatter.formatCount(videoBean.getLike_count()));
                }
            }
        });
    }

    // ================================================   share

    private ShareBeanLoader shareSelectListener = new ShareBeanLoader() {
        // Fetches the share data for the current video and hands it to the dialog on the main
        // thread; a failure hands over null, and with no bound video the callback is never called.
        @Override
        public void fetchShareBean(final ShareBeanLoader.Callback callback, final int shareType) {

            if (videoBean != null) {

                // The business type sent is the enum constant's ordinal, so reordering
                // ShareShowBusiType changes the value sent.
                shareApi.fetchShare(ShareAPI.ShareShowBusiType.ShareVideo.ordinal(), videoBean.getVideo_id(), new JsonResponseCallback<ShareBean>() {
                    @Override
                    public void handleFailure(final ResponseBean response) {
                        super.handleFailure(response);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onShareBeanReady(null);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final ShareBean response) {
                        super.onSuccess(response);

                        // The share type chosen in the dialog is stored on the response before it
                        // is delivered.
                        response.setShare_type(shareType);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onShareBeanReady(response);
                            }
                        });
                    }
                });
            }
        }
    };

    private void initShareDialog() {
        shareDialog = new ShareDialog();
        // The loader is installed through setDismissListener, and ShareDialog calls fetchShareBean
        // on it.
        shareDialog.setDismissListener(shareSelectListener);
        shareDialog.setShareListener(new ShareCallback() {
            @Override
            public void onAuthRequired(final int shareType) {
                // Only logged; no auth step starts here.
                Debug.w(TAG, "onShareStart");
            }

            @Override
            public void onShareSuccess(final int shareType) {

                if (shareDialog != null) {
                    // The report is sent, and the dialog is dismissed right after without waiting
                    // for the result.
                    shareDialog.reportShare(videoBean.getVideo_id(), new JsonResponseCallback<ShareReportResultBean>() {
                        @Override
                        public void onSuccess(final ShareReportResultBean response) {
                            super.onSuccess(response);

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // A positive experience increase queues a reward popup; a zero
                                    // or negative increase, or a null response, shows the plain
                                    // success toast.
                                    if (null != response && response.getIncr_expr() > 0) {

                                        if (rewardPopupManager == null) {
                                            rewardPopupManager = RewardPopupManager.create(activity.getSupportFragmentManager());
                                        }

                                        LiveSystemRewardsBean liveSystemRewardsBean = new LiveSystemRewardsBean();
                                        // The type, flutter and popup values are fixed numbers
                                        // passed to the reward beans as given.
                                        liveSystemRewardsBean.setType(2);
                                        LiveRewardXPBean liveRewardXPBean = new LiveRewardXPBean();
                                        liveRewardXPBean.setResourceUrl(response.getResource_url());
                                        liveRewardXPBean.setIconUrl(response.getIcon_url());
                                        liveRewardXPBean.setIncreXp(response.getIncr_expr());
                                        liveRewardXPBean.setFlutter(2);
                                        liveRewardXPBean.setPopup(1);
                                        liveRewardXPBean.setResId(response.getRes_id());
                                        liveSystemRewardsBean.setRewardXp(liveRewardXPBean);

                                        // Queued on the manager created above; release calls its
                                        // clear.
                                        rewardPopupManager.putReward(liveSystemRewardsBean);
                                    } else {
                                        ToastUtils.makeTextToast(activity, ResourcesUtils.getString(R.string.share_success), 0).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void handleFailure(final ResponseBean response) {
                            super.handleFailure(response);

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed report shows the same failure toast as a share
                                    // error.
                                    ToastUtils.makeIconToast(activity, R.drawable.ic_report_cross, ResourcesUtils.getString(R.string.share_share_fail), 0).show();
                                }
                            });
                        }
                    });
                }

                shareDialog.dismissAllowingStateLoss();
                Debug.w(TAG, "onShareSuccess");
            }

            @Override
            public void onShareError(final int shareType, final int errorType) {
                // Posted to mainHandler like the other share callbacks, so the toast is shown on
                // the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeIconToast(activity, R.drawable.ic_report_cross, ResourcesUtils.getString(R.string.share_share_fail), 0).show();
                    }
                });
            }
        });
    }

    // ================================================   share

    public void release() {
        // Call when the header goes away: it destroys the player, and clears the reward manager if
        // a share created one.
        videoPlayer.onDestroy();
        if (rewardPopupManager != null){
            rewardPopupManager.clear();
        }
    }
}
