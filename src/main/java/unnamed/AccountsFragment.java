/*
 * Shows the signed-in user's profile page: nickname with an optional honor badge, avatar, follow
 * and fan counts, coin balance, free-gift stock, and a menu of entries that open other screens.
 * The view is inflated once and kept in rootView, so it survives view destruction and is
 * re-attached on later onCreateView calls. Each onResume first draws the cached user, then
 * refreshes from the server and redraws with the honor badge. EventBus is registered in onCreate
 * and unregistered in onDestroy, so events can arrive before any view exists. The event handlers
 * patch single views: the reply counter, the gift labels and the scroll position.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.accounts.AccountsEditActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsFansListActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsFeedBackActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsFollowListActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsInteractListActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsLiveListActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsMessageActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsTeamMemberActivity;
import com.renvozo.youyan.app.activity.accounts.AccountsVideoListActivity;
import com.renvozo.youyan.app.activity.accounts.pay.AccountsPaymentActivity;
import com.renvozo.youyan.app.activity.accounts.pay.AccountsWalletActivity;
import com.renvozo.youyan.app.activity.accounts.setting.SettingActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.AccountsOptionItemLayout;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.app.widget.TextSpaceView;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.renvozo.youyan.common.eventbus.EventFreeGiftChange;
import com.renvozo.youyan.common.eventbus.EventNavigationUnRead;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人界面 fragment
 */
