/*
 * Checks the after-sales order list. The page asks the orders endpoint with range
 * after_sale_services and shows the answered orders with their numbers. A 500 answer puts the load
 * view into its network error state.
 */
package cn.torsaza.golfmaster.shop;

import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.ReturnRepairActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The orders in after-sales service (返修/退换), through the Volley request of ShopModel.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnRepairActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One closed order, SO1001, with one product; the list's first row must show its number.
     */
    static final String ORDERS = "[{\"uuid\":\"o1\",\"number\":\"SO1001\",\"status_desc\":\"退货中\",\"created_at\":\"2018-05-01 10:00\","
            + "\"status\":\"closed\",\"products\":[{\"uuid\":\"p1\",\"title\":\"一号木\",\"quantity\":1}]}]";

    @Test
    public void listsTheOrdersInAfterSales() {
        // the shop's Volley requests read the v1 answer (code 10000), as the OkGo ones also do
        api.answer("GET", "/v2/shop/orders", 200, "{\"code\":10000,\"data\":" + ORDERS + "}");
        ReturnRepairActivity activity = Robolectric.buildActivity(ReturnRepairActivity.class).setup().get();
        api.await();
        assertEquals("after_sale_services", api.last("GET", "/v2/shop/orders").param("range"));
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.loadView)).getStatus());
        ListView list = activity.findViewById(R.id.listView);
        list.measure(0, 0);
        // Measuring and laying out gives the ListView its rows; 2000 pixels of height leaves room
        // for any header and the order row.
        list.layout(0, 0, 1000, 2000);
        TextView number = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_order);
        assertEquals("SO1001", number.getText().toString());
    }

    @Test
    public void aFailedRequestShowsTheNetworkError() {
        // A 500 status with an empty JSON object must end in the network error state rather than
        // an empty list.
        api.answer("GET", "/v2/shop/orders", 500, "{}");
        ReturnRepairActivity activity = Robolectric.buildActivity(ReturnRepairActivity.class).setup().get();
        api.await();
        assertEquals(LoadView.Status.network_error, ((LoadView) activity.findViewById(R.id.loadView)).getStatus());
    }
}
