/*
 * Robolectric tests that drive ArticleDetailActivity against local servers, which are started once
 * for the class. Each test calls open(), which boots the app, signs in as user 1004, launches the
 * page for article 4001 and opens the intent that launch recorded. The tests poll with
 * StartSupport.await until asynchronous loads land. They then check the comment list, the barrage
 * view's children, the server's browse count and the next started activity. tearDown signs out and
 * resets the event bus after every test.
 */
package com.renvozo.youyan.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.article.ArticleDetailActivity;
import com.renvozo.youyan.app.activity.webview.WebViewActivity;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.CommentBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;
import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;

import localserver.AppServer;
import unnamed.ArticleApi;

/** The article page as the home list opens it (ArticleDetailActivity.launch), signed in as Bo Han. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ArticlePageTest {

    /**
     * Every test opens this article, and browseCount looks up this same id in the server's article
     * list.
     */
    private static final long ARTICLE = 4001;
    /**
     * Set once in servers() and shared by all tests; open() uses it to sign in and to build the
     * page URL.
     */
    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    @After
    public void tearDown() {
        StartSupport.signOut();
        StartSupport.resetEventBus();
    }

    /**
     * Order matters here. The app must be booted before signing in, and launch only records an
     * intent on the application, which StartSupport.open then turns into the activity. The page
     * URL is the base URL plus "/s/article/4001".
     */
    private static ArticleDetailActivity open() {
        Application app = StartSupport.bootApp();
        StartSupport.signIn(server, 1004);
        ArticleDetailActivity.launch(app, ARTICLE, server.getBaseUrl() + "/s/article/" + ARTICLE, 1);
        return (ArticleDetailActivity) StartSupport.open(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void commentsListANewOnePostsAndTheBarrageShows() throws Exception {
        ArticleDetailActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.lv_article_comments);
        ViewGroup barrage = (ViewGroup) page.findViewById(R.id.article_danmu_view);
        // The single existing comment must be listed and shown on the barrage before posting, so
        // the later count of 2 is measured from a loaded list.
        StartSupport.await(() -> list.getCount() == 1);
        StartSupport.await(() -> shown(barrage).contains("Adding these to my list"));

        EditText input = (EditText) page.findViewById(R.id.edt_article_comment);
        input.setText("Saved the third one");
        page.findViewById(R.id.btn_article_send_comment).performClick();
        StartSupport.await(() -> list.getCount() == 2);
        // A new comment goes to position 0, the top of the list, not the end.
        assertEquals("Saved the third one", ((CommentBean) list.getItemAtPosition(0)).getContent());
        StartSupport.await(() -> shown(barrage).contains("Saved the third one"));
    }

    /**
     * Joins the text of every barrage child, one per line, so a phrase can be found with contains.
     * It assumes each child is a TextView, and an empty barrage gives "".
     */
    private static String shown(ViewGroup barrage) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < barrage.getChildCount(); i++) {
            text.append(((TextView) barrage.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    @Test
    public void linkOpensAnotherPageAndFetchdataRunsOnce() throws Exception {
        ArticleDetailActivity page = open();
        // The baseline is read before the script call; if it is 12, the count must become exactly
        // 13.
        long browsed = browseCount();
        send(page, "youyan://fetchdata?article_id=" + ARTICLE);
        StartSupport.await(() -> browseCount() == browsed + 1);
        // Waiting 300 ms after the first rise and checking again shows that a second fetchdata did
        // not run.
        StartSupport.settle(300);
        assertEquals(browsed + 1, browseCount());
        assertNull("no browser for the script's URL", shadowOf(page).getNextStartedActivity());

        String other = server.getBaseUrl() + "/s/article/4002";
        // The target is URL-encoded into the url parameter, and the opened page must load it
        // decoded, exactly equal to other.
        send(page, "mtcommand://link?type=1&url=" + URLEncoder.encode(other, "UTF-8"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity opened = (WebViewActivity) StartSupport.open(next);
        CommonWebView web = (CommonWebView) opened.findViewById(R.id.common_webview);
        assertEquals(other, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }

    /** The page sends a script URL: it reaches the web engine's client. */
    private static void send(ArticleDetailActivity page, String url) {
        android.webkit.WebView engine = (android.webkit.WebView) ((CommonWebView) page.findViewById(R.id.common_webview)).getView();
        // Calling the client's shouldOverrideUrlLoading hands it the URL as a navigation would,
        // without loading anything. settle then lets posted work run.
        shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, url);
        StartSupport.settle(50);
    }

    /** The article's browse count on the server, read through the list (which counts nothing). */
    private static long browseCount() throws Exception {
        final ArrayList<ArticleBean> articles = new ArrayList<>();
        // The list arrives in a callback and is awaited below. The loop reads what the first
        // non-empty delivery added, so the article must be in it or an AssertionError is thrown.
        new ArticleApi().getArticleList(new PagerResponseCallback<ArticleBean>() {
            @Override
            public void onPageLoaded(ArrayList<ArticleBean> items, boolean firstTime, boolean lastPage) {
                articles.addAll(items);
            }
        });
        StartSupport.await(() -> !articles.isEmpty());
        for (ArticleBean article : articles) {
            if (article.getArticle_id() == ARTICLE) {
                return article.getBrowse_count();
            }
        }
        throw new AssertionError("article " + ARTICLE + " not listed");
    }
}
