/*
 * Checks the order list and OrderDetailsActivity for a signed-in user against canned answers. The
 * list test reads the first page with the token and opens an order; other tests cover an empty
 * list and a need-login answer. Each details test appends its own flag and the closing brace to
 * ORDER, and that flag sets what the status button offers. Paying goes through sure_pay to
 * PayActivity, cancelling asks first and then reloads the order, and the call button dials the
 * order's hotline.
 */
package cn.torsaza.golfmaster.booking;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.OrderDetailsActivity;
import cn.torsaza.golfmaster.booking.activity.OrderListActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My bookings: the order list, an order's details, cancelling it and paying it. */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest {

    /**
     * A new instance per test, so answers never carry over between tests.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The same path serves the details read and, in the cancel test, the reload after cancelling.
     */
    private static final String DETAILS = "/v11/booking/orders";
    /**
     * ORDER has no closing brace. Each test adds a flag such as payable or can_cancel and then the
     * brace, so ORDER + "}" is the order with no action flag.
     */
    private static final String ORDER = "{\"uuid\":\"o1\",\"number\":\"B20261220001\",\"status_desc\":\"待支付\",\"course_name\":\"观澜湖球会\","
            + "\"title\":\"18洞\",\"playing_time\":\"2026-12-20 08:30\",\"weekday\":\"周日\",\"address\":\"深圳观澜\","
            + "\"wait_pay_desc\":\"待支付¥1360\",\"time_limit\":900,\"play_infos\":[{\"lable\":\"打球人\",\"desc\":\"张三,李四\"}],"
            + "\"settlement_infos\":[{\"lable\":\"订单总额\",\"desc\":\"¥1360\"}]";

    /**
     * Every test here works on the signed-in user's orders, so login runs before each one.
     */
    @Before
    public void signIn() {
        Booking.login();
    }

    private OrderDetailsActivity openDetails() {
        Intent extras = new Intent();
        extras.putExtra(OrderDetailsActivity.INTENT_ORDER_UUID, "o1");
        return open(api, OrderDetailsActivity.class, extras);
    }

    @Test
    public void theOrdersAreListedAndOneOpensItsDetails() {
        api.ok("GET", "/v1/booking/orders", "[{\"uuid\":\"o1\",\"number\":\"B20261220001\",\"state\":\"unpaid\",\"total_price\":1360,"
                + "\"planning_at\":1797726600,\"course\":{\"name\":\"观澜湖球会\"}}]");
        OrderListActivity activity = open(api, OrderListActivity.class, null);
        ApiServer.Request sent = api.last("GET", "/v1/booking/orders");
        assertEquals("1", sent.param("page"));
        assertEquals(Booking.TOKEN, sent.param("token"));

        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        // Rows are indexed after any header views, so the first order sits at the header count.
        int row = list.getHeaderViewsCount();
        View item = list.getChildAt(row);
        assertEquals("B20261220001", ((TextView) item.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("待支付", ((TextView) item.findViewById(R.id.tv_order_status)).getText().toString());
        shadowOf(list).performItemClick(row);
        assertEquals("o1", next(activity, OrderDetailsActivity.class).getStringExtra(OrderDetailsActivity.INTENT_ORDER_UUID));
    }

    @Test
    public void noOrdersShowTheEmptyStateAndAnInvalidSignInAsksToLogInAgain() {
        api.ok("GET", "/v1/booking/orders", "[]");
        OrderListActivity activity = open(api, OrderListActivity.class, null);
        assertEquals(LoadView.Status.not_data, ((LoadView) activity.findViewById(R.id.loadView)).getStatus());

        // The second open gets a need-login answer on the same path. The dialog read here is the
        // one it raises, whose text is the log-in-again string.
        api.needLogin("GET", "/v1/booking/orders");
        open(api, OrderListActivity.class, null);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in),
                ((TextView) login.findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void aPayableOrderGoesToTheCashierAfterTheServerConfirmsItIsUnpaid() {
        api.ok("GET", DETAILS, ORDER + ",\"payable\":true}");
        OrderDetailsActivity activity = openDetails();
        assertEquals("o1", api.last("GET", DETAILS).param("order_uuid"));
        assertEquals("B20261220001", text(activity, R.id.tv_order_no));
        // Only the hour and minute of playing_time are shown in this view.
        assertEquals("08:30", text(activity, R.id.tv_play_time));
        assertEquals("去支付", text(activity, R.id.btn_orderStatus));
        LinearLayout players = activity.findViewById(R.id.layout_player_infos);
        // Each play_infos entry becomes a child row of layout_player_infos; the first row's values
        // text is the entry's desc.
        assertEquals("张三,李四", ((TextView) players.getChildAt(0).findViewById(R.id.values)).getText().toString());

        // Paying first confirms the order with sure_pay. An unpaid state in the answer starts
        // PayActivity from the pay package, checked by class name, with booking_order and the
        // order uuid.
        api.ok("POST", "/v10/booking/orders/sure_pay", "{\"order_uuid\":\"o1\",\"order_state\":\"unpaid\"}");
        activity.findViewById(R.id.btn_orderStatus).performClick();
        api.await();
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.pay.activity.PayActivity", cashier.getComponent().getClassName());
        assertEquals("booking_order", cashier.getStringExtra("pay_method"));
        assertEquals("o1", cashier.getStringExtra("uuid"));
    }

    @Test
    public void aCancellableOrderIsCancelledAfterConfirming() {
        api.ok("GET", DETAILS, ORDER + ",\"can_cancel\":true}");
        OrderDetailsActivity activity = openDetails();
        assertEquals("取消订单", text(activity, R.id.btn_orderStatus));
        assertFalse(activity.findViewById(R.id.layout_evaluate).isShown());

        // Both answers are set before the tap: the cancel PUT, then the details reload. The reload
        // has no flags, so no action button is left.
        api.ok("PUT", "/v1/booking/orders/cancel", "{}");
        api.ok("GET", DETAILS, ORDER + "}");
        activity.findViewById(R.id.btn_orderStatus).performClick();
        // The tap only opens a confirm dialog; nothing is sent until confirm_button is clicked.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.determine_to_cancel_the_order),
                ((TextView) ask.findViewById(R.id.title_text)).getText().toString());
        ask.findViewById(R.id.confirm_button).performClick();
        api.await();
        assertEquals("o1", api.last("PUT", "/v1/booking/orders/cancel").param("order_uuid"));
        assertFalse(activity.findViewById(R.id.btn_orderStatus).isShown());
    }

    @Test
    public void callingTheCourseOffersTheOrdersHotline() {
        api.ok("GET", DETAILS, ORDER + ",\"service_hotline\":\"0755-1234\"}");
        OrderDetailsActivity activity = openDetails();
        // The permission is granted before the tap so that the call path goes on to its alert
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.btn_call_phone).performClick();
        // Accepting the dialog and idling the main looper lets the dial intent start; its data is
        // tel: followed by service_hotline.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:0755-1234", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
