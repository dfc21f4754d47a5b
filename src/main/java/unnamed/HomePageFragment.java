/*
 * Builds the home page: a pull-to-refresh list whose header holds a banner carousel and a sliding
 * article list, with the feed below, all driven by HomePageController. On first view creation the
 * three cached sections are shown and a refresh is requested. refreshAll sends the banner, article
 * and feed requests independently; each callback caches its result and posts the UI update through
 * getHandler(). Of these, only the feed callbacks end the refresh indicator. onResume posts
 * EventRefreshHomePage once more than two minutes have passed since the last refresh request, and
 * a follow-status event updates the stored article users in place.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.homepage.SearchActivity;
import com.renvozo.youyan.app.widget.TopActionBar;
import com.renvozo.youyan.app.widget.carouse.CarouselIndicator;
import com.renvozo.youyan.app.widget.carouse.CarouselView;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.app.widget.slideitemlistview.SlideItemListView;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.BannerBean;
import com.renvozo.youyan.common.bean.BaseMainFeedBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventRefreshHomePage;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseFragment {

    private static final long HEADER_DELAY_MS = 2000;
    private static final long REFRESH_INTERVAL_MS = 1000 * 60 * 2;

    /**
     * Width-to-height ratio of the banner; initHeader sets its height to screen width / 2.066.
     */
    private static final float BANNER_RATIO = 2.066F;

    /**
     * One cache entry per section. Each is written after a successful request and read in the
     * matching loadCached method.
     */
    private static final String CACHE_KEY_HOME_BANNER = "cacheFileNameHomeBanner";
    private static final String CACHE_KEY_HOME_FEED = "cacheFileNameHomeFeed";
    private static final String CACHE_KEY_HOME_ARTICLE = "cacheFileNameHomeArticle";

    private View rootView;
    private HomePageController controller;

    private PtrView ptrView;
    private SwipeListController refreshHelper;

    private BannerApi bannerRequester = new BannerApi();
    private ChannelApi feedRequester = new ChannelApi();

    /**
     * The article list last loaded from cache or network; onEventUserFollowStatusChange changes
     * its users.
     */
    private List<ArticleBean> articles;

    /**
     * Stays -1 until refreshAll first runs, so onResume does not auto-refresh before then.
     */
    private long lastRefreshTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // Created before onCreateView, because initHeader binds views into it and the cache
        // loaders call its setters.
        controller = new HomePageController(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.d(TAG, "onCreateView");
        // Inflation, header setup and data loading happen once; later calls reuse rootView.
        if(rootView == null) {
            Debug.d(TAG, "onCreateView init");
            rootView = inflater.inflate(R.layout.fragment_homepage, null);

            initHeader(inflater, rootView);

            initData();
        }

        // Detaches the cached rootView from a previous container, since a View that has a parent
        // cannot be added to another.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null)
            parent.removeView(rootView);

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
        // Same rule as the channel screen: a previous request must exist (old > 0) and more than
        // 120000 ms must have passed. For example, 150000 ms since the last request posts the
        // event.
        if(old > 0 && interval > REFRESH_INTERVAL_MS) {
            EventBus.getDefault().post(new EventRefreshHomePage());
        }
    }

    private void initData() {
        // Cached sections are shown first. refreshLater then requests the network refresh, which
        // reaches refreshAll through the LoadCallback.
        loadCachedContent();

        refreshHelper.refreshLater();
    }

    /**
     * The three loaders are independent: a failure or an empty entry in one section leaves the
     * other two unaffected.
     */
    private void loadCachedContent() {
        loadCachedBanners();
        loadCachedFeed();
        loadCachedArticles();
    }

    private void loadCachedFeed() {
        try {
            List<BaseMainFeedBean> beans = (List<BaseMainFeedBean>) ApiCache.readCache(CACHE_KEY_HOME_FEED);
            if (beans != null && beans.size() > 0) {
                controller.setFeedList(beans);
            }
        } catch (Exception e) {
            // A cache entry whose reading or applying throws is overwritten with null.
            ApiCache.writeCache(null, CACHE_KEY_HOME_FEED);
        }
    }

    private void loadCachedBanners() {
        try {
            List<BannerBean> banners = (List<BannerBean>) ApiCache.readCache(CACHE_KEY_HOME_BANNER);
            if (banners != null && banners.size() > 0) {
                controller.setBanners(banners);
            }
        } catch (Exception e) {
            ApiCache.writeCache(null, CACHE_KEY_HOME_BANNER);
        }
    }

    private void loadCachedArticles() {
        try {
            // Assigned to the field directly, so a null or empty cache result still replaces any
            // earlier list.
            articles = (List<ArticleBean>) ApiCache.readCache(CACHE_KEY_HOME_ARTICLE);
            if (articles != null && articles.size() > 0) {
                controller.setArticles(articles);
            }
        } catch (Exception e) {
            ApiCache.writeCache(null, CACHE_KEY_HOME_ARTICLE);
        }
    }

    private void initHeader(LayoutInflater inflater, final View view) {
        final View header = inflater.inflate(R.layout.header_homepage, null, false);
        TopActionBar topBar = (TopActionBar) view.findViewById(R.id.top_action_bar);
        final CarouselView bannerView = (CarouselView) header.findViewById(R.id.cv_home_banner);
        final SlideItemListView articleListView = (SlideItemListView) header.findViewById(R.id.silv_article);
        final View articleMore = header.findViewById(R.id.rl_home_feed_article_more);
        final View slideListContainer = header.findViewById(R.id.ll_slide_article_list);

        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth();
        // Example: a 1080 px wide screen gives 1080 / 2.066 ≈ 522.7, truncated to 522 px.
        params.height = (int)(screenWidth/BANNER_RATIO);
        final CarouselIndicator carouselIndicator = (CarouselIndicator) header.findViewById(R.id.ci_home_indicator);
        ptrView = (PtrView) view.findViewById(R.id.ptr_homepage_list);
        // This controller owns pull-to-refresh; load-more is disabled and onLoadMore is empty to
        // match.
        refreshHelper = new SwipeListController(getActivity(), ptrView, true, false);
        refreshHelper.setLoadMoreEnabled(false);
        refreshHelper.setLoadCallback(new LoadCallback() {
            @Override
            public void onRefresh() {
                refreshAll();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The header is attached to the list, then passed with its child views to controller.bind.
        refreshHelper.setHeaderView(header);

        controller.bind(header, bannerView, carouselIndicator, ptrView, refreshHelper, articleListView, articleMore, slideListContainer);

        // The first listener opens search; the second opens the quick-entry dialog once
        // checkLogin(true) passes. TopActionBar decides which button gets which listener.
        topBar.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(getActivity(), SearchActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(checkLogin(true)) {
                    new QuickEntryDialog().show(getFragmentManager(), TAG);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**bannenr数据*/
    private void loadBanners() {
        bannerRequester.getBannerHome(new JsonResponseCallback<BannerBean>() {
            @Override
            public void onSuccessList(final ArrayList<BannerBean> banners) {
                super.onSuccessList(banners);

                // The cache is written in the callback itself; only the controller update is
                // posted, and it is skipped if controller is null.
                ApiCache.writeCache(banners, CACHE_KEY_HOME_BANNER);

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (controller != null)
                            controller.setBanners(banners);
                    }
                });
            }
        });
    }

    /**文章列表数据*/
    private void loadArticles() {
        new ArticleApi().getArticleList(new PagerResponseCallback<ArticleBean>() {
            @Override
            public void onPageLoaded(final ArrayList<ArticleBean> articles, final boolean firstLoad, final boolean lastPage) {
                super.onPageLoaded(articles, firstLoad, lastPage);

                // Keeps the same list object passed to setArticles, so follow-status changes to
                // its beans reach the articles the controller was given.
                HomePageFragment.this.articles = articles;
                ApiCache.writeCache(articles, CACHE_KEY_HOME_ARTICLE);

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (controller != null)
                            controller.setArticles(articles);
                    }
                });
            }
        });
    }

    /**主页达人数据*/
    private void loadFeed() {
        // MainFeedDeserializer parses the response into a list of BaseMainFeedBean items.
        feedRequester.getChannelHome(new JsonResponseCallback<List<BaseMainFeedBean>>(new MainFeedDeserializer()) {
            @Override
            public void handleFailure(ResponseBean result) {
                super.handleFailure(result);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A feed failure ends the refresh indicator; banner and article callbacks
                        // never touch it.
                        refreshHelper.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(final List<BaseMainFeedBean> list) {
                super.onSuccess(list);

                ApiCache.writeCache((ArrayList)list, CACHE_KEY_HOME_FEED);

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // stopLoading(true, true) reports a first and last page, because the feed
                        // arrives in one response and load-more is off.
                        refreshHelper.stopLoading(true, true);
                        controller.setFeedList(list);
                    }
                });

            }
        });
    }

    /**
     * The three requests may finish in any order. The timestamp is taken when they are sent, so a
     * failed refresh still counts for onResume's two-minute check.
     */
    public void refreshAll() {
        loadBanners();
        loadArticles();
        loadFeed();
        setmLastRefreshTimeLine(System.currentTimeMillis());
    }

    private void setmLastRefreshTimeLine(long lastRefreshTime) {
        Debug.d(TAG, "setmLastRefreshTimeLine : " + lastRefreshTime);
        this.lastRefreshTime = lastRefreshTime;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshHomePage(EventRefreshHomePage event){
        Debug.d(TAG, "onEventRefreshHomePage : " + event.toString());
        // Refreshes only when no refresh is running and pull is enabled; otherwise the event is
        // dropped.
        if (ptrView != null && !ptrView.isRefreshing() && ptrView.isPullEnabled()) {
            refreshHelper.getListView().smoothScrollToPositionFromTop(0, 0, 50);
            refreshHelper.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange change){
        // Sets is_follower to 1 or 0 on every stored article whose user uid matches the change.
        // Nothing happens before articles are loaded, and no redraw is requested here.
        if (articles != null) {
            for (ArticleBean articleBean : articles) {
                if (change.getUid() == articleBean.getUser().getUid()) {
                    if (change.isFollow()) {
                        articleBean.getUser().setIs_follower(1);
                    } else {
                        articleBean.getUser().setIs_follower(0);
                    }
                }
            }
        }
    }
}
