/*
 * Drives the home page: bind stores the header, carousel, indicator and list views, links carousel
 * scrolling and page changes to the indicator, and builds the multi-type feed adapter that it
 * hands to the swipe controller. bind must run before setFeedList, setBanners and setArticles,
 * since they use the views and adapter it stores. setBanners builds a fresh BannerPagerAdapter for
 * the carousel, setArticles shows at most five articles in the sliding list through
 * ArticleListAdapter, and setFeedList replaces the feed items. Both nested adapters attach click
 * handlers that open detail screens or follow scheme links.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.article.ArticleDetailActivity;
import com.renvozo.youyan.app.activity.article.ArticleListActivity;
import com.renvozo.youyan.app.widget.carouse.CarouselIndicator;
import com.renvozo.youyan.app.widget.carouse.CarouselView;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.app.widget.slideitemlistview.SlideItemListView;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.BannerBean;
import com.renvozo.youyan.common.bean.BaseMainFeedBean;
import com.renvozo.youyan.common.bean.MainFeedMediaBean;
import com.renvozo.youyan.common.bean.MainFeedSpaceBean;
import com.renvozo.youyan.common.bean.MainFeedUserBean;
import com.renvozo.youyan.common.scheme.SchemeJumperUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageController {

    private Context context;
    private View headerView;
    private PtrView ptrView;
    private CarouselIndicator carouselIndicator;
    private CarouselView carouselView;
    private BannerPagerAdapter bannerAdapter;
    private SlideItemListView listView;
    private ArticleListAdapter articleAdapter;

    private View articleMoreView;
    private View listContainer;


    private MultiItemViewAdapter feedAdapter;
    private MediaFeedItemFactory userDelegate;
    private FeedSpaceDelegate spaceDelegate;


    public HomePageController(Context context) {
        this.context = context;
    }

    public void bind(View headerView, CarouselView carouselView, CarouselIndicator carouselIndicator, PtrView ptrView,
                     SwipeListController swipeController, SlideItemListView listView,
                     View articleMoreView, View articleListContainer) {
        this.headerView = headerView;
        this.carouselIndicator = carouselIndicator;
        this.carouselView = carouselView;
        this.ptrView = ptrView;
        this.listView = listView;
        this.articleMoreView = articleMoreView;
        this.listContainer = articleListContainer;

        // Turns drag offsets into a fraction of one page for the indicator; an offset of -270 on a
        // 1080-pixel-wide carousel gives scrollOffset 0.25 and isPrev false, with the page taken
        // from getManulNextPosition. A zero offset is ignored.
        this.carouselView.setOnScrollListener(new CarouselView.ScrollListener() {
            @Override
            public void onScrolled(View view, int offset, int absOffset) {
                if (offset == 0) {
                    return;
                }
                //触摸滚动
                int pageIndex = carouselView.getManulNextPosition();
                float scrollOffset = Math.abs((float) offset / carouselView.getWidth());
                boolean isPrev = offset > 0;
                carouselIndicator.updateScroll(pageIndex, scrollOffset, isPrev);
            }
        });
        this.carouselView.setOnPageChangedListener(new CarouselView.PageChangedListener() {

            // Holds the position from the last onPageSelected so the indicator moves only once the
            // page has settled.
            private int selectedPage;

            @Override
            public void onPageSelected(int page, int position) {
                this.selectedPage = position;
            }

            @Override
            public void onPageSettled() {
                carouselIndicator.setCurrentIndex(this.selectedPage);
            }
        });


        // View types are 0 for media beans, 1 for user beans, 2 for space beans and 0 for anything
        // else; the three addItemType calls below are made in that same order.
        feedAdapter = new MultiItemViewAdapter<BaseMainFeedBean>(context) {
            @Override
            public int getItemViewType(int position) {
                BaseMainFeedBean feedBean = getItem(position);
                if (feedBean instanceof MainFeedMediaBean) {
                    return 0;
                } else if (feedBean instanceof MainFeedUserBean) {
                    return 1;
                } else if (feedBean instanceof MainFeedSpaceBean) {
                    return 2;
                }
                return 0;
            }
        };
        // bind requires the constructor's context to be an Activity, because it is cast here.
        userDelegate = new MediaFeedItemFactory((Activity) context, 1);
        feedAdapter.addItemType(userDelegate);
        feedAdapter.addItemType(new UserPanelItemFactory(context));
        spaceDelegate = new FeedSpaceDelegate();
        feedAdapter.addItemType(spaceDelegate);

        swipeController.setAdapter(feedAdapter);
    }

    public void setFeedList(List<BaseMainFeedBean> feedList) {
        feedAdapter.setItems(feedList);
        feedAdapter.notifyDataSetChanged();
    }


    public void setBanners(List<BannerBean> banners) {
        // A null or empty list hides both carousel and indicator; otherwise a new
        // BannerPagerAdapter replaces any previous one and the indicator's page count comes from
        // the adapter's own copy.
        if (banners != null && banners.size() > 0) {
            carouselView.setVisibility(View.VISIBLE);
            carouselIndicator.setVisibility(View.VISIBLE);
            bannerAdapter = new BannerPagerAdapter(context);
            bannerAdapter.setBanners(banners);
            carouselView.setAdapter(bannerAdapter);
            carouselIndicator.setPageCount(bannerAdapter.getBannerCount());
            carouselIndicator.requestLayout();
            carouselView.requestLayout();
        } else {
            carouselView.setVisibility(View.GONE);
            carouselIndicator.setVisibility(View.GONE);
        }

    }

    public void setArticles(final List<ArticleBean> articles) {
        if (articles != null && articles.size() > 0) {
            listContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

            // The list adapter is created on the first non-empty call and afterwards refilled and
            // notified rather than set again.
            if (articleAdapter == null) {
                articleAdapter = new ArticleListAdapter(context, articles);
                listView.setAdapter(articleAdapter);
            } else {
                articleAdapter.setArticles(articles);
                articleAdapter.notifyChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
        }

        // The more link is bound on every call, even when the list is hidden, and passes the full
        // list given here rather than only the five shown.
        articleMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ArticleListActivity.launch(context, articles);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    static class BannerPagerAdapter implements CarouselView.CarouselAdapter {
        private List<BannerBean> banners = new ArrayList<>();
        private Context context;


        /**
         * Copies the items into the adapter's own list, so later changes to the caller's list do
         * not alter the carousel; addAll throws on a null argument.
         */
        public void setBanners(List<BannerBean> banners) {
            this.banners.clear();
            this.banners.addAll(banners);
        }

        public int getBannerCount() {
            return this.banners.size();
        }

        public BannerPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return banners.size();
        }


        static class BannerViewHolder {

            ImageView image;
            TextView mediaType;

            private BannerViewHolder() {
            }

            public void bindViews(View parent) {
                image = parent.findViewById(R.id.iv_carousel);
                mediaType = parent.findViewById(R.id.tv_media_type);
            }
        }


        @Override
        public View getView(final int position, View v, boolean recycle) {
            BannerViewHolder holder;

            // A passed view is reused only when recycle is true, and must then carry the
            // BannerViewHolder tag set below; otherwise a new view is inflated and a holder bound
            // to it.
            if (v != null && recycle) {
                holder = (BannerViewHolder) v.getTag();
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.item_homepage_carousel, null);
                holder = new BannerViewHolder();
                holder.bindViews(v);
                v.setTag(holder);
            }

            final BannerBean banner = banners.get(position);

            ImageLoaderHelper.displayImage(banner.getThumb(), holder.image);

            // An empty link leaves linkUri null, which turns off both the jump on click and the
            // media type label.
            final Uri linkUri;
            if (!TextUtils.isEmpty(banner.getLink_url())) {
                linkUri = Uri.parse(banner.getLink_url());
            } else {
                linkUri = null;
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The id becomes a string for the analytics parameter map; the event is logged
                    // on every tap, with or without a link.
                    String bannerId = banner.getId() + "";
                    Map<String, String> map = new HashMap<>();
                    map.put(ResourcesUtils.getString(R.string.analytics_home_banner_click_params), bannerId);
                    AnalyticsAgent.logEvent("homepage_banner_click", map);
                    if (linkUri != null) {
                        SchemeJumperUtils.jump(context, linkUri);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            String typeText = null;
            String type = "";
            int code = 0;
            // A label is chosen only for links whose scheme is youyan, ignoring case, and whose
            // host matches LIVE, PLAYBACK or VIDEO; code records which, so codes 1 and 2 get the
            // live background and code 3 the video background.
            if (linkUri != null && "youyan".equalsIgnoreCase(linkUri.getScheme())) {
                type = linkUri.getHost();
                if (SchemeJumperUtils.NotificationHost.LIVE.toString().equalsIgnoreCase(type)) {
                    typeText = ResourcesUtils.getString(R.string.main_feed_type_live);
                    code = 1;
                } else if (SchemeJumperUtils.NotificationHost.PLAYBACK.toString().equalsIgnoreCase(type)) {
                    typeText = ResourcesUtils.getString(R.string.main_feed_type_replay);
                    code = 2;
                } else if (SchemeJumperUtils.NotificationHost.VIDEO.toString().equalsIgnoreCase(type)) {
                    typeText = ResourcesUtils.getString(R.string.main_feed_type_video);
                    code = 3;
                }
            }

            // Other links, or none, hide the label so a recycled view does not show an earlier
            // banner's type.
            if (!TextUtils.isEmpty(typeText)) {
                holder.mediaType.setVisibility(View.VISIBLE);
                holder.mediaType.setText(typeText);

                if (code == 1) {
                    holder.mediaType.setBackgroundResource(R.drawable.bg_home_banner_live);
                } else if (code == 2) {
                    holder.mediaType.setBackgroundResource(R.drawable.bg_home_banner_live);
                } else if (code == 3) {
                    holder.mediaType.setBackgroundResource(R.drawable.bg_home_banner_video);
                }
            } else {
                holder.mediaType.setVisibility(View.GONE);
            }

            return v;
        }
    }

    static class ArticleListAdapter extends BaseItemProvider {

        private List<ArticleBean> articles = new ArrayList<>();
        private Context context;

        /**
         * Keeps at most the first five articles; for a list of 8 the loop stops when index reaches
         * 5, and a null list leaves the adapter empty.
         */
        public ArticleListAdapter(Context context, List<ArticleBean> articles) {
            //最多不超过5条
            int iLength = articles != null ? articles.size() : 0;
            for (int index = 0; index < 5 && index < iLength; index++) {
                this.articles.add(articles.get(index));
            }
            this.context = context;
        }

        /**
         * Applies the same five-item cap as the constructor after clearing the previous articles.
         */
        public void setArticles(List<ArticleBean> articles) {
            this.articles.clear();

            int iLength = articles != null ? articles.size() : 0;
            for (int index = 0; index < 5 && index < iLength; index++) {
                this.articles.add(articles.get(index));
            }
        }

        @Override
        public int getItemCount() {
            return articles == null ? 0 : articles.size();
        }

        @Override
        public View getItemView(View convertView, int position) {
            ArticleViewHolder holder;
            // Views are inflated and looked up only for a new row; a recycled convertView brings
            // its holder back through the tag.
            if (convertView == null) {
                holder = new ArticleViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_article, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_article_title);
                holder.descView = (TextView) convertView.findViewById(R.id.tv_article_desc);
                holder.picture = (ImageView) convertView.findViewById(R.id.iv_article_pic);
                holder.videoIcon = (ImageView) convertView.findViewById(R.id.ic_article_video);
                convertView.setTag(holder);
            } else {
                holder = (ArticleViewHolder) convertView.getTag();
            }

            final ArticleBean article = articles.get(position);

            TextEllipsizer.setEllipsizedText(article.getTitle(), holder.titleView);
            TextEllipsizer.setEllipsizedText(article.getDesc(), holder.descView);
            ImageLoaderHelper.displayImage(article.getThumb(), holder.picture);
            // The video icon is set in both directions so a recycled row never keeps the previous
            // article's state.
            if (!TextUtils.isEmpty(article.getVideo())) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Opens the detail page with 1 as the last argument, where the feed cards pass
                    // 2.
                    ArticleDetailActivity.launch(context, article.getArticle_id(), article.getUrl(), 1);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            return convertView;
        }

        static class ArticleViewHolder {
            TextView titleView;
            TextView descView;
            ImageView picture;
            ImageView videoIcon;

            private ArticleViewHolder() {
            }
        }
    }
}
