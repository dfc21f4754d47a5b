/*
 * Shows up to three gift entries, ranked from highest to lowest total price (gift price times
 * combo number). insertGift either updates a matching entry in place, fills a free slot, or evicts
 * the lowest entry. Each insert stamps the entry's help_time. A timer started by startClearTimer
 * polls every 50 ms and drops entries older than three seconds. Both paths compact and sort the
 * array under the object lock, then post a snapshot to the main thread, which shows, hides or
 * slides in the item views; the timer thread keeps running until stopClearTimer cancels it.
 */
package com.renvozo.youyan.app.activity.live.gift;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftBean;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.UserManager;

public class GiftPropsView extends LinearLayout {

    public static final String TAG = GiftPropsView.class.getSimpleName();

    private Timer timer;
    private Handler handler = new Handler(Looper.getMainLooper()); //handler保存此时MainLooper的引用
    /**
     * Model for the three slots; after compactAndSort the non-null entries come first, ordered by
     * descending total price, and index i is shown by itemViews[i].
     */
    private LiveGiftBean[] gifts = new LiveGiftBean[SLOT_COUNT];
    private GiftPropsItemView[] itemViews = new GiftPropsItemView[SLOT_COUNT];
    private View rootView;

    private static final int INDEX_HIGH = 0;
    private static final int INDEX_MIDDLE = 1;
    private static final int INDEX_LOW = 2;
    private static final int SLOT_COUNT = 3;
    /**
     * An entry is cleared once more than 3000 ms have passed since its help_time stamp.
     */
    private static final long EXPIRE_MILLIS = 3 * 1000;


    public GiftPropsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so the root can be added once, after the item views are
        // looked up and hidden.
        rootView = li.inflate(R.layout.layout_gift_props, this, false);

        itemViews[INDEX_HIGH] = (GiftPropsItemView) rootView.findViewById(R.id.layout_live_gift_pathway_high);
        itemViews[INDEX_MIDDLE] = (GiftPropsItemView) rootView.findViewById(R.id.layout_live_gift_pathway_middle);
        itemViews[INDEX_LOW] = (GiftPropsItemView) rootView.findViewById(R.id.layout_live_gift_pathway_low);

        // All slots start hidden and unbound until a gift arrives.
        updateItem(INDEX_HIGH, false, false, null);
        updateItem(INDEX_MIDDLE, false, false, null);
        updateItem(INDEX_LOW, false, false, null);

