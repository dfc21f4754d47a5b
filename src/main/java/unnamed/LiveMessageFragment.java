/*
 * Runs the message area of a live room: a bottom-anchored list of comments and system messages
 * with an unread counter, a scrolling danmaku overlay, a one-line banner for follow, enter/leave,
 * share, like and upgrade events, a gift strip and a friendship progress effect. Events arrive as
 * EventBus posts, mostly on background threads, and the handlers forward them through getHandler()
 * before views are touched. Arguments from newInstance are read in onCreate, which also registers
 * with EventBus; onDestroy unregisters and stops timers. initViews builds the adapter, the danmaku
 * writer and the friendship controller, which later handlers and setters depend on.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.fragment.layered.controller.FriendshipExBean;
import com.renvozo.youyan.app.activity.live.gift.GiftPropsView;
import com.renvozo.youyan.app.widget.LiveFriendshipEXView;
import com.renvozo.youyan.app.widget.danmaku.ui.widget.DanmakuSurfaceView;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.mqtt.AbsLiveEventBean;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftBean;
import com.renvozo.youyan.common.bean.mqtt.LivePersonalError;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemMsgBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserCommentBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserFollowBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserInOutBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserLikeBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserShareBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserUpgradeBean;
import com.renvozo.youyan.common.eventbus.EventFriendshipShow;
import com.renvozo.youyan.common.eventbus.EventFriendshipXPStatusChange;
import com.renvozo.youyan.common.eventbus.EventSegmentSeekBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that owns every view in the message area; the adapter, the danmaku controller and the
 * banner are rebuilt or rebound each time the view is inflated.
 */
public class LiveMessageFragment extends BaseFragment {

    /**
     * A single dialog instance, reused for every user tap in the list; the tap handler recreates
     * it if it is ever null.
     */
    protected UserPanelBigDialog profileDialog = new UserPanelBigDialog();

