/*
 * Shows a full-screen, non-cancellable stack of suggested users as swipeable cards and lets the
 * viewer follow or skip each one. The guide list travels through the fragment arguments into
 * onCreate, and the same list object goes to CardStackAdapter, so removing the top card also
 * shrinks the list the dialog holds. A dismiss in direction 2 follows the top card's user, and
 * direction 1 just drops the card. The dialog closes once no cards remain. Follow-status events
 * from EventBus update both the bound card views, found by uid, and the stored beans, so later
 * binds show the same state.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.widget.CircleImageView;
import com.renvozo.youyan.app.widget.media.player.FullScreenMediaPlayerActivity;
import com.renvozo.youyan.app.widget.stackcardview.StackCardsView;
import com.renvozo.youyan.common.bean.FriendShipGuideBean;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 友谊关系引导弹窗
 */
public class FriendShipGuideDialog extends BaseDialogFragment {

    /**
     * Bundle key under which newInstance stores the guide list and onCreate reads it back.
     */
    private static final String ARG_FRIENDSHIP_GUIDE_LIST = "arg_frendship_guide_list";

    private View closeButton;
    private StackCardsView cardsView;
    private CardStackAdapter cardAdapter;
    private List<FriendShipGuideBean> guideList;

    /**
     * Builds the dialog with the list in its arguments. The cast needs the list's runtime class to
     * implement Serializable, otherwise it throws ClassCastException.
     */
    public static FriendShipGuideDialog newInstance(List<FriendShipGuideBean> guideList) {
        FriendShipGuideDialog instance = new FriendShipGuideDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_FRIENDSHIP_GUIDE_LIST, (Serializable) guideList);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected boolean isAnimationEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for follow-status events; onDestroy unregisters, so the subscription spans the
        // fragment's whole life.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            // guideList stays null when there are no arguments, and the adapter then reports zero
            // cards.
            guideList = (List<FriendShipGuideBean>) args.getSerializable(ARG_FRIENDSHIP_GUIDE_LIST);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the window background and sizes the window to the full screen size reported by
        // DeviceUtils.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth();
        lp.height = DeviceUtils.getScreenHeight();
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the hand hint here keeps its endlessly repeating animation from running after
        // the dialog is gone.
        EventBus.getDefault().unregister(this);

