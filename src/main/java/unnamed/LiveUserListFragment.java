/*
 * Shows the live-room header: the anchor's avatar and name, a follow button with a floating tip,
 * coin and watch counters, and a horizontal strip of viewer avatars. onCreate reads the arguments
 * written by newInstance and registers with EventBus. The subscriber methods run on a background
 * thread and forward live data to refresh methods. Those methods post their work to the fragment's
 * handler, so view and adapter changes run on that handler's thread in the order they were posted.
 * The inner UserListAdapter keeps one ordered list of top fans, then at most one entry for the
 * logged-in user, then other viewers, with id sets that mirror those sections. Clicks on the close
 * icon, avatars and follow controls go either to the host activity or to the user panel dialog.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.live.LiveCameraActivity;
import com.renvozo.youyan.app.activity.live.LivePlayerActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.mqtt.LiveCurrentDataBean;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftBean;
import com.renvozo.youyan.common.bean.mqtt.LiveTopFansBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserInOutBean;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.renvozo.youyan.common.eventbus.EventSegmentSeekBack;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveUserListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the log tag and also as the fragment tag when the user panel dialog is shown.
     */
    public static final String TAG           = LiveUserListFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_IS_LIVE    = "args_is_live";
    private static final String KEY_IS_ANCHOR  = "args_is_anchor";
    private static final String KEY_ANCHOR_UID = "args_anchor_uid";
    private static final String KEY_LIVE_ID    = "args_live_id";

    /**
     * 300 * 1000 ms: when the room is live, the unfollow tip is first tried five minutes after
     * onCreate.
     */
    private static final int TIP_FIRST_DELAY_MS = 300 * 1000;
    /**
     * Each tip hides itself again 3000 ms after being shown.
     */
    private static final int TIP_SHOW_DURATION_MS = 3000;

    /**
     * Used as the dialog's source id for the anchor avatar and as the live id passed to
     * sendClientInfo on unfollow.
     */
    private long liveId;
    /**
     * Compared against user ids to keep the anchor out of every list section and to filter
     * follow-status events.
     */
    private long anchorUid;
    private boolean isLive;
    /**
     * True when the viewer is the broadcaster: the follow button is hidden and the dialog's last
     * flag depends on it.
     */
    private boolean isAnchor;

    private ImageView closeView;

    private CircleImageView avatarView;
    private TextView screenNameView;

    private TextView watchCountView;
    /**
     * Largest watch-text width in pixels measured so far; starts at 0 and is only ever raised.
     */
    private int watchCountWidth;
    /**
     * Created lazily on the first refreshWatch run, with a 12dip text size, and used only to
     * measure the watch text.
     */
    private Paint measurePaint;

    private TextView coinsCountView;

    private Button followButton;

    private RecyclerView userListView;
    private UserListAdapter listAdapter;

    /**
     * One dialog instance is reused for the anchor avatar and for every avatar in the strip.
     */
    private UserPanelBigDialog followDialog;

    /**
     * Snapshot taken in onCreate and replaced on account-status events; the adapter uses it to
     * place or drop the self entry.
     */
    private UserBean loginUser;
    /**
     * Set only by refreshAnchor. While it is null, the anchor avatar click, list-item clicks and
     * both follow tips do nothing.
     */
    private UserBean anchorUser;

    private TextView followTipView;

    /**
     * onCreate reads these arguments without a null check, so the fragment must be created here; a
     * missing key falls back to false or 0.
     */
    public static LiveUserListFragment newInstance(boolean isLive, long liveId, boolean isAnchor, long anchor_uid) {
        LiveUserListFragment fragment = new LiveUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_LIVE, isLive);
        bundle.putLong(KEY_LIVE_ID, liveId);
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        bundle.putLong(KEY_ANCHOR_UID, anchor_uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, so events can arrive before onCreateView has built the views and
        // adapter; the posted refresh runnables check for null to cover that window. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        isLive = getArguments().getBoolean(KEY_IS_LIVE, false);
        isAnchor = getArguments().getBoolean(KEY_IS_ANCHOR, false);
        liveId = getArguments().getLong(KEY_LIVE_ID, 0);
        anchorUid = getArguments().getLong(KEY_ANCHOR_UID, 0);
        Debug.d(TAG, "isLive : " + isLive);
        Debug.d(TAG, "isAnchor : " + isAnchor);
        Debug.d(TAG, "anchor_uid : " + anchorUid);
        Debug.d(TAG, "live_id : " + liveId);

        loginUser = UserManager.getCurrentUser();

        // The tip is scheduled only once. showUnfollowTip can still show nothing: it returns early
        // if the anchor is unknown at that moment, if the viewer is the anchor, or if the anchor
        // is already followed.
        if (isLive) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUnfollowTip();
                }
            }, TIP_FIRST_DELAY_MS);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View viewPresentUser = inflater.inflate(R.layout.fragment_live_user_present, container, false);

        avatarView = (CircleImageView) viewPresentUser.findViewById(R.id.iv_avatar);
        watchCountView = (TextView) viewPresentUser.findViewById(R.id.tv_watch_count_num);
        coinsCountView = (TextView) viewPresentUser.findViewById(R.id.tv_coins_count_num);
        screenNameView = (TextView) viewPresentUser.findViewById(R.id.tv_user_screen_name);

        closeView = (ImageView) viewPresentUser.findViewById(R.id.iv_close);
        followButton = (Button) viewPresentUser.findViewById(R.id.btn_follow);
        userListView = (RecyclerView) viewPresentUser.findViewById(R.id.rv_user_list);
        followTipView = (TextView) viewPresentUser.findViewById(R.id.tv_follow_tip);

        // Horizontal and not reversed, so item 0 (the first top fan, or the self entry) sits at
        // the leading edge.
        userListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter constructor already tries to insert the self entry from loginUser.
        listAdapter = new UserListAdapter();
        userListView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        followDialog = new UserPanelBigDialog();

        // When the viewer is broadcasting, the current account is the anchor, so the header is
        // filled from it instead of waiting for a caller to pass the anchor.
        if (isAnchor) {
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    refreshAnchor(UserManager.getCurrentUser());
                }
            });
        }

        // Listeners are bound only after every view field above has been looked up, because
        // bindClickListeners uses those fields.
        bindClickListeners();

        return viewPresentUser;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followTipView.setOnClickListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Refresh Data
    ///////////////////////////////////////////////////////////////////////////

    public void refreshAll() {
        // Empties the strip and shows zero for both counters. The self entry is not re-added here;
        // it stays absent until a later refreshSelf.
        refreshClear();
        refreshCoins(0);
        refreshWatch(0);
    }

    /**
     * Counts every entry, including top fans and the self entry. It reads the adapter directly, so
     * it relies on onCreateView having already run.
     */
    public boolean hasUsers() {
        return listAdapter.getItemCount() > 0;
    }

    /**
     * Like the other public refresh methods, this may be called from any thread. The work is
     * posted to the handler and skipped if the adapter does not exist yet.
     */
    public void refreshClear() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == listAdapter) {
                    return;
                }

                listAdapter.clearAll();
            }
        });
    }

    public void refreshSelf() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == listAdapter) {
                    Debug.d(TAG, "refreshSelf adapter is null.");
                    return;
                }

                listAdapter.refreshSelf();
            }
        });
    }

    /**
     * Replaces the whole list. A caller that wants the self entry back must call refreshSelf
     * afterwards, as onEventLiveCurrentInfo does; because both calls are posted to the same
     * handler, they run in that order.
     */
    public void refreshCurrent(final List<UserBean> topFans, final List<UserBean> users) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == listAdapter) {
                    Debug.d(TAG, "refreshCurrent adapter is null.");
                    return;
                }

                listAdapter.refreshCurrent(topFans, users);
            }
        });
    }

    public void refreshTopFans(final List<UserBean> topFans) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == listAdapter) {
                    Debug.d(TAG, "refreshTopFans adapter is null.");
                    return;
                }

                listAdapter.refreshTopFans(topFans);
            }
        });
    }

    /**
     * Besides null, users whose uid is zero or negative are ignored before the adapter is touched.
     */
    public void refreshUser(final UserBean user) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == listAdapter) {
                    Debug.d(TAG, "refreshUser adapter is null.");
                    return;
                }

                if (null == user || user.getUid() <= 0) {
                    Debug.d(TAG, "refreshUser user is null.");
                    return;
                }

                listAdapter.refreshUser(user);
            }
        });
    }

    /**
     * Negative totals are clamped: -5 shows "0" and 1200 shows "1200".
     */
    private void refreshCoins(final long totalCoins) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == coinsCountView) {
                    Debug.d(TAG, "refreshCoins mTvCoinsNum is null.");
                    return;
                }

                coinsCountView.setText(String.valueOf(totalCoins > 0 ? totalCoins : 0));
            }
        });
    }

    // The watch count view only ever grows to fit the widest text measured so far
    private void refreshWatch(final long totalWatch) {
        // Worked example: if a text measures 41.8 px, the width becomes 41, since the cast
        // truncates. A later text measuring 37 px keeps the width at 41. When the view has no
        // layout params yet, new ones are built with the measured width and a wrapped height.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == watchCountView) {
                    Debug.d(TAG, "refreshWatch mTvTotalWatchNum is null.");
                    return;
                }

                if (measurePaint == null) {
                    measurePaint = new Paint();
                    measurePaint.setTextSize(DeviceUtils.dip2px(12));
                }
                // The count is clamped to 0 before formatting, then substituted into the string
                // resource; the finished string is also what gets measured.
                String watchText = ResourcesUtils.getResources().getString(R.string.live_user_watch_num
                        , NumberFormatter.formatCount(totalWatch > 0 ? totalWatch : 0));
                float width = measurePaint.measureText(watchText);
                if (width > watchCountWidth) {
                    watchCountWidth = (int) width;
                    ViewGroup.LayoutParams lp = watchCountView.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(watchCountWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    lp.width = watchCountWidth;
                    watchCountView.setLayoutParams(lp);
                }
                watchCountView.setText(watchText);
            }
        });
    }

    /**
     * Stores the anchor and fills the avatar and name. The follow button is hidden when the viewer
     * is the anchor, either by the isAnchor flag or because the current user id equals anchorUid.
     * It is also hidden when is_follower unboxes to 1, and shown otherwise.
     */
    public void refreshAnchor(final UserBean userBean) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == userBean) {
                    Debug.d("refreshAmbitus userbean is null.");
                    return;
                }
                anchorUser = userBean;
                ImageLoaderHelper.displayAvatarSmall(userBean.getAvatar_url(), avatarView);
                screenNameView.setText(userBean.getScreen_name());

                if (isAnchor || UserManager.getCurrentUserId() == anchorUid) {
                    followButton.setVisibility(View.GONE);
                } else {
                    if (1 == Unboxing.unboxInteger(userBean.getIs_follower())) {
                        followButton.setVisibility(View.GONE);
                    } else {
                        followButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void showUnfollowTip() {
        // Shown only for a known anchor that the logged-in user is not; a null is_follower also
        // suppresses the tip.
        if (isAnchorSelf() || anchorUser == null) {
            return;
        }
        Integer isFollowed = anchorUser.getIs_follower();
        if (isFollowed == null || 1 == isFollowed) {
            return;
        }
        // The tip is placed 5dp to the right of the screen name's right edge and 7dp below its
        // bottom. These measured sizes are 0 until the header has been laid out.
        float x = ViewCompat.getX(screenNameView) + screenNameView.getMeasuredWidth() + DeviceUtils.dip2fpx(5);
        float y = ViewCompat.getY(screenNameView) + screenNameView.getMeasuredHeight() + DeviceUtils.dip2fpx(7);
        followTipView.setVisibility(View.INVISIBLE);
        ViewCompat.setX(followTipView, x);
        ViewCompat.setY(followTipView, y);
        followTipView.setVisibility(View.VISIBLE);
        followTipView.setText(R.string.live_unfollow_tip);
        // The hide is scheduled separately for each show and is never cancelled.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFollowTip();
            }
        }, TIP_SHOW_DURATION_MS);
    }

    /**
     * Counterpart of showUnfollowTip, shown only when is_follower is exactly 1. It uses the same
     * 7dp vertical offset, but is placed 5dp to the left of the name's right edge instead of to
     * the right.
     */
    public void showFollowDoneTip() {
        if (isAnchorSelf() || anchorUser == null) {
            return;
        }
        Integer isFollowed = anchorUser.getIs_follower();
        if (isFollowed == null || 1 != isFollowed) {
            return;
        }
        float x = ViewCompat.getX(screenNameView) + screenNameView.getMeasuredWidth() - DeviceUtils.dip2fpx(5);
        float y = ViewCompat.getY(screenNameView) + screenNameView.getMeasuredHeight() + DeviceUtils.dip2fpx(7);
        followTipView.setVisibility(View.INVISIBLE);
        ViewCompat.setX(followTipView, x);
        ViewCompat.setY(followTipView, y);
        followTipView.setVisibility(View.VISIBLE);
        followTipView.setText(R.string.live_follow_done_tip);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFollowTip();
            }
        }, TIP_SHOW_DURATION_MS);
    }

    public void hideFollowTip() {
        // INVISIBLE rather than GONE keeps the tip's layout space.
        followTipView.setVisibility(View.INVISIBLE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // View.OnClickListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket every branch, including the early breaks.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            // Closing is handed to whichever of the two live activities hosts the fragment. Other
            // hosts, a missing activity and a finishing activity are ignored.
            case R.id.iv_close:
                Activity activity = getActivity();
                if (null == activity || activity.isFinishing()) {
                    break;
                }
                if (activity instanceof LivePlayerActivity) {
                    ((LivePlayerActivity) activity).closeLive();
                } else if (activity instanceof LiveCameraActivity) {
                    ((LiveCameraActivity) activity).closeLive();
                }
                break;

            // Opens the user panel for the anchor. The current user's uid and avatar are passed as
            // the follower, falling back to 0 and null when nobody is logged in; the live id is
            // the source id. The last flag is true only for the broadcaster of a live room.
            case R.id.iv_avatar:
                if (null == anchorUser) {
                    break;
                }
                if (null == followDialog) {
                    break;
                }
                if (!isClickAllowed(true)) {
                    break;
                }
                long follow_uid = 0L;
                String follow_avatar_url = null;
                UserBean currentUser = UserManager.getCurrentUser();
                if (null != currentUser) {
                    follow_uid = currentUser.getUid();
                    follow_avatar_url = currentUser.getAvatar_url();
                }
                followDialog.setSourceId(liveId);
                followDialog.setUserIdData(
                        anchorUser.getUid(),
                        follow_uid,
                        follow_avatar_url,
                        anchorUser.getUid(),
                        anchorUser.getAvatar_url(),
                        isAnchor && isLive);
                followDialog.show(getFragmentManager(), TAG);
                break;

            // Only the tip is hidden here. The button's visibility changes later, in
            // setFollowState, driven by onEventUserFollowStatusChange.
            case R.id.btn_follow:
                FollowUserHelper.followUser(anchorUser, (BaseActivity) getActivity(), null);
                hideFollowTip();
                break;

            case R.id.tv_follow_tip:
                hideFollowTip();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    private void setFollowState(final boolean isFollow) {
        // The cached is_follower flag changes at once, on the calling background thread, so the
        // tip methods read the new state. The button change is posted to the handler, because
        // views must be touched on its thread.
        if (isFollow) {
            if (anchorUser != null) {
                anchorUser.setIs_follower(1);
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    followButton.setVisibility(View.GONE);
                }
            });
        } else {
            if (anchorUser != null) {
                anchorUser.setIs_follower(0);
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    followButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * GONE lets the header give up its space. Does nothing before onCreateView or after the view
     * is destroyed.
     */
    public void setViewVisible(boolean isShow) {
        if (isShow) {
            View view = getView();
            if (null != view) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            View view = getView();
            if (null != view) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Relies on loginUser, whereas refreshAnchor checks the isAnchor flag and the current user id
     * from UserManager.
     */
    private boolean isAnchorSelf() {
        return null != loginUser && loginUser.getUid() == anchorUid;
    }

    /**
     * A logged-out viewer matches nobody, because loginUser must be non-null.
     */
    private boolean isLoginUser(UserBean userbean) {
        return null != userbean && null != loginUser && loginUser.getUid() == userbean.getUid();
    }

    private boolean isAnchor(UserBean userbean) {
        return null != userbean && userbean.getUid() == anchorUid;
    }

    /**
     * Log helper producing "[uid][name]", or "[][]" for null.
     */
    private String describeUser(UserBean userBean) {
        return null == userBean?"[][]":("[" + userBean.getUid() + "][" + userBean.getScreen_name() + "]");
    }

    ///////////////////////////////////////////////////////////////////////////
    // EventBus
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveCurrentInfo(LiveCurrentDataBean info) {
        // A full snapshot: the counters are set first, then the list is rebuilt, then the self
        // entry is restored. All of these are posted to the handler in this order.
        refreshCoins(info.getAnchorYanBean());
        refreshWatch(info.getTotalUserNum());
        refreshCurrent(info.getTopFans().getTopfans(), info.getUserList());
        refreshSelf();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveTopFans(LiveTopFansBean info) {
        // A partial update. Only the top-fan section is replaced; refreshSelf then re-adds the
        // self entry if the logged-in user has dropped out of the new top fans.
        if (null != info && null != info.getTopfans()) {
            refreshTopFans(info.getTopfans());
            refreshSelf();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveUserInOut(LiveUserInOutBean info) {
        // Updates the counter and offers the user to the front of the viewer section. refreshUser
        // only adds entries, so this path never removes a departing user.
        refreshWatch(info.getTotalUserNum());
        refreshUser(info.getUser());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveGift(LiveGiftBean bean) {
        // The gift payload carries the anchor's new coin total, which replaces the coin label.
        refreshCoins(bean.getAnchorYanBean());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAccountsStatus(EventAccountsStatus info) {
        Debug.d(TAG,"onEventAccountsStatus : " + info.getStatus());
        // Only status 100 keeps a login user; any other status clears it, and refreshSelf then
        // drops the self entry and clears liveIds.
        loginUser = (100 == info.getStatus()) ? UserManager.getCurrentUser() : null;
        refreshSelf();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange info) {
        Debug.d(TAG, "onEventUserFollowStatusChange : " + info.toString());
        // Events about other users are ignored. For the anchor, a follow calls showFriendship and,
        // if the anchor is known, downloads its avatar; an unfollow calls sendClientInfo for this
        // live id with false.
        if (info.getUid() == anchorUid) {
            setFollowState(info.isFollow());

            if(info.isFollow()) {
                FriendshipHelper.showFriendship((BaseActivity) getActivity(), UserManager.getCurrentUserId(), anchorUid);
            } else {
                LiveMqttManager.getInstance().sendClientInfo(liveId, false, null);
            }

            if (info.isFollow() && anchorUser != null) {
                FollowAvatarDownloader.downloadAvatar((BaseActivity) getActivity(), anchorUser.getAvatar_url());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSegmentSeekBack(EventSegmentSeekBack info) {
        Debug.d(TAG, "onEventSegmentSeekBack");
        // Resets the list and counters to zero; later data events fill them again.
        refreshAll();
    }

    /**
     * One entry of the strip. type picks the section. rank is the entry's index in the received
     * top-fan list and stays -1 for other entries, so only ranks 0 to 2 get an edge image in
     * onBindViewHolder.
     */
    public class ListItem {
        public static final int TYPE_TOP_FAN = 100;
        public static final int TYPE_SELF    = 200;
        public static final int TYPE_USER    = 300;

        /**
         * These are ranks, not view ids; onBindViewHolder compares them with getRank.
         */
        public static final int RANK_EDGE_1 = 0;
        public static final int RANK_EDGE_2 = 1;
        public static final int RANK_EDGE_3 = 2;

        private UserBean user;
        private int type;
        private int rank = -1;

        public ListItem(UserBean user, int type) {
            setUser(user);
            setType(type);
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }

    /**
     * Holds the avatar and edge views, looked up once per inflated item.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private ImageView edgeView;

        public UserViewHolder(View itemView) {
            super(itemView);

            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            edgeView = (ImageView) itemView.findViewById(R.id.iv_avatar_edge);
        }
    }

    /**
     * Items are kept in the order [top fans][self, at most one][viewers, newest first]. topFanIds
     * and userIds hold the uids of the first and last sections. liveIds holds the self uid while a
     * self entry exists. This makes topFanIds.size() the insert position for self, and
     * topFanIds.size() + liveIds.size() the position for new viewers. Mutators end with
     * notifyDataSetChanged.
     */
    public class UserListAdapter extends RecyclerView.Adapter<UserViewHolder> {
        /**
         * trimUsers brings the list back down to this size by dropping viewers from the end.
         */
        private static final int MAX_USER_COUNT = 50;

        private LinkedList<ListItem> items;
        private HashSet<Long> topFanIds;
        private HashSet<Long> liveIds;
        private HashSet<Long> userIds;

        public UserListAdapter() {
            items = new LinkedList<>();
            topFanIds = new HashSet<>();
            liveIds = new HashSet<>();
            userIds = new HashSet<>();

            // Both sections are empty at this point, so a logged-in non-anchor user lands at
            // position 0.
            refreshSelf();
        }

        public void clearAll() {
            Debug.d(TAG, "_refreshClear");
            items.clear();
            topFanIds.clear();
            liveIds.clear();
            userIds.clear();
            notifyDataSetChanged();
        }

        public void refreshSelf() {
            Debug.d(TAG, "_refreshSelf");

            // The broadcaster never gets a self entry, and this check runs before the logged-out
            // branch, so it returns without touching the list.
            if (isAnchorSelf()) {
                Debug.d(TAG, "_refreshSelf don't add self case self is anchor");
                return;
            }

            // Logged out: drop any self entry and clear liveIds, which moves the viewer insert
            // position back to just after the top fans.
            if (null == loginUser) {
                Debug.d(TAG, "_refreshSelf no login user.");
                for (Iterator<ListItem> iterator = items.iterator(); iterator.hasNext(); ) {
                    ListItem item = iterator.next();

                    if (ListItem.TYPE_SELF == item.getType()) {
                        iterator.remove();
                    }
                }
                liveIds.clear();
            } else {
                Debug.d(TAG, "_refreshSelf has login user : " + describeUser(loginUser));

                // The user already appears as a top fan, so no separate entry is needed.
                if (topFanIds.contains(loginUser.getUid())) {
                    Debug.d(TAG, "_refreshSelf self is in topfans");
                    return;
                }
                // A non-empty liveIds means a self entry is already in place.
                if (!liveIds.isEmpty()) {
                    Debug.d(TAG, "_refreshSelf self is in live");
                    return;
                }

                // Self goes directly after the top fans; with 3 top fans it lands at index 3. If
                // the sets and the list disagree and the position exceeds the list size, nothing
                // is inserted and no change is notified.
                int position = topFanIds.size();
                Debug.d(TAG,"_refreshSelf position : "
                        + position
                        + " / "
                        + topFanIds.size()
                        + "-"
                        + liveIds.size()
                        + "-"
                        + userIds.size());

                if (position > items.size()) {
                    Debug.w(TAG, "_refreshSelf add position error the listsize is :" + items.size());
                    return;
                } else {
                    items.add(position, new ListItem(loginUser, ListItem.TYPE_SELF));
                    liveIds.clear();
                    liveIds.add(loginUser.getUid());
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Rebuilds from scratch. A top fan's rank is its index in topFans, counted before the
         * anchor is skipped: for [A, anchor, B] the items are A with rank 0 and B with rank 2.
         * Viewers who are top fans, the logged-in user and the anchor are all skipped; the self
         * entry is left to refreshSelf.
         */
        public void refreshCurrent(List<UserBean> topFans, List<UserBean> users) {
            Debug.d(TAG, "_refreshCurrent");

            items.clear();
            topFanIds.clear();
            liveIds.clear();
            userIds.clear();

            for(int i = 0; i < topFans.size(); i++) {
                UserBean user = topFans.get(i);
                if(isAnchor(user)) {
                    Debug.d(TAG, "_refreshCurrent topfans don't add anchor to topfans.");
                } else {
                    Debug.d(TAG,"_refreshCurrent topfans : " + i + "/" + describeUser(topFans.get(i)));

                    ListItem item = new ListItem(user, ListItem.TYPE_TOP_FAN);
                    item.setRank(i);
                    items.add(item);
                    topFanIds.add(user.getUid());
                }
            }
            for(int i = 0; i < users.size(); i++) {
                UserBean user = users.get(i);
                if(topFanIds.contains(user.getUid())) {
                    Debug.d(TAG, "_refreshCurrent users has in topfans.");
                } else {
                    if(isLoginUser(user)) {
                        Debug.d(TAG,"_refreshCurrent users don't add self.");
                    } else if(isAnchor(user)) {
                        Debug.d(TAG,"_refreshCurrent users don't add anchor.");
                    } else {
                        Debug.d(TAG,"_refreshCurrent users : " + i + "/" + describeUser(users.get(i)));

                        items.add(new ListItem(user, ListItem.TYPE_USER));
                        userIds.add(user.getUid());
                    }
                }
            }

            trimUsers();
            notifyDataSetChanged();
        }

        public void refreshTopFans(List<UserBean> topFans) {
            Debug.d(TAG, "_refreshTopFans");

            // Old top-fan entries and their ids are removed, while the self and viewer entries
            // keep their relative order.
            for (Iterator<ListItem> iterator = items.iterator(); iterator.hasNext(); ) {
                ListItem item = iterator.next();
                if (ListItem.TYPE_TOP_FAN == item.getType()) {
                    iterator.remove();
                }
            }
            topFanIds.clear();

            // Walking backwards and inserting each fan at index 0 leaves the fans at the front in
            // their original order. Ranks again use the original index, so a skipped anchor leaves
            // a gap.
            for(int i = topFans.size() - 1; i >= 0; i--) {
                UserBean user = topFans.get(i);

                if(isAnchor(user)) {
                    Debug.d(TAG, "_refreshTopFans topfans don't add anchor to topfans.");
                } else {
                    Debug.d(TAG,"_refreshTopFans topfans : " + i + "/" + describeUser(topFans.get(i)));

                    ListItem item = new ListItem(user, ListItem.TYPE_TOP_FAN);
                    item.setRank(i);
                    items.add(0, item);
                    topFanIds.add(user.getUid());
                }
            }

            // A self or viewer entry whose uid is now a top fan is removed along with its id, so a
            // promoted user is not listed twice. Dropping the self uid from liveIds also lets a
            // later refreshSelf re-insert the user once they leave the top fans.
            for (Iterator<ListItem> iterator = items.iterator(); iterator.hasNext(); ) {
                ListItem item = iterator.next();
                if (item.getType() != ListItem.TYPE_TOP_FAN) {
                    if (item.getType() == ListItem.TYPE_SELF && topFanIds.contains(item.getUser().getUid())) {
                        Debug.d(TAG, "_refreshTopFans remove self because in topfans : " + item.getUser().getScreen_name());
                        iterator.remove();
                        liveIds.remove((item.getUser().getUid()));
                    } else if (item.getType() == ListItem.TYPE_USER && topFanIds.contains(item.getUser().getUid())) {
                        Debug.d(TAG, "_refreshTopFans remove user because in topfans : " + item.getUser().getScreen_name());
                        iterator.remove();
                        userIds.remove((item.getUser().getUid()));
                    }
                }
            }

            trimUsers();
            notifyDataSetChanged();
        }

        /**
         * refreshUser already rejected a null user, so the uid is read directly.
         */
        public void refreshUser(UserBean user) {
            Debug.d(TAG, "_refreshUser : " + describeUser(user));

            if(topFanIds.contains(user.getUid())) {
                Debug.d(TAG, "_refreshUser user has in topfans.");
                return;
            }
            if(userIds.contains(user.getUid())) {
                Debug.d(TAG, "_refreshUser user has in users.");
                return;
            }
            if(isLoginUser(user)) {
                Debug.d(TAG, "_refreshUser don't refresh self");
                return;
            }
            if(isAnchor(user)) {
                Debug.d(TAG, "_refreshUser don't refreshData anchor");
                return;
            }

            // New viewers go right after the self entry when it exists. For example, 2 top fans
            // plus a self entry give index 3, so the newest viewer leads the viewer section.
            int position = topFanIds.size() + liveIds.size();
            Debug.d(TAG,"_refreshUser position : "
                            + position
                            + " / "
                            + topFanIds.size()
                            + "-"
                            + liveIds.size()
                            + "-"
                            + userIds.size()
            );
            if (position > items.size()) {
                Debug.w(TAG,"_refreshUser add position error the listsize is :" + items.size());
            } else {
                items.add(position, new ListItem(user, ListItem.TYPE_USER));
                userIds.add(user.getUid());

                trimUsers();
                notifyDataSetChanged();
            }
        }

        /**
         * Recursively drops the last entry while the list has more than 50 and that entry is a
         * viewer; 52 entries ending in viewers lose two. Recursion stops at the first non-viewer
         * at the end, so top fans and self are never trimmed here.
         */
        private void trimUsers() {
            if(items.size() > MAX_USER_COUNT) {
                ListItem item = items.getLast();
                if(item.getType() == ListItem.TYPE_USER) {
                    Debug.d(TAG,"remove last user size :　" + items.size()
                            + " user :" + item.getUser().getUid() + "/"
                            + item.getUser().getScreen_name());

                    userIds.remove(item.getUser().getUid());
                    items.removeLast();
                    trimUsers();
                }
            }
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(getActivity()).
                    inflate(R.layout.layout_live_user_list_item, parent, false);
            UserViewHolder viewHolder = new UserViewHolder(view);
            // The listener reads the user from the avatar tag that onBindViewHolder sets, so it
            // follows the holder as it is recycled. It passes source id 0, the tapped user's uid
            // in the first two slots with its avatar, then the anchor's uid and avatar; nothing
            // opens until the anchor is known.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);

                    Object tagObject = v.getTag();
                    if (null != anchorUser && null != tagObject && tagObject instanceof UserBean
                            && isClickAllowed(true)) {
                        UserBean user = (UserBean) tagObject;

                        followDialog.setSourceId(0L);
                        followDialog.setUserIdData(
                                user.getUid(),
                                user.getUid(),
                                user.getAvatar_url(),
                                anchorUser.getUid(),
                                anchorUser.getAvatar_url(),
                                isAnchor && isLive);
                        followDialog.show(getFragmentManager(), TAG);
                    }

                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            ListItem item = items.get(position);
            if(null == item) {
                return;
            }
            UserBean user = item.getUser();
            if(null == user) {
                return;
            }
            holder.avatarView.setTag(user);
            ImageLoaderHelper.displayAvatarSmall(user.getAvatar_url(), holder.avatarView);
            // The edge visibility is set on every path past the null checks; recycled holders
            // would otherwise keep an earlier item's edge image.
            if(item.getType() == ListItem.TYPE_TOP_FAN) {
                switch (item.getRank()) {
                    case ListItem.RANK_EDGE_1:
                        holder.edgeView.setVisibility(View.VISIBLE);
                        holder.edgeView.setImageResource(R.drawable.ic_avater_edge_1);
                        break;
                    case ListItem.RANK_EDGE_2:
                        holder.edgeView.setVisibility(View.VISIBLE);
                        holder.edgeView.setImageResource(R.drawable.ic_avater_edge_2);
                        break;
                    case ListItem.RANK_EDGE_3:
                        holder.edgeView.setVisibility(View.VISIBLE);
                        holder.edgeView.setImageResource(R.drawable.ic_avater_edge_3);
                        break;
                    default:
                        holder.edgeView.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.edgeView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
