/*
 * Creates a comment on video 2003 as USER with unique text. The comment list must then show it
 * first with the same id and text, and the raw barrage JSON must hold an item with that content
 * and a timing of 1.5. Each callback releases its latch on failure too, so a failed step surfaces
 * in the next assertion instead of hanging.
 */
package com.renvozo.youyan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.TextResponseCallback;
import com.renvozo.youyan.common.bean.CommentBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.renvozo.youyan.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import localserver.AppServer;
import unnamed.JsonResponseCallback;
import unnamed.VideoCommentApi;

@RunWith(RobolectricTestRunner.class)
public class VideoCommentTest {

    private static final long USER = 1004;

    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    private static final long VIDEO = 2003;

    @Test
    public void createdCommentAppearsInTheListAndTheBarrage() throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(server, USER);
        VideoCommentApi api = new VideoCommentApi();
        // The nanoTime suffix makes the text unique, so the barrage search below finds only this
        // comment.
        final String text = "nice line work " + System.nanoTime();

        final CommentBean[] created = new CommentBean[1];
        final CountDownLatch posted = new CountDownLatch(1);
        // The 1500 passed here comes back as a barrage timing of 1.5, that is 1500 divided by
        // 1000.
        api.createVideoComment(VIDEO, 0, 0, text, 1500, new JsonResponseCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean comment) {
                created[0] = comment;
                posted.countDown();
            }

            @Override
            public void handleFailure(ResponseBean response) {
                posted.countDown();
            }
        });
        StartSupport.await(posted);
        assertNotNull("comment not created", created[0]);

        final List<CommentBean> listed = new ArrayList<>();
        final CountDownLatch paged = new CountDownLatch(1);
        api.getVideoComments(VIDEO, new PagerResponseCallback<CommentBean>() {
            @Override
            public void onPageLoaded(ArrayList<CommentBean> items, boolean firstTime, boolean lastPage) {
                listed.addAll(items);
                paged.countDown();
            }

            @Override
            public void handleFailure(ResponseBean response) {
                paged.countDown();
            }
        });
        StartSupport.await(paged);
        // The new comment is expected at index 0 of the first page; if listing failed, the list is
        // empty and get(0) throws.
        assertEquals(created[0].getComment_id(), listed.get(0).getComment_id());
        assertEquals(text, listed.get(0).getContent());

        final String[] body = new String[1];
        final CountDownLatch loaded = new CountDownLatch(1);
        // The barrage is read as raw text and parsed by hand; on an exception body[0] stays null
        // and the parse below fails.
        api.getVideoBarrage(VIDEO, new TextResponseCallback() {
            @Override
            public void onResponse(int code, Map<String, List<String>> header, String responseResult) {
                body[0] = responseResult;
                loaded.countDown();
            }

            @Override
            public void onException(HttpRequest request, Exception e) {
                loaded.countDown();
            }
        });
        StartSupport.await(loaded);
        boolean found = false;
        for (JsonElement item : new JsonParser().parse(body[0]).getAsJsonObject().getAsJsonArray("data")) {
            if (text.equals(item.getAsJsonObject().get("content").getAsString())) {
                found = true;
                // Timing is a double, compared within 0.001.
                assertEquals(1.5, item.getAsJsonObject().get("timing").getAsDouble(), 0.001);
            }
        }
        assertTrue("comment missing from the barrage", found);
    }
}
