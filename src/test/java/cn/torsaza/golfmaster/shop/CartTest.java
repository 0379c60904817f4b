/*
 * Drives CartActivity with Robolectric against the cart in CART, answered by the ApiServer rule. A
 * test signs in, sets the answers, builds the screen and waits for its load. It then taps views
 * and checks the last request to each path, or the screen started next. One test waits on the
 * OkHttp dispatcher behind OkGo so that a delete's answer arrives after the screen is destroyed.
 */
package cn.torsaza.golfmaster.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.CartActivity;
import cn.torsaza.golfmaster.shop.activity.CreateOrderActivity;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;
import cn.torsaza.golfmaster.shop.fragment.CartFragment;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;

import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart: its products and counts, ticking products for checkout, changing a quantity,
 * removing products and going to the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One member group holding one ticked product: cart item i1, quantity 2 out of a maximum of 5,
     * with a total count of 2 and a total of ¥2560.00.
     */
    static final String CART = "{\"selected_all\":true,\"settlement_count\":2,\"settlement_price\":\"¥2560.00\",\"carts\":[{"
            + "\"member\":{\"uuid\":\"m1\",\"name\":\"金卡会员\",\"selected\":true},\"subtotal_price\":\"¥2560.00\","
            + "\"products\":[{\"cart_item_uuid\":\"i1\",\"uuid\":\"p1\",\"title\":\"一号木\",\"price\":\"¥1280.00\",\"quantity\":2,"
            + "\"max_quantity\":5,\"selected\":true}]}]}";

    /**
     * Runs before each test, so a test that entered edit mode cannot leave the next one in it.
     */
    @Before
    public void leaveEditMode() {
        // the edit mode is static and is left when the screen pauses, which a test does not do
        CartFragment.isEdit = false;
    }

    /**
     * Builds the screen through resume and waits for any requests setup sent.
     */
    private CartActivity start() {
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        api.await();
        return activity;
    }

    /**
     * Lays the list out again on each call, so a row read after a reload comes from the reloaded
     * list.
     */
    private static View productRow(CartActivity activity) {
        ListView list = ShopTesting.laidOut((ListView) activity.findViewById(R.id.listView));
        // header, member, product, subtotal
        return list.getChildAt(list.getHeaderViewsCount() + 1);
    }

    @Test
    public void showsTheCartAndChangesTicksAndQuantities() {
        ShopTesting.signIn();
        api.ok("GET", "/v2/shop/carts", CART);
        api.ok("PUT", "/v2/shop/carts/selected", "{}");
        api.ok("PUT", "/v2/shop/carts/product", "{}");
        CartActivity activity = start();
        assertEquals("结算(2)", ((TextView) activity.findViewById(R.id.tv_total_count)).getText().toString());
        assertEquals("¥2560.00", ((TextView) activity.findViewById(R.id.tv_total_price)).getText().toString());
        View row = productRow(activity);
        assertEquals("一号木", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // Ticking the already ticked product sends selected=false for item i1.
        row.findViewById(R.id.btn_select_click).performClick();
        api.await();
        ApiServer.Request ticked = api.last("PUT", "/v2/shop/carts/selected");
        assertEquals("i1", ticked.param("item_uuid"));
        assertEquals("false", ticked.param("selected"));

        // The add button asks for quantity 3, one more than the 2 in the cart.
        productRow(activity).findViewById(R.id.btn_add).performClick();
        api.await();
        ApiServer.Request quantity = api.last("PUT", "/v2/shop/carts/product");
        assertEquals("i1", quantity.param("item_uuid"));
        assertEquals("3", quantity.param("quantity"));
        // each change reloads the cart
        assertEquals(3, api.requests().stream().filter(r -> r.path.equals("/v2/shop/carts")).count());
    }

    @Test
    public void removesTheProductsTickedInEditMode() {
        ShopTesting.signIn();
        api.ok("GET", "/v2/shop/carts", CART);
        api.ok("DELETE", "/v2/shop/carts/product", "{}");
        CartActivity activity = start();
        // Edit mode has its own ticks: although CART marks i1 as selected, delete is refused with
        // a toast until a product is ticked there.
        activity.findViewById(R.id.btn_edit).performClick();
        activity.findViewById(R.id.tv_detele).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // Ticking all in edit mode and then deleting brings up the confirm dialog; its confirm
        // button sends item_uuids i1.
        activity.findViewById(R.id.btn_detele_all).performClick();
        activity.findViewById(R.id.tv_detele).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        api.await();
        assertEquals("i1", api.last("DELETE", "/v2/shop/carts/product").param("item_uuids"));
    }

    @Test
    public void aDeleteAnsweredAsTheCartClosesDoesNotCrash() throws InterruptedException {
        ShopTesting.signIn();
        api.ok("GET", "/v2/shop/carts", CART);
        // The delete fails with 500, so the screen has an error answer to handle after it is gone.
        api.failed("DELETE", "/v2/shop/carts/product", 500, "服务器错误", "error");
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
        api.await();
        CartActivity activity = cart.get();
        activity.findViewById(R.id.btn_edit).performClick();
        activity.findViewById(R.id.btn_detele_all).performClick();
        activity.findViewById(R.id.tv_detele).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // the delete is sent and answered; the screen closes before the answer is handled
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Polls the OkHttp dispatcher until no call is running or queued, which means the delete
        // has been answered.
        Dispatcher network = OkGo.getInstance().getOkHttpClient().dispatcher();
        while (network.runningCallsCount() + network.queuedCallsCount() > 0) Thread.sleep(5);
        // Destroys the screen and then lets the answer be delivered; the test passes if that
        // throws nothing.
        cart.pause().stop().destroy();
        api.await();
        assertEquals("i1", api.last("DELETE", "/v2/shop/carts/product").param("item_uuids"));
    }

    @Test
    public void theCheckoutOpensTheOrderWithTheSettlement() {
        ShopTesting.signIn();
        api.ok("GET", "/v2/shop/carts", CART);
        api.ok("GET", "/v10/shop/carts/settlement", "{\"settlement_count\":\"2\",\"settlement_price\":\"¥2560.00\"}");
        CartActivity activity = start();
        // Tapping the count fetches the settlement and hands it to CreateOrderActivity as the bean
        // extra.
        activity.findViewById(R.id.tv_total_count).performClick();
        api.await();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("¥2560.00", ((ProductStyleBean) order.getSerializableExtra("bean")).getSettlement_price());
    }

    @Test
    public void aSignedOutCartAsksToSignIn() {
        // With no sign-in and no answers set, the cart shows its sign-in panel.
        CartActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_cart_login).getVisibility());
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSignInShowsTheSignInAgain() {
        ShopTesting.signIn();
        // The cart load answers that sign-in is needed, which shows the sign-in panel and a
        // dialog.
        api.needLogin("GET", "/v2/shop/carts");
        CartActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_cart_login).getVisibility());
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }
}
