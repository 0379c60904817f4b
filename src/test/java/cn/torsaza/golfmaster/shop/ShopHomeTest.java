/*
 * Robolectric tests of the shop home page as ShopActivity shows it, with responses served by the
 * ApiServer rule. Each test registers canned JSON for the API paths it needs, then calls start(),
 * which builds the activity, runs the main looper past the page's delayed load and waits on the
 * server before any assertion. The tests then read views by id, click entries and check the
 * Intents the shadow activity recorded. They also cover a failed first load and its retry, the
 * signed-in cart badge, and the category tab, which fetches its list only when first selected.
 */
package cn.torsaza.golfmaster.shop;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.AmbryActivity;
import cn.torsaza.golfmaster.shop.activity.BrandActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.SearchProductActivity;
import cn.torsaza.golfmaster.shop.activity.ShopActivity;
import cn.torsaza.golfmaster.shop.activity.SubCategoryActivity;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;
import cn.torsaza.golfmaster.shop.fragment.CategoryFragment;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop (商城) as the home page's mall tile opens it: the home page's sections and where their
 * entries lead, and the category tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One entry per section, so each layout's first slot has a known target. Category c1 feeds
     * layout_category1 and promotion d1 feeds layout_brand1. Hot product p3 feeds layout_product1,
     * and the single possible-like makes the grid count 1. The shares object turns on the share
     * button. The brand section has no item_type, unlike tswk_hot, which is what sends "more
     * brands" to BrandActivity.
     */
    static final String INDEX = "{\"banners\":[{\"uuid\":\"p9\",\"title\":\"新品\",\"type\":\"product\"}],"
            + "\"tswk_hot\":{\"title\":\"本周热门\",\"uuid\":\"w1\",\"item_type\":\"detail\",\"products\":[{\"uuid\":\"p2\",\"title\":\"球包\",\"price\":\"399.00\",\"type\":\"product\"}]},"
            + "\"category_hots\":[{\"uuid\":\"c1\",\"title\":\"球杆\",\"type\":\"category\"}],"
            + "\"brand\":{\"title\":\"当季爆款\",\"more\":\"更多品牌\",\"promotions\":[{\"uuid\":\"d1\",\"title\":\"夏日特卖\",\"type\":\"detail\"}],\"specials\":[]},"
            + "\"hot_products\":{\"title\":\"精选好货\",\"more\":\"更多\",\"products\":[{\"uuid\":\"p3\",\"title\":\"球鞋\",\"type\":\"product\"}]},"
            + "\"possible_likes\":[{\"uuid\":\"p4\",\"title\":\"手套\",\"price\":\"89.00\",\"type\":\"product\"}],"
            + "\"shares\":{\"title\":\"球具商城\",\"url\":\"https://h5.example/shop\"}}";

    private ShopActivity start() {
        // setup() runs the lifecycle through resume, so the page is shown and its delayed request
        // is queued but not yet sent.
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // the home page asks for its data 200 ms after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The wait comes after the looper has passed the delay, since the request is only issued
        // once that delay has elapsed.
        api.await();
        return activity;
    }

    @Test
    public void theHomePageShowsItsSectionsAndOpensTheirEntries() {
        api.ok("GET", "/v1/shop/index", INDEX);
        ShopActivity activity = start();
        // The last GET to the index path shows which query parameters the page attached.
        ApiServer.Request sent = api.last("GET", "/v1/shop/index");
        assertEquals("2.9.5", sent.param("app_version"));
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.layout_loading)).getStatus());
        assertEquals("当季爆款", ((TextView) activity.findViewById(R.id.tv_brand_title)).getText().toString());
        assertEquals("精选好货", ((TextView) activity.findViewById(R.id.tv_hot_product_title)).getText().toString());
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
        // the page's share data shows the share button
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_share).getVisibility());

        // Each getNextStartedActivity() call consumes one recorded Intent, so every click below
        // must be followed by exactly one read, in this order.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.layout_category1).performClick();
        Intent category = shadow.getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), category.getComponent().getClassName());
        // The category bean travels as a Serializable extra under "bean", not as a bare uuid.
        assertEquals("c1", ((CategoryBean) category.getSerializableExtra("bean")).getUuid());

        activity.findViewById(R.id.layout_brand1).performClick();
        Intent ambry = shadow.getNextStartedActivity();
        assertEquals(AmbryActivity.class.getName(), ambry.getComponent().getClassName());
        // A promotion entry hands only its title to AmbryActivity under "title".
        assertEquals("夏日特卖", ambry.getStringExtra("title"));

        activity.findViewById(R.id.layout_product1).performClick();
        Intent product = shadow.getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p3", product.getStringExtra("uuid"));

        // a brand section without an item type leads to all brands
        activity.findViewById(R.id.layout_more_brand).performClick();
        assertEquals(BrandActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchProductActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannerPlaceholderHidesBehindLoadedBanners() {
        api.ok("GET", "/v1/shop/index", INDEX);
        ShopActivity activity = start();
        // One banner in the data is enough to hide the empty placeholder, and the test expects
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bannerEmptyView).getVisibility());
    }

    @Test
    public void aHomePageWithoutBrandsStillShowsItsHotProducts() {
        // Cuts the brand object out of the JSON. The first substring ends just before "brand",
        // after the comma that follows category_hots. The second resumes at "hot_products", so the
        // result stays valid JSON with no brand key at all.
        api.ok("GET", "/v1/shop/index", INDEX.substring(0, INDEX.indexOf("\"brand\"")) + INDEX.substring(INDEX.indexOf("\"hot_products\"")));
        ShopActivity activity = start();
        assertEquals("精选好货", ((TextView) activity.findViewById(R.id.tv_hot_product_title)).getText().toString());
        activity.findViewById(R.id.layout_product1).performClick();
        assertEquals("p3", shadowOf(activity).getNextStartedActivity().getStringExtra("uuid"));
    }

    @Test
    public void theCartTabShowsTheCartCount() {
        // Signs in first so the page also asks for the cart count. The test expects the request to
        // carry the signed-in user's uuid u1.
        ShopTesting.signIn();
        api.ok("GET", "/v1/shop/index", INDEX);
        api.ok("GET", "/v2/shop/carts/cart_product_count", "{\"cart_product_count\":3}");
        ShopActivity activity = start();
        assertEquals("u1", api.last("GET", "/v2/shop/carts/cart_product_count").param("user_uuid"));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_cart_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cart_count).getVisibility());
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorAndTheRetryLoadsAgain() {
        // A 500 with an empty body must put the LoadView in network_error, not data_error.
        api.answer("GET", "/v1/shop/index", 500, "");
        ShopActivity activity = start();
        LoadView loadView = activity.findViewById(R.id.layout_loading);
        assertEquals(LoadView.Status.network_error, loadView.getStatus());

        // The success answer is registered before the retry click so the second request finds it.
        api.ok("GET", "/v1/shop/index", INDEX);
        loadView.findViewById(R.id.btn_load_view_tips).performClick();
        api.await();
        assertEquals(LoadView.Status.successed, loadView.getStatus());
    }

    @Test
    public void theCategoryTabLoadsTheCategoriesWhenFirstShown() {
        api.ok("GET", "/v1/shop/index", INDEX);
        api.ok("GET", "/v1/shop/products/categories", "[{\"uuid\":\"c1\",\"name\":\"高尔夫球杆\"},{\"uuid\":\"c2\",\"name\":\"高尔夫球\"}]");
        ShopActivity activity = start();
        // No category request has been made yet, because the tab loads lazily.
        assertEquals(0, api.requests().stream().filter(r -> r.path.equals("/v1/shop/products/categories")).count());
        ((RadioButton) activity.findViewById(R.id.radio_two)).setChecked(true);
        // Running the looper lets the tab switch commit the fragment and start its load before the
        // server is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        api.await();
        CategoryFragment fragment = null;
        // The fragment is located by type among those the manager holds, keeping the last match.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) fragment = (CategoryFragment) f;
        }
        GridView grid = fragment.getView().findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Exactly one category request: the tab's load runs once even after the page has settled.
        assertEquals(1, api.requests().stream().filter(r -> r.path.equals("/v1/shop/products/categories")).count());
    }
}