        if (cardAdapter != null) {
            cardAdapter.cancelHandAnimation();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside and the back key are both swallowed, so the dialog closes only
            // through the close button or by emptying the stack.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes only the back key; every other key goes on to
                    // default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        View view = inflater.inflate(R.layout.dialog_friendship_guide, container, false);

        closeButton = view.findViewById(R.id.iv_friendship_guide_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // dismissAllowingStateLoss lets the close go through even after the host activity
                // has saved its state.
                dismissAllowingStateLoss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        cardsView = view.findViewById(R.id.sdv_friendship_guide);
        // The adapter receives the same list reference as the dialog, so removals through the
        // adapter are visible in guideList.
        cardAdapter = new CardStackAdapter((BaseActivity) getActivity(), guideList, cardsView);
        cardsView.setAdapter(cardAdapter);
        cardsView.addOnCardSwipedListener(new StackCardsView.OnCardSwipedListener() {
            @Override
            public void onCardScrolled(View view, float distanceRatio, int direction) {
            }

            @Override
            public void onCardDismiss(int direction) {
                // The top card is always index 0, so the bean is read before removeItem shifts the
                // list. For users A, B, C, swiping A sets guide to A and leaves B, C.
                FriendShipGuideBean guide = cardAdapter.getItem(0);
                cardAdapter.removeItem(0);

                // 关注
                if (direction == 2 && getActivity() != null &&
                        ((BaseActivity) getActivity()).checkNetwork(false)) {
                    Map<String, String> params = new HashMap<>();
                    params.put(ResourcesUtils.getString(R.string.analytics_guide_click_params),
                            ResourcesUtils.getString(R.string.analytics_guide_click_value_follow_click));
                    AnalyticsAgent.logEvent("guide_click", params);

                    FollowUserHelper.followUser(guide.getUser(), (BaseActivity) getActivity(), null);
                }

                // The close check runs after the removal, so a list of one card closes on the
                // first swipe in either direction.
                if (cardAdapter.getCount() == 0) {
                    dismissAllowingStateLoss();
                }
                // Any dismissal ends the swipe hint.
                cardAdapter.cancelHandAnimation();
            }
        });

        cardsView.setChildLayoutListener(new StackCardsView.OnChildLayoutListener() {
            @Override
            public void onChildLayout(int paddingRight, int paddingTop) {
                // Waits for a layout pass that reports both paddings as positive, then clears the
                // listener so the close button is placed only once. With paddingRight 40 and
                // paddingTop 60, the button gets a right margin of 40 and a top margin of 30.
                if (paddingRight > 0 && paddingTop > 0) {
                    cardsView.setChildLayoutListener(null);

                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
                    lp.topMargin = paddingTop / 2;
                    lp.rightMargin = paddingRight;
                    closeButton.setLayoutParams(lp);
                }
            }
        });

        return view;
    }

    /**
     * Runs on the main thread because it changes views. The holder is the last one bound for that
     * uid, and its follow button and followed label swap visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange event) {
        if (event != null) {
            if (cardAdapter != null) {
                CardStackAdapter.CardViewHolder itemViewHolder = cardAdapter.getHolder(event.getUid());

                if (itemViewHolder != null) {
                    if (event.isFollow()) {
                        itemViewHolder.followButton.setVisibility(View.GONE);
                        itemViewHolder.followedLabel.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.followButton.setVisibility(View.VISIBLE);
                        itemViewHolder.followedLabel.setVisibility(View.GONE);
                    }
                }
            }

            // Also writes 1 for followed or 0 otherwise into the bean, so a later getView shows
            // the same state. Because the adapter removes from this same list, only cards still in
            // the stack are updated.
            if (guideList != null) {
                for (FriendShipGuideBean guide : guideList) {
                    if (event.getUid() == guide.getUser().getUid()) {
                        guide.getUser().setIs_follower(event.isFollow() ? 1 : 0);
                    }
                }
            }
        }
    }

    /**
     * Supplies card views to StackCardsView from the shared guide list, remembers the holder bound
     * for each uid, and owns the single swipe-hint animation started on the top card.
     */
    static class CardStackAdapter extends StackCardsView.Adapter {

        private BaseActivity activity;
        private StackCardsView cardStackView;
        private List<FriendShipGuideBean> guideList;
        /**
         * Maps a user uid to the holder most recently bound for it. getView adds or overwrites
         * entries, and none are ever removed.
         */
        private HashMap<Long, CardViewHolder> holderMap;
        /**
         * Hint animation from the latest top-card bind; cancelHandAnimation cancels it and resets
         * this field to null.
         */
        private TranslateAnimation handAnimation;

        public CardStackAdapter(BaseActivity activity, List<FriendShipGuideBean> list, StackCardsView stackView) {
            this.guideList = list;
            this.activity = activity;
            this.cardStackView = stackView;

            this.holderMap = new HashMap<>();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the stack shows nothing.
            return guideList == null ? 0 : guideList.size();
        }

        @Override
        public int getCardLayers(int index) {
            // Every index gets the same layer count, and getCardSpacing likewise returns one value
            // for all indexes.
            return 3;
        }

        @Override
        public int getCardSpacing(int index) {
            return 8;
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside the list, which includes every
         * index on an empty list.
         */
        public FriendShipGuideBean getItem(int index) {
            return guideList.get(index);
        }

        public CardViewHolder getHolder(long uid) {
            // Returns null for a uid that was never bound, and the event handler checks for that.
            return holderMap.get(uid);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions past the end fall through and return convertView as given, which may be
            // null.
            if (guideList != null && position < guideList.size()) {
                final FriendShipGuideBean guide = guideList.get(position);
                CardViewHolder holder;

                // A new view gets a holder stored in its tag, and a recycled view reuses that
                // holder. Every listener and visibility below is therefore reset on each bind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_friendship_guide_card, null);
                    holder = new CardViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (CardViewHolder) convertView.getTag();
                }

                // 显示带滑动演示动画的遮罩
                if (position == 0) {
                    holder.tipsView.setVisibility(View.VISIBLE);

                    // Slides the hand from its place to 40% of its own width to the right over
                    // 1000 ms, then jumps back and repeats without end. Each position-0 bind
                    // replaces the field, so cancelHandAnimation reaches only the newest
                    // animation.
                    handAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.4f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                    handAnimation.setDuration(1000L);
                    handAnimation.setRepeatMode(TranslateAnimation.RESTART);
                    handAnimation.setRepeatCount(Animation.INFINITE);
                    holder.tipsView.findViewById(R.id.iv_friendship_guide_hand).startAnimation(handAnimation);

                    final CardViewHolder holderRef = holder;
                    // After 3500 ms, about three and a half sweeps, the overlay hides and the
                    // animation is cancelled.
                    holder.tipsView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holderRef.tipsView.setVisibility(View.GONE);
                            cancelHandAnimation();
                        }
                    }, 3500L);
                }

                ImageLoaderHelper.displayAvatarSmall(guide.getUser().getAvatar_url(), holder.avatarView);
                TextEllipsizer.setEllipsizedText(guide.getUser().getScreen_name(), holder.nicknameView);
                holder.userArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        FriendShipGuideBean firstGuide = getItem(0);
                        // Opens the profile only when this card's user is the current top card, so
                        // taps on cards lower in the stack do nothing.
                        if (firstGuide != null && firstGuide.getUser().getUid() == guide.getUser().getUid()) {
                            Map<String, String> params = new HashMap<>();
                            params.put(ResourcesUtils.getString(R.string.analytics_guide_click_params),
                                    ResourcesUtils.getString(R.string.analytics_guide_click_value_homepage_click));
                            AnalyticsAgent.logEvent("guide_click", params);

                            UserHomePageActivity.launch(activity, guide.getUser().getUid());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                holder.descView.setText(guide.getUser().getIntroduce());
                ImageLoaderHelper.displayImage(guide.getThumb(), holder.imageView);
                // is_follower of 1 means already followed. Any other value, including a null
                // unboxed by Unboxing, shows the follow button.
                if (Unboxing.unboxInteger(guide.getUser().getIs_follower()) == 1) {
                    holder.followedLabel.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                } else {
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.followedLabel.setVisibility(View.GONE);
                }
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The follow button and the followed label both dismiss the top card with
                        // direction 2, which runs the follow branch in onCardDismiss.
                        cardStackView.dismissTopCard(2);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                holder.followedLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        cardStackView.dismissTopCard(2);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                holder.skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Direction 1 removes the card without following.
                        cardStackView.dismissTopCard(1);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // A card whose url is empty or null ignores image taps. Otherwise the tap
                        // is logged and the full-screen player opens with the url and the
                        // thumbnail.
                        if (!TextUtils.isEmpty(guide.getUrl())) {
                            Map<String, String> params = new HashMap<>();
                            params.put(ResourcesUtils.getString(R.string.analytics_guide_click_params),
                                    ResourcesUtils.getString(R.string.analytics_guide_click_value_video_play));
                            AnalyticsAgent.logEvent("guide_click", params);

                            FullScreenMediaPlayerActivity.launch(activity, guide.getUrl(), guide.getThumb());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Registers this holder under the user's uid so follow events can reach it.
                holderMap.put(guide.getUser().getUid(), holder);
            }

            return convertView;
        }

        public void removeItem(int index) {
            // Changes the list shared with the dialog, then tells the stack view which index left.
            guideList.remove(index);
            notifyItemRemoved(index);
        }

        public void cancelHandAnimation() {
            if (handAnimation != null) {
                handAnimation.cancel();
                handAnimation = null;
            }
        }

        /**
         * Caches the card's child views, looked up once for each inflated view.
         */
        public static class CardViewHolder {

            CircleImageView avatarView;
            TextView nicknameView;
            TextView homepageView;
            TextView descView;
            ImageView imageView;

            TextView skipView;
            TextView followedLabel;
            View followButton;

            View tipsView;
            View userArea;

            public CardViewHolder(View itemView) {
                avatarView = itemView.findViewById(R.id.civ_friendship_guide_avatar);
                nicknameView = itemView.findViewById(R.id.tv_friendship_guide_nickname);
                homepageView = itemView.findViewById(R.id.tv_friendship_guide_homepage);
                descView = itemView.findViewById(R.id.tv_friendship_guide_desc);
                imageView = itemView.findViewById(R.id.iv_friendship_guide_img);

                skipView = itemView.findViewById(R.id.tv_friendship_guide_skip);
                followedLabel = itemView.findViewById(R.id.tv_friendship_guide_isfollowed);
                followButton = itemView.findViewById(R.id.rl_friendship_guide_follow);

                userArea = itemView.findViewById(R.id.rl_friendship_guide_user_area);
                tipsView = itemView.findViewById(R.id.rl_friendship_guide_tips);
            }
        }
    }
}
