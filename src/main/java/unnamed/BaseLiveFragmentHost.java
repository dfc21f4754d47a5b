/*
 * Builds the layered overlay of a live-room screen. It inflates a root layout, places a top
 * user-list fragment, a shared message fragment and one bottom fragment chosen from the arguments
 * (anchor, live viewer or playback), and wires all of them to one PraiseController that drives a
 * like animation on a GL view. The activity feeds player events through the listener from
 * getPlayerListener; those events reveal the animation view, enable the controller and, for
 * replays, forward progress and completion. EventBus subscribers, registered in onCreate and
 * unregistered in onDestroy, deliver room data, likes and rewards. The background subscribers
 * share the destroyed flag and the watch-time runnable with onDestroy under this fragment's
 * monitor, and shake, tap and soft-keyboard callbacks also add likes or switch the panels.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.LiveCameraActivity;
import com.renvozo.youyan.app.activity.live.LivePlayerActivity;
import com.renvozo.youyan.app.activity.live.animation.core.view.GlAnimationView;
import com.renvozo.youyan.app.activity.live.fragment.layered.controller.FriendshipExBean;
import com.renvozo.youyan.app.widget.SoftInputWatcherRelativeLayout;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.mqtt.LiveCurrentDataBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemRewardsBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserLikeBean;
import com.renvozo.youyan.common.eventbus.EventCameraPreviewStatus;
import com.renvozo.youyan.common.eventbus.EventFriendshipXPStatusChange;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BaseLiveFragmentHost extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate, so both sides must use these
     * same constants.
     */
    private static final String KEY_IS_LIVE = "arg_is_live";
    private static final String KEY_IS_ANCHOR = "arg_is_anchor";
    private static final String KEY_LIVE_ID = "arg_live_id";
    private static final String KEY_ANCHOR_UID = "arg_anchor_uid";
    private static final String KEY_ANCHOR_FRIENDSHIP = "args_anchor_feiendship";

    /**
     * Bottom margin of the middle message layer, in dp, converted with DeviceUtils.dip2px before
     * use. The anchor starts with the small one; viewers and replays use the large one.
     */
    private static final int BOTTOM_MARGIN_LARGE_DP = 55;
    private static final int BOTTOM_MARGIN_SMALL_DP = 10;

    private boolean isLive;
    private boolean isAnchor;
    private long liveId;
    private long anchorUid;
    /**
     * Volatile because onEventLiveCurrentInfo writes it on an EventBus background thread, while
     * isLiveInfoReceived may read it from another thread.
     */
    private volatile boolean liveInfoReceived;
    /**
     * Guarded by this object's monitor together with watchTimeSender. Once onDestroy sets it, a
     * late current-data event cannot schedule a new watch-time post.
     */
    private boolean destroyed;

    public static final String TAG = BaseLiveFragmentHost.class.getSimpleName();
    private SoftInputWatcherRelativeLayout rootLayout;
    private PraiseController performanceController;
    private GlAnimationView animationView;

    private ShakeListener shakeDetector;

    private FansFriendShipBean anchorFriendship;

    private RewardPopupManager rewardPopup;
    /**
     * Created at most once per fragment and only for a live viewer. It stays null until the first
     * current-data event with a positive limit, so later events never reschedule it.
     */
    private Runnable watchTimeSender;


    /**
     * Child panels that stay null until onCreateView runs. Of the three bottom fields,
     * onCreateView sets exactly one.
     */
    private LiveUserListFragment topFragment = null;
    private LiveMessageFragment middleFragment = null;
    private AnchorBottomFragment anchorBottomFragment = null;
    private AudienceBottomFragment liveViewerBottomFragment = null;
    private PlaybackBottomFragment replayBottomFragment = null;

    /**
     * Packs the values that onCreate reads back. The uid is stored as the anchor uid, and the
     * friendship bean is stored as given.
     */
    public static BaseLiveFragmentHost newInstance(boolean isLive, boolean isAnchor, long uid, long liveId, FansFriendShipBean bean) {
        BaseLiveFragmentHost fragment = new BaseLiveFragmentHost();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_LIVE, isLive);
        args.putBoolean(KEY_IS_ANCHOR, isAnchor);
        args.putLong(KEY_ANCHOR_UID, uid);
        args.putLong(KEY_LIVE_ID, liveId);
        args.putSerializable(KEY_ANCHOR_FRIENDSHIP, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before onCreateView means subscriber methods can run before the controller
        // and panels exist, which is why they check for null.
        EventBus.getDefault().register(this);
        isLive = getArguments().getBoolean(KEY_IS_LIVE);
        isAnchor = getArguments().getBoolean(KEY_IS_ANCHOR);
        liveId = getArguments().getLong(KEY_LIVE_ID);
        anchorUid = getArguments().getLong(KEY_ANCHOR_UID);
        // This is whatever bean was passed to newInstance, and it is handed unchanged to the
        // message fragment.
        anchorFriendship = (FansFriendShipBean) getArguments().getSerializable(KEY_ANCHOR_FRIENDSHIP);
        Debug.d(TAG, "isLive : " + isLive);
        Debug.d(TAG, "isAnchor : " + isAnchor);
        Debug.d(TAG, "live_id : " + liveId);
        Debug.d(TAG, "anchor_uid : " + anchorUid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the layout root to be a SoftInputWatcherRelativeLayout.
        // setMiddleLayoutMarginBottom also needs the middle container to be a FrameLayout inside a
        // RelativeLayout.
        rootLayout = (SoftInputWatcherRelativeLayout) inflater.inflate(R.layout.fragment_live_performance, container, false);
        animationView = (GlAnimationView) rootLayout.findViewById(R.id.gl_animation_view);

        // These transactions use the activity's fragment manager and commit asynchronously. The
        // fragment objects exist at once, so listeners can be set below, but their views may not
        // have been created yet.
        topFragment = LiveUserListFragment.newInstance(isLive, liveId, isAnchor, anchorUid);
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_live_performance_top, topFragment, LiveUserListFragment.TAG)
                .commit();

        //中间层是公用的
        middleFragment = LiveMessageFragment.newInstance(isLive, liveId, isAnchor, anchorUid,anchorFriendship);
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_live_performance_middle, middleFragment, LiveMessageFragment.TAG)
                .commit();

        // Bottom panel choice: a live anchor gets AnchorBottomFragment with the 10dp margin, a
        // live viewer gets AudienceBottomFragment with 55dp, and a replay gets
        // PlaybackBottomFragment with 55dp.
        if (isLive) {
            if (isAnchor) {
                anchorBottomFragment = AnchorBottomFragment.newInstance(liveId);
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layout_live_performance_bottom, anchorBottomFragment, AnchorBottomFragment.TAG)
                        .commit();
                // The anchor panel later reports through marginListener whether it is empty, which
                // moves the middle margin between 10dp and 55dp.
                anchorBottomFragment.setCommitListener(marginListener);

                setMiddleLayoutMarginBottom(DeviceUtils.dip2px(BOTTOM_MARGIN_SMALL_DP));
            } else {

                liveViewerBottomFragment = AudienceBottomFragment.newInstance(liveId, isAnchor, anchorUid);
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layout_live_performance_bottom, liveViewerBottomFragment, AudienceBottomFragment.TAG)
                        .commit();
                setMiddleLayoutMarginBottom(DeviceUtils.dip2px(BOTTOM_MARGIN_LARGE_DP));
            }

        } else {
            replayBottomFragment = PlaybackBottomFragment.newInstance(liveId);
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_live_performance_bottom, replayBottomFragment, PlaybackBottomFragment.TAG)
                    .commit();
            setMiddleLayoutMarginBottom(DeviceUtils.dip2px(BOTTOM_MARGIN_LARGE_DP));
        }


        // The animator is added to the GL view and also takes that view as its listener. The
        // controller then wraps the animator, and the message layer and whichever bottom panel
        // exists all send their like actions to this single controller.
        PraiseAnimator animator = new PraiseAnimator(DeviceUtils.dip2px(38), DeviceUtils.dip2px(125));
        animator.setListener(animationView);
        animationView.addAnimation(animator);
        performanceController = new PraiseController(animator, isLive, isAnchor, liveId);
        if (middleFragment != null) {
            middleFragment.setMessageListener(performanceController);
        }
        if (anchorBottomFragment != null) {
            anchorBottomFragment.setBottomListener(performanceController);
        }
        if (liveViewerBottomFragment != null) {
            liveViewerBottomFragment.setBottomListener(performanceController);
        }
        if (replayBottomFragment != null) {
            replayBottomFragment.setBottomListener(performanceController);
        }
        // The shake callback uses performanceController and the keyboard setup uses rootLayout, so
        // both calls must come after those are assigned.
        setupShakeDetector();
        setupKeyboardListener();

        // The animation view is shown at once only for a LiveCameraActivity that is already
        // previewing. In every other case it waits for onVideoRenderingStart or
        // EventCameraPreviewStatus.
        Activity activity = getActivity();
        if (null != activity && !activity.isFinishing() &&
                !(activity instanceof LivePlayerActivity) && activity instanceof LiveCameraActivity &&
                ((LiveCameraActivity)activity).getCameraHelper().isPreviewing()) {
            showAnimationView();
        }
        return rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setListener re-arms the same listener each time the fragment resumes, and onPause unregisters
        // it.
        if (null != shakeDetector) {
            shakeDetector.setListener(shakeListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != shakeDetector) {
            shakeDetector.unregister();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Setting the flag and removing the pending runnable under the same lock that
        // onEventLiveCurrentInfo takes keeps a watch-time post from being scheduled after destroy.
        synchronized (this) {
            destroyed = true;
            getHandler().removeCallbacks(watchTimeSender);
        }
        if (performanceController != null) {
            performanceController.stop();
        }
        // The popup manager is cleared and dropped here; a reward arriving afterwards would create
        // a new one lazily.
        if (null != rewardPopup) {
            rewardPopup.clear();
            rewardPopup = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's private child fragment manager field
        try {
            // A missing field or refused access ends in the catch blocks, which only print the
            // stack trace, so detach still completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            if (childFragmentManager != null) {
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from onCreateView. After that, onResume sets the listener again and onPause
     * unregisters it.
     */
    private void setupShakeDetector() {
        shakeDetector = new ShakeListener();
        shakeDetector.setListener(shakeListener);
    }

    /**
     * While handling a shake, the detector is unregistered during triggerFullLike and then
     * re-armed with this same listener, the same step onResume performs.
     */
    private ShakeListener.OnShakeListener shakeListener = new ShakeListener.OnShakeListener() {
        @Override
        public void onShake() {
            Debug.d(TAG, "onShake");
            shakeDetector.unregister();
            if (performanceController != null) {
                performanceController.triggerFullLike();
            }
            shakeDetector.setListener(this);
        }
    };

    private void showAnimationView() {
        // The change is posted through getHandler, so it runs from that handler's queue even when
        // a player callback triggers it. Repeated calls just set VISIBLE again.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                animationView.setVisibility(View.VISIBLE);
                if (null != middleFragment)
                    middleFragment.showDanmaku();
            }
        });
    }

    /**
     * Handed to the activity by getPlayerListener. Only rendering start, position changes and
     * completion do any work; the other callbacks are empty, and onError returns false.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onVideoRenderingStart() {
            showAnimationView();
            // For replays only, the bottom panel and ReplayManager are told that playback has
            // started.
            if (!isLive) {
                if (null != replayBottomFragment) {
                    replayBottomFragment.onPlaybackStarted();
                }
                ReplayManager.getInstance().onMediaPlayerStart();
            }
            // The controller is enabled on rendering start, for both live and replay.
            if (null != performanceController) {
                performanceController.setEnabled(true);
            }
        }

        @Override
        public void onPositionChanged(long progress, long bufferedPosition) {
            // Progress and buffered position go to the replay panel and ReplayManager; live
            // streams ignore them.
            if (!isLive) {
                if (null != replayBottomFragment) {
                    replayBottomFragment.updateProgress(progress, bufferedPosition);
                }

                ReplayManager.getInstance().updatePlayerTime(progress);
            }
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {

        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // When a replay completes, the top list is refreshed, messages are cleared and the
            // bottom panel is stopped, and then ReplayManager is told. A live completion does
            // nothing here.
            if (!isLive) {
                if (topFragment != null) {
                    topFragment.refreshAll();
                }
                if (middleFragment != null) {
                    middleFragment.clearMessages();
                }
                if (null != replayBottomFragment) {
                    replayBottomFragment.onPlaybackStopped();
                }
                ReplayManager.getInstance().onMediaPlayerComplete();
            }
        }
    };

    private void setupKeyboardListener() {
        // A tap on the root overlay reaches onClick, which adds a small like.
        rootLayout.setOnClickListener(this);
        rootLayout.setOnSoftKeyboardListener(new SoftInputWatcherRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                // Status 1 is posted on every open. Only a height of 200 or more puts the bottom
                // panels into edit mode and hides the top list; for example, a height of 150 posts
                // the event and changes nothing else.
                EventBus.getDefault().post(new EventFriendshipXPStatusChange(1));
                Debug.d(TAG, "onKeyboardShown : " + keyboardHeight);
                if (keyboardHeight >= 200) {
                    if (liveViewerBottomFragment != null) {
                        liveViewerBottomFragment.setEditMode(true);
                    }
                    if (anchorBottomFragment != null) {
                        anchorBottomFragment.setEditMode(true);
                    }
                    if (topFragment != null) {
                        topFragment.setViewVisible(false);
                    }
                }
            }

            @Override
            public void onKeyboardClosed() {

            }

            @Override
            public void onLayoutSizeChanged(int changed) {

            }

            // This callback mirrors onKeyboardOpened: it posts status 2 and, when the old height
            // was 200 or more, takes the panels out of edit mode and shows the top list again.
            @Override
            public void onKeyboardHeightChanged(int oldHeight) {
                Debug.d(TAG, "onKeyboardHidden : " + oldHeight);
                EventBus.getDefault().post(new EventFriendshipXPStatusChange(2));
                if (oldHeight >= 200) {
                    if (liveViewerBottomFragment != null) {
                        liveViewerBottomFragment.setEditMode(false);
                    }
                    if (anchorBottomFragment != null) {
                        anchorBottomFragment.setEditMode(false);
                    }
                    if (topFragment != null) {
                        topFragment.setViewVisible(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler for the tracing engine, and the like is
        // added between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (null != performanceController) {
            performanceController.addSmallLike();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Updates the anchor in the top list and the user in the message layer. It only logs a warning
     * if onCreateView has not run yet or the bean has no user, and it relies on middleFragment
     * being created together with topFragment.
     */
    public void refreshLiveBean(LiveBean bean) {
        if (null == topFragment) {
            Debug.w(TAG, "refreshLiveBean fragment is null.");
        } else if (bean.getUser() == null) {
            Debug.w(TAG, "refreshLiveBean user is null.");
        } else {
            topFragment.refreshAnchor(bean.getUser());
            middleFragment.setUser(bean.getUser());
        }
    }

    /**
     * The bean is stored and forwarded. middleFragment must already exist, so this may only be
     * called after onCreateView.
     */
    public void setAnchorFriendship(FansFriendShipBean bean) {
        this.anchorFriendship = bean;
        middleFragment.setFriendshipBean(bean);
    }

    public PlayerListener getPlayerListener() {
        return playerListener;
    }

    /**
     * Implemented by marginListener, which the anchor bottom panel receives through
     * setCommitListener.
     */
    public interface MarginListener {
        void onMarginChanged(boolean isEmpty);
    }

    private MarginListener marginListener = new MarginListener() {
        @Override
        public void onMarginChanged(boolean isEmpty) {
            // An empty panel (isEmpty true) gives a 55dp margin; otherwise the margin is 10dp.
            setMiddleLayoutMarginBottom(DeviceUtils.dip2px(isEmpty ? BOTTOM_MARGIN_LARGE_DP : BOTTOM_MARGIN_SMALL_DP));
        }
    };

    /**
     * The margin is in pixels, and callers convert from dp. The left, top and right margins are
     * reset to 0, and requestLayout on the root applies the change. rootLayout must already be
     * inflated.
     */
    private void setMiddleLayoutMarginBottom(int margin) {
        Debug.d(TAG, "setMiddlePerformanceLayoutMarginBottom : " + margin);
        FrameLayout performanceView = (FrameLayout) rootLayout.findViewById(R.id.layout_live_performance_middle);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) performanceView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, margin);
        rootLayout.requestLayout();
    }

    public boolean isLiveInfoReceived() {
        return liveInfoReceived;
    }

    /**
     * Runs on an EventBus background thread, which is why it relies on the volatile flag and takes
     * the lock.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveCurrentInfo(LiveCurrentDataBean data) {
        Debug.d(TAG, "onEventLiveCurrentInfo" + data.toString());
        liveInfoReceived = true;
        if (null != performanceController) {
            performanceController.setCurrentData(data);
        }
        // A viewer reports the watch time once the room's watch-gift limit has been watched.
        synchronized (this) {
            // Only a live viewer that is not destroyed, has nothing scheduled and has a positive
            // limit gets a post. For example, a limit of 300 schedules one send of 300 seconds
            // after 300 * 1000L = 300000 ms; the long multiply keeps large limits from overflowing
            // int.
            if (!destroyed && isLive && !isAnchor && null == watchTimeSender && data.getWatchDurationLimit() > 0) {
                final int seconds = (int) data.getWatchDurationLimit();
                watchTimeSender = new Runnable() {
                    @Override
                    public void run() {
                        LiveMqttManager.getInstance().sendWatchTime(liveId, false, seconds);
                    }
                };
                getHandler().postDelayed(watchTimeSender, seconds * 1000L);
            }
        }
    }

    /**
     * Like updates arrive on a background thread and are dropped until onCreateView has built the
     * controller.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveUserLikeBean(LiveUserLikeBean data) {
        Debug.d(TAG, "onEventLiveUserLikeBean" + data.toString());
        if (null != performanceController) {
            performanceController.onLikeUpdate(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveSystemRewardsBean(LiveSystemRewardsBean data) {
        Debug.d(TAG, "onEventLiveSystemRewardsBean" + data.toString());
        // Anchors ignore system rewards entirely.
        if (isAnchor) {
            return;
        }

        if (null == data) {
            return;
        }

        // A popup value of 2 is translated into a FriendshipExBean and reposted on EventBus;
        // nothing is posted if the translation yields null.
        if (null != data.getRewardXp() && 2 == data.getRewardXp().getPopup()) {
            FriendshipExBean bean = FriendshipExBean.translate(data);
            if (null != bean) {
                EventBus.getDefault().post(bean);
            }
        }

        // Types 1 and 2 go to the popup manager, which is created from this fragment's
        // getFragmentManager on the first such reward. A single reward can take both this path and
        // the friendship path above.
        if (1 == data.getType() || 2 == data.getType()) {
            if (null == rewardPopup) {
                rewardPopup = RewardPopupManager.create(getFragmentManager());
            }
            rewardPopup.putReward(data);
        }
    }

    /**
     * Every preview-status event shows the animation view, whether isPreview is true or false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCameraPreviewStatus(EventCameraPreviewStatus data) {
        Debug.d(TAG,"onEventCameraPreviewStatus : "+data.isPreview());
        showAnimationView();
    }
}
