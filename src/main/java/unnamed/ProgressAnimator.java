/*
 * Animates a ProgressBar over the range 0 to 100 in two phases. startSlowProgress shows the bar
 * and creeps from 0 to slowTarget (80 by default) over slowDuration (4000 ms). finishProgress then
 * runs from wherever the slow phase reached up to 100 over finishDuration (1000 ms), and hides the
 * bar when it ends. The finishing flag and currentProgress link the two phases, and the setters
 * affect only animations started after they are called.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * ProgressBar 的控制类
 */
public class ProgressAnimator {

    private static final int SLOW_DURATION = 4000;
    private static final int MAX_SLOW_PROGRESS = 80;
    private static final int FINISH_DURATION = 1000;

    private ProgressBar progressBar;
    private ValueAnimator slowAnimator;
    private ValueAnimator finishAnimator;
    private int currentProgress;
    private boolean running;
    private boolean finishing;
    private int slowTarget;
    private int slowDuration;
    private int finishDuration;

    public ProgressAnimator(ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.progressBar.setMax(100);
        slowTarget = MAX_SLOW_PROGRESS;
        slowDuration = SLOW_DURATION;
        finishDuration = FINISH_DURATION;
    }

    /**
     * 开始慢速加载进度动画
     */
    public void startSlowProgress() {
        // On Android, cancel also fires onAnimationEnd, which hides the bar. This cancel must
        // therefore come before the bar is made visible again below.
        if (finishAnimator != null) {
            finishAnimator.cancel();
        }
        finishing = false;
        progressBar.setVisibility(View.VISIBLE);
        slowAnimator = ValueAnimator.ofInt(0, slowTarget);
        slowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once finishing is set, a late slow-phase update cancels the slow animator
                // instead of overwriting the finish progress.
                if (!finishing) {
                    currentProgress = (int) animation.getAnimatedValue();
                    progressBar.setProgress(currentProgress);
                } else {
                    running = false;
                    slowAnimator.cancel();
                }
            }
        });
        slowAnimator.setDuration(slowDuration);
        slowAnimator.start();
        running = true;
    }

    /**
     * 结束加载进度，快速显示100%的进度
     */
    public void finishProgress() {
        running = false;
        if (slowAnimator != null) {
            slowAnimator.cancel();
        }

        // Starts from the last slow value. For example, if the slow phase was interrupted at 56,
        // this animates from 56 to 100 over finishDuration.
        finishAnimator = ValueAnimator.ofInt(currentProgress, 100);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        finishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bar disappears only when the finish phase ends, which includes when that
                // phase is cancelled.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        finishAnimator.setDuration(finishDuration);
        // Set before start so the slow listener stops touching the bar. It is cleared when slow
        // progress starts again.
        finishing = true;
        finishAnimator.start();
    }

    public void setSlowTarget(int slowTarget) {
        this.slowTarget = slowTarget;
    }

    public void setSlowDuration(int slowDuration) {
        this.slowDuration = slowDuration;
    }

    public void setFinishDuration(int finishDuration) {
        this.finishDuration = finishDuration;
    }

    /**
     * Cancels both phases; cancelling the finish phase still hides the bar through its end
     * listener.
     */
    public void cancelAnimations() {
        if (slowAnimator != null) {
            slowAnimator.cancel();
        }
        if (finishAnimator != null)
            finishAnimator.cancel();
    }
}
