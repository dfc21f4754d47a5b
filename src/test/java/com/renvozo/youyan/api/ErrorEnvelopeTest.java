/*
 * Signs USER in against the local servers and asks VideoApi.showVideo for id "999999". The test
 * expects the failure callback to receive a ResponseBean with ret 1 and error code 1000005, and
 * expects that same bean to be posted on the default EventBus as an EventCommomApiResponseToast.
 * The listener is registered before the request and unregistered in finally, so it never outlives
 * the test.
 */
package com.renvozo.youyan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventCommomApiResponseToast;
import com.renvozo.youyan.start.StartSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import localserver.AppServer;
import unnamed.JsonResponseCallback;
import unnamed.VideoApi;

@RunWith(RobolectricTestRunner.class)
public class ErrorEnvelopeTest {

    private static final long USER = 1004;

    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    public static class ToastListener {
        /**
         * Counted down once, on the first toast event.
         */
        final CountDownLatch posted = new CountDownLatch(1);
        /**
         * Volatile because the event may be delivered on a thread other than the one that asserts.
         */
        volatile ResponseBean response;

        @Subscribe
        public void onToast(EventCommomApiResponseToast event) {
            response = event.getResponseBean();
            posted.countDown();
        }
    }

    @Test
    public void errorEnvelopeReachesTheFailureCallbackAndPostsTheToast() throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(server, USER);
        ToastListener listener = new ToastListener();
        EventBus.getDefault().register(listener);
        final ResponseBean[] failure = new ResponseBean[1];
        final CountDownLatch failed = new CountDownLatch(1);
        try {
            new VideoApi().showVideo("999999", new JsonResponseCallback<VideoBean>() {
                @Override
                public void handleFailure(ResponseBean response) {
                    failure[0] = response;
                    // Calling super keeps the default failure handling, and the final assertSame
                    // expects the toast to carry this same bean.
                    super.handleFailure(response);
                    failed.countDown();
                }
            });
            // Both latches are awaited, because the failure and the toast can arrive in either
            // order.
            StartSupport.await(failed);
            StartSupport.await(listener.posted);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertNotNull(failure[0]);
        assertEquals(1, failure[0].getRet());
        assertEquals(1000005, failure[0].getError_code());
        // The check is for identity, not just equal content.
        assertSame(failure[0], listener.response);
    }
}
