/*
 * Shows live-room activity as a one-line banner that slides in, holds and slides out, one category
 * batch at a time. Events go into a LiveEventBuckets buffer through addEvent. A Timer thread ticks
 * every TICK_MS, and when the banner is idle it marks it busy and searches for the first non-empty
 * category batch. It then posts to the TextView's thread to render the text and run slideIn. The
 * end of slideIn schedules slideOut after HIDE_DELAY_MS, and the end of slideOut clears busy. stop
 * must be called to end the timer thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.mqtt.AbsLiveEventBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveMessageBanner {
    public static final String TAG = LiveMessageBanner.class.getSimpleName();
    public static final int TICK_MS = 1000;
    public static final int ANIM_MS = 200;
    public static final int HIDE_DELAY_MS = 1000;
    private TextView textView;
    private LiveEventBuckets buffer = new LiveEventBuckets();
    /**
     * Set on the timer thread and cleared on the UI thread, hence volatile; while it is true,
     * ticks do nothing, so at most one banner cycle runs at a time.
     */
    private volatile boolean busy = false;
    private Timer timer;

    public LiveMessageBanner(@NonNull TextView textView) {
        this.textView = textView;

        // Runs with no initial delay and then once per TICK_MS until stop cancels it.
        timer = new Timer("timer-multi-msg");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!busy && LiveMessageBanner.this.textView != null) {
                    // nextCategory(TYPE_IN_OUT) is TYPE_FOLLOW, so every search starts at follow
                    // events and reaches in/out events last.
                    int nextCategory = nextCategory(LiveEventBuckets.TYPE_IN_OUT);
                    // busy is set before the search so the next tick cannot start a second cycle
                    // while this one is pending.
                    busy = true;
                    displayCategory(nextCategory);
                }
            }
        }, 0, TICK_MS);
    }

    /**
     * Ticks check this field for null before starting a cycle, and later renders and animations
     * use the view set here.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void addEvent(AbsLiveEventBean bean) {
        buffer.addEvent(bean);
    }

    private void displayCategory(int category) {
        int nextCategory = category;
        // Tries the starting category first, then walks the cycle until a non-empty batch appears
        // or the walk returns to the start; e.g. starting at follow with only share events
        // buffered, it tries upgrade and then share and stops there.
        List<AbsLiveEventBean> batch = buffer.takeBatch(nextCategory);
        while (batch == null || batch.size() == 0) {
            nextCategory = nextCategory(nextCategory);
            batch = buffer.takeBatch(nextCategory);
            // After a full cycle over empty buckets the loop ends with an empty batch.
            if (category == nextCategory) {
                break;
            }
        }
        final List<AbsLiveEventBean> finalBatch = batch;
        final int finalNextCategory = nextCategory;
        // Rendering and animation must run on the view's thread, so the result is handed over with
        // post.
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Only a non-empty batch that renders to text keeps busy set. Otherwise the banner
                // goes idle and the next tick tries again.
                if ((finalBatch != null) && (finalBatch.size() > 0) && renderMessage(finalBatch, finalNextCategory)) {
                    slideIn();
                } else {
                    busy = false;
                }
            }
        });
    }

    /**
     * Cycle order: in/out, follow, upgrade, share, share reward, like reward, then back to in/out;
     * unknown values also map to in/out.
     */
    private int nextCategory(int current) {
        switch (current) {
            case LiveEventBuckets.TYPE_IN_OUT:
                return LiveEventBuckets.TYPE_FOLLOW;
            case LiveEventBuckets.TYPE_FOLLOW:
                return LiveEventBuckets.TYPE_UPGRADE;
            case LiveEventBuckets.TYPE_UPGRADE:
                return LiveEventBuckets.TYPE_SHARE;
            case LiveEventBuckets.TYPE_SHARE:
                return LiveEventBuckets.TYPE_SHARE_REWARD;
            case LiveEventBuckets.TYPE_SHARE_REWARD:
                return LiveEventBuckets.TYPE_LIKE_REWARD;
            default:
                return LiveEventBuckets.TYPE_IN_OUT;
        }
    }

    private void slideIn() {
        //x轴的移动
        int fromXDelta = DeviceUtils.getScreenWidth() + textView.getMeasuredWidth() - (int) textView.getX();
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, 0, 0, 0);
        animation.setDuration(ANIM_MS);
        textView.setAnimation(animation);
        textView.setVisibility(View.VISIBLE);
        animation.startNow();
        Debug.d(TAG, "show x:" + fromXDelta + ",toX:" + 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Debug.d(TAG, "start show");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Debug.d(TAG, "show end");
                // Clears the finished animation, then keeps the text on screen for HIDE_DELAY_MS
                // before sliding out.
                textView.clearAnimation();
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOut();
                    }
                }, HIDE_DELAY_MS);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void slideOut() {
        //x轴的移动
        int toXDelta = 0 - textView.getMeasuredWidth();
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, toXDelta,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(ANIM_MS);
        textView.setAnimation(animation);
        // Visibility is set to INVISIBLE before the exit animation starts, so the view stays
        // hidden once the animation is cleared.
        textView.setVisibility(View.INVISIBLE);
        animation.startNow();
        Debug.d(TAG, "end x:" + 0 + ",toX:" + toXDelta);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Debug.d(TAG, "start hide");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Debug.w(TAG, "hide end");
                textView.clearAnimation();
                // Only here does a shown batch free the banner; one cycle takes about 200 + 1000 +
                // 200 ms, plus up to one TICK_MS before the next starts.
                busy = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 消息内容拼装
     *
     * @return 显示成功 true 显示失败 false
     */
    private boolean renderMessage(List<AbsLiveEventBean> beans, int category) {
        String content = null;
        Drawable drawable = null;

        if (beans != null && beans.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Several users are joined with '、' and the trailing separator is removed: A, B, C
            // gives "A、B、C".
            if (beans.size() > 1) {
                for (AbsLiveEventBean bean : beans) {
                    sb.append(bean.getUser().getScreen_name()).append("、");
                }
                sb.replace(sb.length() - 1, sb.length(), "");
            } else {
                // A single user also gets a level icon sized to the text size when the level is
                // above 0.
                sb.append(beans.get(0).getUser().getScreen_name());
                int level = beans.get(0).getUser().getFriendshipLevel();
                if (level > 0) {
                    drawable = LevelIconUtils.createLevelDrawable(level, 0, (int) textView.getTextSize());
                }
            }

            if (!TextUtils.isEmpty(sb)) {
                // The format string is chosen by category and, for follow, in/out and upgrade, by
                // one user versus many; only the single-user upgrade text also takes the level.
                if (LiveEventBuckets.TYPE_FOLLOW == category) {
                    if (beans.size() == 1) {
                        content = ResourcesUtils.getResources().getString(R.string.live_user_follow_one, sb.toString());
                    } else {
                        content = ResourcesUtils.getResources().getString(R.string.live_user_follow_many, sb.toString());
                    }
                } else if (LiveEventBuckets.TYPE_IN_OUT == category) {
                    if (beans.size() == 1) {
                        content = ResourcesUtils.getResources().getString(R.string.live_user_in_one, sb.toString());
                    } else {
                        content = ResourcesUtils.getResources().getString(R.string.live_user_in_many, sb.toString());
                    }
                } else if (LiveEventBuckets.TYPE_SHARE == category) {
                    content = ResourcesUtils.getResources().getString(R.string.live_user_share, sb.toString());
                } else if (LiveEventBuckets.TYPE_SHARE_REWARD == category) {
                    content = ResourcesUtils.getResources().getString(R.string.live_user_share_reward, sb.toString());
                } else if (LiveEventBuckets.TYPE_LIKE_REWARD == category) {
                    content = ResourcesUtils.getResources().getString(R.string.live_like_reward, sb.toString());
                } else if (LiveEventBuckets.TYPE_UPGRADE == category) {
                    if (beans.size() == 1) {
                        content = ResourcesUtils.getResources().getString(R.string.live_user_upgrade_one,
                                sb.toString(), Unboxing.unboxInteger(beans.get(0).getUser().getFriendshipLevel()));
                    } else {
                        content = ResourcesUtils.getResources().getString(R.string.live_user_upgrade_many, sb.toString());
                    }
                }
            }
        }

        // With no text the view is left unchanged and false makes the caller clear busy; a null
        // drawable removes any earlier level icon.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
            textView.setCompoundDrawables(drawable, null, null, null);
            return true;
        }
        return false;
    }

    /**
     * stop endless runner
     */
    public void stop() {
        // Cancelling ends the timer thread; work already posted to the view still runs.
        if (timer != null) {
            timer.cancel();
        }
    }
}
