/*
 * Tests the shop's browsing screens against canned answers from ApiServer: each test stubs a path,
 * builds the activity, waits for the requests it sends, then checks the recorded query parameters
 * and what the lists show. Tests move between screens by reading the intent a tap started and
 * building the next activity from that same intent, so the extras one screen writes are the ones
 * the next reads. List sizes go through rows(), which leaves out header and footer views. One test
 * holds back a refresh answer to check that a page asked for meanwhile is not added to the
 * refreshed list.
 */
package cn.torsaza.golfmaster.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.AmbryActivity;
import cn.torsaza.golfmaster.shop.activity.BrandActivity;
import cn.torsaza.golfmaster.shop.activity.BrandListActivity;
import cn.torsaza.golfmaster.shop.activity.PreferentialListActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.SubCategoryActivity;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import com.lzy.okgo.OkGo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing the shop: the brands and a brand's products, a category with its sub-categories and
 * sorts, a showcase page and a recommended list opened by a link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    /**
     * A fresh ApiServer for each test, since JUnit builds a new instance of the class per test
     * method.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Two products, p1 and p2; only p1 has an original price, and several tests use both as a page
     * of results.
     */
    static final String PRODUCTS = "[{\"uuid\":\"p1\",\"title\":\"一号木\",\"price\":\"1280.00\",\"original_price\":\"1580.00\",\"sold_count\":\"35\",\"type\":\"product\"},"
            + "{\"uuid\":\"p2\",\"title\":\"推杆\",\"price\":\"980.00\",\"sold_count\":\"12\",\"type\":\"product\"}]";

    /**
     * When a ListView has header or footer views, getAdapter() returns a wrapper that counts them
     * too, so subtracting both leaves the data rows, e.g. 2 products and one footer give 3 - 0 - 1
     * = 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theBrandsLeadToABrandsProducts() {
        api.ok("GET", "/v1/shop/products/brands", "[{\"uuid\":\"b1\",\"name\":\"泰勒梅\"},{\"uuid\":\"b2\",\"name\":\"卡拉威\"}]");
        api.ok("GET", "/v1/shop/products/products_by_brand", PRODUCTS);
        BrandActivity brands = Robolectric.buildActivity(BrandActivity.class).setup().get();
        api.await();
        GridView grid = brands.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second brand, so b2 must travel as the "uuid" extra; the null view is
        // passed straight to the item click listener.
        grid.performItemClick(null, 1, 0);
        Intent open = shadowOf(brands).getNextStartedActivity();
        assertEquals(BrandListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("b2", open.getStringExtra("uuid"));

        // Built from the very intent the brand grid started, so the product request must carry b2
        // and the title must show that brand's name.
        BrandListActivity list = Robolectric.buildActivity(BrandListActivity.class, open).setup().get();
        api.await();
        assertEquals("b2", api.last("GET", "/v1/shop/products/products_by_brand").param("uuid"));
        assertEquals("卡拉威", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, rows((ListView) list.findViewById(R.id.listView)));
    }

    @Test
    public void aCategoryShowsItsSubCategoriesAndSortsThem() {
        api.ok("GET", "/v1/shop/products/products_by_category",
                "{\"sub_categories\":[{\"uuid\":\"s1\",\"name\":\"一号木\"},{\"uuid\":\"s2\",\"name\":\"铁杆\"}],\"products\":" + PRODUCTS + "}");
        // substring(1, indexOf("},") + 1) keeps just the first product object, from its opening
        // brace to its closing one, so this answer holds p1 alone.
        api.ok("GET", "/v1/shop/products/products_by_sub_category", "[" + PRODUCTS.substring(1, PRODUCTS.indexOf("},") + 1) + "]");
        CategoryBean category = new CategoryBean();
        category.setUuid("c1");
        category.setName("高尔夫球杆");
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, new Intent().putExtra("bean", category)).setup().get();
        api.await();
        assertEquals("c1", api.last("GET", "/v1/shop/products/products_by_category").param("uuid"));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, rows(list));

        // a sub-category from the strip, then the sort "价格最低" of its products
        android.support.v7.widget.RecyclerView strip = activity.findViewById(R.id.recyclerView);
        // A RecyclerView lays out child views only after a measure and layout, here exactly 1000
        // by 100 pixels.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 100);
        // Child 2 must reach s2, the second entry of sub_categories, so the strip holds one item
        // ahead of the sub-categories.
        strip.getChildAt(2).performClick();
        api.await();
        ApiServer.Request sub = api.last("GET", "/v1/shop/products/products_by_sub_category");
        assertEquals("s2", sub.param("uuid"));
        // A sub-category is first asked for with order_type recommend, and the list then shows its
        // single product.
        assertEquals("recommend", sub.param("order_type"));
        assertEquals(1, rows(list));

        activity.findViewById(R.id.image_sort).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sorts = popup.getContentView().findViewById(R.id.title_list);
        // Row 2 of the sort popup must ask again for the same sub-category with order_type
        // price_asc.
        sorts.performItemClick(null, 2, 0);
        api.await();
        assertEquals("price_asc", api.last("GET", "/v1/shop/products/products_by_sub_category").param("order_type"));
    }

    @Test
    public void aPageAskedForBeforeARefreshAnswersIsNotAddedToTheRefreshedList() throws InterruptedException {
        api.ok("GET", "/v1/shop/products/products_by_category", "{\"products\":" + PRODUCTS + "}");
        api.ok("GET", "/v1/shop/products/products_by_sub_category", PRODUCTS);
        CategoryBean category = new CategoryBean();
        category.setUuid("c1");
        category.setName("高尔夫球杆");
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, new Intent().putExtra("bean", category)).setup().get();
        api.await();
        // Page 2 of the sub-category is added after the first page: 2 + 2 = 4 rows.
        activity.onLoadMore();
        api.await();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(4, rows(list));

        // a pull to refresh, whose answer has come but is not shown yet, then a pull up for page 3
        activity.onRefresh();
        // runOneTask runs only the next main-looper task; the loop then sleeps until OkHttp's
        // dispatcher has no running or queued call, so the refresh request has been answered
        // before load-more starts.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dispatcher network = OkGo.getInstance().getOkHttpClient().dispatcher();
        while (network.runningCallsCount() + network.queuedCallsCount() > 0) Thread.sleep(5);
        // The load-more must ask for page 3, and the list must end with the refresh's 2 rows, so
        // that page's answer is not added; the next load-more then asks for page 2, counting from
        // the refreshed first page.
        activity.onLoadMore();
        api.await();
        assertEquals("3", api.last("GET", "/v1/shop/products/products_by_sub_category").param("page"));
        assertEquals(2, rows(list));
        activity.onLoadMore();
        api.await();
        assertEquals("2", api.last("GET", "/v1/shop/products/products_by_sub_category").param("page"));
    }

    @Test
    public void aShowcaseShowsItsProducts() {
        api.ok("GET", "/v1/shop/index/secondary", "{\"name\":\"夏日特卖\",\"products_list_style\":\"list\",\"products\":" + PRODUCTS + "}");
        Intent intent = new Intent().putExtra("uuid", "d1").putExtra("title", "夏日特卖");
        AmbryActivity activity = Robolectric.buildActivity(AmbryActivity.class, intent).setup().get();
        // Advances the paused main looper by 100 ms so that tasks posted with a delay up to then
        // run before the await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        api.await();
        assertEquals("d1", api.last("GET", "/v1/shop/index/secondary").param("uuid"));
        // The load view reports success once the showcase answer is shown.
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 is p1, so its details screen must open with "uuid" p1.
        list.performItemClick(null, 0, 0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", product.getStringExtra("uuid"));
    }

    @Test
    public void aRecommendedListOpensFromItsLink() {
        api.ok("GET", "/v1/shop/products/products_by_palac", PRODUCTS);
        // Both link values are URL-safe Base64 without line breaks; the activity must decode them
        // back to pl1 for place_uuid and 好物推荐 for its title.
        String place = Base64.encodeToString("pl1".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        String title = Base64.encodeToString("好物推荐".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mastergolf://mastergolf.cn/shop_products_by_place?place_uuid=" + place + "&title=" + title));
        PreferentialListActivity activity = Robolectric.buildActivity(PreferentialListActivity.class, link).setup().get();
        api.await();
        assertEquals("pl1", api.last("GET", "/v1/shop/products/products_by_palac").param("place_uuid"));
        assertEquals("好物推荐", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, rows((ListView) activity.findViewById(R.id.listView)));
    }
}
