/*
 * Supplies the list row type for articles: the delegate gives the layout and creates one
 * ArticleCardHolder per row, handing each the same context, its flag values and one shared list of
 * follow buttons. Each holder looks up its views once in initView and adds its follow button to
 * that shared list. In bind it fills author, time, view count, title and cover from an ArticleBean
 * and wires clicks for the detail page, video player, author page and follow action. The delegate
 * registers with EventBus when built, updates every collected button tagged with the affected user
 * on a follow status change, and stays registered until unregisterEvents is called.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.article.ArticleDetailActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.app.widget.media.player.FullScreenMediaPlayerActivity;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleCardDelegate implements MultiItemViewAdapter.ItemType {
    // 封面高度
    private static int imageHeight = -1;

    /**
     * Both flags are copied into each holder when createBinder runs, so a change made after a
     * binder exists does not reach that binder.
     */
    private boolean followEnabled = true;
    private boolean avatarClickable = true;

    private Context context;
    /**
     * Gathers the follow button of every holder whose initView ran, so the EventBus handler can
     * reach rows it never bound; no code here removes entries, so the list only grows.
     */
    private List<Button> followButtons;

    public ArticleCardDelegate(Context context) {
        this.context = context;
        followButtons = new ArrayList<>();
        // Registration is what makes onEventUserFollowStatusChange receive events; it lasts until
        // unregisterEvents is called.
        EventBus.getDefault().register(this);

        if (imageHeight < 0) {
            imageHeight = DeviceUtils.getScreenWidth() * 8 / 16;
        }
    }

    public void setFollowEnabled(boolean followEnabled) {
        this.followEnabled = followEnabled;
    }

    public void setAvatarClickable(boolean avatarClickable) {
        this.avatarClickable = avatarClickable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_article_list;
    }

    @Override
    public MultiItemViewAdapter.ItemBinder createBinder() {
        // Each binder shares this delegate's followButtons list and takes the flag values current
        // at this call.
        return new ArticleCardHolder(context, followButtons).setFollowEnabled(followEnabled).setAvatarClickable(avatarClickable);
    }

    static class ArticleCardHolder implements MultiItemViewAdapter.ItemBinder<BaseBean, BaseBean> {
        private CircleImageView avatarView;
        private TextView userNameView;
        private TextView timeView;
        private TextView watchCountView;
        private TextView descView;
        private TextView picNumView;
        private ImageView coverView;
        private Button followButton;

        private ImageView videoIcon;

        private View itemView;
        private View picContainer;

        private boolean followEnabled = true;
        private boolean avatarClickable = true;

        private Context context;
        private List<Button> followButtons;

        public ArticleCardHolder(Context context, List<Button> followButtons) {
            this.context = context;
            this.followButtons = followButtons;
        }

        public ArticleCardHolder setAvatarClickable(boolean value) {
            avatarClickable = value;
            return this;
        }

        public ArticleCardHolder setFollowEnabled(boolean value) {
            followEnabled = value;
            return this;
        }

        @Override
        public void initView(View itemView) {
            this.itemView = itemView;

            avatarView = itemView.findViewById(R.id.civ_article_avatar);
            userNameView = itemView.findViewById(R.id.tv_article_user_name);
            timeView = itemView.findViewById(R.id.tv_article_time);
            watchCountView = itemView.findViewById(R.id.tv_article_watch_times);
            descView = itemView.findViewById(R.id.tv_article_desc);
            picNumView = itemView.findViewById(R.id.tv_article_pic_num);
            coverView = itemView.findViewById(R.id.iv_article_pic);
            followButton = itemView.findViewById(R.id.iv_article_follow);

            videoIcon = itemView.findViewById(R.id.iv_article_video);
            picContainer = itemView.findViewById(R.id.rl_article_pic);

            // Forces the cover container to the shared imageHeight, creating full-width params
            // when the view has none yet, so every card's cover has the same height whatever image
            // is loaded.
            ViewGroup.LayoutParams params = picContainer.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        imageHeight
                );
            } else {
                params.height = imageHeight;
            }
            picContainer.setLayoutParams(params);

            // Registers this row's button with the delegate so later follow-status events can
            // update it.
            followButtons.add(followButton);
        }

        @Override
        public void bind(int position, final BaseBean model, List<BaseBean> modelList) {
            if (model instanceof ArticleBean) {
                final ArticleBean article = (ArticleBean) model;
                // The author object is stored as the button's tag; the EventBus handler matches
                // rows by its uid, and the delayed hide checks it by reference.
                followButton.setTag(article.getUser());
                ImageLoaderHelper.displayAvatarSmall(
                        article.getUser().getAvatar_url(),
                        avatarView);
                TextEllipsizer.setEllipsizedText(article.getUser().getScreen_name(), userNameView);
                // Multiplying by the long literal 1000l makes the product be computed in long
                // arithmetic before formatting.
                timeView.setText(DateUtils.formatDateOrTime(article.getPublish_time() * 1000l));
                watchCountView.setText(NumberFormatter.formatCount(article.getBrowse_count()));

                // An empty or null title hides the description and clears its text, so a recycled
                // row shows nothing stale.
                if (!TextUtils.isEmpty(article.getTitle())) {
                    descView.setText(article.getTitle());
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setText(null);
                    descView.setVisibility(View.GONE);
                }

                ImageLoaderHelper.displayImage(
                        article.getThumb(),
                        coverView
                );

                // The button is hidden when following is off, when is_follower unboxes to 1 or
                // when the author is the current user; otherwise it is reset to the enabled follow
                // label, undoing what an earlier follow event may have set on this recycled
                // button.
                if (!followEnabled ||
                        Unboxing.unboxInteger(article.getUser().getIs_follower()) == 1 ||
                        article.getUser().getUid() == UserManager.getCurrentUserId()) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setText(R.string.user_homepage_follow);
                    followButton.setEnabled(true);
                    followButton.setVisibility(View.VISIBLE);
                }
                // 有视频
                if (!TextUtils.isEmpty(article.getVideo())) {
                    // With a video the play icon shows, the picture count hides and the cover
                    // opens the full-screen player; in the else branch the cover opens the detail
                    // page and the count shows only when pic_num is above 0.
                    videoIcon.setVisibility(View.VISIBLE);

                    coverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            FullScreenMediaPlayerActivity.launch(context, article.getVideo(), article.getThumb());
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    picNumView.setVisibility(View.GONE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                    // 显示图片数量
                    if (article.getPic_num() > 0) {
                        picNumView.setVisibility(View.VISIBLE);
                        picNumView.setText(NumberFormatter.formatCount(article.getPic_num()));
                    } else {
                        picNumView.setVisibility(View.GONE);
                    }

                    coverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            ArticleDetailActivity.launch(context, article.getArticle_id(),
                                    article.getUrl(), 2);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }


                followButton.setOnClickListener(createFollowListener(article));
                // A tap elsewhere on the row opens the same detail page as the cover of an article
                // without video.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ArticleDetailActivity.launch(context, article.getArticle_id(),
                                article.getUrl(), 2);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                if (avatarClickable) {
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            UserHomePageActivity.launch(context, article.getUser().getUid());
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }
        }

        /**
         * 创建关注点击事件
         */
        private View.OnClickListener createFollowListener(final ArticleBean article) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The context must be a BaseActivity, since it is cast here on every tap.
                    FollowUserHelper.followUser(article.getUser(), (BaseActivity) context, null);
                    NBSEventTraceEngine.onClickEventExit();
                }
            };
        }
    }

    /**
     * 解注册
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * （取消关注/关注）状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange event) {
        // Reads the delegate's own followEnabled, so no button changes when following was turned
        // off on the delegate.
        if (followButtons != null && followEnabled) {
            for (final Button button : followButtons) {
                // The tag was set in bind; comparing uids picks every row showing the affected
                // author, so several cards by one author all update.
                final UserBean user = (UserBean) button.getTag();
                if (event.getUid() == user.getUid()) {
                    // A follow shows the disabled followed label at once and hides the button 3000
                    // ms later; an unfollow restores the enabled follow button.
                    if (event.isFollow()) {
                        button.setEnabled(false);
                        button.setText(R.string.user_homepage_followed);
                        button.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Hides only if the button still carries the same user object and
                                // is still disabled, so a button rebound to another article, or
                                // re-enabled by an unfollow within the 3000 ms, stays visible.
                                if (button.getTag() == user && !button.isEnabled()) {
                                    button.setVisibility(View.GONE);
                                }
                            }
                        }, 3000);
                    } else {
                        button.setText(R.string.user_homepage_follow);
                        button.setEnabled(true);
                        button.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }
}
