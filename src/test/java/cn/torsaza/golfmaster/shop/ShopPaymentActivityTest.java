/*
 * Tests the older pay screen of a shop order, which fetches the order again by the uuid of the
 * ShopOrderDetailBean it is given. start() signs in, passes a bean holding only uuid and status,
 * and waits for that fetch. A fetched status of paid must end the screen with RESULT_OK. While
 * still waiting to pay, choosing the Alipay row and paying must post to the payment path, then
 * show a failure dialog once the payment SDK answers, leaving the screen open.
 */
package cn.torsaza.golfmaster.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.ShopPaymentActivity;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.mastergolf.okgotool.utils.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old pay screen of a shop order: an order already paid closes it, and Alipay (whose stand-in
 * answers unpaid) leaves the order unpaid with the failure shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPaymentActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private ShopPaymentActivity start() {
        ShopTesting.signIn();
        // Only uuid and status are set; the screen must start from these two fields alone.
        ShopOrderDetailBean order = GsonUtil.fromJson("{\"uuid\":\"o1\",\"status\":\"waiting_to_pay\"}", ShopOrderDetailBean.class);
        // The extra key is "intent_orderDetatils", spelled as the activity reads it.
        Intent intent = new Intent().putExtra("intent_orderDetatils", order);
        ShopPaymentActivity activity = Robolectric.buildActivity(ShopPaymentActivity.class, intent).setup().get();
        api.await();
        return activity;
    }

    @Test
    public void anOrderAlreadyPaidClosesThePayScreen() {
        api.ok("GET", "/v3/shop/orders/show", "{\"uuid\":\"o1\",\"status\":\"paid\"}");
        ShopPaymentActivity activity = start();
        assertEquals("o1", api.last("GET", "/v3/shop/orders/show").param("uuid"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() {
        api.ok("GET", "/v3/shop/orders/show", "{\"uuid\":\"o1\",\"status\":\"waiting_to_pay\"}");
        // The payment answer is a JSON string of order info, which the screen hands on to the
        // payment SDK.
        api.ok("POST", "/v10/property/payments/ali_pay", "\"app_id=1&biz_content=o1\"");
        ShopPaymentActivity activity = start();
        // Tapping the row checks its box and clears the other one, so only one method is chosen at
        // a time.
        activity.findViewById(R.id.zhifubao_payment).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.check_zhifubao)).isChecked());
        assertTrue(!((CheckBox) activity.findViewById(R.id.check_weixin)).isChecked());
        activity.findViewById(R.id.doit).performClick();
        api.await();
        // the SDK answers on its own thread
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than going on with no dialog.
                throw new AssertionError(e);
            }
            api.await();
        }
        ApiServer.Request sent = api.last("POST", "/v10/property/payments/ali_pay");
        // The payment is posted with category shop_v2_order and the order's uuid.
        assertEquals("shop_v2_order", sent.param("category"));
        assertEquals("o1", sent.param("uuid"));
        Dialog failed = ShadowDialog.getLatestDialog();
        // The dialog titled 支付失败 is shown, and the screen does not finish.
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.title_text)).getText().toString());
        assertTrue(!activity.isFinishing());
    }
}
