/*
 * Shows article comments as bubbles stacked at the bottom right. A Timer ticks every
 * DANMU_INTERVAL_MS, takes the first queued comment under commentsLock, and posts a UI step that
 * slides in a new bubble from the right and pushes older rows up. Two older rows are tracked by
 * view tags: the previous newest moves up one row, the one above it moves further while fading,
 * and the fade's end listener removes child 0. pause and stop cancel the timer and animators;
 * resume makes a new timer and restores the recorded offsets.
 */
package com.renvozo.youyan.app.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ArticleDanmuView extends FrameLayout {

    public static final int DANMU_INTERVAL_MS = 2 * 1000;
    private static final int ANIM_DURATION_MS = 500;
    private static final int POSITION_TOP = 0;
    private static final int POSITION_BOTTOM = 1;
    private static final String LOG_TAG = ArticleDanmuView.class.getSimpleName();

    private int textSizeSp = 13;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * rowOffset is the fallback row height, used when a tick adds no bubble and so there is no
     * measured height; rowGap is the space between rows.
     */
    private int rowOffset;
    private int rowGap;
    private int rightMargin;
    private int maxWidth;
    /**
     * Queue consumed from the front by the timer thread while other callers may replace or prepend
     * items, so every access goes through commentsLock.
     */
    private List<CommentBean> comments;

    /**
     * A single slide-in animation shared by every new bubble.
     */
    private TranslateAnimation translateAnim;
    private ObjectAnimator topAnim;
    private ObjectAnimator bottomAnim;
    private ObjectAnimator fadeAnim;

    private Timer timer;
    private boolean running;
    /**
     * Reentrant, so the timer task can call getTopComment and removeTopComment while it already
     * holds the write lock.
     */
    private ReentrantReadWriteLock commentsLock = new ReentrantReadWriteLock();

    public ArticleDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArticleDanmuView(Context context) {
        this(context, null);
    }

    private void init() {
        comments = new ArrayList<>();
        rowOffset = DeviceUtils.dip2px(37);
        paddingLeft = DeviceUtils.dip2px(7);
        paddingRight = DeviceUtils.dip2px(7);
        paddingTop = DeviceUtils.dip2px(6);
        paddingBottom = DeviceUtils.dip2px(6);
        rowGap = DeviceUtils.dip2px(10);
        rightMargin = DeviceUtils.dip2px(5);
        maxWidth = DeviceUtils.dip2px(200);
        // Slides the bubble in horizontally from one own width to the right to its laid-out spot;
        // Y stays unchanged.
        translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnim.setFillAfter(true);
        translateAnim.setDuration(ANIM_DURATION_MS);
        // One shared fade animator, retargeted each tick; its listener removes the oldest child
        // when the fade ends.
        fadeAnim = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f).setDuration(ANIM_DURATION_MS);
        fadeAnim.addListener(animatorListener);
        timer = new Timer();
        running = true;
        // Delay 0, so the first tick runs right after construction.
        timer.schedule(getTask(), 0, DANMU_INTERVAL_MS);
    }

    public void setComments(List<CommentBean> comments) {
        // A null list is only logged and the current queue is kept; otherwise the given items are
        // copied into the view's own list.
        if (comments == null) {
            Debug.d(LOG_TAG);
        } else {
            commentsLock.writeLock().lock();
            try {
                this.comments.clear();
                this.comments.addAll(comments);
            } finally {
                commentsLock.writeLock().unlock();
            }
        }
    }

    private TimerTask getTask() {
        return new TimerTask() {
            @Override
            public void run() {
                CommentBean comment;
                // Peek and remove happen under one write lock so no other writer can change the
                // front between them.
                commentsLock.writeLock().lock();
                try {
                    comment = getTopComment();
                    removeTopComment();
                } finally {
                    commentsLock.writeLock().unlock();
                }
                // With an empty queue both stay null; addDanmu then adds no bubble but still
                // shifts and fades the existing rows.
                String nickName = null;
                String content = null;
                if (comment != null) {
                    nickName = comment.getUser().getScreen_name();
                    content = comment.getContent();
                }
                addDanmu(nickName, content);
            }
        };
    }

    public void addDanmu(final String nickName, final String content) {
        // The timer runs on its own thread, so all view work is posted to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                // Read before addView, so these are the old bubbles and never the new one.
                View topChild = getChildCount() > 0 ? getChildAt(0) : null;
                View bottomChild = getChildCount() > 1 ? getChildAt(1) : null;
                View moveChild = null;
                final TextView danmu = createDanmuView(nickName, content);
                if (danmu != null) {
                    danmu.setAnimation(translateAnim);
                    // The new bubble is tagged TOP at offset 0; the next tick finds it by this tag
                    // and moves it up.
                    danmu.setTag(R.id.article_danmu_positon, POSITION_TOP);
                    danmu.setTag(R.id.article_danmu_current_y, 0);
                    translateAnim.startNow();
                    addView(danmu);
                    translateAnim.start();
                }
                // Sorts the old bubbles into roles. Example: children [A tagged BOTTOM, B tagged
                // TOP] give moveChild B and bottomChild A; a single [B tagged TOP] gives moveChild
                // B and no bottomChild; a single [C tagged BOTTOM] makes C the bottomChild.
                if (topChild != null) {
                    int topChildPosition = (Integer) topChild.getTag(R.id.article_danmu_positon);
                    if (topChildPosition == POSITION_TOP) {
                        moveChild = topChild;
                        topChild = null;
                    } else if (topChildPosition != POSITION_BOTTOM) {
                        topChild = null;
                    }
                }
                if (bottomChild != null) {
                    int topChildPosition = (Integer) bottomChild.getTag(R.id.article_danmu_positon);
                    if (topChildPosition == POSITION_TOP) {
                        moveChild = bottomChild;
                        bottomChild = topChild;
                    } else if (topChildPosition != POSITION_BOTTOM) {
                        bottomChild = topChild;
                    }
                } else {
                    bottomChild = topChild;
                }

                final View topCopy = moveChild;
                final View bottomCopy = bottomChild;
                if (danmu != null) {
                    // The new bubble's measured height is only known after layout; the listener
                    // removes itself so the rows are animated once.
                    danmu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            animateRows(danmu, topCopy, bottomCopy);
                            danmu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                } else {
                    // No new bubble, so there is nothing to wait for; animateRows uses the
                    // fallback offsets.
                    animateRows(danmu, topCopy, bottomCopy);
                }
            }
        });
    }

    /**
     * Moves topChild from 0 up by the new bubble's height plus rowGap, and moves bottomChild from
     * its recorded offset up by topChild's height plus rowGap while fading it. Example: bubbles 60
     * px tall and rowGap 30 px move a row 0 to -90, and on the next tick -90 to -180.
     */
    private void animateRows(TextView danmu, View topChild, View bottomChild) {
        if (topChild != null) {
            // Drops the shared slide-in animation from this bubble before it is moved by
            // translationY.
            topChild.clearAnimation();
            topChild.setTag(R.id.article_danmu_positon, POSITION_BOTTOM);
            int topTranslateToY = -rowOffset;
            if (danmu != null) {
                topTranslateToY = -(danmu.getMeasuredHeight() + rowGap);
            }
            // Recorded so the next tick's bottom move and resume both start from this offset.
            topChild.setTag(R.id.article_danmu_current_y, topTranslateToY);
            topAnim = ObjectAnimator.ofFloat(null, "translationY", 0, topTranslateToY)
                    .setDuration(ANIM_DURATION_MS);
            topAnim.setTarget(topChild);
            topAnim.start();
        }
        if (bottomChild != null) {
            bottomChild.clearAnimation();
            // Fallback when no row moved up this tick.
            int bottomTranslateToY = -rowOffset * 2;
            int currentY = (int) bottomChild.getTag(R.id.article_danmu_current_y);
            if (topChild != null) {
                bottomTranslateToY = currentY - topChild.getMeasuredHeight() - rowGap;
            }
            bottomAnim = ObjectAnimator.ofFloat(null, "translationY", currentY, bottomTranslateToY)
                    .setDuration(ANIM_DURATION_MS);
            bottomAnim.setTarget(bottomChild);
            // Because fadeAnim is shared, retargeting it here means just the current bottom row
            // fades, and the end listener then removes child 0, the oldest bubble.
            fadeAnim.setTarget(bottomChild);
            bottomAnim.start();
            fadeAnim.start();
        }
    }

    /**
     * Returns null only when both parts are null; a missing part becomes "" so the text can still
     * be built.
     */
    private TextView createDanmuView(String nickname, String content) {
        TextView danmu = null;
        if (nickname != null || content != null) {
            if (nickname == null) {
                nickname = "";
            }
            if (content == null) {
                content = "";
            }
            danmu = new TextView(getContext());
            SpannableStringBuilder ssb = new SpannableStringBuilder(nickname +
                    ResourcesUtils.getString(R.string.colon) + content);
            ForegroundColorSpan fcs = new ForegroundColorSpan(
                    ResourcesUtils.getColor(R.color.color_white80));
            // The first nickname.length()+1 characters get the color span and the rest is bold;
            // for nickname "ab", characters 0 to 2 are colored.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), nickname.length()+1, ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(fcs, 0, nickname.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            danmu.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            danmu.setBackgroundResource(R.drawable.bg_article_danmu);
            danmu.setText(ssb);
            danmu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSp);
            danmu.setTextColor(Color.WHITE);
            danmu.setGravity(Gravity.LEFT);
            danmu.setMaxLines(2);
            danmu.setEllipsize(TextUtils.TruncateAt.END);
            danmu.setMaxWidth(maxWidth);
            // Every bubble is laid out at the same bottom-right spot; rows differ only by their
            // translationY.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = DeviceUtils.dip2px(rowGap);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.rightMargin = rightMargin;
            danmu.setLayoutParams(lp);
        }
        return danmu;
    }

    /**
     * Peeks at the front without removing it; returns null when the queue is empty.
     */
    public CommentBean getTopComment() {
        commentsLock.readLock().lock();
        try {
            if (comments == null || comments.size() <= 0) return null;
            return comments.get(0);
        } finally {
            commentsLock.readLock().unlock();
        }
    }

    /**
     * Puts the comment at the front so it is shown on the next tick.
     */
    public void prependComment(CommentBean comment) {
        commentsLock.writeLock().lock();
        if (comments != null) {
            comments.add(0, comment);
        }
        commentsLock.writeLock().unlock();
    }

    /**
     * Does nothing when the queue is empty.
     */
    public void removeTopComment() {
        commentsLock.writeLock().lock();
        if (comments != null && comments.size() > 0) {
            comments.remove(0);
        }
        commentsLock.writeLock().unlock();
    }

    /**
     * Only switches between GONE and VISIBLE; an INVISIBLE view is left as it is.
     */
    public void setVisible(boolean visible) {
        if (visible && getVisibility() == GONE) {
            setVisibility(VISIBLE);
            resume();
        } else if (!visible && getVisibility() == VISIBLE) {
            pause();
            setVisibility(GONE);
        }
    }

    /**
     * The running flag makes repeated pause calls do nothing.
     */
    public void pause() {
        if (running) {
            stop();
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so resume makes a new one, then snaps the first
     * two children back to their recorded offsets.
     */
    public void resume() {
        if (!running) {
            timer = new Timer();
            running = true;
            timer.schedule(getTask(), 0, DANMU_INTERVAL_MS);
            int currentY = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                if (child.getTag(R.id.article_danmu_current_y) != null) {
                    currentY = (int) child.getTag(R.id.article_danmu_current_y);
                    // A zero-duration animator from and to currentY sets the child's translationY
                    // to its recorded offset at once.
                    topAnim = ObjectAnimator.ofFloat(null, "translationY", currentY, currentY)
                            .setDuration(0);
                    topAnim.setTarget(child);
                    topAnim.start();
                }
            }
            if (getChildCount() > 1) {
                View child = getChildAt(1);
                if (child.getTag(R.id.article_danmu_current_y) != null) {
                    currentY = (int) child.getTag(R.id.article_danmu_current_y);
                    bottomAnim = ObjectAnimator.ofFloat(null, "translationY", currentY, currentY)
                            .setDuration(0);
                    bottomAnim.setTarget(child);
                    bottomAnim.start();
                }
            }
        }
    }

    /**
     * Cancelling an ObjectAnimator also delivers onAnimationEnd, so stopping during a fade still
     * removes child 0.
     */
    public void stop() {
        running = false;
        if (translateAnim != null) {
            translateAnim.cancel();
        }
        if (topAnim != null) {
            topAnim.cancel();
        }
        if (bottomAnim != null) {
            bottomAnim.cancel();
        }
        if (fadeAnim != null) {
            fadeAnim.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only the end of the fade matters; start, cancel and repeat do nothing.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Child 0 is the oldest bubble, the one that was fading; the count check keeps an
            // empty view from failing.
            if (getChildCount() > 0) {
                removeViewAt(0);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
}
