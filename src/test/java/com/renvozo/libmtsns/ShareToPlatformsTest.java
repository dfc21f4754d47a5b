/*
 * Shares a video, a live stream and an article from the app server to five platforms through
 * ShareHelper. For each share the test checks that the listener reports "ok <type>" and that the
 * sent payload carries the ShareBean's title, text, link and image. Payloads for QQ, Qzone and
 * Weibo are read back with SnsStandIn.lastSent. For WeChat and Moments, answerAsWeixin reads the
 * request from the started intent and answers it, because the listener hears nothing until that
 * answer arrives. After all shares, a media share is reported and the result must show a positive
 * experience increase.
 */
package com.renvozo.libmtsns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvozo.youyan.common.bean.ShareReportResultBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.ShareAPI;
import com.renvozo.youyan.common.share.ShareBean;
import com.renvozo.youyan.wxapi.WXEntryActivity;
import com.renvozo.youyan.start.StartSupport;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.AppServer;
import unnamed.JsonResponseCallback;
import unnamed.ShareCallback;
import unnamed.ShareConstants;
import unnamed.ShareHelper;
import unnamed.SnsStandIn;
import unnamed.avl;

@RunWith(RobolectricTestRunner.class)
public class ShareToPlatformsTest {

    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        // Started once per class, together with the SNS server that sns() points the app's
        // settings at.
        server = StartSupport.startServers();
        SnsTestSupport.sns();
    }

    @After
    public void resetEventBus() {
        // Runs after each test so that subscribers left over from one test cannot receive the next
        // test's events.
        StartSupport.resetEventBus();
    }

    /** busi_type and id of a video, a live and an article of the app server's data. */
    private static final long[][] TARGETS = {{5, 2001}, {3, 3001}, {6, 4001}};

    @Test
    public void videoLiveAndArticleReachQqAndQzoneAndTheShareIsReported() throws Exception {
        shareToEachPlatform(ShareConstants.SHARE_TYPE_QQ, ShareConstants.SHARE_TYPE_QZONE);
    }

    @Test
    public void videoLiveAndArticleReachWeiboAndWeixin() throws Exception {
        shareToEachPlatform(ShareConstants.SHARE_TYPE_SINA, ShareConstants.SHARE_TYPE_WEIXIN,
                ShareConstants.SHARE_TYPE_WEIXIN_MOMENT);
    }

    /**
     * Runs every target on every given platform, so the QQ/Qzone test makes 3 × 2 = 6 shares and
     * the Weibo/WeChat test makes 3 × 3 = 9.
     */
    private void shareToEachPlatform(int... platforms) throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(server, 1004);
        SnsTestSupport.installPlatformApps();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final List<String> results = new ArrayList<>();
        ShareHelper helper = new ShareHelper(activity);
        helper.setShareListener(new ShareCallback() {
            public void onShareSuccess(int shareType) {
                results.add("ok " + shareType);
            }

            public void onShareError(int shareType, int errorCode) {
                results.add("error " + shareType + " " + errorCode);
            }

            // Records nothing, so a share that asks for authorisation never adds to results.
            public void onAuthRequired(int shareType) {
            }
        });

        // target[0] is the busi_type, narrowed to int for fetchShare, and target[1] is the item
        // id.
        for (long[] target : TARGETS) {
            ShareBean bean = fetchShareBean((int) target[0], target[1]);
            for (int platform : platforms) {
                // One fetched bean is reused for every platform; only its share type changes.
                bean.setShare_type(platform);
                // Cleared before each share so that results.get(0) belongs to this share alone.
                results.clear();
                helper.share(bean);
                // Only the two WeChat scenes need an answer from the test; the other platforms
                // report their result without one.
                if (platform == ShareConstants.SHARE_TYPE_WEIXIN || platform == ShareConstants.SHARE_TYPE_WEIXIN_MOMENT) {
                    answerAsWeixin(activity, bean, platform == ShareConstants.SHARE_TYPE_WEIXIN_MOMENT);
                }
                StartSupport.await(() -> !results.isEmpty());
                assertEquals("ok " + platform, results.get(0));
                if (platform == ShareConstants.SHARE_TYPE_SINA) {
                    // Reads the last message sent to Weibo and compares its fields with the bean's
                    // content, title, link and thumbnail.
                    avl message = (avl) SnsStandIn.lastSent("weibo");
                    assertEquals(bean.getContent(), message.a.o);
                    WebpageObject page = (WebpageObject) message.c;
                    assertEquals(bean.getTitle(), page.l);
                    assertEquals(bean.getUrl(), page.i);
                    assertNotNull(page.thumbData);
                } else if (platform == ShareConstants.SHARE_TYPE_QQ || platform == ShareConstants.SHARE_TYPE_QZONE) {
                    // QQ and Qzone record their payloads under different keys, so the key is
                    // chosen from the platform.
                    Bundle sent = (Bundle) SnsStandIn.lastSent(platform == ShareConstants.SHARE_TYPE_QQ ? "qq" : "qzone");
                    assertEquals(bean.getTitle(), sent.getString("title"));
                    assertEquals(bean.getContent(), sent.getString("summary"));
                    assertEquals(bean.getUrl(), sent.getString("targetUrl"));
                    // QQ carries a single "imageUrl", while Qzone carries an "imageUrlList" that
                    // must contain the bean's image.
                    assertTrue(platform == ShareConstants.SHARE_TYPE_QQ ? bean.getImage().equals(sent.getString("imageUrl"))
                            : sent.getStringArrayList("imageUrlList").contains(bean.getImage()));
                }
            }
        }

        // Holds either the success bean or the failure ResponseBean, so a failed report makes the
        // cast below throw and the test fails.
        final AtomicReference<Object> report = new AtomicReference<>();
        // Reported as SharePanel.reportShare does.
        new ShareAPI().reportMedia(2001, new JsonResponseCallback<ShareReportResultBean>() {
            @Override
            public void onSuccess(ShareReportResultBean response) {
                report.set(response);
            }

            @Override
            public void handleFailure(ResponseBean response) {
                report.set(response);
            }
        });
        ShareReportResultBean reported = (ShareReportResultBean) StartSupport.await(report::get);
        // A positive increase shows that the server counted the share.
        assertTrue(reported.getIncr_expr() > 0);
    }

    /**
     * Returns the share data the server gives for this busi_type and id, once the callback has
     * stored it.
     */
    private static ShareBean fetchShareBean(int busiType, long id) throws Exception {
        final AtomicReference<ShareBean> bean = new AtomicReference<>();
        new ShareAPI().fetchShare(busiType, id, new JsonResponseCallback<ShareBean>() {
            @Override
            public void onSuccess(ShareBean result) {
                bean.set(result);
            }
        });
        return StartSupport.await(bean::get);
    }

    /** WeChat got the SDK's request (title, text, link, thumbnail) and answers: sent. */
    private static void answerAsWeixin(FragmentActivity activity, ShareBean bean, boolean moment) throws Exception {
        // Waits until the share has started an activity and takes the intent that was sent to
        // WeChat.
        Intent toWeixin = StartSupport.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.tencent.mm", toWeixin.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras so its message fields can be compared
        // with the bean.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeixin.getExtras());
        assertEquals(bean.getTitle(), req.message.title);
        assertEquals(bean.getContent(), req.message.description);
        assertEquals(bean.getUrl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
        // Moments must use the timeline scene and a chat share must use the session scene.
        assertEquals(moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, req.scene);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // The answer copies the request's transaction so that it is matched to this share.
        resp.transaction = req.transaction;
        // As with payment, the entry activity is built and onResp is called on it, which triggers
        // the listener's success.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
    }
}
