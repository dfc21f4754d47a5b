/*
 * Shows a paged media list whose data source is picked by a numeric mode when the screen is
 * launched. launch writes the mode and title into the Intent and builds a MediaTypeLogic whose
 * requestOnline calls one API. It hands both to the inherited startWithLogic. When the screen is
 * created, readArguments reads the same extras back and passes the mode on to applyMediaMode, and
 * applyTitle puts the title on the top bar. The lifecycle overrides report each event to the
 * NetworkBench agent before calling the superclass.
 */
package com.renvozo.youyan.app.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.youyan.app.widget.TopActionBar;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import unnamed.LiveApi;
import unnamed.MediaApi;
import unnamed.MultiItemViewAdapter;
import unnamed.TeamApi;

@NBSInstrumented
public class MainFeedMediaListActivity extends SampleMediaListActivity implements TraceFieldInterface {
    /**
     * launch and readArguments use these same constants, so the keys written and read always
     * match.
     */
    private static final String mediaModeKey = "arg_media_mode";
    private static final String titleKey = "arg_tittle";
    private int mediaMode;
    private String title;

    @Override
    protected void readArguments() {
        // A missing extra yields 0, and launch never starts the screen with that mode.
        mediaMode = getIntent().getIntExtra(mediaModeKey, 0);
        title = getIntent().getStringExtra(titleKey);
        applyMediaMode(mediaMode);
    }

    @Override
    protected void applyTitle() {
        TopActionBar bar = getTopActionBar();
        // A null or empty title leaves whatever the bar already shows.
        if (!TextUtils.isEmpty(title))
            bar.setTittle(title);
    }

    /**
     * Only modes 1 to 6 start the screen. Modes 1, 3 and 5 request LiveBean items, and 2, 4 and 6
     * request BaseBean items. PageSize (the module id) is used only by modes 3 and 4, and id only
     * by mode 6.
     */
    public static void launch(Context context, int mediaMode, String title, final int PageSize, final long id) {
        Intent intent = new Intent(context, MainFeedMediaListActivity.class);
        intent.putExtra(mediaModeKey, mediaMode);
        intent.putExtra(titleKey, title);
        // No case sets logic for a mode outside 1 to 6, so it stays null for those modes.
        MediaTypeLogic logic = null;
        switch (mediaMode) {
            case 2:
                // In all six logics, requestCache and handleResponseList have empty bodies. Only
                // requestOnline does anything: it passes the given callback to a single API call,
                // and that callback receives the results.
                logic = new MediaTypeLogic<BaseBean>() {
                    @Override
                    public void requestCache(final MultiItemViewAdapter adapter) {

                    }

                    @Override
                    public void requestOnline(PagerResponseCallback<BaseBean> callback) {
                        new MediaApi().getHotMedia(callback);
                    }

                    @Override
                    public void handleResponseList(List<BaseBean> list, boolean from_cache, boolean is_end_model) {


                    }
                };
                break;

            case 4:
                logic = new MediaTypeLogic<BaseBean>() {
                    @Override
                    public void requestCache(final MultiItemViewAdapter adapter) {

                    }

                    @Override
                    public void requestOnline(PagerResponseCallback<BaseBean> callback) {
                        // PageSize is captured from launch; it carries the space's module id
                        // (FeedSpaceDelegate passes getModule_id()), not a page size.
                        new MediaApi().getRecommendMedia(PageSize, callback);
                    }

                    @Override
                    public void handleResponseList(List<BaseBean> list, boolean from_cache, boolean is_end_model) {


                    }
                };
                break;

            case 1:
                logic = new MediaTypeLogic<LiveBean>() {


                    @Override
                    public void requestCache(final MultiItemViewAdapter adapter) {

                    }

                    @Override
                    public void requestOnline(PagerResponseCallback<LiveBean> callback) {
                        new LiveApi().getHotLives(callback);
                    }

                    @Override
                    public void handleResponseList(List<LiveBean> list, boolean from_cache, boolean is_end_model) {

                    }
                };
                break;

            case 3:
                logic = new MediaTypeLogic<LiveBean>() {


                    @Override
                    public void requestCache(final MultiItemViewAdapter adapter) {

                    }

                    @Override
                    public void requestOnline(PagerResponseCallback<LiveBean> callback) {
                        // This is the same captured PageSize value as in mode 4, passed here to
                        // the live recommendation request.
                        new LiveApi().getRecommendLives(PageSize, callback);
                    }

                    @Override
                    public void handleResponseList(List<LiveBean> list, boolean from_cache, boolean is_end_model) {

                    }
                };
                break;

            case 6:
                logic = new MediaTypeLogic<BaseBean>() {
                    @Override
                    public void requestCache(final MultiItemViewAdapter adapter) {

                    }

                    @Override
                    public void requestOnline(PagerResponseCallback<BaseBean> callback) {
                        // id is captured as a final parameter of launch, and only this mode reads
                        // it.
                        new TeamApi().getTeamMedia(id, callback);
                    }

                    @Override
                    public void handleResponseList(List<BaseBean> list, boolean from_cache, boolean is_end_model) {


                    }
                };
                break;
            case 5:
                logic = new MediaTypeLogic<LiveBean>() {


                    @Override
                    public void requestCache(final MultiItemViewAdapter adapter) {

                    }

                    @Override
                    public void requestOnline(PagerResponseCallback<LiveBean> callback) {
                        new LiveApi().getLatestLives(callback);
                    }

                    @Override
                    public void handleResponseList(List<LiveBean> list, boolean from_cache, boolean is_end_model) {

                    }
                };
                break;
        }
        // The switch has no default, so for an unknown mode such as 0 or 7 the Intent is built and
        // then dropped without starting anything.
        if (logic != null)
            startWithLogic(context, logic, intent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The trace event is recorded before the superclass runs its own post-create work.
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
        // The application state monitor hears of the start before super.onStart, and onStop
        // likewise reports the stop first.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
