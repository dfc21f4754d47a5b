/*
 * Fetches the user's counters from UserApi and posts an EventNavigationUnRead whose unread value
 * is the comment-like count. On failure only the base callback's handling runs, and nothing is
 * posted.
 */
package unnamed;

import com.renvozo.youyan.common.bean.CounterBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventNavigationUnRead;
import org.greenrobot.eventbus.EventBus;

public class UnreadCountHelper {

    public static void requestUnreadCount() {

        UserApi api = new UserApi();

        api.getUserCounter(new JsonResponseCallback<CounterBean>() {

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
            }

            @Override
            public void onSuccess(CounterBean result) {
                super.onSuccess(result);
                // update counter
                EventNavigationUnRead eventNavigationUnRead = new EventNavigationUnRead();
                // Only comment_like_count is read from the result.
                eventNavigationUnRead.setUnread(result.getComment_like_count());
                EventBus.getDefault().post(eventNavigationUnRead);
            }
        });

    }
}
