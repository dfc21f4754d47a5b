/*
 * Sends follow and unfollow requests for a user, and when the server accepts, posts an
 * EventUserFollowStatusChange with the user id and the new state. Each method first checks the
 * user's current is_follower value, then, where an activity is given, its network and login
 * checks, and returns quietly on any failed check.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import org.greenrobot.eventbus.EventBus;

public class FollowUserHelper {

    private static final String TAG = FollowUserHelper.class.getSimpleName();

    /**
     * 关注一个用户
     */
    public static void followUser(final UserBean user, final BaseActivity activity, final JsonResponseCallback<UserBean> callback) {
        // The activity is optional here: with null only the user is checked, and the network and
        // login checks below are skipped.
        if (null == user || (null != activity && activity.isFinishing())) {
            Debug.w(TAG, "ffollowUser in null");
            return;
        }

        // A follow is sent only when is_follower unboxes to 0; any other value is logged and
        // dropped.
        if (Unboxing.unboxInteger(user.getIs_follower()) != 0) {
            Debug.w(TAG, "followUser " + user.getUid() + "-" + user.getScreen_name() + " error");
            return;
        }

        if (null != activity && !activity.checkNetwork(true)) {
            return;
        }

        if (null != activity && !activity.checkLogin(true)) {
            return;
        }

        new FriendshipApi().createFriendship(user.getUid(), new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(final UserBean response) {
                // The caller's callback runs first, then the event tells other listeners the user
                // is now followed; a failure reaches only the callback and posts no event.
                super.onSuccess(response);
                if (null != callback) {
                    callback.onSuccess(response);
                }

                EventBus.getDefault().post(new EventUserFollowStatusChange(user.getUid(), true));
            }

            @Override
            public void handleFailure(final ResponseBean responseBean) {
                super.handleFailure(responseBean);
                if (null != callback) {
                    callback.handleFailure(responseBean);
                }
            }
        });
    }

    /**
     * 取消关注一个用户
     */
    public static void unfollowUser(final UserBean user, final BaseActivity activity) {
        // Unlike followUser, this method needs a live activity.
        if (null == user || null == activity || activity.isFinishing()) {
            Debug.w(TAG, "unFollowUser in null");
            return;
        }

        // An unfollow needs is_follower to unbox to exactly 1.
        if (Unboxing.unboxInteger(user.getIs_follower()) != 1) {
            Debug.w(TAG, "unFollowUser " + user.getUid() + "-" + user.getScreen_name() + " error");
            return;
        }

        if (!activity.checkNetwork(true)) {
            return;
        }

        if (!activity.checkLogin(true)) {
            return;
        }

        new FriendshipApi().destroyFriendship(user.getUid(), new JsonResponseCallback<Void>() {
            @Override
            public void onSuccess(final Void aVoid) {
                super.onSuccess(aVoid);

                // There is no caller callback, so listeners learn of the change only through this
                // event; nothing is posted on failure.
                EventBus.getDefault().post(new EventUserFollowStatusChange(user.getUid(), false));
            }
        });
    }
}
