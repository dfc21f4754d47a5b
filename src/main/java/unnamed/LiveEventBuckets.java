/*
 * Sorts incoming live-room events into six buckets by type and hands them out in batches of at
 * most MAX_BATCH. addEvent routes each event by its concrete class, and share and like events are
 * further split by their reward. takeBatch empties one bucket per call. Both methods are
 * synchronized on the instance, so adding and taking may run on different threads.
 */
package unnamed;

import com.renvozo.youyan.common.bean.mqtt.AbsLiveEventBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserFollowBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserInOutBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserLikeBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserShareBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserUpgradeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间消息类别划分
 */

public class LiveEventBuckets {
    /**
     * Category ids accepted by takeBatch; LiveMessageBanner cycles through them.
     */
    public static final int TYPE_IN_OUT      = 1;
    //新增粉丝
    public static final int TYPE_FOLLOW      = 2;
    //升级
    public static final int TYPE_UPGRADE     = 3;
    //分享
    public static final int TYPE_SHARE       = 4;
    //分享奖励
    public static final int TYPE_SHARE_REWARD  = 5;
    //点赞奖励
    public static final int TYPE_LIKE_REWARD   = 6;

    //消息最大数
    public static final int MAX_BATCH = 5;

    private List<AbsLiveEventBean> inOutEvents = new ArrayList<>();
    private List<AbsLiveEventBean> followEvents = new ArrayList<>();
    private List<AbsLiveEventBean> upgradeEvents = new ArrayList<>();
    private List<AbsLiveEventBean> shareEvents = new ArrayList<>();
    private List<AbsLiveEventBean> shareRewardEvents = new ArrayList<>();
    private List<AbsLiveEventBean> likeEvents = new ArrayList<>();

    /**
     * Events of any other class are dropped.
     */
    public synchronized void addEvent(AbsLiveEventBean event) {
        if (event instanceof LiveUserInOutBean) {
            inOutEvents.add(event);
        } else if (event instanceof LiveUserFollowBean) {
            followEvents.add(event);
        } else if (event instanceof LiveUserUpgradeBean) {
            upgradeEvents.add(event);
        } else if (event instanceof LiveUserShareBean) {
            LiveUserShareBean bean = (LiveUserShareBean) event;
            // Because && binds tighter than ||, a share goes to the plain share bucket when it has
            // no reward, or when its reward has neither gifts nor XP.
            if (bean.getReward() == null || (bean.getReward().getRewardGifts() == null || bean.getReward().getRewardGifts().size() <= 0)
                    && bean.getReward().getRewardXp() == null) {
                shareEvents.add(event);
            } else if (bean.getReward().getType() != 1) {
                shareRewardEvents.add(event);
            }
        } else if (event instanceof LiveUserLikeBean) {
            LiveUserLikeBean bean = (LiveUserLikeBean) event;
            // A like is kept only when it carries gifts or XP and its reward type is not 1; every
            // other like is dropped.
            if (bean.getReward() != null && ((bean.getReward().getRewardGifts() != null && bean.getReward().getRewardGifts().size() > 0)
                    || bean.getReward().getRewardXp() != null)) {
                if (bean.getReward().getType() == 1) {
                    return;
                }
                likeEvents.add(event);
            }
        }
    }

    public synchronized List<AbsLiveEventBean> takeBatch(int category) {
        List<AbsLiveEventBean> events;
        List<AbsLiveEventBean> batch = new ArrayList<>();

        switch (category) {
            case TYPE_IN_OUT:
                events = inOutEvents;
                break;
            case TYPE_FOLLOW:
                events = followEvents;
                break;
            case TYPE_UPGRADE:
                events = upgradeEvents;
                break;
            case TYPE_SHARE:
                events = shareEvents;
                break;
            case TYPE_SHARE_REWARD:
                events = shareRewardEvents;
                break;
            case TYPE_LIKE_REWARD:
                events = likeEvents;
                break;
            // Unknown categories yield an empty list, never null.
            default:
                events = null;
                break;
        }

        if (events != null) {
            // Copies at most the first MAX_BATCH events and then clears the whole bucket, so with
            // 8 queued the first 5 are returned and the other 3 are discarded.
            for (int i = 0; i < MAX_BATCH && i < events.size(); i++) {
                batch.add(events.get(i));
            }
            events.clear();
        }

        return batch;
    }
}
