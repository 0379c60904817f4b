/*
 * Drives the order pay screen in Robolectric against the ApiServer rule. openPayment builds the
 * bean extra the screen reads and opens it, after the order fetch has been answered. Each pay way
 * is then picked and paid, and the test checks the request that goes out. The answer for each pay
 * endpoint is registered before the click that sends it. until pumps the main looper while the pay
 * work runs off it.
 */
package cn.torsaza.golfmaster.booking;

import android.Manifest;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.PaymentActivity;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.booking.bean.PayStatusBean;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old pay screen of a booking (WeChat, Alipay, UnionPay). Nothing in the app opens it: it is started with
 * the "bean" extra it reads. The Alipay and UnionPay stand-ins answer unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Order JSON the screen fetches on opening; expired_time is 3600000 ms, one hour, past the
     * moment the class loads, so the order is still payable.
     */
    private static final String ORDER = "{\"uuid\":\"o1\",\"number\":\"B20261220001\",\"payable\":true,"
            + "\"expired_time\":" + (System.currentTimeMillis() + 3600000L) + ",\"course\":{\"name\":\"观澜湖球会\"}}";

    @Before
    public void signIn() {
        Booking.login();
    }

    /** Runs the main looper until the condition holds; the pay steps run on threads of their own. */
    private void until(Callable<Boolean> done) throws Exception {
        // Stops after 300 rounds of about 10 ms plus the looper and server waits, roughly three
        // seconds; it never fails itself, so the assertion after each call is what reports a
        // condition that never came true.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            api.await();
        }
    }

    /**
     * Builds the order with uuid o1, its number, the given expiry and an actual payment of 1060,
     * which the screen shows as ￥1060.00.
     */
    private PaymentActivity openPayment(long expiredTime) {
        OrderDetailsBean order = new OrderDetailsBean();
        order.setUuid("o1");
        order.setNumber("B20261220001");
        order.setExpired_time(expiredTime);
        CourseBean course = new CourseBean();
        course.setName("观澜湖球会");
        order.setCourse(course);
        PayStatusBean trade = new PayStatusBean();
        trade.setActual_payment(1060);
        order.setTrade_info(trade);
        return open(api, PaymentActivity.class, new Intent().putExtra("bean", order));
    }

    @Test
    public void aBookingIsPaidByWechatAlipayOrUnionPayAndUnpaidAnswersKeepTheScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        api.ok("GET", "/v11/booking/orders", ORDER);
        final PaymentActivity activity = openPayment(System.currentTimeMillis() + 3600000L);
        assertEquals("观澜湖球会", text(activity, R.id.tv_name));
        assertEquals("￥1060.00", text(activity, R.id.tv_actual_payment));
        // The order fetch goes out after opening, so the test waits for a first request before
        // reading its order_uuid.
        until(() -> !api.requests().isEmpty());
        assertEquals("o1", api.last("GET", "/v11/booking/orders").param("order_uuid"));

        api.ok("POST", "/v10/property/payments/wechat_pay", "{\"appid\":\"wx123\",\"prepayid\":\"pp\",\"sign\":\"s\"}");
        // No pay way has been picked yet, so this click goes to wechat_pay with the booking
        // category and the order uuid.
        activity.findViewById(R.id.btn_pay).performClick();
        api.await();
        assertEquals("booking_order", api.last("POST", "/v10/property/payments/wechat_pay").param("category"));
        assertEquals("o1", api.last("POST", "/v10/property/payments/wechat_pay").param("uuid"));

        // This answer is a JSON string holding the signed order info, not an object.
        api.ok("POST", "/v10/property/payments/ali_pay", "\"app_id=1&biz_content=o1&sign=x\"");
        activity.findViewById(R.id.ll_pay_zhifubao_way).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        // The unpaid answer arrives off the main thread, so one await is not enough; the loop
        // polls until the failure toast shows.
        until(() -> activity.getString(R.string.vigour_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("o1", api.last("POST", "/v10/property/payments/ali_pay").param("uuid"));
        assertEquals(activity.getString(R.string.vigour_failed), ShadowToast.getTextOfLatestToast());

        api.ok("POST", "/v10/property/payments/union_pay", "{\"transmitnumber\":\"tn1\",\"model\":\"01\"}");
        activity.findViewById(R.id.ll_pay_yinlian_way).performClick();
        activity.findViewById(R.id.btn_pay).performClick();
        api.await();
        // Unlike the other two endpoints, union_pay is sent the order number as its uuid
        // parameter.
        assertEquals("B20261220001", api.last("POST", "/v10/property/payments/union_pay").param("uuid"));
        Intent union = shadowOf(activity).getNextStartedActivity();
        assertEquals("tn1", union.getStringExtra("tn"));
        // The pay activity is built from the intent the screen started, and the result it set is
        // handed back to the screen; an unpaid result leaves the screen open.
        com.unionpay.uppay.PayActivity standIn = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, union).create().get();
        shadowOf(activity).receiveResult(union, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anExpiredOrderIsNotPaid() {
        // Both the fetched order and the bean extra carry expired_time 1, a millisecond after the
        // epoch, so the order is long past its expiry.
        api.ok("GET", "/v11/booking/orders", ORDER.replaceAll("\"expired_time\":\\d+", "\"expired_time\":1"));
        PaymentActivity activity = openPayment(1);
        activity.findViewById(R.id.btn_pay).performClick();
        api.await();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Paying an expired order only shows a dialog; no request with payments in its path is
        // sent.
        assertTrue(api.requests().stream().noneMatch(r -> r.path.contains("payments")));
    }
}
