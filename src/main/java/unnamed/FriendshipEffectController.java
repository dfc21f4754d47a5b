/*
 * Queues friendship progress updates and plays them one at a time on a LiveFriendshipEXView, then
 * hides the view after a pause. enqueue appends an item and calls showIncrease. When the view is
 * idle, showIncrease dequeues the head, shows the view through runOnView and animates its
 * progress. The progress callback calls showIncrease(0, 0) again, so the queue drains item by
 * item. Once the queue is empty a hide is scheduled HIDE_DELAY_MS later, and any later show or
 * schedule cancels the pending hide.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.youyan.app.activity.live.fragment.layered.controller.FriendshipExBean;
import com.renvozo.youyan.app.widget.LiveFriendshipEXView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FriendshipEffectController {
    private static final int HIDE_DELAY_MS = 2000;
    /**
     * Guards queue; enqueue and dequeue both take the write lock to change it.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private LiveFriendshipEXView view;
    private List<FriendshipExBean> queue;
    private boolean hidePaused = false;
    private String leftText;
    private String rightText;
    private Runnable hideTask;

    public FriendshipEffectController(LiveFriendshipEXView view) {
        this.view = view;
        queue = new ArrayList<>();
    }

    /**
     * Avatars are redrawn only once both texts are non-empty, so a call before setTexts updates
     * only the progress state.
     */
    public void updateProgress(int progress, int max, int level) {
        view.setProgressState(progress, max, level);
        if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
            view.setAvatars(leftText, rightText);
        }
    }

    public void enqueue(final FriendshipExBean item) {
        lock.writeLock().lock();
        // Adding at index size() appends to the tail, and dequeue takes index 0, so items play in
        // first-in, first-out order.
        queue.add(queue.size(), item);
        lock.writeLock().unlock();

        showIncrease(item.increase, item.type);
    }

    public void setTexts(String left, String right) {
        leftText = left;
        rightText = right;
        view.setAvatars(left, right);
    }

    private FriendshipExBean dequeue() {
        FriendshipExBean item = null;
        lock.writeLock().lock();
        try {
            if (queue.size() > 0) {
                item = queue.get(0);
                queue.remove(0);
            }
        } finally {
            lock.writeLock().unlock();
        }
        return item;
    }

    private void showIncrease(int increase, int type) {
        // A zero for either value skips the message; the recursive drain call passes 0, 0 so it
        // only advances the queue.
        if (increase > 0 && type > 0) {
            view.showMessage(increase, type);
        }

        // While the view reports busy nothing is dequeued; the item waits until a finishing
        // progress animation re-enters here.
        if (!view.isBusy()) {
            final FriendshipExBean bean = dequeue();
            if (bean != null) {
                runOnView(new LiveFriendshipEXView.ProgressCallback() {
                    @Override
                    public void onFinish() {
                        view.increaseProgress(bean.progress, bean.max, bean.level, new LiveFriendshipEXView.ProgressCallback() {
                            @Override
                            public void onFinish() {
                                showIncrease(0, 0);
                            }
                        });
                    }
                });
            } else {
                scheduleHide();
            }
        }
    }

    public void setHidePaused(boolean paused) {
        hidePaused = paused;
    }

    public void scheduleHide() {
        if (!hidePaused) {
            view.postDelayed(newHideTask(), HIDE_DELAY_MS);
        }
    }

    public void refreshView() {
        runOnView(null);
    }

    public void runOnView(final LiveFriendshipEXView.ProgressCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setAvatars(leftText, rightText);
                // If show returns false the callback is run here directly, so the progress step
                // still happens.
                if (!view.show(callback) && callback != null) {
                    callback.onFinish();
                }
                // Showing cancels a pending hide so the view is not hidden in the middle of an
                // update.
                if (hideTask != null) {
                    view.removeCallbacks(hideTask);
                }
            }
        });
    }

    private Runnable newHideTask() {
        // Only the latest hide task stays posted, so repeated schedules push the hide back to 2000
        // ms after the last call.
        if (hideTask != null) {
            view.removeCallbacks(hideTask);
        }
        hideTask = new Runnable() {
            @Override
            public void run() {
                // hidePaused is checked again when the task fires, so pausing after scheduling
                // still keeps the view shown.
                if (!hidePaused) {
                    view.hide();
                }
            }
        };
        return hideTask;
    }
}
