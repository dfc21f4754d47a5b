/*
 * Builds the profile screen from several independent requests whose results all reach the
 * presenter through the main handler. onCreate fills the presenter's view holder, wires the follow
 * and more buttons, makes the two pager callbacks, registers for follow-status events, and then
 * loads the profile and the first media page. loadUser starts the profile, first fans page and
 * current live requests side by side; only a profile that arrives goes on to the friendship and
 * team-member requests. Pull-to-refresh repeats loadUser and restarts the media page, load-more
 * asks for more media, and a follow change for this uid updates the cached user and the button.
 */
package com.renvozo.youyan.app.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.support.v4.widget.Space;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.app.widget.LoadMoreRecycleView;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import unnamed.FollowUserHelper;
import unnamed.FriendshipApi;
import unnamed.FriendshipHelper;
import unnamed.JsonResponseCallback;
import unnamed.LiveApi;
import unnamed.LoadCallback;
import unnamed.MediaApi;
import unnamed.TeamApi;
import unnamed.Unboxing;
import unnamed.UserApi;
import unnamed.UserHomePagePresenter;
import unnamed.UserManager;

/**
 * 用户主页：the user's profile (UserApi.getUserShow), current live, media list, fans (the strip
 * views.mediaList), the viewer's friendship with the user and, for a team's style, the team's
 * members, shown through UserHomePagePresenter; "more" offers report and unfollow.
 */
public class UserHomePageActivity extends BaseActivity {

    private static final String EXTRA_UID = "extra_uid";

    /**
     * Read from the intent, with 0 when the extra is absent; every request on this screen is made
     * for this uid.
     */
    private long uid;
    /**
     * Null until the profile request succeeds; follow events before then update only the button.
     */
    private UserBean user;
    private UserHomePagePresenter presenter;
    /**
     * Both pager callbacks are fields, so one instance serves the initial load, refreshes and
     * load-more calls. setFirstLoad(true) is applied to it before any request that must start from
     * the first page.
     */
    private PagerResponseCallback<BaseBean> mediaCallback;
    private PagerResponseCallback<FansFriendShipBean> fansCallback;

