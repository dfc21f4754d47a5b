/*
 * Lists the members of the current user's team in a pull-to-refresh grid, reusing the user list
 * screen's fields for the view, controller, paging callback and query logic. launch supplies the
 * query, which requests pages of 18 users for the current user's id. initView connects the
 * controller's refresh and load-more events to that query. Each loaded page is posted to the main
 * handler, where the first page replaces the adapter's members and later pages are appended.
 * Tapping a member opens that user's home page.
 */
package com.renvozo.youyan.app.activity.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.homepage.UserListActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.app.widget.ptr.PtrEmptyView;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserManager;
import unnamed.ImageLoaderHelper;
import unnamed.LoadCallback;
import unnamed.SwipeGridController;
import unnamed.TeamApi;
import unnamed.TextEllipsizer;

@NBSInstrumented
public class AccountsTeamMemberActivity extends UserListActivity implements TraceFieldInterface {

    private TeamMemberAdapter memberAdapter;

    public static void launch(final Context context) {
        launch(context, new QueryUserLogic() {
            @Override
            public void getList(PagerResponseCallback<UserBean> mPagerResponseCallback) {
                // Stays 0 when there is no current user, and that id is still sent.
                long currentUserId = 0;
                if (UserManager.getCurrentUser() != null) {
                    currentUserId = UserManager.getCurrentUser().getTId();
                }
                // Set on the callback before each request, so first and later pages both ask for
                // 18 users.
                mPagerResponseCallback.setPageSize(18);
                new TeamApi().getTeamUser(currentUserId, mPagerResponseCallback);
            }
        }, new Intent(context, AccountsTeamMemberActivity.class));
    }

    @Override
    protected void initData() {
        super.initData();
        getTopActionBar().setTittle(R.string.top_action_bar_mine_team);
    }

    @Override
    protected void initView() {
        ptrView = (PtrView) findViewById(R.id.pgv_user_list);
        ptrController = new SwipeGridController(this, ptrView, new PtrEmptyView(this), null);

        memberAdapter = new TeamMemberAdapter(this);
        ptrController.setAdapter(memberAdapter);

        // 列表分页回调
        pagerResponseCallback = new PagerResponseCallback<UserBean>() {

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                // Failures post to the main thread to end both the refresh and the load-more
                // spinners, so the list is not left loading.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ptrController.setRefreshing(false);
                        ptrController.setLoadingMore(false);
                    }
                });
            }

            @Override
            public void onPageLoaded(final ArrayList<UserBean> users, final boolean isFirstPage, final boolean isLastPage) {
                super.onPageLoaded(users, isFirstPage, isLastPage);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The controller is told whether this was the first and last page before
                        // the data changes; for example, a first page of 18 replaces the list and
                        // a second page of 5 is added after it.
                        ptrController.stopLoading(isFirstPage, isLastPage);
                        if (isFirstPage) {
                            // The adapter keeps this list object itself, so later appends add into
                            // it.
                            memberAdapter.setMembers(users);
                        } else {
                            memberAdapter.appendMembers(users);
                        }
                        memberAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        ptrController.setLoadCallback(new LoadCallback() {
            @Override
            public void onRefresh() {
                // A refresh marks the callback as a first load so its result replaces the list;
                // load more sends it unchanged, continuing from its current page.
                queryUserLogic.getList(pagerResponseCallback.setFirstLoad(true));
            }

            @Override
            public void onLoadMore() {
                queryUserLogic.getList(pagerResponseCallback);
            }
        });
    }

    public static class TeamMemberAdapter extends BaseAdapter {

        private Context context;
        private List<UserBean> members = new ArrayList<>();

        public TeamMemberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // position comes from the list view and is below getCount, the size of members.
            final UserBean user = members.get(position);
            ViewHolder holder = null;
            // A recycled row reuses the holder stored in its tag instead of looking up its views
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_user_info_my_group_member, null);
                holder = new ViewHolder();
                holder.findViews(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 显示头像
            ImageLoaderHelper.displayAvatarMedium(user.getAvatar_url(), holder.avatarView);
            // 显示名字
            TextEllipsizer.setEllipsizedText(user.getScreen_name(), holder.nameView);
            // Set on every bind because a recycled row may now show a different user.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UserHomePageActivity.launch(context, user.getUid());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }

        public void setMembers(List<UserBean> members) {
            this.members = members;
        }

        /**
         * Adds to whichever list setMembers last stored; before any set, that is the adapter's own
         * empty list.
         */
        public void appendMembers(List<UserBean> members) {
            this.members.addAll(members);
        }

        public static class ViewHolder {
            private TextView nameView;
            private CircleImageView avatarView;

            public void findViews(View convertView) {
                nameView = (TextView) convertView.findViewById(R.id.tv_user_info_group_member_name);
                avatarView = (CircleImageView) convertView.findViewById(R.id.civ_user_info_group_member_avatar);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports the activity's class name to the trace monitor before
        // calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
