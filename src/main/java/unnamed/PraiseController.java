/*
 * Meters a viewer's likes in a live room and links them to the praise animator and the MQTT
 * channel. Each tap spends energy (likeCount), which one timer refills. The tap also adds to a
 * count that a second timer sends in batches, and it plays an animation. Incoming like updates are
 * queued, and a worker thread feeds them to the animator a few at a time. The constructor starts
 * both timers and the thread, stop cancels them, and the counters are shared through the
 * controller's own monitor.
 */
package unnamed;

import com.renvozo.youyan.app.activity.live.animation.praise.PraiseButton;
import com.renvozo.youyan.common.bean.mqtt.LiveCurrentDataBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserLikeBean;

import java.util.Timer;
import java.util.TimerTask;

public class PraiseController {

    public static final String TAG = PraiseController.class.getSimpleName();

    /**
     * Refill period in ms, one unit per tick, so an empty meter (0 of 100) is full again after 100
     * × 50 = 5000 ms.
     */
    private static final int RESTORE_INTERVAL = 50;

    /**
     * Batch period: taps made within 2000 ms go out together in one sendLike.
     */
    private static final int REQUEST_INTERVAL = 2 * 1000;

    private static final int RECEIVE_INTERVAL = 3 * 1000;

    private static final int MAX_LIKE = 100;

    /**
     * Energy cost per tap; from a full meter, ten taps empty it.
     */
    private static final int DEFAULT_STEP = 10;

    /**
     * remaining praise energy, restored step by step over time.
     */
    private int likeCount = MAX_LIKE;

    /**
     * the total num of praise at present.
     */
    private long totalLikes = 0;

    /**
     * the count of praise at present.
     */
    private long pendingSend = 0;

    private boolean enabled = true;

    private Thread receiveThread;

    /**
     * the total num of small praise.
     */
    private long pendingSmall = 0;

    /**
     * the total num of big praise.
     */
    private long pendingBig = 0;
    private Timer sendTimer;
    private Timer restoreTimer;
    private boolean running = false;
    private PraiseButton button;
    private PraiseAnimator animation;

    private boolean reportEnabled;
    private boolean anchorFlag;
    private long liveId;

    public PraiseController(PraiseAnimator animation, boolean reportEnabled, boolean anchorFlag, long liveId) {
        this.animation = animation;
        this.reportEnabled = reportEnabled;
        this.anchorFlag = anchorFlag;
        this.liveId = liveId;
        start();
    }

    /**
     * 停止
     */
    public void stop() {
        cancelTasks();
    }

    /**
     * 设置按钮
     */
    public void setButton(PraiseButton button) {
        this.button = button;
    }