public class AccountsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept for the fragment's whole life, so field lookups in initViews run only on the first
     * onCreateView.
     */
    private View rootView;

    private View userInfoLayout;
    private View followLayout;
    private View fansLayout;
    private View screenNameLayout;
    private CircleImageView avatarView;
    private TextView screenNameView;
    private TextView fansCountView;
    private TextView followCountView;
    private TextView coinView;
    private ImageView honorView;
    private AccountsOptionItemLayout liveItem;
    private AccountsOptionItemLayout videoItem;
    private AccountsOptionItemLayout replyItem;
    private AccountsOptionItemLayout groupItem;
    private View dividerView;
    private AccountsOptionItemLayout coinItem;
    private AccountsOptionItemLayout rechargeItem;
    private AccountsOptionItemLayout messageItem;
    private AccountsOptionItemLayout feedbackItem;
    private AccountsOptionItemLayout settingItem;
    private TextView giftNameView;
    private TextView giftNumView;
    private ScrollView scrollView;
    /**
     * Width of the nickname row in pixels. It stays 0 until the row has been laid out with a
     * positive width. Afterwards it is reused and never reset. Both the nickname ellipsis and the
     * space left beside the honor badge are computed from it.
     */
    private int screenNameWidth;

    /**
     * One request object per fragment, reused by every refresh in loadUserInfo.
     */
    private ProfileApi userRequest = new ProfileApi();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy rather than in the view callbacks. The
        // @Subscribe handlers below must therefore cope with views that are not yet created.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.d(tag, "onCreateView");

        // Inflation, view lookup and listener binding run only once. Later calls reuse the same
        // tree, so listener and field state carries over between view recreations.
        if (rootView == null) {
            Debug.d(tag, "onCreateView init");
            // Inflated without a parent, so the root's layout params are not taken from the
            // container.
            rootView = inflater.inflate(R.layout.fragment_accounts, null);
            initViews(rootView);
            bindClickListeners();
        }

        // A cached rootView may still be attached to the container from an earlier view lifecycle.
        // It must be detached first, or returning it would fail because a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Debug.d(tag, "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Debug.d(tag, "onDestroyView");
    }

    private void initViews(View rootView) {
        userInfoLayout = rootView.findViewById(R.id.layout_user_info);
        followLayout = rootView.findViewById(R.id.layout_follow_list);
        fansLayout = rootView.findViewById(R.id.layout_fans_list);
        screenNameLayout = rootView.findViewById(R.id.ll_user_screen_name);
        avatarView = (CircleImageView) rootView.findViewById(R.id.iv_avatar);
        dividerView = rootView.findViewById(R.id.group_divider);
        screenNameView = (TextView) rootView.findViewById(R.id.tv_user_screen_name);
        followCountView = (TextView) rootView.findViewById(R.id.tv_follow);
        fansCountView = (TextView) rootView.findViewById(R.id.tv_fans);
        coinView = (TextView) rootView.findViewById(R.id.tv_mine_coin);
        giftNameView = (TextView) rootView.findViewById(R.id.tv_free_gift_name);
        giftNumView = (TextView) rootView.findViewById(R.id.tv_free_gift_name_num);
        honorView = (ImageView) rootView.findViewById(R.id.iv_user_honor);
        liveItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_live);
        videoItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_video);
        replyItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_reply);
        groupItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_group);
        coinItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_coin);
        rechargeItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_recharge);
        messageItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_message);
        feedbackItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_feedback);
        settingItem = (AccountsOptionItemLayout) rootView.findViewById(R.id.layout_item_setting);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_account_fragment);

        // The title bar lives inside the same inflated layout, so it is set up as part of the
        // one-time lookup.
        initTitleBar(rootView);
    }

    private void initTitleBar(View rootView) {
        TextSpaceView titleView = (TextSpaceView) rootView.findViewById(R.id.tv_top_action_bar_tittle);
        // Letter spacing of 5 dp is converted to pixels by DeviceUtils before being applied to the
        // title view.
        titleView.setSpacing(DeviceUtils.dip2fpx(5.0F));
        titleView.setText(R.string.top_action_bar_personal);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on every resume, not only the first. Returning from the edit or wallet
        // screens therefore redraws the profile with fresh server data.
        loadUserInfo(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every clickable view shares this fragment as its listener, and onClick tells them apart by
     * view id. A new entry needs both a line here and a case in the switch.
     */
    private void bindClickListeners() {
        userInfoLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        liveItem.setOnClickListener(this);
        videoItem.setOnClickListener(this);
        replyItem.setOnClickListener(this);
        groupItem.setOnClickListener(this);
        coinItem.setOnClickListener(this);
        rechargeItem.setOnClickListener(this);
        messageItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Paired with onClickEventExit at the end of the method. Every case breaks out of the
        // switch, so each click reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);

        switch (view.getId()) {
            case R.id.iv_avatar:
                UserHomePageActivity.launch(getActivity(), UserManager.getCurrentUserId());
                break;
            case R.id.layout_user_info:
                startActivity(new Intent(getActivity(), AccountsEditActivity.class));
                break;
            case R.id.layout_follow_list:
                startActivity(new Intent(getActivity(), AccountsFollowListActivity.class));
                break;
            case R.id.layout_fans_list:
                startActivity(new Intent(getActivity(), AccountsFansListActivity.class));
                break;
            case R.id.layout_item_live:
                // Only the live, video and reply entries check UserManager.isLoggedIn(). When it
                // returns false, the click does nothing.
                if (UserManager.isLoggedIn()) {
                    AccountsLiveListActivity.launch(getActivity(), UserManager.getCurrentUserId(), 0);
                }
                break;
            case R.id.layout_item_video:
                if (UserManager.isLoggedIn()) {
                    AccountsVideoListActivity.launch(getActivity(), UserManager.getCurrentUserId(), 0);
                }
                break;
            case R.id.layout_item_reply:
                if (UserManager.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), AccountsInteractListActivity.class));
                }
                break;
            case R.id.layout_item_group:
                AccountsTeamMemberActivity.launch(getContext());
                break;
            case R.id.layout_item_coin:
                startActivity(new Intent(getActivity(), AccountsWalletActivity.class));
                break;
            case R.id.layout_item_recharge:
                startActivity(new Intent(getActivity(), AccountsPaymentActivity.class));
                break;
            case R.id.layout_item_message:
                startActivity(new Intent(getActivity(), AccountsMessageActivity.class));
                break;
            case R.id.layout_item_feedback:
                startActivity(new Intent(getActivity(), AccountsFeedBackActivity.class));
                break;
            case R.id.layout_item_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The cached user is drawn immediately with withHonor false, so the badge stays hidden until
     * server data arrives. When refresh is true, the server copy is fetched, stored through
     * DBHelper and drawn again with withHonor true. The unread-count request is issued in the same
     * pass.
     */
    private void loadUserInfo(final boolean refresh) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //先显示缓存的用户信息
                UserBean currentUser = UserManager.getCurrentUser();
                updateUserInfo(currentUser, false);

                // With refresh false, only the cached user is drawn and no network request is
                // made.
                if (refresh) {
                    //然后刷新用户信息
                    userRequest.fetchCurrentUser(new JsonResponseCallback<UserBean>() {
                        @Override
                        public void handleFailure(ResponseBean responseBean) {
                            super.handleFailure(responseBean);
                        }

                        @Override
                        public void onSuccess(UserBean data) {
                            super.onSuccess(data);
                            // The fetched user is written to the database before drawing, so the
                            // next cached draw starts from this data.
                            DBHelper.getInstance().insertUserBean(data);
                            updateUserInfo(data, true);
                        }
                    });

                    //请求未读数据
                    UnreadCountHelper.requestUnreadCount();
                }
            }
        });
    }

    /**
     * A null user is skipped outright, and views keep their previous contents. All view writes are
     * posted through getMainHandler(), because loadUserInfo and the network callback call this
     * from their own contexts.
     */
    private void updateUserInfo(final UserBean user, final boolean withHonor) {
        if (user != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    //昵称
                    showScreenName(user, withHonor);

                    //头像
                    ImageLoaderHelper.displayAvatarMedium(user.getAvatar_url(), avatarView);

                    //关注数
                    followCountView.setText(NumberFormatter.formatCount(Unboxing.unboxInteger(user.getFollower_count())));

                    //粉丝数
                    fansCountView.setText(NumberFormatter.formatCount(Unboxing.unboxInteger(user.getFan_count())));

                    // Without a wallet, the coin text is left as it was rather than cleared.
                    if (user.getWallet() != null) {
                        coinView.setText(NumberFormatter.formatNumber(user.getWallet().getCoin()));
                    }

                    // findFreeGift() is called again for each field. Both labels are skipped when
                    // it returns null, leaving their previous text.
                    if (GiftManager.getInstance().findFreeGift() != null) {
                        giftNameView.setText(GiftManager.getInstance().findFreeGift().getName() + ResourcesUtils.getString(R.string.colon));
                        // A null stock shows as "0". Otherwise the long value is converted to a
                        // string.
                        giftNumView.setText(GiftManager.getInstance().findFreeGift().getStock() == null ? "0" : GiftManager.getInstance().findFreeGift().getStock().longValue() + "");
                    }

                    //团队可见
                    if (Unboxing.unboxInteger(user.getStyle()) == 2 || Unboxing.unboxInteger(user.getStyle()) == 3) {
                        groupItem.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        groupItem.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * Shows the honor badge only when withHonor is set and the honor URL is non-empty. Otherwise
     * the badge is hidden, which also hides any badge shown by an earlier call. The badge is
     * scaled to 0.6 of the nickname view's measured height, and the nickname is then re-ellipsized
     * into the remaining width.
     */
    private void loadHonorImage(final UserBean user, final boolean withHonor) {
        if (withHonor && !TextUtils.isEmpty(user.getHonor())) {
            honorView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().loadImage(user.getHonor(), new SimpleLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    super.onLoadingStarted(s, view);
                }

                @Override
                public void onLoadingComplete(String s, View view, LoadedImage cachedBitmap) {
                    // The load finishes asynchronously, so the views are touched only while the
                    // activity is alive and the fragment is attached.
                    if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                        if (cachedBitmap != null && cachedBitmap.getBitmap() != null) {
                            // Both limits equal 0.6 of the nickname's height, and the badge keeps
                            // its aspect ratio at that height. Example: a height of 50 gives 30.
                            // For a 120x40 bitmap, zoom is 30/40 = 0.75 and the width is 90, so
                            // the badge is set to 90x30.
                            double maxWidth = screenNameView.getMeasuredHeight() * 0.6;
                            double maxHeight = screenNameView.getMeasuredHeight() * 0.6;
                            double zoom = maxWidth / cachedBitmap.getHeight();
                            double width = cachedBitmap.getWidth() * zoom;

                            ViewGroup.LayoutParams params = honorView.getLayoutParams();
                            if (params == null) {
                                params = new ViewGroup.LayoutParams((int) width, (int) maxHeight);
                            }
                            params.height = (int) maxHeight;
                            params.width = (int) width;
                            honorView.setLayoutParams(params);
                            honorView.setImageDrawable(cachedBitmap);
                            // The nickname is re-fitted to the row width minus the badge width.
                            // With a 400 px row and a 90 px badge, it is ellipsized into 310 px.
                            TextEllipsizer.applyEllipsis(screenNameView, user.getScreen_name(), 0, screenNameWidth - (int) width);
                        }
                        // The base callback runs only on this alive-and-attached path, even when
                        // the bitmap was null.
                        super.onLoadingComplete(s, view, cachedBitmap);
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    super.onLoadingFailed(s, view, failReason);
                }
            });
        } else {
            honorView.setVisibility(View.GONE);
        }
    }

    /**
     * Until screenNameWidth is known, a one-shot global layout listener waits for the row's first
     * layout. If the width is then positive, the width is cached, the nickname ellipsized and the
     * badge loaded. If it is zero, plain text is shown and the badge is not loaded in that pass.
     * Once the width is known, both steps run directly.
     */
    private void showScreenName(final UserBean user, final boolean withHonor) {
        final String screenName = user.getScreen_name();
        if (screenNameWidth <= 0) {
            screenNameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (screenNameLayout.getWidth() > 0) {
                        screenNameWidth = screenNameLayout.getWidth();
                        TextEllipsizer.applyEllipsis(screenNameView, screenName, 0, screenNameWidth);
                        loadHonorImage(user, withHonor);
                    } else {
                        screenNameView.setText(screenName);
                    }

                    // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean). Older releases
                    // only have the deprecated removeGlobalOnLayoutListener. The listener is
                    // removed after its first callback in either branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        screenNameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        screenNameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        } else {
            TextEllipsizer.applyEllipsis(screenNameView, screenName, 0, screenNameWidth);
            loadHonorImage(user, withHonor);
        }
    }

    /**
     * The write is posted through getMainHandler(). The null check skips the update when the event
     * arrives before the views exist.
     */
    private void updateUnreadCount(final long count) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (replyItem != null) {
                    replyItem.setCounter(count);
                }
            }
        });
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. It can fire before onCreateView,
     * which updateUnreadCount tolerates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNavigationUnRead(EventNavigationUnRead event) {
        Debug.d(tag, "EventNavigationUnRead : " + event.getUnread());
        updateUnreadCount(event.getUnread());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFreeGiftChange(EventFreeGiftChange state) {
        Debug.d(tag, "onEventUserInfoUpdate");
        // A null giftNumView means the views are not created yet. Both gift views are assigned
        // together in initViews, so checking one covers both.
        if (giftNumView != null && state != null && state.getGiftBean() != null) {
            giftNameView.setText(state.getGiftBean().getName());
            // The null-stock rule matches updateUserInfo: a missing stock shows "0".
            giftNumView.setText(state.getGiftBean().getStock() == null ? "0" : state.getGiftBean().getStock().longValue() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAccountsStatus(EventAccountsStatus state) {
        Debug.d(tag, "onEventAccountsStatus : " + state.getStatus());
        // Scrolls the page back to its top on any status event, as long as the view tree exists.
        if (scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }
}
