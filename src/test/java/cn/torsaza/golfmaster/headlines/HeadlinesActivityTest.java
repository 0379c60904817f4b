/*
 * Robolectric tests of the news screens against ApiServer stubs. HeadlinesActivity loads articles
 * and channels on creation. Its rows open HeadlinesNewsActivity by uuid, and its channels and
 * search box open HeadlinesColumnActivity with either a channel or keywords. A failed or offline
 * first load shows the error page. HeadlinesColumnActivity then requests articles by channel or by
 * search, and pages using the last shown article's uuid.
 */
package cn.torsaza.golfmaster.headlines;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesColumnActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity;
import cn.torsaza.golfmaster.teaching.ForumSupport;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news as the home tile opens it (HeadlinesActivity), its channels and search (HeadlinesColumnActivity). */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Package-visible so HeadlinesWebActivityTest can put the same article into its own list
     * response, where content_type RichTxt is the kind opened natively.
     */
    static final String ARTICLE = "{\"uuid\":\"n-1\",\"title\":\"名人赛首轮战报\",\"summary\":\"领先者打出65杆\","
            + "\"content_type\":\"RichTxt\",\"channel\":{\"uuid\":\"c-1\",\"name\":\"赛事\"}}";

    /**
     * Stubs both requests the screen sends on creation before building it, then waits for them, so
     * callers start from a fully loaded list.
     */
    private HeadlinesActivity open() {
        api.ok("GET", "/v10/news/articles/list", "[" + ARTICLE + "]");
        api.ok("GET", "/v1/news/channels/list", "[{\"uuid\":\"c-1\",\"name\":\"赛事\"},{\"uuid\":\"c-2\",\"name\":\"教学\"}]");
        HeadlinesActivity news = Robolectric.buildActivity(HeadlinesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadlinesActivity.class)).setup().get();
        api.await();
        return news;
    }

    @Test
    public void theNewsListsArticlesAndOpensOne() {
        HeadlinesActivity news = open();
        assertTrue(ForumSupport.shows(news.getWindow().getDecorView(), "名人赛首轮战报"));
        ((ListView) news.findViewById(R.id.xlv_news)).performItemClick(null, 1, 1);
        // Position 1 is the first article, the list's rows being offset by one.
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(HeadlinesNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n-1", next.getStringExtra("uuid"));
    }

    @Test
    public void aChannelOrASearchOpensItsColumn() {
        HeadlinesActivity news = open();
        ListView channels = (ListView) news.findViewById(R.id.gv_channel);
        // Two rows for two stubbed channels, so the channel list adds no rows of its own and
        // position 1 is c-2.
        assertEquals(2, channels.getCount());
        channels.performItemClick(null, 1, 1);
        Intent channel = shadowOf(news).getNextStartedActivity();
        assertEquals(HeadlinesColumnActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("c-2", channel.getStringExtra("channel"));
        assertEquals("教学", channel.getStringExtra("channel_name"));

        AutoCompleteTextView search = (AutoCompleteTextView) news.findViewById(R.id.et_search);
        // Enter with an empty box starts nothing and only toasts keyword_can_not_empty.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(shadowOf(news).getNextStartedActivity());
        assertEquals(news.getString(R.string.keyword_can_not_empty), ForumSupport.latestToast());
        search.setText("推杆");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter with text passes that text unchanged as the keywords extra.
        assertEquals("推杆", shadowOf(news).getNextStartedActivity().getStringExtra("keywords"));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorPage() {
        // Only the articles request is stubbed, and it answers HTTP 500; the load view must show
        // network_error for this server failure too.
        api.failed("GET", "/v10/news/articles/list", 500, "服务器错误", "error");
        HeadlinesActivity news = Robolectric.buildActivity(HeadlinesActivity.class).setup().get();
        api.await();
        assertEquals(LoadView.Status.network_error, ((LoadView) news.findViewById(R.id.lv_loadview)).getStatus());
    }

    @Test
    public void aFirstLoadWithNoNetworkShowsTheErrorPage() {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the error page is checked straight after setup, without awaiting
        // any request, so the status must be set during creation.
        shadowOf(network).setActiveNetworkInfo(null);
        HeadlinesActivity news = Robolectric.buildActivity(HeadlinesActivity.class).setup().get();
        assertEquals(LoadView.Status.network_error, ((LoadView) news.findViewById(R.id.lv_loadview)).getStatus());
    }

    @Test
    public void aChannelsColumnListsItsArticlesAndPages() {
        api.ok("GET", "/v10/news/articles/list", "[" + ARTICLE + "]");
        // The intent's channel_name 频道 differs from the article's channel name 赛事, and it is 赛事
        // from the response that the screen is checked to show.
        HeadlinesColumnActivity column = Robolectric.buildActivity(HeadlinesColumnActivity.class, new Intent()
                .putExtra("channel", "c-1").putExtra("channel_name", "频道")).setup().get();
        api.await();
        assertEquals("c-1", api.last("GET", "/v10/news/articles/list").param("channel_uuid"));
        assertTrue(ForumSupport.shows(column.getWindow().getDecorView(), "赛事"));
        assertTrue(ForumSupport.shows(column.getWindow().getDecorView(), "名人赛首轮战报"));

        api.ok("GET", "/v10/news/articles/list", "[]");
        // onLoadMore is called directly; an empty second page must send n-1, the last article
        // shown, as last_request_uuid and toast no_more.
        column.onLoadMore();
        api.await();
        assertEquals("n-1", api.last("GET", "/v10/news/articles/list").param("last_request_uuid"));
        assertEquals(column.getString(R.string.no_more), ForumSupport.latestToast());
    }

    @Test
    public void aSearchSendsItsKeywordsAndSaysWhenNothingIsFound() {
        api.ok("GET", "/v1/news/articles/search_article", "[]");
        // With keywords instead of a channel, the column calls search_article and titles itself
        // with the keyword in quotes; on an empty result it shows not_data.
        HeadlinesColumnActivity column = Robolectric.buildActivity(HeadlinesColumnActivity.class,
                new Intent().putExtra("keywords", "推杆")).setup().get();
        api.await();
        assertEquals("推杆", api.last("GET", "/v1/news/articles/search_article").param("keywords"));
        assertTrue(ForumSupport.shows(column.getWindow().getDecorView(), "“推杆”的搜索结果"));
        assertEquals(LoadView.Status.not_data, ((LoadView) column.findViewById(R.id.lv_loadview)).getStatus());
    }
}
