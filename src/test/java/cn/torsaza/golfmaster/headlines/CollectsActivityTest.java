/*
 * Robolectric tests of the favourite-articles screen against the ApiServer rule's stubbed
 * endpoints. Signed in, the screen fetches the list with the user's token, and a row opens its
 * article. The swipe menu's delete sends an uncollect request and reloads the list. Signed out, no
 * request is sent and a dialog appears instead.
 */
package cn.torsaza.golfmaster.headlines;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.activity.CollectsActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity;
import cn.torsaza.golfmaster.teaching.ForumSupport;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourite articles (nothing in the app opens this screen; it is started as a screen would start it). */
@RunWith(RobolectricTestRunner.class)
public class CollectsActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The collect's article_uuid n-1 is what both the article intent and the delete request must
     * carry, not its own uuid f-1.
     */
    private static final String COLLECTS = "[{\"uuid\":\"f-1\",\"article_uuid\":\"n-1\",\"title\":\"名人赛首轮战报\"}]";

    @Test
    public void myFavouritesOpenTheirArticleAndTheSwipeMenuRemovesOne() {
        ForumSupport.signIn("u-1", "t-1");
        // The list stub must be in place before setup, because the screen requests the list as
        // soon as it is created.
        api.ok("GET", "/v1/news/collects/list", COLLECTS);
        api.ok("DELETE", "/v1/news/collects/collected", "\"ok\"");
        CollectsActivity collects = Robolectric.buildActivity(CollectsActivity.class).setup().get();
        api.await();
        assertEquals("t-1", api.last("GET", "/v1/news/collects/list").param("token"));
        assertTrue(ForumSupport.shows(collects.getWindow().getDecorView(), "名人赛首轮战报"));

        ListView list = (ListView) collects.findViewById(R.id.xlv_content);
        // Position 1 maps to the only collect, so the list's rows are offset by one from the data.
        list.performItemClick(null, 1, 1);
        Intent article = shadowOf(collects).getNextStartedActivity();
        assertEquals(HeadlinesNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("n-1", article.getStringExtra("uuid"));

        // the list's swipe menu calls this for its delete button (index 0) of row 0
        api.ok("GET", "/v1/news/collects/list", "[]");
        // The reload stub above returns an empty list, so after the delete the screen must fall to
        // the not_data state; it is registered before the call so the reload finds it.
        collects.onMenuItemClick(null, 0, null, 0);
        api.await();
        assertEquals("n-1", api.last("DELETE", "/v1/news/collects/collected").param("article_uuid"));
        // collect_status 0 uncollects, the counterpart of the 1 the article screen sends when
        // collecting.
        assertEquals("0", api.last("DELETE", "/v1/news/collects/collected").param("collect_status"));
        assertEquals(LoadView.Status.not_data, ((LoadView) collects.findViewById(R.id.load_view)).getStatus());
    }

    @Test
    public void signedOutTheListAsksToSignIn() {
        Robolectric.buildActivity(CollectsActivity.class).setup();
        api.await();
        assertTrue(api.requests().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