        addView(rootView);
    }

    /**
     * Showing with animation slides the item from -400 to 0 translationX over 300 ms; hiding uses
     * INVISIBLE and unbinds the gift.
     */
    private void updateItem(int id, boolean visible, boolean animation, LiveGiftBean liveGift) {
        if (visible) {
            if (animation) {
                ValueAnimator translationX = ObjectAnimator.ofFloat(itemViews[id], "translationX", -400f, 0f);
                translationX.setDuration(300);
                translationX.setTarget(itemViews[id]);
                translationX.start();
            }
            itemViews[id].setVisibility(View.VISIBLE);
            itemViews[id].bindGift(liveGift);
        } else {
            itemViews[id].setVisibility(View.INVISIBLE);
            itemViews[id].bindGift(null);
        }
    }

    public void startClearTimer() {
        // Cancels any earlier timer so repeated calls never leave two polling threads.
        stopClearTimer();
        timer = new Timer("timer-gift-clear");
        // Runs clearExpired immediately and then every 50 ms on the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                clearExpired();
            }
        }, 0, 50);
    }

    public void stopClearTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Synchronized with insertGift because the timer thread and insert callers both mutate gifts.
     */
    private synchronized void clearExpired() {
        boolean isModified = false;
        for (int i = 0; i < SLOT_COUNT; i++) {
            // For example, an entry stamped at 10000 ms is removed at the first poll after 13000
            // ms.
            if (gifts[i] != null && System.currentTimeMillis() - gifts[i].getHelp_time() > EXPIRE_MILLIS) {
                gifts[i] = null;
                isModified = true;
                Debug.d(TAG, "handleCleanOld : [" + i + "]");
            }
        }
        // Refreshes only when something was removed, so idle polls post nothing to the main
        // thread.
        if (isModified) {
            compactAndSort();
            refreshItems();
        }
    }

    private void refreshItems() {
        // The timer thread must not touch views, so the refresh runs on the main looper.
        // Both callers hold the lock, so this copy is a consistent state for the main thread.
        final LiveGiftBean[] snapshot = gifts.clone();
        handler.post(new Runnable() {  //避免问题：面向非UI线程的函数中调用了代码会修改UI外观
            @Override
            public void run() {
                for (int i = 0; i < SLOT_COUNT; i++) {
                    if (snapshot[i] == null) {
                        updateItem(i, false, false, null);
                    } else {
                        // Animates only when the slot was hidden, so replacing an already shown
                        // entry updates it without sliding.
                        updateItem(i, true, itemViews[i].getVisibility() != View.VISIBLE, snapshot[i]);
                    }
                }
            }
        });
    }

    private void compactAndSort() {
        // Compact
        for (int i = 0; i < gifts.length; i++) {
            if (gifts[i] == null) {
                for (int j = i + 1; j < gifts.length; j++) {
                    if (gifts[j] != null) {
                        gifts[i] = gifts[j];
                        gifts[j] = null;
                        break;
                    }
                }
            }
        }

        Arrays.sort(gifts, new Comparator() {   //对数组进行排序。
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByTotalPrice((LiveGiftBean) lhs, (LiveGiftBean) rhs);
            }

            public int compareByTotalPrice(LiveGiftBean lhs, LiveGiftBean rhs) {
                if (lhs != null && rhs != null) {
                    // Higher total sorts first, so totals 100 and 500 come out as 500, 100.
                    return (int) (getTotalPrice(rhs) - getTotalPrice(lhs));
                }
                return 0;
            }
        });
    }

    private long getUserId(LiveGiftBean liveGift) {
        return liveGift != null && liveGift.getUser() != null ? liveGift.getUser().getUid() : 0;
    }

    private String getComboKey(LiveGiftBean liveGift) {
        return liveGift != null && !TextUtils.isEmpty(liveGift.getComboId()) ? liveGift.getComboId() : "";
    }

    private long getTotalPrice(LiveGiftBean liveGift) {
        // A missing gift counts as total price 0.
        return liveGift != null && liveGift.getGift() != null ? (liveGift.getGift().getGiftPrice() * liveGift.getComboNum()) : 0;
    }

    private long getGiftId(LiveGiftBean liveGift) {
        return liveGift != null && liveGift.getGift() != null ? liveGift.getGift().getGiftId() : -1;
    }

    private int findFreeSlot() {
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (gifts[i] == null) return i;
        }
        return -1;
    }

    private void logGift(String title, LiveGiftBean liveGift) {
        Debug.d(TAG, title + "[" + getTotalPrice(liveGift) + "][" + getUserId(liveGift) + "]" + liveGift.toString());
    }

    public synchronized void insertGift(LiveGiftBean liveGift) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Same sender, gift id and combo key with a total at least as high means a continuing
            // combo, so the entry is replaced in place.
            if (gifts[i] != null && getUserId(gifts[i]) == getUserId(liveGift) && getGiftId(gifts[i]) == getGiftId(liveGift) && getComboKey(gifts[i]).equals(getComboKey(liveGift))
                    && getTotalPrice(gifts[i]) <= getTotalPrice(liveGift)) { //比较送礼价格，若前者不大于后者
                gifts[i] = liveGift;    //替换
                recordInsert(liveGift, i);
                return;
            }
        }
        //没有可替换的同一礼物
        int freeSlot = findFreeSlot(); //找出gifts数组中的空位
        if (freeSlot >= 0) {
            gifts[freeSlot] = liveGift;  //若该槽位为空，赋值
            recordInsert(liveGift, freeSlot);
        } else if (getTotalPrice(gifts[2]) < getTotalPrice(liveGift) || getUserId(liveGift) > 0 && getUserId(liveGift) == UserManager.getCurrentUserId()) {
            gifts[2] = liveGift;    //替换最低位
            recordInsert(liveGift, 2);
        }
    }

    private void recordInsert(LiveGiftBean liveGift, int i) {
        // Restamping restarts the three-second expiry for this entry.
        liveGift.setHelp_time(System.currentTimeMillis());
        logGift("Insert : [" + i + "]", liveGift);
        compactAndSort();
        refreshItems();
    }

}
