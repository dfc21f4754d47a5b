/*
 * Fills a user home page from data into views the host gathers in Views: header with avatar,
 * cover, name, fan count, follow button and description, plus a media feed, a strip of fans, a
 * group member list, a live banner, and report, more and unfollow bottom dialogs. The constructor
 * wires the pull-to-refresh media loader with no adapter and builds the report dialog. bindUser
 * stores the user that showMembers, showMoreDialog and the report dialog read later, so it must
 * run before them. showMedia lazily builds a two-type adapter for videos and articles, and
 * showFans fills the horizontal mediaList with fan avatars. The follow button is hidden by a zero
 * height, which setFollowed animates.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.user.UserAvatarDetailActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.app.widget.CirclePercentView;
import com.renvozo.youyan.app.widget.LoadMoreRecycleView;
import com.renvozo.youyan.app.widget.gradualactionbar.GradualTopActionBar;
import com.renvozo.youyan.app.widget.ptr.PtrNoMoreDataView;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserHomePagePresenter {
    private static final String TAG = UserHomePagePresenter.class.getSimpleName();

    /**
     * Plain view references filled by the host. The presenter reads all of them and writes back
     * only mediaLoader.
     */
    public static class Views {
        public CircleImageView avatar;
        public TextView name;
        public Button followButton;
        public LinearLayout tagLayout;
        public TextView fansCount;
        public ImageView honorIcon;
        public PtrView ptrView;
        public View mediaEmptyView;
        public LoadMoreRecycleView mediaList;
        public View fansPanel;
        public RelativeLayout liveContainer;
        public TextView liveInfo;
        public Space liveSpace;
        public RelativeLayout extraContainer;
        public RecyclerView memberList;
        public TextView descText, descEmpty;
        public TextView noteText;
        public View divider, divider2;
        /**
         * Set by the constructor to the loader it creates, so the host can reach it.
         */
        public SwipeListController mediaLoader;
        public GradualTopActionBar actionBar;
        public ImageView coverImage;
        public View bottomBar;
    }

    private BaseActivity activity;
    private Views holder;
    /**
     * Null until the first showMedia, when ensureMediaAdapter builds it.
     */
    private MultiItemViewAdapter mediaAdapter;
    private SwipeListController mediaLoader;
    /**
     * Registered first and second in ensureMediaAdapter, as the delegates for videos (type 0) and
     * articles (type 1). Both have their click or follow interaction turned off in the
     * constructor.
     */
    private MediaFeedItemFactory headerAdapter;
    private ArticleCardDelegate footerAdapter;
    /**
     * Created on the first showFans call that has a non-empty list.
     */
    private FansAdapter fansAdapter;
    /**
     * moreDialog and unfollowDialog are rebuilt on every use, while reportDialog is built once in
     * the constructor.
     */
    private BottomSelectDialog moreDialog;
    private BottomSelectDialog reportDialog;
    private BottomSelectDialog unfollowDialog;
    /**
     * Set by bindUser and null before it; the report and more dialogs check it before use.
     */
    private UserBean user;

    public UserHomePagePresenter(BaseActivity activity, Views holder) {
        this.activity = activity;
        this.headerAdapter = new MediaFeedItemFactory(this.activity);
        this.headerAdapter.setClickEnabled(false);
        this.footerAdapter = new ArticleCardDelegate(this.activity);
        this.footerAdapter.setFollowEnabled(false);
        this.footerAdapter.setAvatarClickable(false);
        this.holder = holder;
        // The horizontal layout is for mediaList, which showFans fills; the media feed itself goes
        // through mediaLoader and ptrView.
        LinearLayoutManager llManager = new LinearLayoutManager(activity);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.holder.mediaList.setLayoutManager(llManager);
        // Given an inflated empty-state layout and a no-more-data footer view.
        this.mediaLoader = new SwipeListController(activity, this.holder.ptrView, LayoutInflater.from(activity).inflate(R.layout.view_empty_user_homepage_medias, null), new PtrNoMoreDataView(activity));
        //empty adapter first
        this.mediaLoader.setAdapter((ListAdapter) null);
        this.mediaLoader.setHeaderView(holder.mediaEmptyView);
        this.holder.mediaLoader = this.mediaLoader;

        // The report items do not depend on the user, so they are built once; the listener reads
        // the user field only when an item is picked.
        initReportDialog();
    }

    public void setLoadMoreListener(LoadCallback callback) {
        // mediaLoader is always set by the constructor, so the null check never skips here.
        if (mediaLoader != null)
            this.mediaLoader.setLoadCallback(callback);
    }

    /**
     * Each call replaces the stored user and the avatar click listener. The description views are
     * updated only for styles other than 2 and 3.
     */
    public void bindUser(UserBean user) {
        long currentUserId = UserManager.getCurrentUserId();
        this.user = user;

        final String screenName = this.user.getScreen_name();
        final String avatarUrl = this.user.getAvatar_url();
        int fanCount = Unboxing.unboxInteger(this.user.getFan_count());
        int isFollower = Unboxing.unboxInteger(this.user.getIs_follower());
        String desc = this.user.getDesc();

        ImageLoaderHelper.displayAvatarMedium(avatarUrl, this.holder.avatar);
        this.holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //用头像URL的中等尺寸作为占位图
                String placeholderUrl = ImageUrlBuilder.thumbnailUrl(avatarUrl,
                        ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.user_home_page_avatar_width),
                        ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.user_home_page_avatar_height));

                // The shown drawable is handed to the detail activity through its static field,
                // next to a placeholder URL sized to the header avatar and the full avatar URL.
                UserAvatarDetailActivity.avatarDrawable = UserHomePagePresenter.this.holder.avatar.getDrawable();
                UserAvatarDetailActivity.launch(UserHomePagePresenter.this.activity, placeholderUrl, avatarUrl);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // A null or empty cover falls back to the bundled header drawable.
        if (!TextUtils.isEmpty(this.user.getCover())) {
            ImageLoaderHelper.displayImage(this.user.getCover(), this.holder.coverImage, ImageLoaderHelper.createOptions(0));
        } else {
            this.holder.coverImage.setImageResource(R.drawable.bg_user_homepage_header);
        }

        TextEllipsizer.setEllipsizedText(screenName, this.holder.name);
        this.holder.fansCount.setText(NumberFormatter.formatNumber(fanCount));
        this.holder.tagLayout.setVisibility(View.VISIBLE);

        // The button is hidden by its height rather than its visibility; setFollowed animates the
        // same height.
        ViewGroup.LayoutParams params = this.holder.followButton.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Example: not following someone else's page gives the standard follow-button height.
        // Following them, or viewing one's own page, gives height 0.
        if (isFollower == 0 && user.getUid() != currentUserId) {
            params.height = this.activity.getResources().getDimensionPixelOffset(R.dimen.user_home_page_btn_follow_height);
        } else {
            params.height = 0;
        }

        this.holder.followButton.setLayoutParams(params);

        // The fan panel starts hidden; showFriendship or setFollowed(true) makes it visible.
        this.holder.fansPanel.setVisibility(View.GONE);

        ThumbnailLoader.display(this.user.getHonor(), this.holder.honorIcon);

        // Style 2 and 3 users keep whatever the description views showed before. These are also
        // the only styles for which showMembers fills the member list.
        if (Unboxing.unboxInteger(this.user.getStyle()) != 2 && Unboxing.unboxInteger(this.user.getStyle()) != 3) {
            if (!TextUtils.isEmpty(desc)) {
                this.holder.descEmpty.setVisibility(View.GONE);
                this.holder.descText.setVisibility(View.VISIBLE);
                this.holder.descText.setText(desc);
            } else {
                this.holder.descEmpty.setVisibility(View.VISIBLE);
                this.holder.descText.setVisibility(View.GONE);
            }
        }
    }

    public void setCover(String cover) {
        if (holder != null && holder.coverImage != null) {
            ImageLoaderHelper.displayImage(cover, holder.coverImage, ImageLoaderHelper.createOptions(0));
        }
    }

    public void setFollowed(boolean isFollowed) {
        // Following: the label changes at once, then after a 1000 ms delay the height shrinks from
        // the standard height to 0 over 500 ms. Unfollowing: the height grows from 0 back to the
        // standard height over 500 ms with no delay.
        if (isFollowed) {
            this.holder.fansPanel.setVisibility(View.VISIBLE);
            this.holder.followButton.setText(R.string.user_homepage_followed);
            ValueAnimator animator = ValueAnimator.ofInt(this.activity.getResources().getDimensionPixelOffset(R.dimen.user_home_page_btn_follow_height), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams params = UserHomePagePresenter.this.holder.followButton.getLayoutParams();
                    // When the button has no layout params yet, new ones are built at the current
                    // animated height and attached below.
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) valueAnimator.getAnimatedValue());
                    }
                    params.height = (int) valueAnimator.getAnimatedValue();
                    UserHomePagePresenter.this.holder.followButton.setLayoutParams(params);
                }
            });
            animator.setDuration(500);
            animator.setStartDelay(1000);
            animator.start();
        } else {
            this.holder.fansPanel.setVisibility(View.GONE);
            this.holder.followButton.setText(R.string.user_homepage_follow);
            ValueAnimator animator = ValueAnimator.ofInt(0, this.activity.getResources().getDimensionPixelOffset(R.dimen.user_home_page_btn_follow_height));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams params = UserHomePagePresenter.this.holder.followButton.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) valueAnimator.getAnimatedValue());
                    }
                    params.height = (int) valueAnimator.getAnimatedValue();
                    UserHomePagePresenter.this.holder.followButton.setLayoutParams(params);
                }
            });
            animator.setDuration(500);
            animator.start();

        }
    }

    /**
     * With a non-empty list, loading is reset and, when finish is true, marked done. The adapter
     * is created and attached on first use, cleared when refresh is true, then the list is
     * appended. With an empty list, only a refresh on an existing adapter does anything: it clears
     * the fans and finishes loading. Example: refresh with [] before any fans were shown leaves
     * everything as it was.
     */
    public void showFans(List<FansFriendShipBean> fansFriendShipBeanList, boolean refresh, boolean finish) {
        if (fansFriendShipBeanList != null && fansFriendShipBeanList.size() > 0) {
            this.holder.mediaList.resetLoading();
            if (finish) {
                this.holder.mediaList.finishLoading();
            }
            if (fansAdapter == null) {
                fansAdapter = new FansAdapter(activity);
                this.holder.mediaList.setAdapter(fansAdapter);
            }

            if (refresh) {
                fansAdapter.clear();
            }

            fansAdapter.addFans(fansFriendShipBeanList);
            fansAdapter.notifyDataSetChanged();
        } else if (refresh && fansAdapter != null) {
            fansAdapter.clear();
            fansAdapter.notifyDataSetChanged();
            this.holder.mediaList.finishLoading();
        }
    }

    private void ensureMediaAdapter() {
        if (mediaAdapter == null) {
            mediaAdapter = new MultiItemViewAdapter<BaseBean>(activity) {
                // Anything that is neither a video nor an article falls back to type 0, the video
                // delegate.
                @Override
                public int getItemViewType(int position) {
                    BaseBean bean = getItem(position);
                    // videos use type 0, articles type 1
                    return bean instanceof VideoBean ? 0
                            : bean instanceof ArticleBean ? 1
                            : 0;
                }
            };
            mediaAdapter.addItemType(headerAdapter);
            mediaAdapter.addItemType(footerAdapter);
        }
    }

    /**
     * Loading state is stopped before the data changes. With refresh, the list replaces the items;
     * without it, the list is appended. The adapter is attached only on the first call, and each
     * call notifies the whole data set.
     */
    public void showMedia(List<BaseBean> beanList, boolean refresh, boolean finished) {
        ensureMediaAdapter();
        mediaLoader.stopLoading(refresh, finished);
        if (refresh) {
            mediaAdapter.setItems(beanList);
        } else {
            mediaAdapter.addItems(beanList);
        }
        if (mediaLoader.getAdapter() == null) {
            mediaLoader.setAdapter(mediaAdapter);
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Dereferences the stored user, so bindUser must come first. Nothing happens for an empty
     * list, or for styles other than 2 and 3. Only the first entry whose uid equals the page
     * owner's is removed, and this changes the caller's list. Each call builds a new layout
     * manager and adapter.
     */
    public void showMembers(List<UserBean> userBeanList) {
        if (userBeanList == null || userBeanList.size() <= 0) {
            return;
        }
        if (Unboxing.unboxInteger(this.user.getStyle()) == 2 || Unboxing.unboxInteger(this.user.getStyle()) == 3) {
            for (int i = 0; i < userBeanList.size(); i++) {
                if (userBeanList.get(i).getUid() == this.user.getUid()) {
                    userBeanList.remove(i);
                    break;
                }
            }
            LinearLayoutManager llManager = new LinearLayoutManager(this.activity);
            llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.holder.memberList.setLayoutManager(llManager);
            MemberAdapter memberAdapter = new MemberAdapter(this.activity);
            this.holder.memberList.setAdapter(memberAdapter);
            memberAdapter.setUsers(userBeanList);
        }
    }

    public void showLive(LiveBean liveBean) {
        // A missing bean or a bean without live data hides the banner and its spacer, and sets the
        // no-live text on the hidden label.
        if (liveBean == null || liveBean.getLive_data() == null) {
            this.holder.liveContainer.setVisibility(View.GONE);
            this.holder.liveSpace.setVisibility(View.GONE);
            this.holder.liveInfo.setText(R.string.user_homepage_no_live);
        } else {
            this.holder.liveContainer.setVisibility(View.VISIBLE);
            this.holder.liveSpace.setVisibility(View.VISIBLE);
            // The text combines the formatted total viewer count and the live description, and
            // then scrolls as a marquee.
            this.holder.liveInfo.setText(this.activity.getString(R.string.user_homepage_live_info, NumberFormatter.formatNumber(liveBean.getLive_data().getTotal_user_num()), liveBean.getDesc()));
            enableMarquee(this.holder.liveInfo);
        }
    }

    /**
     * A TextView marquee scrolls only when it is single-line and selected; focusable states are
     * set as well.
     */
    private void enableMarquee(TextView textView) {
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    public void showFriendship(FansFriendShipBean bean) {
        if (bean == null) {
            holder.fansPanel.setVisibility(View.GONE);
        } else {
            holder.fansPanel.setVisibility(View.VISIBLE);
            TextView levelText = (TextView) holder.fansPanel.findViewById(R.id.tv_fans_level_percent);
            ImageView iconLevel = (ImageView) holder.fansPanel.findViewById(R.id.iv_fans_level);
            CirclePercentView percentView = (CirclePercentView) holder.fansPanel.findViewById(R.id.progress_fans_exp);
            // Percent of the current level's experience in the total of current plus remaining,
            // using integer division. Example: cur 30 and up 70 give 3000 / 100 = 30; cur 1 and up
            // 2 give 100 / 3 = 33.
            int percent = (bean.getExperience_cur_level() * 100) / (bean.getExperience_up_level() + bean.getExperience_cur_level());

            // Shows the value with a percent sign, e.g. 30 becomes "30%".
            levelText.setText(String.format(Locale.getDefault(), "%d%%", percent));
            iconLevel.setImageBitmap(LevelIconUtils.createLevelBitmap(bean.getLevel()));
            percentView.setPercent(percent);
        }
    }

    /**
     * Five reasons are listed, and the switch maps each position back to the same string.
     * Reordering the items therefore means reordering the cases. A report is sent with the user's
     * uid only when a user is bound. A success toast is posted through the activity's main
     * handler; failures get only the callback's default handling.
     */
    private void initReportDialog() {
        reportDialog = new BottomSelectDialog();
        List<BottomSelectDialog.SelectionItem> dataList = new ArrayList<>();
        dataList.add(new BottomSelectDialog.SelectionItem(ResourcesUtils.getString(R.string.user_report_content_fade_ad), 0));
        dataList.add(new BottomSelectDialog.SelectionItem(ResourcesUtils.getString(R.string.user_report_content_porn), 0));
        dataList.add(new BottomSelectDialog.SelectionItem(ResourcesUtils.getString(R.string.user_report_content_polity), 0));
        dataList.add(new BottomSelectDialog.SelectionItem(ResourcesUtils.getString(R.string.user_report_content_attack), 0));
        dataList.add(new BottomSelectDialog.SelectionItem(ResourcesUtils.getString(R.string.user_report_content_other), 0));
        reportDialog.setItems(dataList);
        reportDialog.setSelectListener(new BottomSelectDialog.OnSelectListener() {
            @Override
            public void onItemSelected(int position, BottomSelectDialog.SelectionItem item) {
                String reason = null;
                switch (position) {
                    case 0:
                        reason = ResourcesUtils.getString(R.string.user_report_content_fade_ad);
                        break;
                    case 1:
                        reason = ResourcesUtils.getString(R.string.user_report_content_porn);
                        break;
                    case 2:
                        reason = ResourcesUtils.getString(R.string.user_report_content_polity);
                        break;
                    case 3:
                        reason = ResourcesUtils.getString(R.string.user_report_content_attack);
                        break;
                    case 4:
                        reason = ResourcesUtils.getString(R.string.user_report_content_other);
                        break;
                }
                if (user != null) {
                    new SpamReportApi().createSpamReport(user.getUid(), reason, new JsonResponseCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            super.onSuccess(data);
                            activity.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.makeResToast(activity, R.string.user_report_report_success, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * The dialog is rebuilt on each call, so the unfollow entry follows the current follow state.
     * Report is always at position 0. Unfollow is added at position 1 only when the user is
     * followed and is not the current user. An IllegalArgumentException from building or showing
     * the dialogs is caught and logged.
     */
    public void showMoreDialog() {
        try {
            if (user != null) {
                moreDialog = new BottomSelectDialog();
                List<BottomSelectDialog.SelectionItem> dataList = new ArrayList<>();
                dataList.add(new BottomSelectDialog.SelectionItem(ResourcesUtils.getString(R.string.user_report), 0));
                if (Unboxing.unboxInteger(user.getIs_follower()) == 1 && user.getUid() != UserManager.getCurrentUserId()) {
                    dataList.add(new BottomSelectDialog.SelectionItem(ResourcesUtils.getString(R.string.user_homepage_cancel_follow), 0));
                }
                moreDialog.setItems(dataList);
                moreDialog.setSelectListener(new BottomSelectDialog.OnSelectListener() {
                    @Override
                    public void onItemSelected(int position, BottomSelectDialog.SelectionItem item) {
                        // Selections that arrive after the activity has started finishing are
                        // ignored.
                        if (activity != null && !activity.isFinishing()) {
                            switch (position) {
                                case 0:
                                    reportDialog.show(activity.getSupportFragmentManager(), "reportDialog");
                                    break;
                                case 1:
                                    unfollowDialog = new BottomSelectDialog();
                                    unfollowDialog.setMessage(ResourcesUtils.getResources().getString(R.string.user_homepage_unfollow_msg, user.getScreen_name()));
                                    // Opens a confirmation naming the user; only its button calls
                                    // FollowUserHelper.unfollowUser.
                                    unfollowDialog.showMessage(ResourcesUtils.getResources().getString(R.string.user_homepage_cancel_follow), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            FollowUserHelper.unfollowUser(user, activity);
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                    unfollowDialog.show(activity.getSupportFragmentManager(), "unFollowDialog");
                                    break;
                            }
                        }
                    }
                });
                moreDialog.show(activity.getSupportFragmentManager(), "UserHomePageMoreDialog");
            }
        } catch (IllegalArgumentException e) {
            Debug.w(TAG, e);
        }
    }

    /**
     * Releases the event registrations of the article delegate; nothing in this class registers
     * them again.
     */
    public void stopFooter() {
        if (footerAdapter != null) {
            footerAdapter.unregisterEvents();
        }
    }



    /**
     * bindViews must run after construction before avatar is used; createHolder does this for each
     * new holder.
     */
    static class FansViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private View root;

        public FansViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
        }

        public void bindViews() {
            this.avatar = (CircleImageView) this.root.findViewById(R.id.civ_user_homepage_user_avatar);
        }
    }

    /**
     * A single view type of fan avatars. Every item click reuses the one UserPanelSmallDialog
     * created in the constructor.
     */
    static class FansAdapter extends RecyclerView.Adapter {

        private FragmentActivity activity;
        private List<FansFriendShipBean> fans;
        private UserPanelSmallDialog userPanelDialog;

        public FansAdapter(FragmentActivity activity) {
            this.activity = activity;
            this.fans = new ArrayList<>();
            this.userPanelDialog = UserPanelSmallDialog.newInstance();
        }

        public FansViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_user_homepage_fans, parent, false);
            FansViewHolder holder = new FansViewHolder(view);
            holder.bindViews();
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return holder;
        }

        /**
         * A click loads this item's bean into the shared dialog and then shows it, so the dialog
         * always shows the last tapped fan.
         */
        public void bindHolder(FansViewHolder holder, int position) {
            final FansFriendShipBean bean = fans.get(position);
            ImageLoaderHelper.displayAvatarSmall(bean.getAvatar_url(), holder.avatar);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    userPanelDialog.setFriendShipBean(bean);
                    userPanelDialog.show(activity.getSupportFragmentManager(), "UserPanelDialog");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return fans.size();
        }

        /**
         * clear and addFans do not notify; showFans calls notifyDataSetChanged after using them.
         */
        public void clear() {
            this.fans.clear();
        }

        public void addFans(List<FansFriendShipBean> list) {
            this.fans.addAll(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((FansViewHolder) holder, position);
        }
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView nameText;
        private View root;

        public MemberViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
        }

        public void bindViews() {
            this.avatar = (CircleImageView) this.root.findViewById(R.id.civ_user_homepage_member_avatar);
            this.nameText = (TextView) this.root.findViewById(R.id.tv_user_homepage_member_name);
        }
    }

    /**
     * Shows group members with avatar and name; tapping an avatar opens that member's own home
     * page by uid.
     */
    static class MemberAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<UserBean> users;

        public MemberAdapter(Context context) {
            this.context = context;
            this.users = new ArrayList<>();
        }

        public MemberViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_user_homepage_group_member, parent, false);
            MemberViewHolder holder = new MemberViewHolder(view);
            holder.bindViews();
            return holder;
        }

        public void bindHolder(MemberViewHolder holder, int position) {
            final UserBean user = this.users.get(position);
            ImageLoaderHelper.displayAvatarMedium(user.getAvatar_url(), holder.avatar);
            TextEllipsizer.setEllipsizedText(user.getScreen_name(), holder.nameText);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UserHomePageActivity.launch(context, user.getUid());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.users.size();
        }

        /**
         * Copies the entries into the adapter's own list, replacing earlier ones, without
         * notifying.
         */
        public void setUsers(List<UserBean> users) {
            this.users.clear();
            this.users.addAll(users);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MemberViewHolder) holder, position);
        }
    }

}
