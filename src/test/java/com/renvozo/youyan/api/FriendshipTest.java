package com.renvozo.youyan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.youyan.common.bean.CommonStatusBean;
import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import unnamed.FriendshipApi;
import unnamed.JsonResponseCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FriendshipTest {

    private static final long ANCHOR = 1003;

    @Test
    public void followShowsTheFriendshipAndUnfollowUndoesIt() throws Exception {
        ApiTestSupport.boot();
        FriendshipApi api = new FriendshipApi();
        final Object[] result = new Object[3];

        final CountDownLatch followed = new CountDownLatch(1);
        api.createFriendship(ANCHOR, new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                result[0] = user;
                followed.countDown();
            }

            @Override
            public void handleFailure(ResponseBean response) {
                followed.countDown();
            }
        });
        ApiTestSupport.await(followed);
        assertEquals(Integer.valueOf(1), ((UserBean) result[0]).getIs_follower());

        result[1] = show(api);
        assertTrue(result[1] instanceof FansFriendShipBean);
        assertEquals(ApiTestSupport.USER, ((FansFriendShipBean) result[1]).getUid());

        final CountDownLatch unfollowed = new CountDownLatch(1);
        api.destroyFriendship(ANCHOR, new JsonResponseCallback<CommonStatusBean>() {
            @Override
            public void onSuccess(CommonStatusBean status) {
                result[2] = status;
                unfollowed.countDown();
            }

            @Override
            public void handleFailure(ResponseBean response) {
                unfollowed.countDown();
            }
        });
        ApiTestSupport.await(unfollowed);
        assertNotNull(result[2]);

        Object after = show(api);
        assertTrue("friendship still shown after unfollow", after instanceof ResponseBean);
        assertEquals(2000001L, ((ResponseBean) after).getError_code());
    }

    /** The friendship bean on success, else the failure's ResponseBean. */
    private static Object show(FriendshipApi api) throws InterruptedException {
        final Object[] answer = new Object[1];
        final CountDownLatch shown = new CountDownLatch(1);
        api.showFriendship(ApiTestSupport.USER, ANCHOR, new JsonResponseCallback<FansFriendShipBean>() {
            @Override
            public void onSuccess(FansFriendShipBean bean) {
                answer[0] = bean;
                shown.countDown();
            }

            @Override
            public void handleFailure(ResponseBean response) {
                answer[0] = response;
                shown.countDown();
            }
        });
        ApiTestSupport.await(shown);
        return answer[0];
    }
}
