/*
 * Drives CommitOrderActivity, the tee-time order form, against the ApiServer rule, which answers
 * stubbed HTTP calls and records them. openOrder signs in and passes the product, course name and
 * play day the way the course screen does; the form requests a price preview as it opens. The
 * first test fills in tee time, players and phone one at a time, sees each missing field stop the
 * order, then checks the posted order's parameters and the move to order details. The second sees
 * a refused order keep the form open and show the app's message for the error code.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.CommitOrderActivity;
import cn.torsaza.golfmaster.booking.activity.EditPhoneActivity;
import cn.torsaza.golfmaster.booking.activity.OrderDetailsActivity;
import cn.torsaza.golfmaster.booking.activity.PlayerListActivity;
import cn.torsaza.golfmaster.booking.bean.Player;
import cn.torsaza.golfmaster.booking.bean.ProductBean;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a tee time: the order form with its price preview, players, phone and tee time, then the order. */
@RunWith(RobolectricTestRunner.class)
public class BookTeeTimeTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own ApiServer.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Two days after the current time. The first test later sets its hour and minute to match the
     * picked tee time.
     */
    private Calendar day;

    @Before
    public void signIn() {
        Booking.login();
        day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
    }

    /** As the booking sheet of CourseInfoActivity opens it. */
    private CommitOrderActivity openOrder() {
        ProductBean product = new ProductBean();
        product.setUuid("p1");
        product.setTitle("18洞");
        product.setPrice("680");
        // A quantity of 4 is the most players that can be picked, as the maxnum extra below shows.
        product.setQuantity(4);
        product.setMinimal_player(1);
        Intent extras = new Intent();
        extras.putExtra(CommitOrderActivity.INTENT_PRODUCT, product);
        extras.putExtra(CommitOrderActivity.INTENT_COURSENAME, "观澜湖球会");
        extras.putExtra(CommitOrderActivity.INTENT_PLAYTIME, day.getTimeInMillis());
        return open(api, CommitOrderActivity.class, extras);
    }

    @Test
    public void theOrderIsSentWithItsTeeTimePlayersAndPhone() {
        // The preview must be stubbed before openOrder, because the form requests it when it
        // opens.
        api.ok("GET", "/v10/booking/orders/order_preview.json", "{\"total_price\":680,\"actual_payment\":650,\"preferential\":{\"list\":[]}}");
        CommitOrderActivity activity = openOrder();
        assertEquals("p1", api.last("GET", "/v10/booking/orders/order_preview.json").param("product_uuid"));
        assertEquals("观澜湖球会", text(activity, R.id.tv_courseName));

        // Each missing field stops the order in turn.
        activity.findViewById(R.id.btn_commit_order).performClick();
        assertEquals("请选择开球时间", ShadowToast.getTextOfLatestToast());
        // onSelected is called as the time picker would call it, with the chosen time as text.
        activity.onSelected(false, "08:30");
        activity.findViewById(R.id.btn_commit_order).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_add_person).performClick();
        Intent pick = next(activity, PlayerListActivity.class);
        // maxnum carries the product's quantity as a string.
        assertEquals("4", pick.getStringExtra("maxnum"));
        ArrayList<Player> players = new ArrayList<>();
        for (String[] p : new String[][]{{"p7", "张三"}, {"p8", "李四"}}) {
            Player player = new Player();
            player.setUuid(p[0]);
            player.setName(p[1]);
            players.add(player);
        }
        Intent chosen = new Intent();
        chosen.putExtra("players", players);
        // receiveResult delivers the player list to the form as if PlayerListActivity had returned
        // it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, chosen);
        // Names are joined with commas in the order they were given.
        assertEquals("张三,李四", text(activity, R.id.tv_name));
        activity.findViewById(R.id.btn_commit_order).performClick();
        assertEquals(activity.getString(R.string.enter_phoneNumber), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_edit_phone).performClick();
        Intent edit = next(activity, EditPhoneActivity.class);
        Intent phone = new Intent();
        phone.putExtra("phone", "13912345678");
        // The phone screen answers with its own result code, not RESULT_OK.
        shadowOf(activity).receiveResult(edit, EditPhoneActivity.RESULT_CODE, phone);

        api.ok("POST", "/v10/booking/orders", "{\"order\":{\"uuid\":\"o9\"}}");
        activity.findViewById(R.id.btn_commit_order).performClick();
        // The server is awaited before the recorded request and the started activity are read.
        api.await();
        ApiServer.Request sent = api.last("POST", "/v10/booking/orders");
        assertEquals("p7,p8", sent.param("player_uuids"));
        assertEquals("13912345678", sent.param("phone"));
        // quantity is the number of chosen players, 2, not the product's 4.
        assertEquals("2", sent.param("quantity"));
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 30);
        // planning_at is in seconds. Dividing it by 60, and the expected time in milliseconds by
        // 60000, compares whole minutes, so the leftover seconds of day do not matter; 08:30 on
        // that day must give the same minute on both sides.
        assertEquals(day.getTimeInMillis() / 60000, Long.parseLong(sent.param("planning_at")) / 60);
        assertEquals("o9", next(activity, OrderDetailsActivity.class).getStringExtra("order_uuid"));
        // A sent order opens its details with the returned uuid and closes the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedOrderStaysOnTheForm() {
        // This preview has no preferential list, and the form still opens.
        api.ok("GET", "/v10/booking/orders/order_preview.json", "{\"total_price\":680,\"actual_payment\":680}");
        CommitOrderActivity activity = openOrder();
        activity.onSelected(false, "10:00");
        activity.findViewById(R.id.layout_add_person).performClick();
        Intent pick = next(activity, PlayerListActivity.class);
        ArrayList<Player> players = new ArrayList<>();
        Player player = new Player();
        player.setUuid("p7");
        player.setName("张三");
        players.add(player);
        Intent chosen = new Intent();
        chosen.putExtra("players", players);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, chosen);
        activity.findViewById(R.id.layout_edit_phone).performClick();
        Intent phone = new Intent();
        phone.putExtra("phone", "13912345678");
        shadowOf(activity).receiveResult(next(activity, EditPhoneActivity.class), EditPhoneActivity.RESULT_CODE, phone);

        // The stub carries a numeric code, a message and a status. The toast shows the app's
        // string for that code, not the server's message.
        api.failed("POST", "/v10/booking/orders", 80001, "已下单", "exists");
        activity.findViewById(R.id.btn_commit_order).performClick();
        api.await();
        assertEquals(activity.getString(R.string.status_80001), ShadowToast.getTextOfLatestToast());
        // After the refusal the form stays open so the order can be tried again.
        assertFalse(activity.isFinishing());
    }
}
