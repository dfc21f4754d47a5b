/*
 * Shows a friendship level panel: a level badge, a progress bar with an "n/max" label, two avatars
 * and short pop-up messages. Public calls post runnables to the view's queue. increaseProgress
 * animates from the stored currentProgress, currentMax and currentLevel. It fills the bar once for
 * each gained level, cross-fades the badge through switchLevel, and commits the new values only
 * when the whole chain ends. While the chain runs, the busy flag makes overlapping increase runs
 * return at once. showMessage pops text in and fades it a second later, show and hide fade the
 * whole view, and cancelAnimations drops pending runnables and stops the animators.
 */
package com.renvozo.youyan.app.widget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;

import unnamed.ImageLoaderHelper;
import unnamed.LevelIconUtils;

/**
 * Shows the live friendship level, its progress and increase messages.
 */
public class LiveFriendshipEXView extends RelativeLayout {

    /**
     * Event types for showMessage; each one picks a single format string in createMessageRunnable.
     */
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_LIKE = 4;
    public static final int TYPE_LIKE_GIFT = 5;

    /**
     * Smallest fraction of max the bar ever shows; clampProgress raises anything lower to this.
     */
    public static final float MIN_PROGRESS_RATIO = 0.08f;

    /**
     * Pause between the end of the message pop-in and the start of its fade-out.
     */
    private static final int POST_DELAY_MS = 1000;
    private static final int FADE_DURATION_MS = 500;
    private static final int ALPHA_DURATION_MS = 500;
    /**
     * Duration shared by the message scale and fade animators.
     */
    private static final int MSG_DURATION_MS = 300;

    /**
     * When all three fields are -1 there is no state yet, so the first increase run sets the
     * values directly without animating.
     */
    private int currentLevel = -1;
    private int currentProgress = -1;
    private int currentMax = -1;

    private ProgressBar progressBar;
    private ImageView levelFrontImage;
    private ImageView levelBehindImage;
    private TextView progressText;
    private TextView msgText;
    private CircleImageView starAvatar;
    private CircleImageView fansAvatar;

    private ValueAnimator progressAnimator;

    private ObjectAnimator levelBehindAnimator;
    private ObjectAnimator levelFrontAnimator;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator msgScaleYAnimator;
    private ObjectAnimator msgScaleXAnimator;
    private ObjectAnimator msgAlphaAnimator;

    private boolean shown = false;
    /**
     * True from the start of an animated increase until its final callback. An increase runnable
     * that runs while this is set returns without animating and without calling its callback.
     */
    private boolean busy;

    /**
     * Only the latest not-yet-run increase and message runnables are kept; creating a new one
     * removes the earlier one from the queue.
     */
    private Runnable increaseRunnable;
    private Runnable messageRunnable;

    /**
     * Levels still to be crossed in the current increase; it counts down as each full-bar fill
     * ends.
     */
    private int pendingLevels = 0;

    public LiveFriendshipEXView(Context context) {
        this(context, null);
    }

