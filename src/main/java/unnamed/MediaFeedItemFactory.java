/*
 * Builds feed cards for live streams and videos in a multi-type list adapter. The factory holds
 * the settings (layout, mode, source type, click flag, listener) and two maps from live id and
 * video id to card binder, and createBinder hands each new MediaHolder those maps and settings. A
 * holder finds its child views once in initView. Then bind unwraps the item, fills in the user,
 * cover, counters and title, records itself in the matching map, and installs click handlers that
 * open a player or the user's page. The cover size comes from static screen fields that are
 * measured when a factory is first built.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.library.util.net.NetUtils;
import com.renvozo.library.util.ui.widgets.MTToast;
import com.renvozo.youyan.R;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.app.activity.live.LivePlayerActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.activity.video.player.VideoPlayerActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.MainFeedMediaBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;

public class MediaFeedItemFactory implements MultiItemViewAdapter.ItemType {

    private static final String TAG = MediaFeedItemFactory.class.getSimpleName();

    /**
     * Cover width in pixels, shared by every factory and holder, taken from the device screen
     * width.
     */
    public static int screenWidth;

    /**
     * Cover height in pixels, derived from screenWidth at 16:9. For example, a width of 1080 gives
     * 1080 * 9 / 16 = 607 after integer division.
     */
    public static int screenHeight;

    private Activity activity;

    /**
     * Passed unchanged to the player activities when a card is clicked; it is -1 when the
     * one-argument constructor is used.
     */
    private int sourceType;

    /**
     * Shared with every holder this factory creates. bind maps a live id to the holder that last
     * bound it, so a newer binding for the same id replaces the older entry. Nothing here removes
     * entries.
     */
    private HashMap<Long, MediaHolder> liveHolders;

    /**
     * Same as liveHolders, keyed by video id.
     */
    private HashMap<Long, MediaHolder> videoHolders;

    private MediaItemListener listener;

    private int layoutId = R.layout.item_homepage_feed_media;

    /**
     * Copied into each holder when createBinder runs, so a later change only affects binders
     * created afterwards.
     */
    private boolean clickEnabled = true;

    /**
     * Default card mode for items that are not a MainFeedMediaBean; a MainFeedMediaBean supplies
     * its own mode in bind.
     */
    private int mode;

    public MediaFeedItemFactory(Activity activity) {
        this(activity, -1);
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public MediaFeedItemFactory(Activity activity, int sourceType) {
        this.activity = activity;
        liveHolders = new HashMap<>();
        videoHolders = new HashMap<>();
        this.sourceType = sourceType;
        // Only a construction that finds a zero width or height measures the screen; later
        // factories reuse the static values.
        if (screenWidth == 0 || screenHeight == 0) {
            screenWidth = DeviceUtils.getScreenWidth();
            //封面宽高比16:9
            screenHeight = screenWidth * 9 / 16;
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Chainable; getLayoutId returns this value.
     */
    public MediaFeedItemFactory setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public void setListener(MediaItemListener listener) {
        this.listener = listener;
    }

    /**
     * Chainable. The mode is read only when a binder is created, so it must be set before
     * createBinder to take effect.
     */
    public MediaFeedItemFactory setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public MultiItemViewAdapter.ItemBinder createBinder() {
        // Anonymous subclass so the factory's listener, if one is set, runs after the standard
        // binding and sees the filled item view.
        return new MediaHolder(activity, mode, liveHolders, videoHolders, sourceType) {
            @Override
            public void bind(int position, BaseBean data, List<BaseBean> allData) {
                super.bind(position, data, allData);
                if (listener != null) {
                    listener.onItemBind(getItemView(), this, position, allData);
                }
            }
        }.setClickEnabled(clickEnabled);
    }

    /**
     * Binds one card view. The live and video maps are owned by the factory and shared with every
     * sibling holder.
     */
    static class MediaHolder implements MultiItemViewAdapter.ItemBinder<BaseBean, BaseBean> {

        private Activity activity;

        private int sourceType;

        private int mode;

        private HashMap<Long, MediaHolder> liveHolders;

        private HashMap<Long, MediaHolder> videoHolders;

        private View itemView;

        private TextView playedTimeView;

        private TextView userNameView;

        private TextView typeView;

        private TextView peopleCountView;

        private TextView commentCountView;

        private TextView titleView;

        private CircleImageView avatarView;

        private ImageView coverView;

        private RelativeLayout typeLayout;

        private RelativeLayout coverLayout;

        private Drawable liveIcon;

        private Drawable peopleIcon;

        private Drawable playIcon;

        private boolean clickEnabled = true;

        /**
         * Loads the three badge drawables and sets their bounds to their intrinsic size, which
         * setCompoundDrawables needs in order to draw them.
         */
        public MediaHolder(Activity context, int mode, HashMap<Long, MediaHolder> liveHolders, HashMap<Long, MediaHolder> videoHolders, int sourceType) {
            this.activity = context;
            this.mode = mode;
            this.liveHolders = liveHolders;
            this.videoHolders = videoHolders;
            this.sourceType = sourceType;
            liveIcon = ResourcesUtils.getDrawable(R.drawable.ic_main_feed_video_live);
            liveIcon.setBounds(0, 0, liveIcon.getIntrinsicWidth(), liveIcon.getIntrinsicHeight());
            peopleIcon = ResourcesUtils.getDrawable(R.drawable.ic_main_feed_media_people);
            peopleIcon.setBounds(0, 0, peopleIcon.getIntrinsicWidth(), peopleIcon.getIntrinsicHeight());
            playIcon = ResourcesUtils.getDrawable(R.drawable.ic_main_feed_media_play);
            playIcon.setBounds(0, 0, playIcon.getIntrinsicWidth(), playIcon.getIntrinsicHeight());
        }

        public View getItemView() {
            return itemView;
        }

        @Override
        public void initView(View itemView) {
            this.itemView = itemView;
            // Each child lookup happens once per holder. bind checks the user name, avatar and
            // type badge views for null, so it tolerates those being absent.
            playedTimeView = itemView.findViewById(R.id.tv_home_item_media_played_time);
            userNameView = itemView.findViewById(R.id.tv_home_item_user_name);
            typeView = itemView.findViewById(R.id.tv_home_item_media_type);
            titleView = itemView.findViewById(R.id.tv_home_item_media_title);
            peopleCountView = itemView.findViewById(R.id.tv_home_item_media_people_count);
            commentCountView = itemView.findViewById(R.id.tv_home_item_media_comment_count);
            avatarView = itemView.findViewById(R.id.civ_home_item_user_avatar);
            coverView = itemView.findViewById(R.id.iv_home_item_media_cover);
            typeLayout = itemView.findViewById(R.id.rl_home_item_media_type);
            coverLayout = itemView.findViewById(R.id.rl_home_item_media_cover);
            // Forces the cover container to the static 16:9 size; new layout params are created
            // when the view has none yet.
            ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = screenHeight;
                layoutParams.width = screenWidth;
            } else {
                layoutParams = new ViewGroup.LayoutParams(screenWidth, screenHeight);
            }
            coverLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(int position, BaseBean data, List<BaseBean> allData) {
            // dataType starts as the factory mode and is replaced by the bean's own mode when the
            // item is a wrapper.
            int dataType = mode;
            VideoBean videoBean = null;
            LiveBean liveBean = null;
            // Three item shapes are accepted: a MainFeedMediaBean wrapping a LiveBean or
            // VideoBean, or a bare LiveBean or VideoBean. Any other data leaves both beans null.
            if (data instanceof MainFeedMediaBean) {
                MainFeedMediaBean mediaBean = (MainFeedMediaBean) data;
                if (mediaBean.getMediaData() instanceof LiveBean) {
                    liveBean = (LiveBean) mediaBean.getMediaData();
                } else if (mediaBean.getMediaData() instanceof VideoBean) {
                    videoBean = (VideoBean) mediaBean.getMediaData();
                }
                dataType = mediaBean.getMode();
            } else if (data instanceof LiveBean) {
                liveBean = (LiveBean) data;
            } else if (data instanceof VideoBean) {
                videoBean = (VideoBean) data;
            }
            UserBean userBean = null;
            String coverUrl = null;
            String desc = null;
            long playCount = 0;
            long commentCount = 0;
            long playedTime = 0;
            // Unrecognised data is only logged. Binding continues with empty values, so the card
            // shows no name, a null cover, zero counts and a null title.
            if (liveBean == null && videoBean == null) {
                Debug.e(TAG, "liveBean and videoBean are null");
            }
            // A live bean takes precedence; the same five values are read from either kind.
            if (liveBean != null) {
                userBean = liveBean.getUser();
                playedTime = liveBean.getTime();
                coverUrl = liveBean.getThumb();
                commentCount = liveBean.getComment_count();
                desc = liveBean.getDesc();
            } else if (videoBean != null) {
                userBean = videoBean.getUser();
                playedTime = videoBean.getTime();
                coverUrl = videoBean.getThumb();
                commentCount = videoBean.getComment_count();
                desc = videoBean.getDesc();
            }
            // The name is hidden when there is no user or the screen name is empty.
            if (userNameView != null) {
                if (userBean != null && !TextUtils.isEmpty(userBean.getScreen_name())) {
                    userNameView.setVisibility(View.VISIBLE);
                    userNameView.setText(userBean.getScreen_name());
                } else {
                    userNameView.setVisibility(View.GONE);
                }
            }
            if (avatarView != null) {
                // With clicks disabled, no avatar listener is installed at all. With a missing
                // user, the avatar listener is cleared.
                if (clickEnabled) avatarView.setOnClickListener(userBean != null ? createUserClickListener(userBean.getUid()) : null);
                ImageLoaderHelper.displayAvatarSmall(userBean != null ? userBean.getAvatar_url() : null, avatarView);
            }
            ImageLoaderHelper.displayImage(coverUrl, coverView);
            // Mode 5 with a live bean shows only the formatted played time and hides the type
            // badge and both counters. Every other case hides the played time and shows the badge
            // and counters.
            if (dataType == 5 && liveBean != null) {
                playedTimeView.setText(activity.getString(R.string.main_feed_live_played_time, DateUtils.formatMinutes(playedTime)));
                playedTimeView.setVisibility(View.VISIBLE);
                if (typeLayout != null) typeLayout.setVisibility(View.GONE);
                peopleCountView.setVisibility(View.GONE);
                commentCountView.setVisibility(View.GONE);
            } else {
                if (playedTimeView != null) playedTimeView.setVisibility(View.GONE);
                if (typeLayout != null) typeLayout.setVisibility(View.VISIBLE);
                peopleCountView.setVisibility(View.VISIBLE);
                commentCountView.setVisibility(View.VISIBLE);
                //get play count
                String typeName = null;
                Drawable typeIcon = null;
                // A live item shows a live or replay label, with the people or play icon depending
                // on isLiving.
                if (liveBean != null) {
                    //直播展示直播状态和人数
                    if (liveBean.isLiving()) {
                        typeName = activity.getString(R.string.main_feed_type_live);
                        typeIcon = peopleIcon;
                    } else {
                        typeName = activity.getString(R.string.main_feed_type_replay);
                        typeIcon = playIcon;
                    }
                    // put replaces any holder bound earlier to the same live id.
                    liveHolders.put(liveBean.getLive_id(), this);
                    // The live count includes replays; for example, 120 plays and 30 replays show
                    // 150.
                    playCount = liveBean.getPlay_count() + liveBean.getReplay_count();
                } else if (videoBean != null) {
                    typeName = activity.getString(R.string.main_feed_type_video);
                    videoHolders.put(videoBean.getVideo_id(), this);
                    playCount = videoBean.getPlay_count();
                    typeIcon = playIcon;
                }
                // When neither bean is present, typeIcon stays null and the counter keeps whatever
                // drawable it had from an earlier bind.
                if (typeIcon != null) peopleCountView.setCompoundDrawables(typeIcon, null, null, null);
                peopleCountView.setText(NumberFormatter.formatCount(playCount));
                commentCountView.setText(NumberFormatter.formatCount(commentCount));
                // The badge is shown only when a type label exists. A stream that is currently
                // live gets the live background and icon; everything else gets the plain
                // background and no icon.
                if (typeLayout != null && typeView != null) {
                    if (!TextUtils.isEmpty(typeName)) {
                        typeLayout.setVisibility(View.VISIBLE);
                        typeView.setText(typeName);
                        if (liveBean != null && liveBean.isLiving()) {
                            typeLayout.setBackgroundResource(R.drawable.bg_main_feed_live_corner);
                            typeView.setCompoundDrawables(liveIcon, null, null, null);
                        } else {
                            typeLayout.setBackgroundResource(R.drawable.bg_main_feed_media_corner);
                            typeView.setCompoundDrawables(null, null, null, null);
                        }
                    } else {
                        typeLayout.setVisibility(View.GONE);
                    }
                }
            }
            titleView.setText(desc);
            // The card click is installed regardless of clickEnabled, which governs only the
            // avatar.
            itemView.setOnClickListener(createMediaClickListener(data));
        }

        /**
         * Resolves the target at click time from the captured bean. Wrappers are unwrapped, videos
         * open the video player directly, and live streams first require network access.
         */
        private View.OnClickListener createMediaClickListener(final BaseBean mediaBean) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each return path calls onClickEventExit, so every enter call is paired with
                    // an exit call.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    BaseBean data = mediaBean;
                    if (mediaBean instanceof MainFeedMediaBean) data = ((MainFeedMediaBean)mediaBean).getMediaData();
                    if (data instanceof VideoBean) {
                        VideoBean videoBean = (VideoBean) data;
                        VideoPlayerActivity.launch(activity, videoBean, sourceType);
                    } else if (data instanceof LiveBean) {
                        // Without connectivity, a toast is shown and no live player is opened.
                        if (!NetUtils.canNetworking(YouyanApplication.getYouyanApplication())) {
                            MTToast.show(R.string.cm_network_error);
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        LiveBean liveBean = (LiveBean) data;
                        LivePlayerActivity.launch(activity, liveBean,sourceType);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            };
        }

        /**
         * Opens the home page for the uid captured when the card was bound.
         */
        private View.OnClickListener createUserClickListener(final long userId) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UserHomePageActivity.launch(activity, userId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            };
        }

        public MediaHolder setClickEnabled(boolean clickEnabled) {
            this.clickEnabled = clickEnabled;
            return this;
        }
    }

    /**
     * Hook run after each card is bound; it receives the item view, its binder, its position and
     * the full data list.
     */
    public interface MediaItemListener {
        void onItemBind(View itemView, MultiItemViewAdapter.ItemBinder itemBinder, int position, List<BaseBean> allData);
    }
}
