/*
 * Checks PayModeActivity and BoundPayModeActivity for a signed-in user. openPayMode passes an
 * order of 1360 with a balance of 200, and chooseCoupon goes through CouponsActivity and hands its
 * result back to the pay screen. Pressing pay sends sure_pay with the price left, the balance
 * choice and the coupon. The answer's order_state then decides whether the cashier opens or the
 * screen finishes. The bound screen shows deductions already held in the order's trade info, and a
 * need-login answer still leaves pay usable.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.BoundPayModeActivity;
import cn.torsaza.golfmaster.booking.activity.PayModeActivity;
import cn.torsaza.golfmaster.booking.bean.PayStatusBean;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.booking.bean.OrderDetailsBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.CouponsActivity;

import static cn.torsaza.golfmaster.booking.Booking.follow;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a booking: a coupon and the wallet balance first, the rest at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class PayBookingTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signIn() {
        Booking.login();
    }

    /**
     * Order o1 costs 1360, with 200 available in wallet balance.
     */
    private PayModeActivity openPayMode() {
        OrderDetailsBean order = new OrderDetailsBean();
        order.setUuid("o1");
        order.setNumber("B20261220001");
        order.setTotal_price(1360);
        order.setBalance(200);
        CourseBean course = new CourseBean();
        course.setName("观澜湖球会");
        order.setCourse(course);
        Intent extras = new Intent();
        extras.putExtra(PayModeActivity.INTENT_BEAN, order);
        return open(api, PayModeActivity.class, extras);
    }

    /** Picks the coupon in the coupon list that the pay screen opens, and hands its result back. */
    private void chooseCoupon(PayModeActivity activity, String uuid, String amount) {
        activity.findViewById(R.id.layout_coupon).performClick();
        // peek leaves the started intent queued instead of consuming it; this picker's what extra
        // must be 1.
        Intent pick = shadowOf(activity).peekNextStartedActivity();
        assertEquals(1, pick.getIntExtra("what", 0));
        // One booking coupon with the given denomination and one shop coupon. The first row after
        // the headers is tapped, and the test takes it to be this booking coupon.
        api.ok("GET", "/v10/user/users/coupons", "{\"booking_coupons\":[{\"uuid\":\"" + uuid + "\",\"title\":\"订场券\",\"denomination\":\""
                + amount + "\"}],\"shop_coupons\":[{\"uuid\":\"s1\",\"title\":\"商城券\"}]}");
        CouponsActivity coupons = follow(api, activity, CouponsActivity.class);
        ListView list = coupons.findViewById(R.id.lv_content);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // Picking a coupon finishes the coupon screen. Its result code and intent are then passed
        // to the pay screen by hand, since Robolectric does not deliver results between activities
        // itself.
        assertTrue(coupons.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    public void couponAndBalanceAreConfirmedAndTheRestIsPaidAtTheCashier() {
        PayModeActivity activity = openPayMode();
        chooseCoupon(activity, "cp1", "100");
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);

        api.ok("POST", "/v1/booking/orders/sure_pay", "{\"order_uuid\":\"o1\",\"order_state\":\"unpaid\"}");
        activity.findViewById(R.id.btn_pay).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/booking/orders/sure_pay");
        assertEquals("o1", sent.param("order_uuid"));
        // 1360 less the 100 coupon, less the 200 balance ticked in the checkbox, gives 1060, sent
        // as a float string.
        assertEquals("1060.0", sent.param("price"));
        assertEquals("confirmed", sent.param("balance"));
        assertEquals("cp1", sent.param("coupon_uuid"));
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.pay.activity.PayActivity", cashier.getComponent().getClassName());
        assertEquals("booking_order", cashier.getStringExtra("pay_method"));
    }

    @Test
    public void aCouponCoveringTheOrderNeedsNoCashier() {
        PayModeActivity activity = openPayMode();
        chooseCoupon(activity, "cp2", "1500");
        // The answer says paid, so no cashier opens and the screen finishes with RESULT_OK.
        api.ok("POST", "/v1/booking/orders/sure_pay", "{\"order_uuid\":\"o1\",\"order_state\":\"paid\"}");
        activity.findViewById(R.id.btn_pay).performClick();
        api.await();
        // The balance box is left unticked here, and balance goes out empty.
        assertEquals("", api.last("POST", "/v1/booking/orders/sure_pay").param("balance"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOrderWithItsDeductionsBoundShowsTheRestAndPaysItAtTheCashier() {
        OrderDetailsBean order = new OrderDetailsBean();
        order.setUuid("o1");
        order.setNumber("B20261220001");
        order.setTotal_price(1360);
        CourseBean course = new CourseBean();
        course.setName("观澜湖球会");
        order.setCourse(course);
        // Trade info already bound to the order: 1060 left to pay after -200 of balance and a 100
        // coupon.
        PayStatusBean trade = new PayStatusBean();
        trade.setActual_payment(1060);
        trade.setUsed_balance(-200);
        trade.setCoupon(100);
        order.setTrade_info(trade);
        Intent extras = new Intent();
        extras.putExtra(BoundPayModeActivity.INTENT_BEAN, order);
        BoundPayModeActivity activity = open(api, BoundPayModeActivity.class, extras);
        // used_balance is shown with its sign and two decimals; actual_payment is split into the
        // whole part and a two-digit decimal part.
        assertEquals("-￥200.00", Booking.text(activity, R.id.tv_order_balance_price));
        assertEquals("1060", Booking.text(activity, R.id.tv_price));
        assertEquals(".00", Booking.text(activity, R.id.tv_price_decimals));

        // No sure_pay answer is set; this screen starts the cashier directly with the order uuid.
        activity.findViewById(R.id.btn_pay).performClick();
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.pay.activity.PayActivity", cashier.getComponent().getClassName());
        assertEquals("o1", cashier.getStringExtra("uuid"));
    }

    @Test
    public void aPayAnsweredWithSignInAgainCanBePaidOnceMore() {
        PayModeActivity activity = openPayMode();
        // The first tap gets a need-login answer. The second tap on the same screen still reaches
        // the cashier, which shows the failed call leaves the button usable.
        api.needLogin("POST", "/v1/booking/orders/sure_pay");
        activity.findViewById(R.id.btn_pay).performClick();
        api.await();

        api.ok("POST", "/v1/booking/orders/sure_pay", "{\"order_uuid\":\"o1\",\"order_state\":\"unpaid\"}");
        activity.findViewById(R.id.btn_pay).performClick();
        api.await();
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.pay.activity.PayActivity", cashier.getComponent().getClassName());
    }
}
