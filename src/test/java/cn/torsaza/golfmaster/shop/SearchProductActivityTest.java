/*
 * Checks product search. start opens the page and waits for its hot-tag request, whose answer
 * decides whether the tag grid shows. A keyword search asks for page 1, and a found row opens that
 * product. A hot tag asks for the products of its place uuid and writes its label into the search
 * box; onLoadMore then asks for page 2 of the same tag. An empty keyword shows a toast and sends
 * nothing, and a search with no results shows no data.
 */
package cn.torsaza.golfmaster.shop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.SearchProductActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching the shop: by a keyword or a hot tag, with more results on load-more, and nothing sent
 * for an empty keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchProductActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One product, p1, which every search in these tests finds.
     */
    static final String FOUND = "[{\"uuid\":\"p1\",\"title\":\"一号木\",\"price\":\"1280.00\",\"original_price\":\"1580.00\",\"sold_count\":\"35\"}]";

    private SearchProductActivity start() {
        SearchProductActivity activity = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        api.await();
        return activity;
    }

    @Test
    public void searchesAKeywordAndOpensAFoundProduct() {
        // An empty tag list is answered so that the page's start-up request succeeds.
        api.ok("GET", "/v2/shop/products/hot_tags", "[]");
        api.ok("GET", "/v1/shop/products/search", FOUND);
        SearchProductActivity activity = start();
        ((EditText) activity.findViewById(R.id.et_search)).setText("一号木");
        activity.findViewById(R.id.btn_search).performClick();
        api.await();
        ApiServer.Request sent = api.last("GET", "/v1/shop/products/search");
        assertEquals("一号木", sent.param("keywords"));
        assertEquals("1", sent.param("page"));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Passing getHeaderViewsCount() as the position clicks the first result rather than a
        // header row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("uuid"));
    }

    @Test
    public void aHotTagSearchesItsProductsAndPagesOn() {
        // One hot tag; its place_uuid pl1 and its label are what the tag click must use.
        api.ok("GET", "/v2/shop/products/hot_tags", "[{\"place_uuid\":\"pl1\",\"lable\":\"推杆\"}]");
        api.ok("GET", "/v1/shop/products/products_by_palac", FOUND);
        SearchProductActivity activity = start();
        GridView tags = activity.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_hot).getVisibility());
        // Position 0 is the only tag, and a GridView has no header rows to skip.
        tags.performItemClick(null, 0, 0);
        api.await();
        assertEquals("pl1", api.last("GET", "/v1/shop/products/products_by_palac").param("place_uuid"));
        assertEquals("推杆", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());

        // onLoadMore is called directly rather than through scrolling; after a tag search it must
        // ask for the tag's products again with page 2, not run a keyword search.
        activity.onLoadMore();
        api.await();
        assertEquals("2", api.last("GET", "/v1/shop/products/products_by_palac").param("page"));
    }

    @Test
    public void anEmptyKeywordIsNotSearchedAndNothingFoundShowsNoData() {
        api.ok("GET", "/v2/shop/products/hot_tags", "[]");
        api.ok("GET", "/v1/shop/products/search", "[]");
        SearchProductActivity activity = start();
        activity.findViewById(R.id.btn_search).performClick();
        // The toast appears, and the next check confirms that no search request was made.
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests().stream().noneMatch(r -> r.path.equals("/v1/shop/products/search")));

        ((EditText) activity.findViewById(R.id.et_search)).setText("球");
        activity.findViewById(R.id.btn_search).performClick();
        api.await();
        // The search answer is an empty array, so the load view shows not_data.
        assertEquals(LoadView.Status.not_data, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
    }
}
