/*
 * Checks a product's review page. The first request asks for every level on page 1, the list shows
 * the answered reviews, and the filter tabs carry counts from count_map. Clicking a tab asks for
 * that level, a failed tab request leaves the load view on its error, and an empty answer shows no
 * data. start opens the page for product p1 and waits for its first request.
 */
package cn.torsaza.golfmaster.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.EvaluationsListActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A product's reviews: the list and the filter tabs with their counts, and a tab asking for its
 * level of reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationsListActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One review, with counts for each tab; the high tab's count of 1 becomes its label "好评(1)".
     */
    private static final String COMMENTS = "{\"comments\":[{\"nickname\":\"老王\",\"comment\":\"球杆手感很好\",\"level\":5,"
            + "\"created_at\":\"2018-05-01\",\"pictures\":[]}],"
            + "\"count_map\":{\"all\":2,\"high\":1,\"middle\":1,\"low\":0,\"picture\":0}}";

    private EvaluationsListActivity start() {
        Intent intent = new Intent().putExtra("uuid", "p1");
        EvaluationsListActivity activity = Robolectric.buildActivity(EvaluationsListActivity.class, intent).setup().get();
        api.await();
        return activity;
    }

    @Test
    public void showsTheReviewsAndAsksAnotherLevelFromItsTab() {
        api.ok("GET", "/v1/shop/products/comments", COMMENTS);
        EvaluationsListActivity activity = start();

        ApiServer.Request sent = api.last("GET", "/v1/shop/products/comments");
        assertEquals("all", sent.param("level"));
        assertEquals("p1", sent.param("uuid"));
        assertEquals("1", sent.param("page"));
        YListView list = activity.findViewById(R.id.lv_content);
        // The adapter count includes header and footer views, so taking both away leaves the one
        // review in COMMENTS.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        RecyclerView filter = activity.findViewById(R.id.rcy_filter);
        // The RecyclerView creates no children until it is measured and laid out, so getChildAt
        // would return null without these two calls.
        filter.measure(0, 0);
        filter.layout(0, 0, 1000, 100);
        // Child 1 is the second tab, the one after the all tab, and here it is the high-review
        // tab.
        CheckedTextView high = filter.getChildAt(1).findViewById(R.id.tv_name1);
        assertEquals("好评(1)", high.getText().toString());

        high.performClick();
        api.await();
        assertEquals("high", api.last("GET", "/v1/shop/products/comments").param("level"));
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.load_view)).getStatus());
    }

    @Test
    public void aTabWhoseReviewsFailToLoadShowsTheErrorNotTheOldTabsReviews() {
        api.ok("GET", "/v1/shop/products/comments", COMMENTS);
        EvaluationsListActivity activity = start();
        RecyclerView filter = activity.findViewById(R.id.rcy_filter);
        filter.measure(0, 0);
        filter.layout(0, 0, 1000, 100);

        // From here the comments request fails, so the high tab gets a 500 while the old tab's
        // review is still in the list.
        api.answer("GET", "/v1/shop/products/comments", 500, "");
        filter.getChildAt(1).findViewById(R.id.tv_name1).performClick();
        api.await();
        assertEquals("high", api.last("GET", "/v1/shop/products/comments").param("level"));
        assertEquals(LoadView.Status.network_error, ((LoadView) activity.findViewById(R.id.load_view)).getStatus());
    }

    @Test
    public void aProductWithoutReviewsShowsNoData() {
        // count_map holds only all, at zero, and comments is empty.
        api.ok("GET", "/v1/shop/products/comments", "{\"comments\":[],\"count_map\":{\"all\":0}}");
        EvaluationsListActivity activity = start();
        assertEquals(LoadView.Status.not_data, ((LoadView) activity.findViewById(R.id.load_view)).getStatus());
    }
}
