/*
 * Checks paging through ChannelApi.getChannelActors and PagerResponseCallback. The first test sets
 * a page size of 3 and asks again with the same callback after each page that is not the last, so
 * the four seeded anchors come back as pages of 3 and 1. The second test points the API host at a
 * stub whose only page carries a null next_cursor, and expects one last page holding both items.
 * tearDown resets the EventBus after each test.
 */
package com.renvozo.youyan.api;

import static org.junit.Assert.assertEquals;

import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import localserver.AppServer;
import localserver.StubHttpServer;
import unnamed.ChannelApi;
import unnamed.HostConfig;

@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    private static final long USER = 1004;

    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    @After
    public void tearDown() {
        StartSupport.resetEventBus();
    }

    @Test
    public void channelActorsFollowTheCursorToTheLastPage() throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(server, USER);
        final ChannelApi api = new ChannelApi();
        final List<Long> uids = new ArrayList<>();
        final List<Integer> pageSizes = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The same callback object is passed back to ask for the next page, so the second request
        // must continue after the first page rather than start again.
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
                // After the default handling, the latch is released so the test ends instead of
                // waiting.
                super.handleFailure(responseBean);
                done.countDown();
            }
        };
        // A page size of 3 with four seeded anchors gives pages of 3 and then 1.
        callback.setPageSize(3);
        api.getChannelActors(callback);
        StartSupport.await(done);

        // Four anchors in the seed: a full page of three, then the last one.
        assertEquals(Arrays.asList(3, 1), pageSizes);
        // The set comparison ignores order, and the size check catches duplicates that the set
        // would hide.
        assertEquals(new HashSet<>(Arrays.asList(1001L, 1002L, 1003L, 1006L)), new HashSet<>(uids));
        assertEquals(4, uids.size());
    }

    @Test
    public void aNullNextCursorDeliversTheLastPageWithItsItems() throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(server, USER);
        // A server that writes the cursor of its last page as null rather than leaving it out.
        StubHttpServer channel = new StubHttpServer("channel").route("GET", "/v1/channel/actor/all.json",
                exchange -> exchange.sendJson(200, "{\"ret\":0,\"error_code\":0,\"msg\":\"\",\"data\":{\"items\":["
                        + "{\"uid\":1001,\"screen_name\":\"Lin Xia\"},{\"uid\":1002,\"screen_name\":\"Zhou Mo\"}],"
                        + "\"next_cursor\":null}}")).start(0);
        final List<Long> uids = new ArrayList<>();
        final List<Boolean> lastPages = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Requests go to the stub only while it is set as the API host; finally restores the
        // AppServer host and stops the stub.
        HostConfig.setApiHost(channel.getHost());
        try {
            PagerResponseCallback<UserBean> callback = new PagerResponseCallback<UserBean>() {
                @Override
                public void onPageLoaded(ArrayList<UserBean> items, boolean firstTime, boolean lastPage) {
                    for (UserBean user : items) {
                        uids.add(user.getUid());
                    }
                    lastPages.add(lastPage);
                    done.countDown();
                }

                @Override
                public void handleFailure(ResponseBean responseBean) {
                    super.handleFailure(responseBean);
                    done.countDown();
                }
            };
            new ChannelApi().getChannelActors(callback);
            StartSupport.await(done);
        } finally {
            HostConfig.setApiHost(server.getHost());
            channel.stop();
        }

        assertEquals(Arrays.asList(1001L, 1002L), uids);
        // A null cursor must still mark the page as last, in a single callback that delivers its
        // items.
        assertEquals(Arrays.asList(true), lastPages);
    }
}
