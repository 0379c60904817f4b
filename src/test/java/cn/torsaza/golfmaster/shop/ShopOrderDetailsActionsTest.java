/*
 * Tests the action buttons of ShopOrderDetailsActivity for orders in three states. start() signs
 * in, stubs the order page with ShopOrderDetailsTest.ORDER rewritten to the wanted status plus a
 * customer service number, builds the screen and waits for the first load. Each action either
 * opens another screen, checked through the started intent, or sends a request after a
 * confirmation dialog. loads() counts the fetches of the order, which is how the tests see the
 * page reload after an action or a broadcast.
 */
package cn.torsaza.golfmaster.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.shop.activity.RepairActivity;
import cn.torsaza.golfmaster.shop.activity.ShopOrderDetailsActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What can be done with a shop order from its page, by its state: paying or cancelling it,
 * confirming the goods came, asking for after-sales service and deleting it; a push reloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailsActionsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The first replace swaps the status, and the second inserts customer_service_tel right after
     * the uuid, which keeps the JSON valid.
     */
    private ShopOrderDetailsActivity start(String status) {
        ShopTesting.signIn();
        api.ok("GET", "/v3/shop/orders/show", ShopOrderDetailsTest.ORDER.replace("waiting_to_pay", status)
                .replace("\"uuid\":\"o1\"", "\"uuid\":\"o1\",\"customer_service_tel\":\"400-000-0000\""));
        Intent intent = new Intent().putExtra("uuid", "o1");
        ShopOrderDetailsActivity activity = Robolectric.buildActivity(ShopOrderDetailsActivity.class, intent).setup().get();
        api.await();
        return activity;
    }

    /**
     * The actions that change the order ask first; this clicks the confirm button of the most
     * recent dialog.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
    }

    /**
     * Counts every recorded request to the order path, the first load included, so it is 1 right
     * after start().
     */
    private int loads() {
        return (int) api.requests().stream().filter(r -> r.path.equals("/v3/shop/orders/show")).count();
    }

    @Test
    public void anUnpaidOrderIsPaidAtTheCashierOrCancelled() {
        // The cancel answers with an empty JSON string as its body.
        api.ok("DELETE", "/v1/shop/orders", "\"\"");
        ShopOrderDetailsActivity activity = start("waiting_to_pay");
        ShadowActivity shadow = shadowOf(activity);
        Button right = activity.findViewById(R.id.btn_right);
        assertEquals("去支付", right.getText().toString());
        right.performClick();
        Intent pay = shadow.getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("shop_v2_order", pay.getStringExtra("pay_method"));
        assertEquals("o1", pay.getStringExtra("uuid"));
        // Coming back from the cashier with RESULT_OK must load the order again: 1 becomes 2.
        shadow.receiveResult(pay, Activity.RESULT_OK, null);
        api.await();
        assertEquals(2, loads());

        // On an unpaid order the left button cancels; after confirming, the DELETE carries o1 and
        // the order loads again, 2 becomes 3.
        activity.findViewById(R.id.btn_left).performClick();
        confirm();
        api.await();
        assertEquals("o1", api.last("DELETE", "/v1/shop/orders").param("uuid"));
        assertEquals(3, loads());
    }

    @Test
    public void theGoodsAreConfirmedAndAPushReloadsTheOrder() {
        api.ok("PUT", "/v2/shop/orders/confirm_receipt", "\"\"");
        ShopOrderDetailsActivity activity = start("waiting_to_receive");
        // While waiting to be received, the right button confirms receipt once the dialog is
        // confirmed, and the order reloads.
        activity.findViewById(R.id.btn_right).performClick();
        confirm();
        api.await();
        assertEquals("o1", api.last("PUT", "/v2/shop/orders/confirm_receipt").param("uuid"));
        assertEquals(2, loads());

        // A broadcast whose action is the package name must reload the order as well: 2 becomes 3.
        activity.sendBroadcast(new Intent(activity.getPackageName()));
        api.await();
        assertEquals(3, loads());
    }

    @Test
    public void aReceivedOrderAsksForAfterSalesOrIsDeleted() {
        api.ok("DELETE", "/v2/shop/orders", "\"\"");
        ShopOrderDetailsActivity activity = start("evaluated");
        ShadowActivity shadow = shadowOf(activity);
        // For an evaluated order the left button opens RepairActivity with the number from
        // customer_service_tel and the order's one product.
        activity.findViewById(R.id.btn_left).performClick();
        Intent repair = shadow.getNextStartedActivity();
        assertEquals(RepairActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("400-000-0000", repair.getStringExtra(RepairActivity.PHONE));
        assertEquals(1, ((ArrayList<?>) repair.getSerializableExtra(RepairActivity.DATAS)).size());

        // After the delete is confirmed, the screen sets RESULT_OK for its caller and finishes.
        activity.findViewById(R.id.btn_detele).performClick();
        confirm();
        api.await();
        assertEquals("o1", api.last("DELETE", "/v2/shop/orders").param("uuid"));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
    }
}
