/*
 * Keeps the gift catalogue in memory in a lazily created singleton. requestGifts loads the
 * catalogue from GiftApi, replaces every stored gift in the local database, posts EventRefreshGift
 * and then swaps in the new list, and a static flag stops a second request while one is in flight.
 * A read-write lock guards the list reference and stock updates, and lookups scan the list in
 * order. Gifts with price 0 count as free: their stock rises with reward messages and falls by one
 * on each send.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.common.bean.GiftBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.mqtt.LiveGiftRequestBean;
import com.renvozo.youyan.common.bean.mqtt.LiveUserRewardGiftBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.eventbus.EventFreeGiftChange;
import com.renvozo.youyan.common.eventbus.EventRefreshGift;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import org.greenrobot.eventbus.EventBus;

public class GiftManager {

    public static final String TAG = GiftManager.class.getSimpleName();

    private ArrayList<GiftBean> gifts;

    /**
     * Static, so it blocks overlapping requests from any instance. Only the success or failure
     * callback clears it.
     */
    private static boolean isRequesting = false;

    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private static volatile GiftManager instance;

    /**
     * Uses double-checked locking; the volatile field makes the second null check see a fully
     * built instance.
     */
    public static GiftManager getInstance() {
        if (instance == null) {
            synchronized (GiftManager.class) {
                if (instance == null) {
                    instance = new GiftManager();
                }
            }
        }
        return instance;
    }

    /**
     * get gift list, and save to local
     */
    public void requestGifts() {
        if (isRequesting) {
            Debug.d(TAG, "isRequesting");
            return;
        }

        isRequesting = true;

        GiftApi api = new GiftApi();
        api.getGiftList(new JsonResponseCallback<GiftBean>() {
            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                isRequesting = false;
            }

            @Override
            public void onSuccessList(ArrayList<GiftBean> result) {
                super.onSuccessList(result);

                // delete local all gift
                DBHelper.getInstance().deleteAllGift();

                // insert new data to local
                DBHelper.getInstance().insertGift(result);

                // notify gift change
                EventBus.getDefault().post(new EventRefreshGift(result));

                // set gift list
                setGifts(result);
                // Cleared last, after the list is set, so a new request can't start until the
                // current one's results are stored.
                isRequesting = false;
            }
        });
    }

    /**
     * get gift list
     *
     * @return gift list
     */
    public ArrayList<GiftBean> getGifts() {
        // The lock guards only the read of the reference; callers then iterate the returned list
        // without holding it.
        lock.readLock().lock();
        try {
            return gifts;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * set gift list
     *
     * @param gifts gift list
     */
    public void setGifts(ArrayList<GiftBean> gifts) {
        lock.writeLock().lock();
        this.gifts = gifts;
        lock.writeLock().unlock();
    }

    /**
     * find gift by id
     *
     * @param giftId gift id
     * @return gift object
     */
    public GiftBean findGiftById(long giftId) {
        Debug.d(TAG, "queryGiftFromId : " + giftId);
        ArrayList<GiftBean> gifts = getGifts();
        // Returns null for a missing or empty list or when no gift has the id; otherwise it
        // returns the first gift with a matching id.
        if (gifts == null || gifts.isEmpty()) {
            return null;
        }
        for (GiftBean gift : getGifts()) {
            if (gift.getGift_id() == giftId) {
                return gift;
            }
        }
        return null;
    }

    /**
     * find free gift for user
     *
     * @return find free gift
     */
    public GiftBean findFreeGift() {
        if (getGifts() == null || getGifts().isEmpty()) {
            return null;
        }
        for (GiftBean gift : getGifts()) {
            // The first gift with price 0 is taken as the free gift, and null is returned if there
            // is none.
            if (gift.getPrice() == 0) {
                return gift;
            }
        }
        return null;
    }

    /**
     * update gift stock
     *
     * @param bean add
     */
    public void addFreeGiftStock(LiveUserRewardGiftBean bean) {
        final ArrayList<GiftBean> gifts = getGifts();
        if (gifts == null || bean == null) {
            return;
        }

        LiveGiftRequestBean temp = bean.getGift();

        // Only rewards of type 1 change stock, and other types are ignored without logging. For
        // example, a stock of 2 plus a reward of 3 gives 5.
        if (temp.getType() == 1) {
            for (GiftBean gift : gifts) {
                if (gift.getGift_id() == temp.getGiftId()) {
                    lock.writeLock().lock();
                    gift.setStock(gift.getStock() + bean.getGiftNum());
                    lock.writeLock().unlock();
                    return;
                }
            }
            // Reached only when a type-1 reward names a gift id that is not in the list.
            Debug.e(TAG, "receive a free gift that local do not exist");
        }

    }

    /**
     * minus from free gift
     *
     * @param giftId giftId
     */
    public void minusFreeGiftStock(long giftId) {
        final ArrayList<GiftBean> gifts = getGifts();
        if (gifts == null) {
            return;
        }

        for (GiftBean gift : gifts) {
            if (gift.getGift_id() == giftId) {
                // Only free gifts with stock left are decremented, so stock never drops below 0. A
                // stock of 1 becomes 0 and posts EventFreeGiftChange, while a stock of 0 or a
                // priced gift returns with no change and no event.
                if ((gift.getPrice() == 0) && (gift.getStock() > 0)) {
                    lock.writeLock().lock();
                    gift.setStock(gift.getStock() - 1);
                    EventBus.getDefault().post(new EventFreeGiftChange(gift));
                    lock.writeLock().unlock();
                }
                return;
            }
        }
        // Logged only when no gift has the id.
        Debug.e(TAG, "minus free gift fail");
    }

}
