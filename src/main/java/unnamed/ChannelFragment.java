/*
 * Shows a pull-to-refresh grid of channel users (StarAdapter rows) and pages them 18 at a time
 * through ChannelApi into one shared PagerResponseCallback. On first view creation it fills the
 * grid from the cache and then asks the grid controller to refresh. The LoadCallback sends refresh
 * to refreshStars and load-more to loadNextPage. Results arrive in pagerCallback, which caches the
 * first page and posts adapter updates through getHandler(). lastRefreshTime is set when a refresh
 * request is sent; onResume checks it against a two-minute interval and posts EventRefreshChannel,
 * which onEventRefreshChannel turns into a scroll to the top and a refresh.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.homepage.SearchActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.TextSpaceView;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventRefreshChannel;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelFragment extends BaseFragment {

    /**
     * Two minutes (1000 * 60 * 2 = 120000 ms). onResume starts an automatic refresh only when more
     * time than this has passed since the last refresh request.
     */
    private static final long REFRESH_INTERVAL_MS = 1000 * 60 * 2;

    /**
     * Cache entry for the first page of channel users; onPageLoaded writes it and loadCachedStars
     * reads it.
     */
    private static final String CACHE_KEY_CHANNEL_ARTIST = "cacheFileNameChannelArtist";

    /**
     * Kept across onDestroyView, so the inflated hierarchy, the adapter and the loaded data
     * survive a view teardown; onCreateView builds it only once.
     */
    private View rootView;
    private PtrView ptrView;
    private SwipeGridController starController;
    private StarAdapter adapter;
    private ChannelApi requester = new ChannelApi();

    /**
     * Time in ms of the last refresh request. -1 means none has been sent yet, and onResume then
     * does not auto-refresh.
     */
    private long lastRefreshTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so events are received for the whole fragment
        // lifetime, not only while a view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.d(TAG, "onCreateView");
        // Only the first call inflates and initializes; later calls, after onDestroyView, return
        // the same rootView with its grid and data intact.
        if (rootView == null) {
            Debug.d(TAG, "onCreateView init");
            rootView = inflater.inflate(R.layout.fragment_channel, null);
            initTopBar(rootView);
            initStarList(rootView);

            // Must come after initStarList, because initData uses adapter and starController, both
            // created there.
            initData();
        }

        // A View can have only one parent. The cached rootView may still sit in the previous
        // container, and adding it elsewhere without detaching throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Debug.d(TAG, "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Debug.d(TAG, "onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        final long old = lastRefreshTime;
        final long now = System.currentTimeMillis();
        final long interval = now - old;
        Debug.d(TAG, "interval : " + interval);
        // old > 0 skips the case where no refresh has been sent yet (-1). Example: with the last
        // request at t and resume at t + 180000 ms, the interval is 180000 > 120000 and the event
        // is posted; at t + 60000 nothing happens.
        if(old > 0 && interval > REFRESH_INTERVAL_MS) {
            // The event is delivered on the main thread to onEventRefreshChannel, which starts the
            // refresh only if none is running.
            EventBus.getDefault().post(new EventRefreshChannel());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTopBar(View root) {
        root.findViewById(R.id.tv_top_action_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(getActivity(), SearchActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        root.findViewById(R.id.tv_top_action_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The quick-entry dialog opens only when checkLogin(true) returns true.
                if(checkLogin(true)) {
                    new QuickEntryDialog().show(getFragmentManager(), TAG);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        TextSpaceView title = (TextSpaceView) root.findViewById(R.id.tv_top_action_bar_tittle);
        title.setSpacing(DeviceUtils.dip2fpx(5));
        title.setText(R.string.top_action_bar_channel);

    }

    private void initStarList(View root) {
        ptrView = (PtrView) root.findViewById(R.id.ptrgv_star_group);
        starController = new SwipeGridController(getActivity(), ptrView);

        adapter = new StarAdapter(getContext());
        starController.setAdapter(adapter);
        // The grid controller calls these for pull-to-refresh and for load-more; both end in
        // ChannelApi.getChannelActors with the shared pagerCallback.
        starController.setLoadCallback(new LoadCallback() {
            @Override
            public void onRefresh() {
                refreshStars();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    private void initData() {
        // Cached users are shown first, so the grid has content while the refresh requested by
        // refreshLater runs.
        loadCachedStars();

        starController.refreshLater();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void loadCachedStars() {
        try {
        // An unchecked cast of whatever onPageLoaded last cached (the first page). A missing or
        // empty entry leaves the adapter untouched.
        List<UserBean> userBeen = (List<UserBean>) ApiCache.readCache(CACHE_KEY_CHANNEL_ARTIST);
        if (userBeen != null && userBeen.size() > 0) {
            adapter.replaceStars(userBeen);
            adapter.notifyDataSetChanged();
        }
        } catch (Exception e) {
            // If reading or applying the cached list throws, the entry is overwritten with null.
            ApiCache.writeCache(null, CACHE_KEY_CHANNEL_ARTIST);
        }
    }

    /**
     * One instance serves both refresh and load-more requests, so the page size and first-load
     * flag are set before each request.
     */
    private PagerResponseCallback<UserBean> pagerCallback = new PagerResponseCallback<UserBean>() {
        @Override
        public void handleFailure(ResponseBean result) {
            super.handleFailure(result);
            // Both indicators are cleared because the failed request may have been a refresh or a
            // load-more; the UI changes are posted through getHandler().
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    starController.setRefreshing(false);
                    starController.setLoadingMore(false);
                }
            });
        }

        @Override
        public void onPageLoaded(final ArrayList<UserBean> items, final boolean firstPage, final boolean lastPage) {
            super.onPageLoaded(items, firstPage, lastPage);

            // Only the first page is cached, so a cold start shows at most one page (18 users)
            // before the refresh arrives.
            if (firstPage) ApiCache.writeCache(items, CACHE_KEY_CHANNEL_ARTIST);

            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    starController.stopLoading(firstPage, lastPage);
                    // A first page replaces the whole list; any other page is appended after the
                    // rows already shown. notifyDataSetChanged follows in both cases.
                    if(firstPage)
                        adapter.replaceStars(items);
                    else
                        adapter.appendStars(items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    private void loadNextPage() {
        // Set on every request because the callback is shared. Unlike refreshStars, this does not
        // call setFirstLoad(true).
        pagerCallback.setPageSize(18);
        requester.getChannelActors(pagerCallback);
    }

    private void refreshStars() {
        if (starController != null) {
            pagerCallback.setPageSize(18);
            // setFirstLoad(true) marks this as a first-page request; its return value is what
            // getChannelActors receives.
            requester.getChannelActors(pagerCallback.setFirstLoad(true));
            // The time is recorded when the request is sent, not when it succeeds, so a failed
            // refresh also restarts onResume's two-minute window.
            setmLastRefreshTimeLine(System.currentTimeMillis());
        }
    }

    private void setmLastRefreshTimeLine(long lastRefreshTime) {
        Debug.d(TAG, "setmLastRefreshTimeLine : " + lastRefreshTime);
        this.lastRefreshTime = lastRefreshTime;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshChannel(EventRefreshChannel event){
        Debug.d(TAG, "onEventRefreshChannel : " + event.toString());
        // Skips the refresh while one is running or when pull is disabled, so repeated events do
        // not stack requests.
        if (ptrView != null && !ptrView.isRefreshing() && ptrView.isPullEnabled()) {
            // Scrolls back to position 0 with offset 0 over 50 ms, then starts the refresh
            // programmatically.
            starController.getGridView().smoothScrollToPositionFromTop(0, 0, 50);
            starController.setRefreshing(true);
        }
    }

    /**
     * Grid adapter over its own UserBean list. Callers call notifyDataSetChanged after
     * replaceStars or appendStars, as pagerCallback and loadCachedStars do.
     */
    public static class StarAdapter extends BaseAdapter {

        private List<UserBean> stars = new ArrayList<>();
        private Context context;

        public StarAdapter(Context context) {
            this.context = context;
        }

        public void replaceStars(List<UserBean> userBeanList) {
            // Copies the elements into the adapter's own list; the caller's list object is not
            // kept.
            stars.clear();
            stars.addAll(userBeanList);
        }

        public void appendStars(List<UserBean> userBeanList) {
            stars.addAll(userBeanList);
        }

        @Override
        public int getCount() {
            return stars.size();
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
            final StarViewHolder holder;
            final UserBean user = stars.get(position);

            // A new row is inflated and its child views are looked up once. Recycled rows reuse
            // the StarViewHolder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dream_star_group, null);
                holder = new StarViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (StarViewHolder) convertView.getTag();
            }

            TextViewHelper.setText(user.getScreen_name(), holder.nameView);
            holder.fansView.setText(ResourcesUtils.getResources().getString(R.string.channel_follower,
                    NumberFormatter.format(Unboxing.unboxInteger(user.getFan_count()))));
            ImageLoaderHelper.displayAvatarMedium(user.getAvatar_url(), holder.avatarView);

            // Set on every bind because a recycled row may now show a different user; the captured
            // final user belongs to this position.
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

        /**
         * Caches the three child views of one row, so getView does not call findViewById again on
         * recycled rows.
         */
        public static class StarViewHolder {
            private TextView nameView;
            private TextView fansView;
            private ImageView avatarView;

            public void bindViews(View convertView) {
                nameView = (TextView) convertView.findViewById(R.id.tv_dream_star_group_username);
                fansView = (TextView) convertView.findViewById(R.id.tv_dream_star_group_fans);
                avatarView = (ImageView) convertView.findViewById(R.id.iv_dream_star_group_user_avatar);
            }
        }
    }
}
