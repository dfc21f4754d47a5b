/*
 * Queues reward events and shows them one at a time in a single SystemRewardDialog. putReward
 * filters or splits each event into queue entries, then calls showNext. showNext opens the dialog
 * only when it is in no active state and the 200 ms throttle allows, and each dismissal schedules
 * another showNext on the main thread. queueLock guards the queue, and clear empties it along with
 * any pending callbacks. Instances come from create, which sets up the dialog, listener and queue.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.common.bean.mqtt.LiveRewardXPBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemRewardsBean;

import java.util.ArrayList;

/**
 * 奖励弹窗管理器
 */
public class RewardPopupManager {

    public static final String TAG = RewardPopupManager.class.getSimpleName();

    private ArrayList<LiveSystemRewardsBean> rewardQueue;
    private final Object queueLock = new Object();

    private SystemRewardDialog rewardDialog;
    private Handler handler = new Handler(Looper.getMainLooper());

    private DialogInterface.OnDismissListener dismissListener = new DismissListener();
    /**
     * Static, so every manager in the process shares one throttle window.
     */
    private static long lastCallTime;

    public Handler getHandler() {
        return handler;
    }

    private FragmentManager fragmentManager;

    private RewardPopupManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    /**
     * Records the time only when not throttled, so a burst is measured from the last successful
     * call: with duration 200 and the last call at 1000, a call at 1150 is throttled, while one at
     * 1250 passes and becomes the new mark.
     */
    public static synchronized boolean isThrottled(long duration) {

        boolean result = System.currentTimeMillis() - lastCallTime < duration;

        if (!result) {
            lastCallTime = System.currentTimeMillis();
        }

        return result;
    }

    private class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // With nothing queued, no follow-up is scheduled; the next putReward starts the chain
            // again.
            if (rewardQueue == null || rewardQueue.isEmpty()) {
                return;
            }

            //延迟一下再打开下一个弹窗
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            }, 200L);
        }
    }

    public static RewardPopupManager create(FragmentManager manager) {
        RewardPopupManager rewardPopupManager = new RewardPopupManager(manager);
        rewardPopupManager.init();
        return rewardPopupManager;
    }

    private void init() {
        rewardDialog = new SystemRewardDialog();
        rewardDialog.setOnDismissListener(dismissListener);
        rewardQueue = new ArrayList<>();
    }

    /**
     * 添加弹窗
     */
    public void putReward(LiveSystemRewardsBean rewardsBean) {
        synchronized (queueLock) {
            if (rewardsBean == null) {
                return;
            }

            Debug.d(TAG, "putReward " + rewardsBean.toString());

            //type为0的奖励不弹窗
            if (rewardsBean.getType() == 0) {
                return;
            }

            if (rewardsBean.getType() == 1) {
                //type为1, 直接加入队列
                Debug.d(TAG, "getType() == 1 " + rewardsBean.toString());
                // Type 1 events are queued whole, without the gift or XP popup checks.
                rewardQueue.add(rewardsBean);
            } else if (rewardsBean.getRewardGifts() != null && !rewardsBean.getRewardGifts().isEmpty() && rewardsBean.getRewardXp() != null) {

                //礼物和XP都有的，拆成两个弹窗
                LiveSystemRewardsBean giftBean = new LiveSystemRewardsBean();
                giftBean.setType(rewardsBean.getType());
                giftBean.setRewardGifts(rewardsBean.getRewardGifts());
                giftBean.setUser(rewardsBean.getUser());
                giftBean.setSource(rewardsBean.getSource());

                queueGiftReward(giftBean);

                LiveSystemRewardsBean xpBean = new LiveSystemRewardsBean();
                xpBean.setType(rewardsBean.getType());
                xpBean.setRewardXp(rewardsBean.getRewardXp());
                xpBean.setUser(rewardsBean.getUser());
                xpBean.setSource(rewardsBean.getSource());

                queueXpReward(xpBean);
            } else {
                // With at most one part present, the same bean is offered to both queues, and only
                // a part that exists and passes its popup check is added.
                queueGiftReward(rewardsBean);
                queueXpReward(rewardsBean);
            }

            // Runs while queueLock is held; poll takes the same lock again, which Java monitors
            // allow on the same thread.
            showNext();
        }
    }

    /**
     * 添加 送礼物奖励
     */
    private void queueGiftReward(LiveSystemRewardsBean rewardsBean) {
        if (rewardsBean.getRewardGifts() != null && !rewardsBean.getRewardGifts().isEmpty() && rewardsBean.getRewardGifts().get(0).getPopup() != 2) {
            rewardQueue.add(rewardsBean);
        }
    }

    /**
     * 添加XP奖励
     */
    private void queueXpReward(LiveSystemRewardsBean rewardsBean) {
        LiveRewardXPBean liveRewardXPBean = rewardsBean.getRewardXp();
        if (liveRewardXPBean != null && liveRewardXPBean.getPopup() != 2) {
            rewardQueue.add(rewardsBean);
        }
    }

    /**
     * Returns early while the dialog is in any active lifecycle state or the throttle blocks,
     * leaving the queue untouched; a later dismissal or putReward tries again.
     */
    private void showNext() {
        //当前有窗口显示，等关闭后再调用
        if (rewardDialog.isResumed()
                || rewardDialog.isAdded()
                || rewardDialog.isShown()
                || rewardDialog.isVisible()
                || rewardDialog.isRemoving()
                || rewardDialog.isDetached()) {
            //当前已经有弹窗，所以不显示
            return;
        }

        //两次弹窗时间至少间隔200毫秒
        if (isThrottled(200)) {
            return;
        }

        // poll removes the head, so rewards show in insertion order.
        LiveSystemRewardsBean next = poll();
        if (next != null) {
            rewardDialog.setRewardData(next);
            rewardDialog.show(fragmentManager, SystemRewardDialog.TAG);
        }
    }

    private LiveSystemRewardsBean poll() {
        synchronized (queueLock) {
            if (rewardQueue.isEmpty()) {
                return null;
            } else {
                LiveSystemRewardsBean ret = rewardQueue.get(0);
                rewardQueue.remove(0);
                return ret;
            }
        }
    }

    public void clear() {
        synchronized (queueLock) {

            // Same state test that showNext uses; only an active dialog is cancelled.
            boolean canAnimation = rewardDialog.isResumed()
                    || rewardDialog.isAdded()
                    || rewardDialog.isShown()
                    || rewardDialog.isVisible()
                    || rewardDialog.isRemoving()
                    || rewardDialog.isDetached();

            if (canAnimation) {
                rewardDialog.cancelReward();
            }

            rewardQueue.clear();
            // Dropping pending callbacks stops a delayed showNext from reopening the dialog after
            // the queue was cleared.
            getHandler().removeCallbacksAndMessages(null);
        }
    }

}
