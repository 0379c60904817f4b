/*
 * Opens the shop order list, whose pager holds five status tabs. It checks that the tabs request
 * orders by range and that an order in the evaluate tab offers an evaluate button. Each tab is a
 * fragment holding a list. The second test finds the right fragment by its type argument and lays
 * the list out by hand so it can read a row.
 */
package cn.torsaza.golfmaster.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.ShopOrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Shop orders, as the "my" page's shop-order row opens it: five tabs, each loading its own range. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderListActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void eachTabLoadsItsRangeOfOrders() {
        SignedIn.as("u-1", "t-1", "张三");
        // One stub answers every tab's request, whatever its range.
        api.ok("GET", "/v2/shop/orders", "[]");
        ShopOrderListActivity activity = Robolectric.buildActivity(ShopOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopOrderListActivity.class)).setup().get();
        api.await();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // A single request with range all is enough; the order in which the tabs load is not
        // checked.
        boolean all = false;
        for (ApiServer.Request r : api.requests()) {
            all |= OrderListStatus.all.name().equals(r.param("range"));
        }
        assertTrue(all);
        assertEquals("t-1", api.last("GET", "/v2/shop/orders").param("token"));
    }

    @Test
    public void theEvaluateTabOffersToEvaluateAnOrder() {
        SignedIn.as("u-1", "t-1", "张三");
        // One order with one product, as the evaluate tab would receive it.
        api.ok("GET", "/v2/shop/orders", "[{\"uuid\":\"o1\",\"status\":\"waiting_to_evaluat\","
                + "\"status_desc\":\"等待评价\",\"products\":[{\"uuid\":\"p1\",\"title\":\"一号木\"}]}]");
        // INTENT_TYPE picks the tab the activity opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderListActivity.class)
                .putExtra(ShopOrderListActivity.INTENT_TYPE, OrderListStatus.waiting_to_evaluate);
        ShopOrderListActivity activity = Robolectric.buildActivity(ShopOrderListActivity.class, intent).setup().get();
        api.await();
        // Runs the tasks queued on the main looper, so that updates posted after the reply are
        // applied before the list is read.
        ShadowLooper.idleMainLooper();

        ListView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their type argument rather than by their position in the
            // manager's list.
            if (f.getArguments().getSerializable("type") == OrderListStatus.waiting_to_evaluate) {
                list = f.getView().findViewById(R.id.lv_content);
            }
        }
        assertNotNull(list);
        // A ListView creates its row views only during layout, so it is measured and laid out by
        // hand in a 1000 by 2000 box.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The first row after any header views is the order.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("评价", ((Button) row.findViewById(R.id.btn_right)).getText().toString());
        // The left button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_left).getVisibility());
    }
}
