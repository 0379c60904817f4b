/*
 * Robolectric tests of HeadlinesFragment, hosted in a bare FragmentActivity, and of
 * HeadlinesWebActivity. host() stubs the article and channel lists, attaches the fragment and
 * waits. The list then sends Link articles to the web activity with their web_url and other
 * articles to HeadlinesNewsActivity, and its menu's channel popup opens a column. The web activity
 * test loads the page from the show response, comments, and merges the count returned by the
 * comment list.
 */
package cn.torsaza.golfmaster.headlines;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.activity.CommentListActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesColumnActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesWebActivity;
import cn.torsaza.golfmaster.headlines.fragment.HeadlinesFragment;
import cn.torsaza.golfmaster.teaching.ForumSupport;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older news list (HeadlinesFragment over the Volley news model; nothing in the app hosts it, so a bare
 * activity does) and the web article it opens for link articles (HeadlinesWebActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesWebActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Unlike the other stubs, this body spells out its code and data wrapper and is registered
     * through answer with status 200; n-2 is a Link article, followed by the shared RichTxt
     * ARTICLE.
     */
    private static final String LIST = "{\"code\":10000,\"data\":[{\"uuid\":\"n-2\",\"title\":\"球场巡礼\",\"content_type\":\"Link\","
            + "\"web_url\":\"http://news.example/course.html\"}," + HeadlinesActivityTest.ARTICLE + "]}";

    private FragmentActivity host() {
        api.answer("GET", "/v10/news/articles/list", 200, LIST);
        api.ok("GET", "/v1/news/channels/list", "[{\"uuid\":\"c-1\",\"name\":\"赛事\"}]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist and its requests are
        // sent before api.await.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HeadlinesFragment()).commitNow();
        api.await();
        return host;
    }

    @Test
    public void theListOpensLinkArticlesOnTheWebAndOthersNatively() {
        FragmentActivity host = host();
        ListView list = (ListView) host.findViewById(R.id.xlv_news);
        assertTrue(ForumSupport.shows(host.getWindow().getDecorView(), "球场巡礼"));
        // Position 1 is n-2, the Link article, so the web activity opens with its web_url.
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(HeadlinesWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/course.html", web.getStringExtra("web_url"));
        // Position 2 is the RichTxt article, which opens natively.
        list.performItemClick(null, 2, 2);
        assertEquals(HeadlinesNewsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The menu button shows the channels in a popup window, so the channel list is found in
        // the latest popup's content rather than in the activity.
        host.findViewById(R.id.ibtn_menu).performClick();
        api.await();
        ListView channels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_channel);
        channels.performItemClick(null, 0, 0);
        Intent column = shadowOf(host).getNextStartedActivity();
        assertEquals(HeadlinesColumnActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("c-1", column.getStringExtra("channel"));
    }

    @Test
    public void theWebArticleLoadsItsPageTakesCommentsAndCountsThem() {
        ForumSupport.signIn("u-1", "t-1");
        FragmentActivity host = host();
        ((ListView) host.findViewById(R.id.xlv_news)).performItemClick(null, 1, 1);
        // The intent the list started is reused, so the web activity gets the same extras as when
        // the list opens it.
        Intent open = shadowOf(host).getNextStartedActivity();

        api.ok("GET", "/v1/news/articles/show", "{\"uuid\":\"n-2\",\"title\":\"球场巡礼\",\"web_url\":\"http://news.example/course.html\",\"comment_count\":4}");
        api.ok("POST", "/v1/news/comments/add_comment", "\"ok\"");
        HeadlinesWebActivity web = Robolectric.buildActivity(HeadlinesWebActivity.class, open).setup().get();
        api.await();
        assertEquals("n-2", api.last("GET", "/v1/news/articles/show").param("uuid"));
        // The WebView loads the show response's web_url, and the badge starts at its comment_count
        // 4.
        assertEquals("http://news.example/course.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(ForumSupport.shows(web.findViewById(R.id.llyt_review), "4"));

        web.findViewById(R.id.btn_comment).performClick();
        ((EditText) web.findViewById(R.id.et_comment)).setText("好地方");
        web.findViewById(R.id.btn_send).performClick();
        api.await();
        assertEquals("n-2", api.last("POST", "/v1/news/comments/add_comment").param("article_uuid"));
        // One comment sent raises the badge from 4 to 5.
        assertTrue(ForumSupport.shows(web.findViewById(R.id.llyt_review), "5"));

        web.findViewById(R.id.llyt_review).performClick();
        Intent comments = shadowOf(web).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("n-2", comments.getStringExtra(CommentListActivity.INTENT_UUID));
        // An addCommentCount of 2 returned from the list raises the badge from 5 to 7.
        shadowOf(web).receiveResult(comments, Activity.RESULT_OK, new Intent().putExtra("addCommentCount", 2));
        assertTrue(ForumSupport.shows(web.findViewById(R.id.llyt_review), "7"));
    }
}
