/*
 * Checks PayActivity, which checks the order when it opens and pays it through the Alipay SDK's
 * PayTask. The pay steps run off the main thread, so until polls, idling the main looper and
 * calling api.await between tries. PayTask.setResultForTest sets what the pay call returns, and
 * unpaidAgain clears it after each test. An unpaid result leaves the screen open with a failure
 * toast. A paid result, or an order that is no longer payable on open, finishes it with RESULT_OK.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.PayActivity;
import cn.torsaza.golfmaster.booking.bean.ProductBean;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a booking with Alipay (its stand-in answers unpaid unless a test says otherwise). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signIn() {
        Booking.login();
    }

    @After
    public void unpaidAgain() {
        // The result is set through a static call on PayTask, so it is cleared here or it would
        // carry into the next test.
        PayTask.setResultForTest(null);
    }

    /** Runs the main looper until the condition holds; the pay steps run on threads of their own. */
    private void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 300 tries 10 ms apart, about 3 seconds. It returns quietly when time runs out,
        // and the assertions after it then fail.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            api.await();
        }
    }

    /**
     * Extras as the screen reads them: the order number, the product, the order uuid and the
     * course name.
     */
    private PayActivity openPay() {
        ProductBean product = new ProductBean();
        product.setTitle("18洞果岭");
        product.setIncluding_desc("含球童");
        product.setAdjusted_price(680f);
        Intent extras = new Intent();
        extras.putExtra("number", "B20261214001");
        extras.putExtra("product", product);
        extras.putExtra("order_uuid", "o1");
        extras.putExtra("courseName", "观澜湖球会");
        return open(api, PayActivity.class, extras);
    }

    @Test
    public void anUnpaidOrderIsPaidWithAlipayAndAnUnpaidAnswerKeepsTheScreen() throws Exception {
        api.ok("GET", "/v11/booking/orders", "{\"uuid\":\"o1\",\"payable\":true}");
        api.ok("POST", "/v10/property/payments/ali_pay", "\"app_id=1&biz_content=o1&sign=x\"");
        final PayActivity activity = openPay();
        assertEquals("观澜湖球会", text(activity, R.id.tv_course_name));
        // The product title and its including text, joined by a space.
        assertEquals("18洞果岭 含球童", text(activity, R.id.tv_product_name));
        // tv_pay_sum shows the order number passed in the extras.
        assertEquals("B20261214001", text(activity, R.id.tv_pay_sum));
        // Waits for the order check sent on open; payable true keeps the screen open.
        until(() -> !api.requests().isEmpty());
        assertEquals("o1", api.last("GET", "/v11/booking/orders").param("order_uuid"));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_pay).performClick();
        // With no result set, the pay call answers unpaid, and the screen shows the vigour_failed
        // toast.
        until(() -> activity.getString(R.string.vigour_failed).equals(ShadowToast.getTextOfLatestToast()));
        ApiServer.Request sent = api.last("POST", "/v10/property/payments/ali_pay");
        // The signed string is requested with category booking_order and the order uuid.
        assertEquals("booking_order", sent.param("category"));
        assertEquals("o1", sent.param("uuid"));
        assertEquals(activity.getString(R.string.vigour_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidAnswerOrAPaidOrderClosesTheScreenWithSuccess() throws Exception {
        api.ok("GET", "/v11/booking/orders", "{\"uuid\":\"o1\",\"payable\":true}");
        api.ok("POST", "/v10/property/payments/ali_pay", "\"signed\"");
        // A result that the activity reads as paid, as the finish with RESULT_OK below shows.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        final PayActivity activity = openPay();
        activity.findViewById(R.id.btn_pay).performClick();
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A fresh screen whose order check says not payable finishes on its own, without a tap.
        api.ok("GET", "/v11/booking/orders", "{\"uuid\":\"o1\",\"payable\":false}");
        final PayActivity again = openPay();
        until(again::isFinishing);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }
}
