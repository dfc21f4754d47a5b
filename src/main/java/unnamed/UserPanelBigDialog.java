/*
 * Shows a profile panel for one user, anchored to the bottom of the screen. It is filled either
 * from a UserBean given through setUserData or by fetching the user by id after setUserIdData.
 * onCreateView binds the views, then either binds the bean and requests friendship data at once,
 * or loads the user first and chains to the friendship request. Each network callback stores its
 * result in a field and posts a Runnable to a main-looper Handler, which writes that field into
 * the views. For style 2 or 3 users with a team, a further request fills a horizontal member list.
 * Follow changes arrive over EventBus and restyle the follow button, and onDestroy removes pending
 * Runnables and unregisters.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.eventbus.EventLiveCompleteCloseOptDialog;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息弹窗
 */
public class UserPanelBigDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = UserPanelBigDialog.class.getSimpleName();

    /**
     * Gap kept on each side of the panel; onStart subtracts it twice from the screen width, so a
     * 360dp-wide screen gives a 348dp-wide panel.
     */
    private static final int DIALOG_MARGIN_DP = 6;
    private static final int DIALOG_MARGIN_DP_UNUSED = 6;

    /**
     * 背景头像
     */
    private CircleImageView avatarView;

    /**
     * 名称
     */
    private TextView nameView;

    /**
     * 关注数
     */
    private TextView followCountView;

    /**
     * 粉丝数
     */
    private TextView fanCountView;

    /**
     * 个人描述
     */
    private TextView descView;

    /**
     * 已经关注
     */
    private TextView alreadyFollowView;

    /**
     * 关注按钮
     */
    private Button followButton;

    /**
     * 进入主页
     */
    private TextView homeView;

    /**
     * 来者头像
     */
    private CircleImageView followerAvatarView;

    /**
     * 关注的人
     */
    private CircleImageView starAvatarView;

    private View panelView;

    /**
     * Horizontal list of team members, visible only when bindUser finds style 2 or 3 and a
     * non-null team.
     */
    private RecyclerView memberRecycler;

    /**
     * Friendship experience bar; its max is the sum of the two experience values, and it is hidden
     * when that sum is not positive.
     */
    private ProgressBar expProgress;

    /**
     * Block holding the friendship text, progress bar and level icon; hidden when the friendship
     * result is null and after an unfollow.
     */
    private View friendshipLayout;

    private ImageView levelIcon;

    /**
     * 用户id
     */
    private long userId;

    /**
     * Viewer and target ids sent to the friendship request; loadFriendShip replaces a non-positive
     * value with the current user id and the shown user id respectively.
     */
    private long viewerId;
    private long targetId;
    /**
     * Avatar for the small viewer image; bindUser falls back to the logged-in user's avatar when
     * this is empty.
     */
    private String viewerAvatarUrl;
    /**
     * Avatar for the small star image; bindUser falls back to the shown user's own avatar when
     * this is empty.
     */
    private String starAvatarUrl;
    private long sourceId;

    /**
     * Written by network callbacks and read on the main thread by the matching Runnable posted
     * through handler2.
     */
    private List<UserBean> memberList;
    private UserBean userBean;
    private FansFriendShipBean friendShipBean;

    /**
     * Main-looper handler that moves network results onto the UI thread; onDestroy removes its
     * pending Runnables.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());

    /**
     * Set only by setUserIdData; resetData does not clear it, so setUserData keeps whatever value
     * was there before.
     */
    private boolean hideHomeButton = false;

    /**
     * Renders friendShipBean: with data it shows the day count, experience and level icon; with
     * null it hides the whole block.
     */
    private Runnable friendShipRunnable = new Runnable() {
        @Override
        public void run() {
            if (friendShipBean != null) {
                friendshipLayout.setVisibility(View.VISIBLE);
                // Both ends are in seconds: create_time is compared with the current time divided
                // by 1000.
                final String daysBetween = String.valueOf(DateUtils.daysBetween(friendShipBean.getCreate_time(), System.currentTimeMillis() / 1000));
                final String text = ResourcesUtils.getResources().getString(R.string.user_panel_already_follower, daysBetween);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // Styles the first occurrence of the day count in the formatted text; if "12"
                // starts at index 5, the spans cover 5 to 7, end exclusive.
                int start = text.indexOf(daysBetween);
                int end = start + daysBetween.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourcesUtils.getColor(R.color.color_6d3df9));
                // The day count is drawn at an absolute size of 20dp converted to pixels.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DeviceUtils.dip2px(20));
                builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                alreadyFollowView.setText(builder);
                // For example, values 30 and 70 give a max of 100 with progress at 30.
                int maxExp = friendShipBean.getExperience_cur_level() + friendShipBean.getExperience_up_level();
                if (maxExp > 0) {
                    expProgress.setMax(maxExp);
                    expProgress.setProgress(friendShipBean.getExperience_cur_level());
                } else {
                    expProgress.setVisibility(View.GONE);
                }
                levelIcon.setImageBitmap(LevelIconUtils.createLevelBitmap(friendShipBean.getLevel()));
            } else {
                friendshipLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds a fresh adapter for each non-empty result; a null or empty list leaves the current
     * adapter untouched.
     */
    private Runnable memberRunnable = new Runnable() {
        @Override
        public void run() {
            if (memberList != null && memberList.size() > 0) {
                GroupMemberAdapter adapter = new GroupMemberAdapter(getContext());
                adapter.setMembers(memberList);
                memberRecycler.setAdapter(adapter);
            }
        }
    };

    /**
     * Posted by loadUser so that binding a fetched user runs on the main thread.
     */
    private Runnable userRunnable = new Runnable() {
        @Override
        public void run() {
            bindUser();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transparent window background, so only the inflated layout's own shape shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = DeviceUtils.getScreenWidth() - DeviceUtils.dip2px(DIALOG_MARGIN_DP) * 2;
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Window features are set here because requestWindowFeature must run before content is
            // added to the dialog.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_show_bottom_style;
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
        }
        View view = inflater.inflate(R.layout.dialog_user_panel_big, container, false);
        panelView = view;
        bindViews(view);


        // A given bean is bound at once, and only the friendship data is fetched. With only an id,
        // the user is fetched first. With neither, the panel stays unfilled.
        if (userBean != null) {
            userId = userBean.getUid();
            bindUser();
            loadFriendShip();
        } else if (userId > 0) {
            loadUser();
        }


        return view;
    }

    /**
     * Resolves every view, routes the follow button and home link to onClick, and hides the home
     * link until bindUser decides. The description scrolls inside its own bounds.
     */
    private void bindViews(View view) {
        avatarView = view.findViewById(R.id.iv_big_user_panel_avatar1);

        starAvatarView = view.findViewById(R.id.iv_big_user_panel_star_avatar);
        followerAvatarView = view.findViewById(R.id.iv_big_user_panel_follower_avatar);
        nameView = view.findViewById(R.id.tv_big_user_panel_name);
        followCountView = view.findViewById(R.id.tv_big_user_panel_follow);
        fanCountView = view.findViewById(R.id.tv_big_user_panel_follower);
        descView = view.findViewById(R.id.tv_big_user_panel_desc);
        alreadyFollowView = view.findViewById(R.id.tv_big_user_panel_already_follow);
        homeView = view.findViewById(R.id.tv_big_user_panel_home);
        followButton = view.findViewById(R.id.btn_big_user_panel_follow);
        expProgress = view.findViewById(R.id.pb_big_user_panel_ex);
        memberRecycler = view.findViewById(R.id.rv_group_member);
        friendshipLayout = view.findViewById(R.id.rl_big_user_panel_friendship);
        levelIcon = view.findViewById(R.id.iv_level_icon);

        homeView.setOnClickListener(this);
        followButton.setOnClickListener(this);

        homeView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecycler.setLayoutManager(layoutManager);

        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * The bean must be non-null, since its uid is read here; resetData first clears members and
     * friendship data left from an earlier user.
     */
    public void setUserData(UserBean userBean, long viewerId, String viewerAvatarUrl, long targetId, String starAvatarUrl) {
        resetData();
        this.userBean = userBean;
        this.userId = this.userBean.getUid();
        this.viewerId = viewerId;
        this.viewerAvatarUrl = viewerAvatarUrl;
        this.targetId = targetId;
        this.starAvatarUrl = starAvatarUrl;
    }

    /**
     * Id-only variant: resetData leaves userBean null, so onCreateView will fetch the user by this
     * id.
     */
    public void setUserIdData(long uid, long viewerId, String viewerAvatarUrl, long targetId, String starAvatarUrl, boolean hideHomeButton) {
        resetData();
        userId = uid;
        this.viewerId = viewerId;
        this.viewerAvatarUrl = viewerAvatarUrl;
        this.targetId = targetId;
        this.starAvatarUrl = starAvatarUrl;
        this.hideHomeButton = hideHomeButton;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Clears per-user data so a reused instance does not keep the previous user's bean, members or
     * friendship data.
     */
    private void resetData() {
        userBean = null;
        userId = 0;
        memberList = null;
        friendShipBean = null;
    }

    /**
     * Fills missing ids, then requests friendship data; the result is posted to
     * friendShipRunnable. The request is skipped when a BaseActivity reports no network, or when
     * the host is a non-null activity of another type.
     */
    private void loadFriendShip() {
        if (viewerId <= 0) {
            viewerId = UserManager.getCurrentUserId();
        }
        if (targetId <= 0) {
            targetId = userId;
        }
        if (getActivity() instanceof BaseActivity) {
            if (!((BaseActivity) getActivity()).checkNetwork(true)) {
                return;
            }
        } else if (getActivity() != null) {
            return;
        }
        FriendshipHelper.showFriendship(((BaseActivity) getActivity()), viewerId, targetId, new JsonResponseCallback<FansFriendShipBean>() {
            @Override
            public void onSuccess(FansFriendShipBean data) {
                super.onSuccess(data);
                friendShipBean = data;
                handler2.post(friendShipRunnable);
            }
        });
    }

    /**
     * Fetches members of userBean's team; bindUser calls it only after checking that getTeam() is
     * non-null. The result is drawn by memberRunnable.
     */
    private void loadMembers() {
        if (getActivity() instanceof BaseActivity) {
            if (!((BaseActivity) getActivity()).checkNetwork(true)) {
                return;
            }
        }
        new TeamApi().getTeamUser(userBean.getTeam().getTid(), new PagerResponseCallback<UserBean>() {
            @Override
            public void onPageLoaded(ArrayList<UserBean> userBeans, boolean firstLoad, boolean remind) {
                super.onPageLoaded(userBeans, firstLoad, remind);
                memberList = userBeans;
                handler2.post(memberRunnable);
            }
        });
    }

    /**
     * Fetches the user by userId; a null result does nothing. On success, binding is posted to the
     * main thread and the friendship request starts straight away, without waiting for the
     * binding.
     */
    private void loadUser() {
        new UserApi().getUserShow(userId, new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                super.onSuccess(data);
                if (data != null) {
                    userBean = data;
                    handler2.post(userRunnable);
                    loadFriendShip();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void bindUser() {
        // Writes userBean into the views, starts the honor badge load and, for group styles, the
        // member request. The local userBean below shadows the field.
        if (userBean != null) {
            ImageLoaderHelper.displayAvatarMedium(userBean.getAvatar_url(), avatarView);
            if (TextUtils.isEmpty(viewerAvatarUrl)) {
                UserBean userBean = UserManager.getCurrentUser();
                if (userBean != null) {
                    viewerAvatarUrl = userBean.getAvatar_url();
                }
            }

            if (TextUtils.isEmpty(starAvatarUrl)) {
                starAvatarUrl = userBean.getAvatar_url();
            }

            if (hideHomeButton) {
                homeView.setVisibility(View.GONE);
            } else {
                homeView.setVisibility(View.VISIBLE);
            }

            // Follow is hidden on the user's own profile; for other users it is shown only when
            // is_follower is 0.
            if (userId == UserManager.getCurrentUserId()) {
                followButton.setVisibility(View.GONE);
            } else if (Unboxing.unboxInteger(userBean.getIs_follower()) == 0) {
                followButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.GONE);
            }

            ImageLoaderHelper.displayAvatarSmall(viewerAvatarUrl, followerAvatarView);
            ImageLoaderHelper.displayAvatarSmall(starAvatarUrl, starAvatarView);

            final String screenName = userBean.getScreen_name();

            // The name text is set only in these callbacks, so it appears once the badge load
            // finishes or fails.
            ImageLoaderHelper.getInstance().loadImage(userBean.getHonor(), new SimpleLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, LoadedImage loadedImage) {
                    // Skips all view work if the host activity is finishing or gone, or the
                    // fragment is detached.
                    if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                        if (loadedImage != null && loadedImage.getBitmap() != null) {
                            // The badge is scaled to 60% of the name's measured height, keeping
                            // its ratio; a 50px name and a 40x20 image give a 30px-high, 60px-wide
                            // badge.
                            double height = nameView.getMeasuredHeight() * 0.6;
                            double width = height / loadedImage.getHeight() * loadedImage.getWidth();

                            loadedImage.setBounds(0, 0, (int) width, (int) height);
                            nameView.setCompoundDrawables(null, null, loadedImage, null);

                            // Badge width plus drawable padding, e.g. 60 + 8 = 68, passed with the
                            // name to TextEllipsizer.
                            int maxWidth = (int) width + nameView.getCompoundDrawablePadding();
                            TextEllipsizer.setEllipsizedTextWhenReady(screenName, nameView, maxWidth);
                        } else {
                            // No bitmap: removes any earlier badge and shows the plain name.
                            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nameView.setText(screenName);
                        }
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nameView.setText(screenName);
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });

            followCountView.setText(String.valueOf(Unboxing.unboxInteger(userBean.getFollower_count())));
            fanCountView.setText(String.valueOf(Unboxing.unboxInteger(userBean.getFan_count())));
            // An empty description falls back to a fixed placeholder string.
            String description = TextUtils.isEmpty(userBean.getDesc()) ? ResourcesUtils.getString(R.string.user_no_debut) : userBean.getDesc();
            descView.setText(description);

            // The team check must stay, because loadMembers reads getTeam().getTid() directly.
            if (Unboxing.unboxInteger(userBean.getStyle()) == 2 || Unboxing.unboxInteger(userBean.getStyle()) == 3) {
                if (userBean.getTeam() != null) {
                    memberRecycler.setVisibility(View.VISIBLE);
                    loadMembers();
                } else {
                    memberRecycler.setVisibility(View.GONE);
                }
            } else {
                memberRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Follow requires a login, and the panel closes if ensureLoggedIn fails; home opens the
        // user's page and closes the panel. The early return exits the trace engine itself, so
        // every path exits it exactly once.
        switch (v.getId()) {
            case R.id.btn_big_user_panel_follow:
                if (!ensureLoggedIn(true)) {
                    dismissAllowingStateLoss();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                FollowUserHelper.followUser(userBean, (BaseActivity) getActivity(), null);
                break;
            case R.id.tv_big_user_panel_home:
                UserHomePageActivity.start(getContext(), userId);
                dismissAllowingStateLoss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Records the new state on userBean in the calling thread, then restyles the button on the
     * activity's main handler; it does nothing unless hosted by a BaseActivity.
     */
    public void updateFollowState(final boolean isFollow) {
        if (getActivity() instanceof BaseActivity) {
            if (userBean != null) {
                userBean.setIs_follower(isFollow ? 1 : 0);
            }
            ((BaseActivity) getActivity()).getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Followed: the button is disabled with the followed text, its height
                    // collapses to 0 over 500ms after a 1s delay, and the friendship data is
                    // reloaded.
                    if (isFollow) {
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setEnabled(false);
                        followButton.setText(R.string.user_homepage_followed);

                        // Animates from the standard button height down to 0, writing each frame's
                        // value into the layout params.
                        final ValueAnimator valueAnimator = ValueAnimator.ofInt(ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.user_home_page_btn_follow_height), 0);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                ViewGroup.LayoutParams params = followButton.getLayoutParams();
                                if (params == null) {
                                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (Integer) animation.getAnimatedValue());
                                }
                                params.height = (Integer) animation.getAnimatedValue();
                                followButton.setLayoutParams(params);
                            }
                        });
                        valueAnimator.setDuration(500);
                        valueAnimator.setStartDelay(1000);
                        valueAnimator.start();
                        loadFriendShip();
                    } else {
                        // Unfollowed: the button is re-enabled with the follow text and restored
                        // to full height, undoing any earlier collapse, and the friendship block
                        // is hidden.
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setText(R.string.video_follow);
                        followButton.setEnabled(true);

                        ViewGroup.LayoutParams params = followButton.getLayoutParams();
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.user_home_page_btn_follow_height));
                        }
                        params.height = ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.user_home_page_btn_follow_height);
                        followButton.setLayoutParams(params);

                        friendshipLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Removes pending posts so that no Runnable touches views after destruction; unregistering
     * pairs with the register in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler2.removeCallbacks(friendShipRunnable);
        handler2.removeCallbacks(memberRunnable);
        handler2.removeCallbacks(userRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on a background thread, which is why updateFollowState posts its view changes to
     * the main handler; events for other uids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange event) {
        if (userId == event.getUid()) {
            updateFollowState(event.isFollow());
        }
    }

    /**
     * Closes the panel on this event; allowing state loss lets the dismissal go through even after
     * state has been saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveCompleteCloseOptDialog(EventLiveCompleteCloseOptDialog event) {
        dismissAllowingStateLoss();
    }

    /**
     * Adapter for member avatars and names; setMembers copies the entries into its own list, so
     * later changes to the source list do not show here.
     */
    static class GroupMemberAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<UserBean> members;

        public GroupMemberAdapter(Context context) {
            this.context = context;
            members = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((GroupMemberViewHolder) holder, position);
        }

        /**
         * Resolves each holder's child views once at creation, so binding does no lookups.
         */
        public GroupMemberViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_big_panel_group_member, parent, false);
            GroupMemberViewHolder holder = new GroupMemberViewHolder(view);
            holder.bindViews();
            return holder;
        }

        public void bindItem(GroupMemberViewHolder holder, int position) {
            // A null entry leaves whatever the recycled holder showed before.
            UserBean user = members.get(position);
            if (user != null) {
                ImageLoaderHelper.displayAvatarSmall(user.getAvatar_url(), holder.avatarView);
                holder.nameView.setText(user.getScreen_name());
            }
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        /**
         * Replaces the contents without notifying observers; memberRunnable calls it only before
         * attaching the adapter.
         */
        public void setMembers(List<UserBean> members) {
            this.members.clear();
            this.members.addAll(members);
        }
    }

    /**
     * Caches child views resolved by bindViews, which createItemHolder calls before any binding.
     */
    static class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private CircleImageView avatarView;
        private TextView nameView;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bindViews() {
            avatarView = itemView.findViewById(R.id.civ_big_panel_member_avatar);
            nameView = itemView.findViewById(R.id.tv_big_panel_member_name);
        }
    }
}