    /**
     * 启动任务
     */
    private void start() {
        // Cancelling first clears any old timers and the old thread, so the null checks below
        // always build fresh ones before running turns true.
        cancelTasks();
        running = true;
        if (sendTimer == null) {

            sendTimer = new Timer("timer-praise-request-send");
            sendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long count;
                    synchronized (PraiseController.this) {
                        // The batch is taken and zeroed under the monitor, then sent outside it so
                        // taps are not held up. For example, 7 taps in one period go out as one
                        // sendLike with count 7 and type 1.
                        count = pendingSend;
                        pendingSend = 0;
                    }
                    if (count > 0) {
                        if (reportEnabled) {
                            LiveMqttManager.getInstance().sendLike(liveId, anchorFlag, (int) count, 1);
                        }
                    }
                }
            }, 0, REQUEST_INTERVAL);
        }

        if (restoreTimer == null) {
            restoreTimer = new Timer("timer-praise-restore");
            restoreTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (PraiseController.this) {
                        // Stops at MAX_LIKE; on each increment the button's percent is updated
                        // from this timer thread.
                        if (likeCount < MAX_LIKE) {
                            likeCount++;
                            if (button != null) {
                                button.setPercent(getProgress());
                            }
                        }
                    }
                }
            }, 0, RESTORE_INTERVAL);
        }

        if (receiveThread == null) {
            receiveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        try {
                            // Wakes every 3000 / 20 = 150 ms and plays at most one queued small
                            // and one queued big praise per wake, so 20 queued small praises take
                            // about 3 s.
                            Thread.sleep(RECEIVE_INTERVAL / 20);

                            synchronized (PraiseController.this) {
                                if (pendingSmall > 0) {
                                    animation.addSmallPraise();
                                    pendingSmall--;
                                }

                                if (pendingBig > 0) {
                                    animation.addBigPraise();
                                    pendingBig--;
                                }
                            }

                        } catch (InterruptedException e) {
                            // An interrupt from cancelTasks only ends the sleep early; the loop
                            // then exits because running was already set false.
                            e.printStackTrace();
                        }
                    }
                }
            }, "thread-praise-receive");

            receiveThread.start();
        }
    }

    /**
     * 取消所有任务
     */
    private void cancelTasks() {
        running = false;
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer.purge();
            sendTimer = null;
        }

        if (restoreTimer != null) {
            restoreTimer.cancel();
            restoreTimer.purge();
            restoreTimer = null;
        }

        if (receiveThread != null) {
            // The interrupt cuts the sleep short. Nulling these fields lets start build new ones,
            // since a cancelled Timer cannot be scheduled again.
            receiveThread.interrupt();
            receiveThread = null;
        }
    }


    /**
     * 获取进度
     */
    private float getProgress() {
        // For example, 70 units of energy give 0.7.
        return likeCount / (float) MAX_LIKE;
    }


    /**
     * 添加小点赞
     */
    public synchronized void addSmallLike() {
        if (likeCount > 0 && enabled) {
            // Math.max keeps the meter at 0 or above; one tap adds one like to the batch and to
            // the running total.
            likeCount = Math.max(0, likeCount - DEFAULT_STEP);
            pendingSend++;
            totalLikes++;
            if (button != null) {
                button.setPercent(getProgress());
            }
            // The local small animation plays only while no remote small praises are queued.
            if (pendingSmall <= 0) {
                animation.addSmallPraise();
            }
        }
    }

    /**
     * 添加大点赞
     */
    public synchronized void addBigLike() {
        if (likeCount > 0 && enabled) {
            likeCount = Math.max(0, likeCount - DEFAULT_STEP);
            pendingSend++;
            totalLikes++;
            if (button != null) {
                button.setPercent(getProgress());
            }
            // A big like costs the same as a small one and is batched the same way, but plays the
            // long animation.
            animation.addLongPraise();
        }
    }

    /**
     * 绘制点赞
     */
    public synchronized void triggerFullLike() {
        // Needs a full meter and drains it entirely. It adds 10 to the total and is sent at once
        // as a single type 2 like instead of being batched.
        if (likeCount == MAX_LIKE && enabled) {
            likeCount = 0;
            totalLikes += 10;
            if (button != null) {
                button.setPercent(getProgress());
            }

            if (reportEnabled) {
                LiveMqttManager.getInstance().sendLike(liveId, anchorFlag, 1, 2);
            }
            animation.addBigPraise();
        }
    }

    /**
     * 设置是否可用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCurrentData(LiveCurrentDataBean currentData) {
        if (currentData != null) {
            // Replaces the total outright, which sets the baseline that onLikeUpdate compares
            // against.
            totalLikes = currentData.getTotalLikeNum();
        }
    }

    /**
     * 设置点赞
     */
    public synchronized void onLikeUpdate(LiveUserLikeBean liveUserLikeBean) {
        // Only updates whose total exceeds the known total are applied, so repeated or older
        // messages are ignored. For example, with a known total of 50, a message with total 58,
        // increment 8 and type 1 queues 8 small praises and sets the total to 58.
        if (liveUserLikeBean != null && totalLikes < liveUserLikeBean.getTotalNum()) {
            switch (liveUserLikeBean.getType()) {
                case PraiseAnimator.TYPE_SMALL:
                    pendingSmall += liveUserLikeBean.getIncreNum();
                    break;
                case PraiseAnimator.TYPE_BIG:
                    pendingBig += liveUserLikeBean.getIncreNum();
                    break;
                default:
                    break;
            }
            totalLikes = liveUserLikeBean.getTotalNum();
        }
    }
}