    public LiveFriendshipEXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.view_live_friendship_ex, this, true);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_live_friendship_ex);
        levelFrontImage = (ImageView) view.findViewById(R.id.iv_live_friendship_ex_level_front);
        levelBehindImage = (ImageView) view.findViewById(R.id.iv_live_friendship_ex_level_behind);
        progressText = (TextView) view.findViewById(R.id.tv_live_friendship_ex);
        msgText = (TextView) view.findViewById(R.id.tv_ex_msg);
        starAvatar = (CircleImageView) view.findViewById(R.id.civ_live_friendship_ex_avatar_star);
        fansAvatar = (CircleImageView) view.findViewById(R.id.civ_live_friendship_ex_avatar_fans);
        // The panel starts fully transparent and only becomes visible through show().
        setAlpha(0);
        initAnimators();
    }

    private void initAnimators() {
        // Scale overshoots from 1.5 down to 0.7 and settles at 1.0, giving the message a pop.
        msgScaleYAnimator = ObjectAnimator.ofFloat(msgText, "scaleY", 1.5f, 0.7f, 1.0f);
        msgScaleXAnimator = ObjectAnimator.ofFloat(msgText, "scaleX", 1.5f, 0.7f, 1.0f);
        msgAlphaAnimator = ObjectAnimator.ofFloat(msgText, "alpha", 1.0f, 0.0f);
        msgAlphaAnimator.setDuration(MSG_DURATION_MS);
        msgScaleYAnimator.setDuration(MSG_DURATION_MS);
        msgScaleXAnimator.setDuration(MSG_DURATION_MS);

        levelBehindAnimator = ObjectAnimator.ofFloat(levelBehindImage, "alpha", 0f, 1f);
        levelBehindAnimator.setDuration(FADE_DURATION_MS);
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        showAnimator.setDuration(FADE_DURATION_MS);

        levelFrontAnimator = ObjectAnimator.ofFloat(levelFrontImage, "alpha", 1f, 0f);
        levelFrontAnimator.setDuration(FADE_DURATION_MS);

        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        hideAnimator.setDuration(FADE_DURATION_MS);
        hideAnimator.removeAllListeners();
        hideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                // Clearing shown when the fade-out starts lets show() run again even while the
                // fade-out is still playing.
                shown = false;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }

        });
    }

    /**
     * Builds a runnable that sets and pops the message. eventNumber selects one of the five TYPE_
     * strings and event is formatted into it, so an eventNumber outside those five leaves the text
     * null.
     */
    private Runnable createMessageRunnable(final int event, final int eventNumber) {
        if (messageRunnable != null) {
            removeCallbacks(messageRunnable);
        }

        // Listeners are removed now, before run() cancels the old scale animation, so that cancel
        // cannot post a fade for the previous message.
        msgScaleXAnimator.removeAllListeners();
        // A fade already scheduled for the previous message is dropped so it cannot hide the new
        // one.
        if (playMsgAnimRunnable != null) {
            removeCallbacks(playMsgAnimRunnable);
        }
        String msg = null;
        if (eventNumber == TYPE_GIFT) {
            msg = ResourcesUtils.getResources().getString(R.string.live_ex_increase_msg_gift, event);
        } else if (eventNumber == TYPE_SHARE) {
            msg = ResourcesUtils.getResources().getString(R.string.live_ex_increase_msg_share, event);
        } else if (eventNumber == TYPE_COMMENT) {
            msg = ResourcesUtils.getResources().getString(R.string.live_ex_increase_msg_comment, event);
        } else if (eventNumber == TYPE_LIKE) {
            msg = ResourcesUtils.getResources().getString(R.string.live_ex_increase_msg_like, event);
        } else if (eventNumber == TYPE_LIKE_GIFT) {
            msg = ResourcesUtils.getResources().getString(R.string.live_ex_increase_msg_like_gift, event);
        }

        final String message = msg;
        messageRunnable = new Runnable() {
            @Override
            public void run() {
                msgText.setText(message);

                if ((msgScaleXAnimator == null) || (msgScaleYAnimator == null)) {
                    return;
                }

                if (msgScaleXAnimator != null) {
                    msgScaleXAnimator.cancel();
                }

                if (msgScaleYAnimator != null) {
                    msgScaleYAnimator.cancel();
                }

                if (msgAlphaAnimator != null) {
                    msgAlphaAnimator.cancel();
                }

                msgScaleXAnimator.addUpdateListener(new AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                    }
                });
                msgScaleXAnimator.addListener(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                        // Restores full opacity because the previous fade-out left the text at
                        // alpha 0.
                        msgText.setAlpha(1.0f);
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // The fade-out starts one second after the pop-in ends.
                        postDelayed(playMsgAnimRunnable, POST_DELAY_MS);

                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });

                msgScaleYAnimator.start();
                msgScaleXAnimator.start();
            }
        };

        return messageRunnable;

    }

    /**
     * Builds the runnable that moves the panel to progress, max and level. callback fires once the
     * new state is shown, except when the runnable finds busy set; then the request is dropped
     * without a callback.
     */
    private Runnable createIncreaseRunnable(final int progress, final int max, final int level, final ProgressCallback callback) {

        if (increaseRunnable != null) {
            removeCallbacks(increaseRunnable);
        }

        increaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (busy)
                    return;
                else if ((currentMax == -1) && (currentProgress == -1) && (currentLevel == -1)) {
                    // Init case
                    setProgressState(progress, max, level);
                    if (callback != null) {
                        callback.onFinish();
                    }
                } else {
                    busy = true;

                    // The label shows the target values at once while the bar is still animating
                    // toward them.
                    progressText.setText(progress + "/" + max);
                    final ProgressCallback innerCallback = new ProgressCallback() {
                        @Override
                        public void onFinish() {
                            // Stored state is updated only here, at the end, so every animation
                            // step before it reads the old currentMax and currentLevel.
                            currentMax = max;
                            currentProgress = progress;
                            currentLevel = level;
                            busy = false;
                            if (callback != null) {
                                callback.onFinish();
                            }
                        }
                    };

                    // Each gained level fills the bar to the old max, then restarts from 0 with
                    // the next badge. Example: currentLevel 3 and level 5 give pendingLevels 2.
                    // After the first fill pendingLevels is 1 and switchLevel(4) runs, and the bar
                    // fills again. Then pendingLevels is 0, switchLevel(5) runs, and the bar
                    // animates from 0 to progress against the new max.
                    if (level > currentLevel) {
                        pendingLevels = level - currentLevel;

                        animateProgress(currentMax, currentMax, new ProgressCallback() {
                            @Override
                            public void onFinish() {
                                pendingLevels -= 1;
                                // Resetting currentProgress makes the next animateProgress start
                                // from an empty bar.
                                currentProgress = 0;

                                switchLevel(level - pendingLevels, null);

                                if (pendingLevels > 0) {
                                    // Passing this reuses the same callback, so the fill repeats
                                    // until pendingLevels reaches 0.
                                    animateProgress(currentMax, currentMax, this);
                                } else {
                                    animateProgress(progress, max, innerCallback);
                                }
                            }
                        });
                    } else {
                        // With the same or a lower level the bar animates directly. If progress is
                        // below currentProgress, animateProgress finishes at once and the bar
                        // stays as it was, though the label and stored state still take the new
                        // values.
                        animateProgress(progress, max, innerCallback);
                    }
                }
            }
        };

        return increaseRunnable;
    }

    /**
     * Set avatars
     *
     * @param fansAvatarPath Avatar path for user
     * @param starAvatarPath Avatar path for star
     */
    public void setAvatars(String fansAvatarPath, String starAvatarPath) {
        ImageLoaderHelper.displayAvatarSmall(fansAvatarPath, fansAvatar);
        ImageLoaderHelper.displayAvatarSmall(starAvatarPath, starAvatar);

    }

    /**
     * Set current progress State
     */
    public void setProgressState(int currentProgress, int max, int level) {
        // Sets everything with no animation; later increaseProgress calls animate from this state.
        this.currentProgress = currentProgress;
        this.currentMax = max;
        this.currentLevel = level;
        progressBar.setMax(max);
        progressBar.setProgress(clampProgress(currentProgress, max));
        levelFrontImage.setImageBitmap(LevelIconUtils.createLevelBitmap(level));
        progressText.setText(currentProgress + "/" + max);
    }

    /**
     * Increase the progress to the given value
     *
     * @param progress 0-max
     */
    public void increaseProgress(final int progress, final int max, final int level, final ProgressCallback callback) {
        // Runs on the view's message queue, so this request replaces any earlier one that is still
        // waiting to run.
        post(createIncreaseRunnable(progress, max, level, callback));

    }

    /**
     * Show the given message
     */
    public void showMessage(int eventNumber, final int event) {
        // The arguments are passed in the order they arrive. This method's eventNumber therefore
        // fills createMessageRunnable's event parameter, and its event selects the TYPE_ string.
        post(createMessageRunnable(eventNumber, event));

    }

    /**
     * Returns whether a progress increase is being animated.
     *
     * @return the busy
     */
    public synchronized boolean isBusy() {
        return busy;
    }

    /**
     * Animate progress bar change
     */
    private void animateProgress(int progress, final int max, final ProgressCallback callback) {
        // A target below the current progress or above max is skipped. The callback still fires,
        // so a level-up chain keeps going.
        if ((max < progress) || (progress < currentProgress)) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        } 
        progressAnimator = ValueAnimator.ofInt(currentProgress, progress);
        float max_time = 1000f;
        // Duration scales with the share of the bar covered, up to 1000 ms for a full bar.
        // Example: from 20 to 70 with max 100 gives 50/100 × 1000 = 500 ms.
        int value = (int) ((float) (progress - currentProgress) / max * max_time);
        progressAnimator.setDuration(value);
        progressBar.setMax(max);
        // Applies the new max and the start value before the animator's first frame.
        progressBar.setProgress(clampProgress(currentProgress, max));
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int _value = (Integer) animation.getAnimatedValue();
                progressBar.setProgress(clampProgress(_value, max));
            }
        });

        progressAnimator.removeAllListeners();
        progressAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            // Android also calls onAnimationEnd after cancel(); cancelAnimations removes this
            // listener first, so a cancel ends the callback chain.
            @Override
            public void onAnimationEnd(Animator arg0) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

        progressAnimator.start();
    }

    /**
     * Raises any progress below 8% of max to 8% of max so the bar never looks empty. Example: max
     * 200 and progress 5 give a ratio of 0.025, so the bar shows 16; progress 100 stays 100.
     */
    private int clampProgress(int progress, int max) {
        float ratio = (float) progress / (float) max;
        int r = progress;
        if (ratio < MIN_PROGRESS_RATIO) {
            r = (int) (MIN_PROGRESS_RATIO * max);
        }

        return r;
    }

    public boolean showView() {
        return show(null);
    }

    /**
     * Starts the fade-in only when the view is not already shown, and returns whether it did.
     * callback fires when the fade-in ends; a call made while shown returns false and never calls
     * it.
     */
    public boolean show(final ProgressCallback callback) {
        if (!shown) {
            showAnimator.removeAllListeners();
            showAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                    shown = true;
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    if (callback != null)
                        callback.onFinish();
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }

            });
            showAnimator.start();

            return true;
        }

        return false;
    }

    /**
     * Fades out only when shown; the fade-out's start listener clears shown.
     */
    public void hide() {
        if (shown) {
            hideAnimator.start();
        }
    }

    /**
     * Cross-fades the badge over 500 ms: the behind image takes the new level's bitmap as it fades
     * in while the front image fades out. Whichever end callback runs last, the new level stays
     * visible. The behind image ends at full alpha with that bitmap, and the front image either
     * shows the same bitmap or is hidden. callback fires when the behind fade ends.
     */
    public void switchLevel(final int level, final ProgressCallback callback) {
        levelFrontAnimator.removeAllListeners();
        levelFrontAnimator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                levelFrontImage.setImageBitmap(LevelIconUtils.createLevelBitmap(level));
                levelFrontImage.setAlpha(1);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

        levelBehindAnimator.removeAllListeners();
        levelBehindAnimator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                levelBehindImage.setImageBitmap(LevelIconUtils.createLevelBitmap(level));
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (callback != null) {
                    callback.onFinish();
                }
                levelFrontImage.setAlpha(0);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        levelBehindAnimator.start();
        levelFrontAnimator.start();
    }

    /**
     * Removes pending runnables and stops every animator. Listeners are removed from the progress,
     * show and message-scale animators before cancelling. Their end callbacks, which would
     * continue a level-up chain, fire a show callback or schedule a fade, therefore do not run.
     */
    public void cancelAnimations() {
        removeCallbacks(playMsgAnimRunnable);
        removeCallbacks(increaseRunnable);
        removeCallbacks(messageRunnable);

        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (levelBehindAnimator != null) {
            levelBehindAnimator.cancel();
        }

        if (levelFrontAnimator != null) {
            levelFrontAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        if (msgScaleYAnimator != null) {
            msgScaleYAnimator.cancel();
        }
        if (msgScaleXAnimator != null) {
            msgScaleXAnimator.removeAllListeners();
            msgScaleXAnimator.cancel();
        }
        if (msgAlphaAnimator != null) {
            msgAlphaAnimator.cancel();
        }
    }

    /**
     * Fades the message text out; the scale animator's end listener posts it.
     */
    private Runnable playMsgAnimRunnable = new Runnable() {

        @Override
        public void run() {
            msgAlphaAnimator.start();

        }
    };

    /**
     * Called once an increase, a show or a level switch has finished.
     */
    public interface ProgressCallback {
        void onFinish();
    }

}
