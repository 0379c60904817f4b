/*
 * Robolectric tests of the article screen and its comment list against ApiServer stubs. open()
 * stubs the show request and builds HeadlinesNewsActivity with the article's uuid. The tests then
 * drive commenting, collecting, the comment list and the prize draw, checking the parameters sent
 * and the comment badge inside llyt_review. Signed-out commenting starts LoginPassActivity for a
 * result.
 */
package cn.torsaza.golfmaster.headlines;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.activity.CommentListActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity;
import cn.torsaza.golfmaster.teaching.ForumSupport;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article as the news list opens it (uuid extra), its comments, collecting and the prize draw. */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesNewsActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * comment_count 2 is the badge's starting value, and collected 0 means the first tick
     * collects; the link block's text 成绩表 is what the render check looks for.
     */
    static final String DETAIL = "{\"uuid\":\"n-1\",\"title\":\"名人赛首轮战报\",\"channel\":{\"uuid\":\"c-1\",\"name\":\"赛事\"},"
            + "\"comment_count\":2,\"collected\":0,\"prize\":1,\"content\":[{\"type\":\"text\",\"content\":\"<p>首轮结束</p>\"},"
            + "{\"type\":\"link\",\"content\":\"成绩表\",\"url\":\"http://news.example/board\"}]}";

    private HeadlinesNewsActivity open() {
        api.ok("GET", "/v1/news/articles/show", DETAIL);
        HeadlinesNewsActivity article = Robolectric.buildActivity(HeadlinesNewsActivity.class,
                new Intent().putExtra("uuid", "n-1")).setup().get();
        api.await();
        return article;
    }

    /**
     * Looks for the count text anywhere inside llyt_review, the review area that also opens the
     * comment list when clicked.
     */
    private static boolean badge(Activity activity, String count) {
        return ForumSupport.shows(activity.findViewById(R.id.llyt_review), count);
    }

    @Test
    public void theArticleShowsItsBlocksAndCommentCount() {
        ForumSupport.signIn("u-1", "t-1");
        HeadlinesNewsActivity article = open();
        ApiServer.Request sent = api.last("GET", "/v1/news/articles/show");
        assertEquals("n-1", sent.param("uuid"));
        // Signed in, the show request also carries the user's uuid from signIn.
        assertEquals("u-1", sent.param("user_uuid"));
        assertTrue(ForumSupport.shows(article.getWindow().getDecorView(), "名人赛首轮战报"));
        assertTrue(ForumSupport.shows(article.getWindow().getDecorView(), "成绩表"));
        assertTrue(badge(article, "2"));
    }

    @Test
    public void aSignedInUserCommentsAndTheCountGoesUp() {
        ForumSupport.signIn("u-1", "t-1");
        api.ok("POST", "/v1/news/comments/add_comment", "\"ok\"");
        HeadlinesNewsActivity article = open();
        article.findViewById(R.id.btn_comment).performClick();
        // Signed in, btn_comment opens the comment input.
        assertEquals(View.VISIBLE, article.findViewById(R.id.layout_comment).getVisibility());
        ((EditText) article.findViewById(R.id.et_comment)).setText("精彩 ");
        // The text ends with a space that must be trimmed: 精彩 plus a space is sent as 精彩.
        article.findViewById(R.id.btn_send).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/news/comments/add_comment");
        assertEquals("n-1", sent.param("article_uuid"));
        assertEquals("精彩", sent.param("content"));
        assertEquals(article.getString(R.string.comment_success), ForumSupport.latestToast());
        // A successful comment raises the badge from comment_count 2 to 3.
        assertTrue(badge(article, "3"));
    }

    @Test
    public void aCommentRefusedForAnExpiredLoginGivesTheSendButtonBack() {
        ForumSupport.signIn("u-1", "t-1");
        // needLogin makes the comment endpoint answer as for an expired session; the send button
        // must be usable again afterwards.
        api.needLogin("POST", "/v1/news/comments/add_comment");
        HeadlinesNewsActivity article = open();
        article.findViewById(R.id.btn_comment).performClick();
        ((EditText) article.findViewById(R.id.et_comment)).setText("精彩");
        article.findViewById(R.id.btn_send).performClick();
        api.await();
        assertTrue(article.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void signedOutCommentingAsksToSignIn() {
        HeadlinesNewsActivity article = open();
        article.findViewById(R.id.btn_comment).performClick();
        assertEquals(LoginPassActivity.class.getName(),
                shadowOf(article).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The comment input stays hidden while the login screen is opened for a result.
        assertEquals(View.GONE, article.findViewById(R.id.layout_comment).getVisibility());
    }

    @Test
    public void collectingIsSentAndAFailureUndoesTheTick() {
        ForumSupport.signIn("u-1", "t-1");
        api.ok("POST", "/v1/news/collects/collected", "\"ok\"");
        HeadlinesNewsActivity article = open();
        CheckBox collect = (CheckBox) article.findViewById(R.id.checkBox_collection);
        // The first click ticks the box, since DETAIL has collected 0, and sends collect_status 1.
        collect.performClick();
        api.await();
        assertEquals("1", api.last("POST", "/v1/news/collects/collected").param("collect_status"));
        assertEquals(article.getString(R.string.tip_collection_success), ForumSupport.latestToast());

        api.failed("POST", "/v1/news/collects/collected", 500, "服务器错误", "error");
        // The second click unticks and sends 0; the stubbed failure must put the tick back, so the
        // box ends checked.
        collect.performClick();
        api.await();
        assertEquals("0", api.last("POST", "/v1/news/collects/collected").param("collect_status"));
        assertTrue(collect.isChecked());
    }

    @Test
    public void theCommentListTakesCommentsAndHandsTheirNumberBack() {
        ForumSupport.signIn("u-1", "t-1");
        HeadlinesNewsActivity article = open();
        // Clicking the review area opens the comment list; that intent is reused below to build
        // the list, so the list gets the same extras.
        article.findViewById(R.id.llyt_review).performClick();
        Intent list = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());

        api.ok("GET", "/v1/news/comments/list", "[{\"uuid\":\"m-1\",\"content\":\"好球\",\"applaud_count\":1,\"user\":{\"nickname\":\"老王\"}}]");
        api.ok("POST", "/v1/news/comments/add_comment", "\"ok\"");
        api.ok("POST", "/v1/news/applauds/applauded", "{}");
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, list).setup().get();
        api.await();
        assertEquals("n-1", api.last("GET", "/v1/news/comments/list").param("article_uuid"));
        assertTrue(ForumSupport.shows(comments.getWindow().getDecorView(), "好球"));

        // Child 1 is the first comment row, so the list's rows are offset by one.
        View row = ((ListView) comments.findViewById(R.id.lv_comment)).getChildAt(1);
        row.findViewById(R.id.iv_up).performClick();
        // The applaud button is disabled as soon as it is tapped, before api.await lets the
        // request complete.
        assertFalse(row.findViewById(R.id.iv_up).isEnabled());
        ((EditText) comments.findViewById(R.id.image_comment)).setText("同感");
        comments.findViewById(R.id.btn_send).performClick();
        api.await();
        assertEquals("m-1", api.last("POST", "/v1/news/applauds/applauded").param("comment_uuid"));
        assertEquals("同感", api.last("POST", "/v1/news/comments/add_comment").param("content"));

        comments.finish();
        // Hands the list's result back to the article as the framework would; one added comment
        // raises the badge from 2 to 3.
        shadowOf(article).receiveResult(list, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertTrue(badge(article, "3"));
    }

    @Test
    public void signedOutCommentListSendsToSignIn() {
        api.ok("GET", "/v1/news/comments/list", "[]");
        // Built with just the uuid extra and no sign-in, so sending asks for a login.
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("uuid", "n-1")).setup().get();
        api.await();
        ((EditText) comments.findViewById(R.id.image_comment)).setText("同感");
        comments.findViewById(R.id.btn_send).performClick();
        assertEquals(LoginPassActivity.class.getName(),
                shadowOf(comments).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void thePrizeDrawKeepsTheLuckyNumber() {
        ForumSupport.signIn("u-1", "t-1");
        // The stub path is matched exactly as the activity requests it; the draw answers lucky
        // number 27, which must then appear on the article.
        api.ok("POST", "/v1/news//lottery_draws/create", "{\"number\":27}");
        HeadlinesNewsActivity article = open();
        article.findViewById(R.id.rlyt_prize_click).performClick();
        api.await();
        assertEquals("n-1", api.last("POST", "/v1/news//lottery_draws/create").param("article_uuid"));
        assertTrue(ForumSupport.shows(article.getWindow().getDecorView(), "27"));
    }
}
