package com.renvozo.youyan.api;

import static org.junit.Assert.assertEquals;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.ChannelApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PagedListTest {

    @Test
    public void channelActorsFollowTheCursorToTheLastPage() throws Exception {
        ApiTestSupport.boot();
        final ChannelApi api = new ChannelApi();
        final List<Long> uids = new ArrayList<>();
        final List<Integer> pageSizes = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        PagerResponseCallback<UserBean> callback = new PagerResponseCallback<UserBean>() {
            @Override
            public void onPageLoaded(ArrayList<UserBean> items, boolean firstTime, boolean lastPage) {
                pageSizes.add(items.size());
                for (UserBean user : items) {
                    uids.add(user.getUid());
                }
                if (lastPage) {
                    done.countDown();
                } else {
                    api.getChannelActors(this);
                }
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                done.countDown();
            }
        };
        callback.setPageSize(3);
        api.getChannelActors(callback);
        ApiTestSupport.await(done);

        // Four anchors in the seed: a full page of three, then the last one.
        assertEquals(Arrays.asList(3, 1), pageSizes);
        assertEquals(new HashSet<>(Arrays.asList(1001L, 1002L, 1003L, 1006L)), new HashSet<>(uids));
        assertEquals(4, uids.size());
    }
}
