package cn.torsaza.golfmaster.tourism;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tourism.activity.TourismOrderActivity;
import cn.torsaza.golfmaster.tourism.activity.TourismOrderDetailsActivity;
import cn.torsaza.golfmaster.tourism.activity.TourismPayActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Travel orders from the "my" tab: the list, an order's details and paying it, the pay result page. */
@RunWith(RobolectricTestRunner.class)
public class TourismOrderTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Details of one pending order for showsTheDetailsOfAPendingOrder. The area, the people
     * counts, remaining_time and the two fee entries are the values that test checks on screen.
     */
    private static final String DETAILS = "{\"uuid\":\"t1\",\"title\":\"海南五日游\",\"state\":\"pending\",\"remaining_time\":600,"
            + "\"area_city\":\"三亚\",\"area_country\":\"中国\",\"begin_at\":\"2024-05-01\",\"end_at\":\"2024-05-05\",\"adult_count\":2,\"child_count\":1,"
            + "\"link_man\":\"张三\",\"phone\":\"13800000000\",\"total_fee\":\"5800\",\"fees\":[{\"title\":\"成人\",\"value\":\"¥2400×2\"},{\"title\":\"儿童\",\"value\":\"¥1000\"}]}";

    @Before
    public void signIn() {
        // Saves user u1 with token t1 through the same model call the login screen uses, so the
        // screens treat the user as signed in.
        UserInfoBean user = new UserInfoBean();
        user.setUuid("u1");
        user.setToken("t1");
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
    }

    @Test
    public void listsOrdersAndPaysAPendingOne() {
        api.ok("GET", "/v10/tourism/orders.json", "[{\"uuid\":\"t1\",\"title\":\"海南五日游\",\"begin_at\":\"2024-05-01\",\"state\":\"pending\",\"total_fee\":\"5800\"},"
                + "{\"uuid\":\"t2\",\"title\":\"云南三日游\",\"state\":\"consumed\",\"total_fee\":\"2600\"}]");
        TourismOrderActivity list = Robolectric.buildActivity(TourismOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TourismOrderActivity.class)).setup().get();
        api.await();
        // The list's first load asks for page 1. param finds it in the query or in the form body,
        // whichever the request carried.
        assertEquals("1", api.last("GET", "/v10/tourism/orders.json").param("page"));
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // The two orders of the answer are read at adapter positions 1 and 2, not 0 and 1.
        // Position 1 is the pending t1: state pending shows as 待付款 and total_fee 5800 shows as
        // ¥5800.
        View first = listView.getAdapter().getView(1, null, listView);
        assertEquals("待付款", ((TextView) first.findViewById(R.id.order_status)).getText().toString());
        assertEquals("¥5800", ((TextView) first.findViewById(R.id.price)).getText().toString());
        View second = listView.getAdapter().getView(2, null, listView);
        // The consumed order t2 shows neither a pay button nor a time.
        assertEquals(View.GONE, second.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.time).getVisibility());

        first.findViewById(R.id.btn_pay).performClick();
        // The row's pay button hands the order's uuid and total_fee to the cashier, with the
        // travel-order pay method.
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("tourism_travel_order", pay.getStringExtra(PayActivity.INTENT_PAY_METHOD));
        assertEquals("t1", pay.getStringExtra(PayActivity.INTENT_UUID));
        assertEquals("5800", pay.getStringExtra(PayActivity.INTENT_PRICE));
    }

    @Test
    public void showsTheDetailsOfAPendingOrder() {
        api.ok("GET", "/v10/tourism/orders/show.json", DETAILS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourismOrderDetailsActivity.class).putExtra("uuid", "t1");
        ActivityController<TourismOrderDetailsActivity> controller = Robolectric.buildActivity(TourismOrderDetailsActivity.class, intent).setup();
        TourismOrderDetailsActivity details = controller.get();
        api.await();
        // The details request carries the order uuid from the intent's uuid extra.
        assertEquals("t1", api.last("GET", "/v10/tourism/orders/show.json").param("uuid"));
        // area_city 三亚 and area_country 中国 are joined as 三亚 · 中国. adult_count 2 and child_count 1
        // read as 2成人 、1儿童. remaining_time 600 keeps the countdown row visible.
        assertEquals("三亚 · 中国", ((TextView) details.findViewById(R.id.address_name)).getText().toString());
        assertEquals("2成人 、1儿童", ((TextView) details.findViewById(R.id.people)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_remaintime).getVisibility());
        Button pay = (Button) details.findViewById(R.id.btn_pay);
        assertEquals("去支付", pay.getText().toString());
        assertTrue(pay.isEnabled());
        LinearLayout fees = (LinearLayout) details.findViewById(R.id.ly_add_vertical_tourism_price);
        // One row for each entry of fees, two here.
        assertEquals(2, fees.getChildCount());

        // coming back to the page loads it again, with the fee rows once
        controller.pause().resume();
        // Once the reload has answered, the count is still 2 and not 4, so the rows are rebuilt
        // rather than added to.
        api.await();
        assertEquals(2, fees.getChildCount());

        pay.performClick();
        Intent cashier = shadowOf(details).getNextStartedActivity();
        assertEquals("tourism_travel_order", cashier.getStringExtra(PayActivity.INTENT_PAY_METHOD));
        // The details page finishes once it has started the cashier.
        assertTrue(details.isFinishing());
    }

    /** The cashier's success page of a trip; its order button opens the order. */
    @Test
    public void payResultPageOpensTheOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourismPayActivity.class)
                .putExtra("title", "支付成功").putExtra("status", "pay_suceed").putExtra("uuid", "t1");
        TourismPayActivity page = Robolectric.buildActivity(TourismPayActivity.class, intent).setup().get();
        // The page shows 支付完成 as its title, not the title extra 支付成功, and hides the trip
        // information block.
        assertEquals("支付完成", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ly_tourism_pay_information).getVisibility());
        page.findViewById(R.id.btn_order).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(TourismOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("t1", order.getStringExtra("uuid"));
    }

    /** No orders yet: the empty page offers the travel page. */
    @Test
    public void noOrdersOffersTheTravelPage() {
        api.ok("GET", "/v10/tourism/orders.json", "[]");
        // Built without an intent, since the list reads no extras.
        TourismOrderActivity list = Robolectric.buildActivity(TourismOrderActivity.class).setup().get();
        api.await();
        LoadView loadView = (LoadView) list.findViewById(R.id.loadview);
        // An empty data array puts the load view in its not_data state. Its button opens the
        // activities screen, which is checked by class name because that class is not imported
        // here.
        assertEquals(LoadView.Status.not_data, loadView.getStatus());
        loadView.getButtonTipsView().performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.activities.activity.ActivitiesActivity", web.getComponent().getClassName());
    }
}
