/*
 * Checks the product page. start opens it for p1, lets the pages draw, and waits for the show
 * request. chooseFirstStyle opens the style drawer, lays out its list and label grid, and taps the
 * first label, which sends the styles request. The tests cover the title, price, review and cart
 * counts; the chosen style's price and promotions; adding to the cart and buying at once through
 * the settlement answer; the sign-in redirect; a failed load; opening from a mastergolf link; and
 * two pages that each keep their own product.
 */
package cn.torsaza.golfmaster.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.CreateOrderActivity;
import cn.torsaza.golfmaster.shop.activity.EvaluationsListActivity;
import cn.torsaza.golfmaster.shop.activity.OldProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product's page: its price and reviews, choosing a style, adding it to the cart and buying it
 * at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * A product with one style group, 硬度, holding two usable labels, R and S; because a style
     * group is present, buying needs a label chosen first.
     */
    static final String PRODUCT = "{\"uuid\":\"p1\",\"title\":\"一号木\",\"price\":\"1280.00\",\"original_price\":\"1580.00\","
            + "\"sold_count\":\"35\",\"comments_count\":\"12\",\"rate_good\":\"98%\",\"purchase_able\":true,\"cart_product_count\":2,"
            + "\"detail_url\":\"https://h5.example/p1\",\"styles\":[{\"lable\":\"硬度\",\"lables\":["
            + "{\"lable\":\"R\",\"usable\":true},{\"lable\":\"S\",\"usable\":true}]}]}";
    /**
     * The styles answer after choosing R: R is selected, and selected_style, priced 1180.00 with
     * quantity 1, gives the style price and the 已选 line.
     */
    static final String STYLE = "{\"styles\":[{\"lable\":\"硬度\",\"lables\":[{\"lable\":\"R\",\"usable\":true,\"selected\":true},"
            + "{\"lable\":\"S\",\"usable\":true}]}],\"selected_style\":{\"uuid\":\"st1\",\"desc\":\"R\",\"quantity\":1,\"price\":\"1180.00\"}}";

    private ProductDetailsActivity start() {
        Intent intent = new Intent().putExtra("uuid", "p1");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // the pages come with the first frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        api.await();
        return activity;
    }

    private static String text(ProductDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses the first label of the first style group in the drawer. */
    private void chooseFirstStyle(ProductDetailsActivity activity) {
        activity.findViewById(R.id.layout_size).performClick();
        // ShopTesting.laidOut returns the list with its rows built, so getChildAt(0) is the first
        // style group.
        ListView styles = ShopTesting.laidOut((ListView) activity.findViewById(R.id.lv_styles));
        GridView lables = styles.getChildAt(0).findViewById(R.id.gridView);
        lables.measure(0, 0);
        // The label GridView also builds children only after measure and layout; 600 by 200 gives
        // room for both labels.
        lables.layout(0, 0, 600, 200);
        lables.getChildAt(0).findViewById(R.id.layout).performClick();
        api.await();
    }

    @Test
    public void showsTheProductAndChoosesAStyle() {
        api.ok("GET", "/v2/shop/products/show", PRODUCT);
        api.ok("GET", "/v2/shop/products/styles", STYLE);
        ProductDetailsActivity activity = start();
        assertEquals("p1", api.last("GET", "/v2/shop/products/show").param("uuid"));
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
        assertEquals("一号木", text(activity, R.id.tv_product_title));
        assertEquals("1280.00", text(activity, R.id.tv_price));
        // comments_count 12 is shown in brackets.
        assertEquals("(12)", text(activity, R.id.tv_evaluate));
        // The count comes from cart_product_count 2 in the show answer.
        assertEquals("2", text(activity, R.id.tv_cart_count));

        chooseFirstStyle(activity);
        ApiServer.Request sent = api.last("GET", "/v2/shop/products/styles");
        assertEquals("R", sent.param("lables"));
        assertEquals("1", sent.param("quantity"));
        assertEquals("1180.00", text(activity, R.id.tv_style_price));
        // The line joins the chosen description R and quantity 1 as "已选：R  X1", with two spaces
        // before the X.
        assertEquals("已选：R  X1", text(activity, R.id.text_triangle1));

        activity.findViewById(R.id.layout_evaluation).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationsListActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("p1", reviews.getStringExtra("uuid"));
    }

    @Test
    public void addsTheChosenStyleToTheCartAndBuysItAtOnce() {
        ShopTesting.signIn();
        api.ok("GET", "/v2/shop/products/show", PRODUCT);
        api.ok("GET", "/v2/shop/products/styles", STYLE);
        api.ok("POST", "/v2/shop/carts/product", "{\"cart_product_count\":3}");
        api.ok("GET", "/v10/shop/carts/settlement", "{\"settlement_price\":\"¥1180.00\",\"products\":[{\"uuid\":\"p1\",\"title\":\"一号木\"}]}");
        ProductDetailsActivity activity = start();

        // a product with styles needs one chosen first
        activity.findViewById(R.id.inter_buy).performClick();
        assertEquals("请选择款式", ShadowToast.getTextOfLatestToast());
        // Counting POSTs shows that the style check stops the purchase before any cart request.
        assertEquals(0, api.requests().stream().filter(r -> r.method.equals("POST")).count());

        chooseFirstStyle(activity);
        activity.findViewById(R.id.btn_add_cart).performClick();
        api.await();
        ApiServer.Request added = api.last("POST", "/v2/shop/carts/product");
        // u1 ties the cart request to the session set up by ShopTesting.signIn.
        assertEquals("u1", added.param("user_uuid"));
        assertEquals("p1", added.param("uuid"));
        assertEquals("R", added.param("lables"));
        assertEquals("false", added.param("buy_now"));
        // The count follows the POST answer, so the 2 from the product becomes 3.
        assertEquals("3", text(activity, R.id.tv_cart_count));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_buy).performClick();
        api.await();
        // Buying at once posts the same cart request with buy_now true; the settlement answer's
        // price then reaches the order page inside the bean extra.
        assertEquals("true", api.last("POST", "/v2/shop/carts/product").param("buy_now"));
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("¥1180.00", ((ProductStyleBean) order.getSerializableExtra("bean")).getSettlement_price());
    }

    @Test
    public void aProductWithoutPromotionsShowsThePromotionsOfTheChosenStyle() {
        // Inserting an empty promotion_infos before styles gives a product with no promotions of
        // its own.
        api.ok("GET", "/v2/shop/products/show", PRODUCT.replace("\"styles\"", "\"promotion_infos\":[],\"styles\""));
        // The chosen style's answer carries one promotion, so its desc fills the promotion row
        // only after a label is picked.
        api.ok("GET", "/v2/shop/products/styles", STYLE.replace("\"quantity\":1,",
                "\"quantity\":1,\"promotion_infos\":[{\"lable\":\"满减\",\"desc\":\"满1000减100\"}],"));
        ProductDetailsActivity activity = start();
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_promotion).getVisibility());

        chooseFirstStyle(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_promotion).getVisibility());
        assertEquals("满1000减100", text(activity, R.id.tv_promotion));
    }

    @Test
    public void aSignedOutBuyerIsSentToSignIn() {
        // Renaming the styles key to x leaves a product without styles, so the style check cannot
        // stop the buy before the sign-in check; no signIn call is made here.
        api.ok("GET", "/v2/shop/products/show", PRODUCT.replace(",\"styles\"", ",\"x\""));
        ProductDetailsActivity activity = start();
        activity.findViewById(R.id.inter_buy).performClick();
        assertEquals(LoginPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProductThatFailsToLoadShowsTheErrorWithoutTheBuyButtons() {
        api.answer("GET", "/v2/shop/products/show", 500, "");
        ProductDetailsActivity activity = start();
        assertEquals(LoadView.Status.network_error, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
        // The bottom bar stays hidden, so no buy button can be pressed on a product that failed to
        // load.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void aLinkOpensItsProduct() {
        api.ok("GET", "/v2/shop/products/show", PRODUCT);
        // The link's uuid query, p7, must be what the show request carries, even though the answer
        // still describes p1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mastergolf://mastergolf.cn/old_product?uuid=p7"));
        Robolectric.buildActivity(OldProductDetailsActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        api.await();
        assertEquals("p7", api.last("GET", "/v2/shop/products/show").param("uuid"));
    }

    @Test
    public void eachOpenProductShowsItsOwnDetails() {
        api.ok("GET", "/v2/shop/products/show", PRODUCT);
        ProductDetailsActivity first = start();
        // replace turns every p1 into p2, in the uuid and the detail_url alike, so the second
        // page's details URL differs from the first's.
        api.ok("GET", "/v2/shop/products/show", PRODUCT.replace("p1", "p2"));
        start();
        // back on the first product, its details page
        first.findViewById(R.id.layout_details).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first page must load its own p1 URL; had the second page's product replaced its
        // state, this would be the p2 URL.
        assertEquals("https://h5.example/p1", shadowOf((WebView) first.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