    public static Intent createIntent(Context context, long uid) {
        Intent intent = new Intent(context, UserHomePageActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task of its own to start into, so the
            // new-task flag is added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, long uid) {
        context.startActivity(createIntent(context, uid));
    }

    public static void launch(Context context, long uid) {
        start(context, uid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_page);
        uid = getIntent().getLongExtra(EXTRA_UID, 0);

        // The presenter receives every view at once through this holder; the activity itself only
        // wires the follow and more clicks.
        UserHomePagePresenter.Views views = new UserHomePagePresenter.Views();
        views.coverImage = (ImageView) findViewById(R.id.iv_user_homepage_cover);
        views.avatar = (CircleImageView) findViewById(R.id.civ_user_homepage_user_avatar);
        views.name = (TextView) findViewById(R.id.tv_user_homepage_name);
        views.followButton = (Button) findViewById(R.id.btn_user_homepage_follow);
        views.tagLayout = (LinearLayout) findViewById(R.id.ll_user_homepage_tag);
        views.fansCount = (TextView) findViewById(R.id.tv_fans);
        views.honorIcon = (ImageView) findViewById(R.id.iv_user_honor);
        views.fansPanel = findViewById(R.id.layout_fans_list);
        views.liveContainer = (RelativeLayout) findViewById(R.id.rl_user_homepage_live);
        views.liveInfo = (TextView) findViewById(R.id.tv_user_homepage_live_info);
        views.liveSpace = (Space) findViewById(R.id.space_user_homepage_live);
        views.memberList = (RecyclerView) findViewById(R.id.rv_group_member);
        views.descText = (TextView) findViewById(R.id.tv_user_homepage_desc);
        views.descEmpty = (TextView) findViewById(R.id.tv_user_homepage_desc_empty);
        views.mediaList = (LoadMoreRecycleView) findViewById(R.id.rv_user_homepage_media);
        // Becomes the list header (SwipeListController.setHeaderView), so it has no parent here.
        views.mediaEmptyView = new View(this);
        views.ptrView = (PtrView) findViewById(R.id.ptr_user_homepage);
        presenter = new UserHomePagePresenter(this, views);

        views.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the profile arrives there is no UserBean to follow, so the tap is
                // ignored.
                if (user != null) {
                    FollowUserHelper.followUser(user, UserHomePageActivity.this, null);
                }
            }
        });

        findViewById(R.id.tv_user_homepage_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showMoreDialog();
            }
        });
        fansCallback = new PagerResponseCallback<FansFriendShipBean>() {
            @Override
            public void onPageLoaded(final ArrayList<FansFriendShipBean> items, final boolean firsttime, final boolean lastPage) {
                // Posted so that the presenter changes its list on the main thread; the media
                // callback below does the same.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.showFans(items, firsttime, lastPage);
                    }
                });
            }
        };

        mediaCallback = new PagerResponseCallback<BaseBean>() {
            @Override
            public void onPageLoaded(final ArrayList<BaseBean> items, final boolean firsttime, final boolean lastPage) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.showMedia(items, firsttime, lastPage);
                    }
                });
            }
        };
        presenter.setLoadMoreListener(new LoadCallback() {
            @Override
            public void onRefresh() {
                // A refresh reloads everything loadUser covers (profile, first fans page, current
                // live) and restarts the media list at its first page.
                loadUser();
                new MediaApi().getMediaList(uid, mediaCallback.setFirstLoad(true));
            }

            @Override
            public void onLoadMore() {
                // Uses the callback as earlier loads left it, with no setFirstLoad(true), unlike a
                // refresh.
                new MediaApi().getMediaList(uid, mediaCallback);
            }
        });

        EventBus.getDefault().register(this);
        loadUser();
        // The first media page is asked for with the callback just as it was created, without
        // setFirstLoad(true).
        new MediaApi().getMediaList(uid, mediaCallback);
    }

    private void loadUser() {
        // With no network nothing below runs: neither the profile request nor the fans and live
        // requests.
        if (!checkNetwork(true)) {
            return;
        }
        new UserApi().getUserShow(uid, new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(final UserBean bean) {
                super.onSuccess(bean);
                // An empty success leaves the previous user and views as they were.
                if (bean == null) {
                    return;
                }
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored on the main thread before binding, so the follow click and the
                        // follow-status handler, which also run there, see the same user.
                        user = bean;
                        presenter.bindUser(bean);
                        // Friendship and members wait for the profile; members need its style and
                        // team.
                        loadFriendship();
                        loadMembers(bean);
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean response) {
                super.handleFailure(response);
                // The failure toast is shown only when a response came with the failure.
                if (response != null) {
                    showToast(response.getMsg());
                }
            }
        });
        // Sent right after the profile request starts, whatever that request's outcome.
        new FriendshipApi().getFans(uid, fansCallback.setFirstLoad(true));
        new LiveApi().getCurrentLive(uid, new JsonResponseCallback<LiveBean>() {
            @Override
            public void onSuccess(final LiveBean live) {
                super.onSuccess(live);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Passed on as received, null included.
                        presenter.showLive(live);
                    }
                });
            }
        });
    }

    /** The viewer's friendship with the user (none: not a fan, or not signed in). */
    private void loadFriendship() {
        // Compares the signed-in user's id against this page's uid; it is called after each
        // profile load and after a follow event.
        FriendshipHelper.showFriendship(this, UserManager.getCurrentUserId(), uid, new JsonResponseCallback<FansFriendShipBean>() {
            @Override
            public void onSuccess(final FansFriendShipBean friendship) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.showFriendship(friendship);
                    }
                });
            }
        });
    }

    /** A team's style (2, 3) shows the team's members. */
    private void loadMembers(UserBean bean) {
        // Example: style 3 with a team asks for that team's users; style 1, or style 2 without a
        // team, makes no request.
        int style = Unboxing.unboxInteger(bean.getStyle());
        if ((style == 2 || style == 3) && bean.getTeam() != null) {
            // Only this one page is handled: firsttime and lastPage are ignored and nothing asks
            // for more members.
            new TeamApi().getTeamUser(bean.getTeam().getTid(), new PagerResponseCallback<UserBean>() {
                @Override
                public void onPageLoaded(final ArrayList<UserBean> members, boolean firsttime, boolean lastPage) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.showMembers(members);
                        }
                    });
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange event) {
        // Events for other users are ignored. Example: following this uid sets is_follower to 1,
        // marks the button followed and fetches the friendship again; unfollowing sets it to 0 and
        // only marks the button.
        if (event.getUid() == uid) {
            if (user != null) {
                user.setIs_follower(event.isFollow() ? 1 : 0);
            }
            presenter.setFollowed(event.isFollow());
            if (event.isFollow()) {
                loadFriendship();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the follow-status subscription made in onCreate, so no event reaches the destroyed
        // screen's presenter.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
