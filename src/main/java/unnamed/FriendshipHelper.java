/*
 * Fetches the fan relation between two user ids and posts it as an EventFriendshipShow on the
 * default EventBus, optionally also handing it to a caller's callback. Network and login checks
 * run only when an activity is given.
 */
package unnamed;

import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventFriendshipShow;
import org.greenrobot.eventbus.EventBus;

public class FriendshipHelper {

    /**
     * Same as the four-argument form with no callback, so the result reaches callers only through
     * the event bus.
     */
    public static void showFriendship(BaseActivity activity, final long userId, final long targetId) {
        showFriendship(activity, userId, targetId, null);
    }

    public static void showFriendship(BaseActivity activity, final long userId, final long targetId, final JsonResponseCallback<FansFriendShipBean> callback) {
        if (activity != null && !activity.checkNetwork(true)) {
            return;
        }
        if (activity != null && !activity.checkLogin(false)) {
            return;
        }
        // If either id is zero or negative, no request is made, no event is posted and the
        // callback is never called.
        if (userId > 0 && targetId > 0) {
            new FriendshipApi().showFriendship(userId, targetId, new JsonResponseCallback<FansFriendShipBean>() {
                @Override
                public void onSuccess(FansFriendShipBean data) {
                    super.onSuccess(data);
                    EventBus.getDefault().post(new EventFriendshipShow(data, userId, targetId));
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void handleFailure(ResponseBean response) {
                    super.handleFailure(response);
                    // A non-network failure posts an event with a null bean. A network error posts
                    // no event, so subscribers keep whatever they last showed. In both cases the
                    // callback still gets the failure.
                    if (!response.isNetworkError()) {
                        EventBus.getDefault().post(new EventFriendshipShow(null, userId, targetId));
                    }
                    if (callback != null) {
                        callback.handleFailure(response);
                    }
                }
            });
        }
    }
}
