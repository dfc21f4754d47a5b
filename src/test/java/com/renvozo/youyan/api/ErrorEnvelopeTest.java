package com.renvozo.youyan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventCommomApiResponseToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

import unnamed.JsonResponseCallback;
import unnamed.VideoApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ErrorEnvelopeTest {

    public static class ToastListener {
        final CountDownLatch posted = new CountDownLatch(1);
        volatile ResponseBean response;

        @Subscribe
        public void onToast(EventCommomApiResponseToast event) {
            response = event.getResponseBean();
            posted.countDown();
        }
    }

    @Test
    public void errorEnvelopeReachesTheFailureCallbackAndPostsTheToast() throws Exception {
        ApiTestSupport.boot();
        ToastListener listener = new ToastListener();
        EventBus.getDefault().register(listener);
        final ResponseBean[] failure = new ResponseBean[1];
        final CountDownLatch failed = new CountDownLatch(1);
        try {
            new VideoApi().showVideo("999999", new JsonResponseCallback<VideoBean>() {
                @Override
                public void handleFailure(ResponseBean response) {
                    failure[0] = response;
                    super.handleFailure(response);
                    failed.countDown();
                }
            });
            ApiTestSupport.await(failed);
            ApiTestSupport.await(listener.posted);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertNotNull(failure[0]);
        assertEquals(1, failure[0].getRet());
        assertEquals(1000005, failure[0].getError_code());
        assertSame(failure[0], listener.response);
    }
}
