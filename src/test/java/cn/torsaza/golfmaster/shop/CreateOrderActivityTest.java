/*
 * Checks CreateOrderActivity, built from a signed-in user and a settlement passed as the bean
 * extra. Because of that extra, the screen shows its address, amounts and products without making
 * a request. The tests then follow its taps: the message and address screens it starts and their
 * results, and the order POST. They also check the screen opened after the POST; every request is
 * answered by the ApiServer rule.
 */
package cn.torsaza.golfmaster.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.shop.activity.CreateOrderActivity;
import cn.torsaza.golfmaster.shop.activity.PaySuccessedActivity;
import cn.torsaza.golfmaster.shop.activity.ProductAppraiseActivity;
import cn.torsaza.golfmaster.shop.activity.ShipsActivity;
import cn.torsaza.golfmaster.shop.bean.ProductStyleBean;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.mastergolf.okgotool.utils.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Placing an order from the cart: its address, message and amounts, and submitting it to the
 * cashier; an order with products no longer sold drops them first.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Default address s1; other tests swap its uuid or remove it from SETTLEMENT.
     */
    static final String SHIP = "{\"uuid\":\"s1\",\"name\":\"王五\",\"mobile\":\"13800000000\",\"province\":\"广东省\",\"city\":\"深圳市\","
            + "\"region\":\"南山区\",\"address\":\"科技园1号\",\"is_default\":true}";
    /**
     * One product at ¥1180.00 plus the address and two settlement_infos entries, which the screen
     * lays out in layout_amount.
     */
    static final String SETTLEMENT = "{\"settlement_price\":\"¥1180.00\",\"settlement_count\":\"1\",\"ship\":" + SHIP + ","
            + "\"products\":[{\"uuid\":\"p1\",\"title\":\"一号木\",\"style_desc\":\"R\",\"quantity\":1,\"price\":\"¥1180.00\"}],"
            + "\"settlement_infos\":[{\"lable\":\"商品金额\",\"desc\":\"¥1180.00\"},{\"lable\":\"运费\",\"desc\":\"¥0.00\"}]}";

    /**
     * Signs in, then parses the settlement into the ProductStyleBean that the cart's checkout also
     * passes as bean.
     */
    private CreateOrderActivity start(String settlement) {
        ShopTesting.signIn();
        Intent intent = new Intent().putExtra("bean", GsonUtil.fromJson(settlement, ProductStyleBean.class));
        return Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderWithAnAddressAndAMessageGoesToTheCashier() {
        api.ok("POST", "/v10/shop/orders", "{\"uuid\":\"o1\",\"price\":\"1180.00\",\"need_pay\":true}");
        CreateOrderActivity activity = start(SETTLEMENT);
        // Name and mobile are joined by four spaces.
        assertEquals("王五    13800000000", text(activity, R.id.tv_name1));
        // Province, city and region are separated by spaces, and the street follows the region
        // directly.
        assertTrue(text(activity, R.id.tv_address).endsWith("广东省 深圳市 南山区科技园1号"));
        assertEquals("¥1180.00", text(activity, R.id.tv_order_total_price));
        // One child for each settlement_infos entry.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layout_amount)).getChildCount());

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.tv_message).performClick();
        Intent message = shadow.getNextStartedActivity();
        assertEquals(ProductAppraiseActivity.class.getName(), message.getComponent().getClassName());
        // The message screen returns its text in the content extra, which later becomes the
        // order's remark.
        shadow.receiveResult(message, Activity.RESULT_OK, new Intent().putExtra("content", "周末送货"));
        assertEquals("周末送货", text(activity, R.id.tv_message));

        activity.findViewById(R.id.btn_submit).performClick();
        api.await();
        assertEquals("周末送货", api.last("POST", "/v10/shop/orders").param("remark"));
        Intent pay = shadow.getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The cashier gets the order uuid and price from the POST answer, with pay method
        // shop_v2_order; the order screen then finishes.
        assertEquals("shop_v2_order", pay.getStringExtra("pay_method"));
        assertEquals("o1", pay.getStringExtra("uuid"));
        assertEquals("1180.00", pay.getStringExtra("price"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenAddressIsSetOnTheCartAndTheOrderReloads() {
        api.ok("PUT", "/v2/shop/carts/ship", "\"\"");
        // The reload after the address change returns street 科技园2号, which the screen then shows.
        api.ok("GET", "/v10/shop/carts/settlement", SETTLEMENT.replace("科技园1号", "科技园2号"));
        CreateOrderActivity activity = start(SETTLEMENT);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.layout_address).performClick();
        Intent ships = shadow.getNextStartedActivity();
        assertEquals(ShipsActivity.class.getName(), ships.getComponent().getClassName());
        // ShipsActivity opens in order mode, and the chosen address comes back in the ship extra.
        assertEquals("order", ships.getStringExtra("mode"));
        Ship other = GsonUtil.fromJson(SHIP.replace("s1", "s2"), Ship.class);
        shadow.receiveResult(ships, Activity.RESULT_OK, new Intent().putExtra("ship", other));
        api.await();
        // The chosen address s2 is put on the cart by its uuid.
        assertEquals("s2", api.last("PUT", "/v2/shop/carts/ship").param("uuid"));
        assertTrue(text(activity, R.id.tv_address).endsWith("科技园2号"));
    }

    @Test
    public void anOrderWithoutAnAddressIsNotSubmitted() {
        // Removing the ship key leaves a settlement with no address.
        CreateOrderActivity activity = start(SETTLEMENT.replace("\"ship\":" + SHIP + ",", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_address).getVisibility());
        activity.findViewById(R.id.btn_submit).performClick();
        // The toast has a custom view, and its last child holds the message.
        android.view.ViewGroup tips = (android.view.ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("请填写收货地址", ((TextView) tips.getChildAt(tips.getChildCount() - 1)).getText().toString());
        // Nothing is sent, because the address check comes before the POST.
        assertTrue(api.requests().isEmpty());
    }

    @Test
    public void productsNoLongerSoldAreRemovedBeforeTheOrder() {
        // The POST fails with 410, and the screen answers with a dialog offering to remove invalid
        // products.
        api.failed("POST", "/v10/shop/orders", 410, "商品已失效", "gone");
        api.ok("PUT", "/v2/shop/carts/destroy_invalid_products", "[]");
        api.ok("GET", "/v10/shop/carts/settlement", SETTLEMENT);
        CreateOrderActivity activity = start(SETTLEMENT);
        activity.findViewById(R.id.btn_submit).performClick();
        api.await();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("订单中有已失效的商品，是否移除后继续？", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        api.await();
        // Confirming removes them for user u1 and then fetches the settlement exactly once.
        assertEquals("u1", api.last("PUT", "/v2/shop/carts/destroy_invalid_products").param("user_uuid"));
        assertEquals(1, api.requests().stream().filter(r -> r.path.equals("/v10/shop/carts/settlement")).count());
    }

    @Test
    public void anOrderWithNothingToPayIsDoneAtOnce() {
        // With need_pay false there is no cashier: the success screen opens with the order uuid.
        api.ok("POST", "/v10/shop/orders", "{\"uuid\":\"o1\",\"need_pay\":false}");
        CreateOrderActivity activity = start(SETTLEMENT);
        activity.findViewById(R.id.btn_submit).performClick();
        api.await();
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("o1", done.getStringExtra("uuid"));
    }
}