    /**
     * Holder for system-message rows; its text is filled from the bean's getSysMsgZhHans value in
     * onBindViewHolder.
     */
    public class SystemMessageHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public SystemMessageHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_system_message);
        }
    }

    /**
     * Holder for user rows; the TextView also carries the bound bean as its tag so the shared
     * click listener can find which message was tapped.
     */
    public class UserMessageHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public UserMessageHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    /**
     * Adapter over an in-memory list where index 0 is the newest message; combined with the
     * reversed layout manager, index 0 is drawn at the bottom of the list.
     */
    public class MessageAdapter extends RecyclerView.Adapter {

        /**
         * Only two view types exist: system messages map to 2 and everything else to 0, which
         * onCreateViewHolder treats as its default branch.
         */
        private final static int VIEW_TYPE_USER = 0;
        private final static int VIEW_TYPE_SYSTEM = 2;

        /**
         * Changed only inside Runnables posted through getHandler(), so additions and clears keep
         * the order in which they were posted.
         */
        private LinkedList<AbsLiveEventBean> messages = new LinkedList<>();

        /**
         * Number of messages from other users that arrived while the newest row was scrolled out
         * of view; reset whenever the list returns to the bottom.
         */
        public int unreadCount = 0;

        /**
         * Clears through the handler rather than directly, so a clear is ordered after any
         * addMessage Runnables already posted.
         */
        public void clearMessages() {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    messages.clear();
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Inserts at the front and then decides between counting the message as unread and jumping
         * to the newest row, depending on where the user is scrolled.
         */
        public void addMessage(final AbsLiveEventBean message) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // addFirst together with notifyItemInserted(0) tells the RecyclerView exactly
                    // which row is new, instead of rebinding the whole list.
                    messages.addFirst(message);
                    notifyItemInserted(0);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Read after the insert, so positions already count the new row at index 0.
                    int firstVisibleItemPositon = layoutManager.findFirstVisibleItemPosition();
                    // A first visible position above 1 means the reader has scrolled up past the
                    // newest rows; own messages never count as unread and always fall through to
                    // the jump below.
                    if (firstVisibleItemPositon > 1 && message.getUser().getUid() != UserManager.getCurrentUserId()) {
                        unreadCount++;
                        if (tvUnreadNotify.getVisibility() != View.VISIBLE) {
                            tvUnreadNotify.setVisibility(View.VISIBLE);
                        }
                        // Label shows the count capped at 99: for example 12 unread gives "12" and
                        // 150 gives "99+", each followed by the live_message_line_new string.
                        StringBuilder sb = new StringBuilder();
                        if (unreadCount > 99) {
                            sb.append("99+");
                        } else {
                            sb.append(unreadCount);
                        }
                        sb.append(getString(R.string.live_message_line_new));
                        tvUnreadNotify.setText(sb.toString());
                    } else {
                        // Reader is at or near the bottom, or posted the message themselves, so
                        // the list follows the newest row and the unread badge is cleared.
                        recyclerView.scrollToPosition(0);
                        tvUnreadNotify.setVisibility(View.GONE);
                        unreadCount = 0;
                    }
                }

            });
        }

        /**
         * Inflates with the parent but without attaching, as RecyclerView requires; any type other
         * than VIEW_TYPE_SYSTEM gets a user row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_SYSTEM: {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_live_system_message_item, parent, false);
                    viewHolder = new SystemMessageHolder(view);
                    break;
                }
                default: {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_live_user_message_item, parent, false);
                    viewHolder = new UserMessageHolder(view);
                    break;
                }
            }
            return viewHolder;
        }

        /**
         * Binds system rows as plain text and user rows as "name + colon + text", then lets
         * LiveTextSpanHelper style the name and append or strip a level badge.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Guards against a position outside the list, for example when a bind runs around a
            // clear; such rows are left unbound.
            if (position < messages.size()) {
                final AbsLiveEventBean bean = messages.get(position);
                /*
                 *
                 * 防止空指针
                 *
                 */
                if (bean == null) {
                    return;
                }
                // These casts line up with getItemViewType, which applies the same instanceof
                // LiveSystemMsgBean test when choosing the holder type.
                if (bean instanceof LiveSystemMsgBean) {
                    ((SystemMessageHolder) holder).textView.setText(((LiveSystemMsgBean) bean).getSysMsgZhHans());
                } else {
                    UserMessageHolder userMessageHolder = (UserMessageHolder) holder;
                    StringBuilder sb = new StringBuilder();
                    // Tag is set before the text is built so userClickListener can recover this
                    // bean from the tapped view.
                    userMessageHolder.textView.setTag(bean);
                    if (bean instanceof LiveUserCommentBean) {
                        sb.append(bean.getUser().getScreen_name());
                        sb.append(ResourcesUtils.getString(R.string.colon));
                        sb.append(((LiveUserCommentBean) bean).getContent());
                    } else if (bean instanceof LiveGiftBean) {
                        sb.append(bean.getUser().getScreen_name());
                        sb.append(ResourcesUtils.getString(R.string.colon));
                        sb.append(getString(R.string.live_message_send_gift));
                    } else if (bean instanceof LiveUserLikeBean) {
                        sb.append(bean.getUser().getScreen_name());
                        sb.append(ResourcesUtils.getString(R.string.colon));
                        sb.append(getString(R.string.live_message_send_like));
                    }
                    // For user beans other than comment, gift or like, the builder stays empty, so
                    // the row holds only whatever the span helper adds.
                    userMessageHolder.textView.setText(sb.toString());
                    LiveTextSpanHelper.highlightUserName(userMessageHolder.textView, bean, userClickListener);

                    // Holders are recycled, so a row without a positive level must have its badge
                    // removed, or it would keep the badge from the previous message it showed.
                    if (bean.getUser().getFriendshipLevel() != null && bean.getUser().getFriendshipLevel() > 0) {
                        LiveTextSpanHelper.appendBadge(userMessageHolder.textView, bean.getUser().getFriendshipLevel(), userClickListener);
                    } else {
                        LiveTextSpanHelper.removeBadges(userMessageHolder.textView);
                    }
                }
            }
        }

        /**
         * Calls messages.get directly, so it depends on RecyclerView only asking for positions
         * below getItemCount.
         */
        @Override
        public int getItemViewType(int position) {
            AbsLiveEventBean bean = messages.get(position);
            if (bean instanceof LiveSystemMsgBean) {
                return VIEW_TYPE_SYSTEM;
            } else {
                return VIEW_TYPE_USER;
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private DanmakuSurfaceView danmakuSurfaceView;
    private DanmakuController danmakuController;
    /**
     * Shared text and style source that sendDanmaku fills before each addNextDanmaku call; null
     * until initViews, so type-2 comments received before that are dropped.
     */
    private LiveBarrageStyle danmakuWriter;
    /**
     * Created once and kept across view recreation; initViews and postMessage rebind or create it
     * as needed.
     */
    private LiveMessageBanner topMessageController;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MessageAdapter adapter;
    private TextView tvMultiTypeMsg, tvUnreadNotify;
    private LiveFriendshipEXView friendshipView;
    private FriendshipEffectController friendshipViewController;
    /**
     * Set through setUser; its uid decides the dialog source id on taps, and its follower flag
     * gates the friendship effect events.
     */
    private UserBean user;
    private PraiseController messageListener;
    /**
     * Progress source; cur_level is the experience earned within the level and up_level is what
     * remains, so their sum is the bar's maximum.
     */
    private FansFriendShipBean friendshipBean;

    public static final String TAG = LiveMessageFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone would make onCreate
     * read its defaults.
     */
    private static final String KEY_ANCHOR_FRIENDSHIP = "args_anchor_feiendship";
    private static final String KEY_LIVE_ID = "args_live_id";
    private static final String KEY_IS_ANCHOR = "args_is_anchor";
    private static final String KEY_ANCHOR_ID = "args_anchor_id";
    private static final String KEY_IS_LIVE = "args_is_live";

    private long liveId;
    private boolean isAnchor;
    private boolean isLive;
    private long anchorId;

    /**
     * Packs every constructor-style value into arguments so the fragment can be recreated by the
     * framework with the same values.
     */
    public static LiveMessageFragment newInstance(boolean isLive, long liveId, boolean isAnchor, long anchorId, FansFriendShipBean friendShipBean) {
        LiveMessageFragment fragment = new LiveMessageFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_LIVE_ID, liveId);
        args.putBoolean(KEY_IS_ANCHOR, isAnchor);
        args.putBoolean(KEY_IS_LIVE, isLive);
        args.putLong(KEY_ANCHOR_ID, anchorId);
        args.putSerializable(KEY_ANCHOR_FRIENDSHIP, friendShipBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing arguments fall back to 0 and false; the friendship bean stays null when none was
     * passed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveId = getArguments().getLong(KEY_LIVE_ID, 0L);
        isAnchor = getArguments().getBoolean(KEY_IS_ANCHOR, false);
        isLive = getArguments().getBoolean(KEY_IS_LIVE, false);
        anchorId = getArguments().getLong(KEY_ANCHOR_ID, 0L);
        friendshipBean = (FansFriendShipBean) getArguments().getSerializable(KEY_ANCHOR_FRIENDSHIP);
        // Registration here pairs with unregister in onDestroy, so events keep arriving while the
        // view is absent between onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_message, container, false);
        initViews(root);
        initListeners(root);
        return root;
    }

    private GiftPropsView giftPropsView;

    /**
     * May run again on view recreation, so each long-lived helper from a previous view is stopped
     * or released before a new one is built.
     */
    private void initViews(View root) {
        // Stops the old gift strip's clear timer before the reference is replaced, so the previous
        // view's timer is not left running.
        if (giftPropsView != null) {
            giftPropsView.stopClearTimer();
        }
        giftPropsView = (GiftPropsView) root.findViewById(R.id.gift_props);
        giftPropsView.startClearTimer();
        RelativeLayout layoutLiveMessage = (RelativeLayout) root.findViewById(R.id.layout_live_message);
        // List width is the screen width minus 94 dp; for a 1080 px screen at density 3 this is
        // 1080 − 282 = 798 px.
        layoutLiveMessage.getLayoutParams().width = DeviceUtils.getScreenWidth() - DeviceUtils.dip2px(94);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_live_message);
        recyclerView.setHasFixedSize(true);
        // With no item animator, inserts at index 0 appear immediately, and addMessage's
        // scrollToPosition(0) is not racing an animation.
        recyclerView.setItemAnimator(null);
        tvMultiTypeMsg = (TextView) root.findViewById(R.id.tv_multi_type_msg);
        tvUnreadNotify = (TextView) root.findViewById(R.id.tv_unread_notify);
        tvUnreadNotify.setVisibility(View.GONE);

        danmakuSurfaceView = (DanmakuSurfaceView) root.findViewById(R.id.sv_danmu);

        // Viewers start with the overlay hidden; showDanmaku makes it visible later.
        if (!isAnchor) {
            danmakuSurfaceView.setVisibility(View.GONE);
        }

        friendshipView = (LiveFriendshipEXView) root.findViewById(R.id.exv_friendship_ex);
        friendshipViewController = new FriendshipEffectController(friendshipView);

        // Only applies when setUser already ran before the view existed; otherwise setUser fills
        // these texts itself.
        if (user != null) {
            friendshipViewController.setTexts(
                    UserManager.getCurrentUser().getAvatar_url(),
                    user.getAvatar_url());
        }

        if (friendshipBean != null) {
            // Example: cur_level 30 and up_level 70 give a progress of 30 out of 100.
            int maxProcess = friendshipBean.getExperience_cur_level() + friendshipBean.getExperience_up_level();
            int process = friendshipBean.getExperience_cur_level();
            friendshipViewController.updateProgress(process, maxProcess, friendshipBean.getLevel());
        }

        // Release the controller tied to the previous surface before making one for the new
        // surface; start(0) begins playback at time zero.
        if (danmakuController != null) {
            danmakuController.release();
        }
        danmakuWriter = new LiveBarrageStyle();
        danmakuController = new DanmakuController(danmakuSurfaceView, danmakuWriter);
        danmakuController.setMediaPlaying(true);
        danmakuController.prepare();
        danmakuController.start(0);

        // The banner survives view recreation, so an existing one is pointed at the newly inflated
        // text view instead of being rebuilt.
        if (null == topMessageController) {
            topMessageController = new LiveMessageBanner(tvMultiTypeMsg);
        } else {
            topMessageController.setTextView(tvMultiTypeMsg);
        }

        // The third argument reverses the layout, so adapter position 0 sits at the bottom and new
        // messages appear there.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);

        int paddingBottom = DeviceUtils.dip2px(50);
        int paddingWidth = DeviceUtils.getScreenWidth();
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(paddingBottom, paddingWidth, 0);
        recyclerView.addItemDecoration(itemDecoration);

        // Every scroll re-checks whether the newest row is fully visible, which is how the unread
        // badge clears when the user scrolls down by hand.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkScrollPosition(recyclerView);
            }
        });

    }

    /**
     * Must run after initViews, since it uses the text view and the list that initViews looks up.
     */
    private void initListeners(View root) {
        tvUnreadNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != recyclerView) {
                    recyclerView.scrollToPosition(0);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // A tap on the list itself, not on a name, counts as a small like through the praise
        // controller.
        recyclerView.setOnClickListener(rootClickListener);
    }

    /**
     * Only a fully visible position 0 counts as caught up; a partly visible newest row leaves the
     * badge and count unchanged.
     */
    private void checkScrollPosition(RecyclerView recyclerView) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstCompletelyVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition == 0) {
            if (tvUnreadNotify.getVisibility() == View.VISIBLE) {
                tvUnreadNotify.setVisibility(View.GONE);
            }
            adapter.unreadCount = 0;
        }
    }

    /**
     * Reveals the danmaku overlay that initViews hides for non-anchors; does nothing before the
     * view is created.
     */
    public void showDanmaku() {
        if (danmakuSurfaceView != null) {
            danmakuSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the bean and redraws the bar with the same cur + up formula as initViews; it uses the
     * controller built there, so it is meant for calls after onCreateView.
     */
    public void setFriendshipBean(FansFriendShipBean friendshipBean) {
        this.friendshipBean = friendshipBean;
        if (this.friendshipBean != null) {
            int maxProcess = this.friendshipBean.getExperience_cur_level() + this.friendshipBean.getExperience_up_level();
            int process = this.friendshipBean.getExperience_cur_level();
            friendshipViewController.updateProgress(process, maxProcess, this.friendshipBean.getLevel());
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tears down everything started in onCreate and initViews; danmakuController is nulled so a
     * late sendDanmaku will build a fresh one rather than reuse a released one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (topMessageController != null) {
            topMessageController.stop();
        }
        if (danmakuController != null) {
            danmakuController.release();
            danmakuController = null;
        }
        if (giftPropsView != null) {
            giftPropsView.stopClearTimer();
        }
    }

    /**
     * Safe to call before the view exists; it does nothing until the adapter is created.
     */
    public void clearMessages() {
        if (adapter != null) {
            adapter.clearMessages();
        }
    }

    /**
     * The click trace enter and exit calls bracket every handler body, including each early
     * return.
     */
    private View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (messageListener != null) {
                messageListener.addSmallLike();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    /**
     * Opens the profile dialog for the user behind a tapped name or badge, using the bean stored
     * as the view's tag during binding.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);

            // An instanceof test on a null tag is false, so the later null check on the bean is
            // already covered by this one.
            if (!(v.getTag() instanceof AbsLiveEventBean)) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // System messages have no user to show, so taps on them are ignored.
            if (!isShowable((AbsLiveEventBean) v.getTag())) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            AbsLiveEventBean bean = (AbsLiveEventBean) v.getTag();
            if (bean == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (bean.getUser() == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // Both the field and the local refer to the same reused dialog; state such as the
            // source id persists between taps unless set again below.
            if (profileDialog == null) {
                profileDialog = new UserPanelBigDialog();
            }
            UserPanelBigDialog dialog = profileDialog;
            long hostUserId = 0;
            String hostUserAvator = null;
            // When the clicked user is the room's user, the dialog gets the live id as its source;
            // any other user gets 0.
            if (user != null) {
                hostUserId = user.getUid();
                hostUserAvator = user.getAvatar_url();
                if (user.getUid() == bean.getUser().getUid()) {
                    profileDialog.setSourceId(liveId);
                } else {
                    profileDialog.setSourceId(0);
                }
            } else {
                // Without a room user, an anchor is the host; for a non-anchor the host stays 0
                // and null and the source id keeps whatever the previous tap set.
                if (isAnchor) {
                    UserBean userBean = UserManager.getCurrentUser();
                    if (userBean != null) {
                        hostUserId = userBean.getUid();
                        hostUserAvator = userBean.getAvatar_url();
                    }
                    profileDialog.setSourceId(0);
                }
            }
            // The clicked uid is passed twice; the last flag is true only for an anchor while the
            // room is live.
            dialog.setUserIdData(bean.getUser().getUid(),
                    bean.getUser().getUid(),
                    bean.getUser().getAvatar_url(),
                    hostUserId,
                    hostUserAvator,
                    isAnchor && isLive);
            dialog.show(getFragmentManager(), UserPanelBigDialog.TAG);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Rejects null and system messages; every other bean type is treated as having a user to show.
     */
    private boolean isShowable(AbsLiveEventBean bean) {
        return null != bean && !(bean instanceof LiveSystemMsgBean);
    }

    public void setMessageListener(PraiseController messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Fills the friendship avatars only for a logged-in viewer, and uses the controller from
     * initViews, so it is meant for calls after the view exists.
     */
    public void setUser(UserBean user) {
        this.user = user;
        if (this.user != null && UserManager.isLoggedIn()) {
            friendshipViewController.setTexts(
                    UserManager.getCurrentUser().getAvatar_url(),
                    user.getAvatar_url());
        }
    }

    /**
     * Delivered on a background thread and handed straight to the gift strip; gifts do not enter
     * the message list here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveGift(LiveGiftBean event) {
        if (giftPropsView != null) {
            giftPropsView.insertGift(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveUserComment(LiveUserCommentBean event) {
        if (event != null) {
            // Type 2 comments go only to the danmaku overlay; every other type is added to the
            // message list once the list has been built.
            if (event.getType() == 2) {
                sendDanmaku(event);
            } else if (adapter != null) {
                adapter.addMessage(event);
            }
        }
    }

    /**
     * Follow, enter/leave, share and like events skip the list and go to the single-line banner
     * through postMessage.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveUserFollow(LiveUserFollowBean event) {
        Debug.d(TAG, "onEventLiveUserFollow" + event.toString());
        postMessage(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveUserInOut(LiveUserInOutBean event) {
        Debug.d(TAG, "onEventLiveUserInOut" + event.toString());
        postMessage(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveUserShare(LiveUserShareBean event) {
        Debug.d(TAG, "onEventLiveUserShare" + event.toString());
        postMessage(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveUserLikeBean(LiveUserLikeBean event) {
        Debug.d(TAG, "onEventLiveUserShare" + event.toString());
        postMessage(event);
    }

    /**
     * Every upgrade goes to the banner; if it belongs to the signed-in user, a progress bean is
     * also rebuilt and sent back through the MQTT manager.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveUserUpgrade(LiveUserUpgradeBean event) {
        postMessage(event);
        if (Unboxing.unboxLong(Long.valueOf(event.getUser().getUid())) == UserManager.getCurrentUserId() && UserManager.isLoggedIn()) {
            // Example: xp 150, current-level threshold 100 and next-level threshold 300 give
            // cur_level 50 and up_level 150, so the bar would read 50 of 200.
            FansFriendShipBean bean = new FansFriendShipBean();
            bean.setExperience((int) Unboxing.unboxLong(event.getUser().getFriendshipXp()));
            bean.setExperience_cur_level(bean.getExperience() - (int) event.getUser().getFriendshipCurrentLevelEx());
            bean.setExperience_up_level((int) event.getUser().getFriendshipNextLevelEx() - bean.getExperience());
            bean.setLevel(event.getUser().getFriendshipLevel());
            LiveMqttManager.getInstance().sendClientInfo(liveId, isAnchor, bean);
        }
    }

    /**
     * Delivered on the main thread and uses the adapter directly, so it depends on the view having
     * been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveSystemMsg(LiveSystemMsgBean event) {
        Debug.d(TAG, "onEventLiveSystemMsg" + event.toString());
        adapter.addMessage(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLivePersonalError(LivePersonalError error) {
        if (error != null) {
            showMessage(error.getErrorMsg());
        }
    }

    /**
     * Seeking back in a replay empties the list so earlier messages are not mixed with those from
     * the new position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSegmentSeekBack(EventSegmentSeekBack event) {
        Debug.d(TAG, "onEventSegmentSeekBack");
        clearMessages();
    }

    /**
     * Effects are queued only when a room user is set and its follower flag equals 1.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFriendshipExBean(FriendshipExBean bean) {
        if (bean != null && friendshipViewController != null
                && null != user && user.getIs_follower() == 1) {
            friendshipViewController.enqueue(bean);
        }
    }

    /**
     * Reacts only to the signed-in user's friendship with this room's anchor; the bean is stored
     * at once and the bar update is posted through the handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventFriendshipShow(final EventFriendshipShow event) {
        if (event != null && event.getUid() == UserManager.getCurrentUserId() && event.getFollowerId() == anchorId) {
            if (event.getFansFriendShipBean() != null) {
                friendshipBean = event.getFansFriendShipBean();
                if (friendshipViewController != null) {
                    // Values are computed before posting and captured as finals; the same cur + up
                    // maximum as elsewhere.
                    final int maxProcess = event.getFansFriendShipBean().getExperience_cur_level() + event.getFansFriendShipBean().getExperience_up_level();
                    final int process = event.getFansFriendShipBean().getExperience_cur_level();
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            friendshipViewController.updateProgress(process, maxProcess, event.getFansFriendShipBean().getLevel());
                        }
                    });
                }
            }
        }
    }

    /**
     * Action 1 pauses auto-hide and redraws, action 2 resumes it and schedules a hide; other
     * action values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFriendshipXPStatusChange(EventFriendshipXPStatusChange event) {
        if (event != null && null != user && user.getIs_follower() == 1) {
            if (event.getAction() == 1) {
                //暂停
                friendshipViewController.setHidePaused(true);
                friendshipViewController.refreshView();
            } else if (event.getAction() == 2) {
                //恢复
                friendshipViewController.setHidePaused(false);
                friendshipViewController.scheduleHide();
            }
        }
    }

    /**
     * Forwards banner events through the handler and creates the banner if needed; a null event is
     * dropped before anything is posted.
     */
    private void postMessage(final AbsLiveEventBean event) {
        if (event != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null == topMessageController) {
                        topMessageController = new LiveMessageBanner(tvMultiTypeMsg);
                        topMessageController.addEvent(event);
                    } else {
                        topMessageController.addEvent(event);
                    }
                }
            });
        }
    }

    /**
     * Draws a type-2 comment as a danmaku, picking the background from the comment's style model
     * and falling back to red when no style or color is present.
     */
    private void sendDanmaku(LiveUserCommentBean event) {
        if (event != null && event.getType() == 2 && danmakuWriter != null) {
            if (danmakuController == null) {
                danmakuController = new DanmakuController(danmakuSurfaceView, danmakuWriter);
            }

            // Default background; also kept when color parsing throws, because the catch only
            // logs.
            int bgColor = Color.RED;

            try {
                if ((event.getDanmuStyleModel() != null
                        && !TextUtils.isEmpty(event.getDanmuStyleModel().getB_color()))) {
                    // A positive transparency is folded into an #AARRGGBB string; zero or negative
                    // uses the color string as given.
                    if (event.getDanmuStyleModel().getBg_transparency() > 0) {
                        bgColor = Color.parseColor(buildColor(event.getDanmuStyleModel().getB_color(),
                                event.getDanmuStyleModel().getBg_transparency()));
                    } else {
                        bgColor = Color.parseColor(event.getDanmuStyleModel().getB_color());
                    }
                }
            } catch (Exception exception) {
                Debug.w(TAG, "deal color error");
            } finally {
                // Runs whether or not parsing succeeded, so the comment is always shown, with the
                // default background if the style could not be read.
                danmakuWriter.setContent(event.getUser().getScreen_name() + ResourcesUtils.getString(R.string.colon) +
                        event.getContent(), Color.WHITE, bgColor);
                danmakuController.addNextDanmaku();
            }
        }
    }


    /**
     * Maps a 0–100 percentage to a two-digit hex alpha: 50 gives 127.5, truncated to 127, written
     * "7f"; 100 gives "ff". Values above 100 yield three hex digits.
     */
    private String toHexAlpha(int alpha) {
        return String.format("%02x", (int) (alpha / 100.0 * 255));
    }

    /**
     * Inserts the alpha after the leading "#": "#FF0000" with 50 becomes "#7fFF0000". A color
     * without "#" makes index 1 throw, which sendDanmaku catches and falls back to its default.
     */
    private String buildColor(String color, int a) throws Exception {
        StringBuilder sb = new StringBuilder();
        return sb.append("#").append(toHexAlpha(a)).append(color.split("#")[1]).toString();
    }
}
