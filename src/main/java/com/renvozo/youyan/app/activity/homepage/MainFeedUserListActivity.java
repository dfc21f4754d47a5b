/*
 * Shows a paged list of users chosen by a mode given at launch. launch stores the mode and title
 * as extras and picks a QueryUserLogic: mode 7 loads the users of team id and mode 8 loads the
 * followers of user id, both with 18 per page. It then starts the screen through the inherited
 * startWithLogic. readArguments reads the extras back, applyTitle shows the title, and the
 * lifecycle overrides report to the NetworkBench agent.
 */
package com.renvozo.youyan.app.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.youyan.app.widget.TopActionBar;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.FriendshipApi;
import unnamed.TeamApi;

@NBSInstrumented
public class MainFeedUserListActivity extends UserListActivity implements TraceFieldInterface {
    private int mode;
    private String title;

    @Override
    protected void readArguments() {
        // These literal keys must match the ones launch writes with putExtra. A missing mode reads
        // as 0.
        mode = getIntent().getIntExtra("mode", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void applyTitle() {
        TopActionBar bar = getTopActionBar();
        // A null or empty title keeps the bar's existing text.
        if (!TextUtils.isEmpty(title))
            bar.setTittle(title);
    }

    public static void launch(Context context, int mode, String title, final long id) {
        Intent intent = new Intent(context, MainFeedUserListActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("title", title);
        QueryUserLogic logic = null;
        switch (mode) {
            case 7:
                logic = new QueryUserLogic() {
                    @Override
                    public void getList(PagerResponseCallback<UserBean> callback) {
                        // The page size is set on the callback before the callback is handed to
                        // the request.
                        callback.setPageSize(18);
                        new TeamApi().getTeamUser(id, callback);
                    }
                };
                break;
            case 8:
                logic = new QueryUserLogic() {
                    @Override
                    public void getList(PagerResponseCallback<UserBean> callback) {
                        callback.setPageSize(18);
                        new FriendshipApi().getFollowers(id, callback);
                    }
                };
                break;
        }
        // Any mode other than 7 or 8 leaves logic null, so no screen is started.
        if (logic != null)
            startWithLogic(context, logic, intent);
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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
