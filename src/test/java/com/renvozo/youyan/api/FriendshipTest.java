/*
 * Runs follow, show, unfollow and show again, with USER acting toward ANCHOR through
 * FriendshipApi. Each callback counts its latch down on failure as well, so a failed call ends the
 * wait and shows up in the assertions rather than hanging the test. The last show must fail with
 * error code 2000001 once the friendship is gone.
 */
package com.renvozo.youyan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renvozo.youyan.common.bean.FansFriendShipBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import localserver.AppServer;
import unnamed.FriendshipApi;
import unnamed.JsonResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class FriendshipTest {

    private static final long USER = 1004;
    private static final long ANCHOR = 1003;

    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    @Test
    public void followShowsTheFriendshipAndUnfollowUndoesIt() throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(server, USER);
        FriendshipApi api = new FriendshipApi();
        // Slots: the followed user, the first show result, and the unfollow flag.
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
        StartSupport.await(followed);
        // getIs_follower returns an Integer, hence Integer.valueOf; if the follow failed,
        // result[0] is null and this line throws.
        assertEquals(Integer.valueOf(1), ((UserBean) result[0]).getIs_follower());

        result[1] = show(api);
        assertTrue(result[1] instanceof FansFriendShipBean);
        // The shown bean's uid is the follower, USER.
        assertEquals(USER, ((FansFriendShipBean) result[1]).getUid());

        final CountDownLatch unfollowed = new CountDownLatch(1);
        // As FollowUserHelper calls it: Gson makes the Void (needs java.lang open, see pom.xml).
        api.destroyFriendship(ANCHOR, new JsonResponseCallback<Void>() {
            @Override
            public void onSuccess(Void status) {
                // The Void argument carries nothing, so a flag records that success arrived.
                result[2] = Boolean.TRUE;
                unfollowed.countDown();
            }

            @Override
            public void handleFailure(ResponseBean response) {
                unfollowed.countDown();
            }
        });
        StartSupport.await(unfollowed);
        assertNotNull(result[2]);

        Object after = show(api);
        // show returns the failure's ResponseBean when there is no friendship, so the type alone
        // tells the two outcomes apart.
        assertTrue("friendship still shown after unfollow", after instanceof ResponseBean);
        assertEquals(2000001L, ((ResponseBean) after).getError_code());
    }

    /** The friendship bean on success, else the failure's ResponseBean. */
    private static Object show(FriendshipApi api) throws Exception {
        final Object[] answer = new Object[1];
        final CountDownLatch shown = new CountDownLatch(1);
        // Both branches write the same slot, so the caller tells success from failure with
        // instanceof.
        api.showFriendship(USER, ANCHOR, new JsonResponseCallback<FansFriendShipBean>() {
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
        StartSupport.await(shown);
        return answer[0];
    }
}
