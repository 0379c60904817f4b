/*
 * Checks the page shown after payment. It asks after_paid for order o1, shows the paid total with
 * a yuan sign and the shop's notice, and hides the image. Its order button opens the order list on
 * the all tab.
 */
package cn.torsaza.golfmaster.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.PaySuccessedActivity;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.ShopOrderListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page after a shop order is paid: the amount paid, the shop's notice, and the way to the
 * orders.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessedActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void showsWhatWasPaidAndLeadsToTheOrders() {
        ShopTesting.signIn();
        // The answer's total_price matches the price extra, so the test cannot tell which of the
        // two fills the price field.
        api.ok("GET", "/v2/shop/orders/after_paid", "{\"total_price\":\"1180.00\",\"notice\":\"商家将在48小时内发货\"}");
        Intent intent = new Intent().putExtra("uuid", "o1").putExtra("price", "1180.00");
        PaySuccessedActivity activity = Robolectric.buildActivity(PaySuccessedActivity.class, intent).setup().get();
        api.await();
        assertEquals("o1", api.last("GET", "/v2/shop/orders/after_paid").param("uuid"));
        assertEquals("¥1180.00", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("商家将在48小时内发货", ((TextView) activity.findViewById(R.id.pay_succeed_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());

        activity.findViewById(R.id.btn_order).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopOrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The list's type extra is the enum constant OrderListStatus.all, read back as a
        // Serializable.
        assertEquals(OrderListStatus.all, orders.getSerializableExtra("type"));
    }
}
