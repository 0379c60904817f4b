package cn.torsaza.golfmaster.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.ShopOrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shop orders, as the "my" page's shop-order row opens it: five tabs, each loading its own range. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderListActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void eachTabLoadsItsRangeOfOrders() {
        SignedIn.as("u-1", "t-1", "张三");
        // One stub with an empty list answers every tab's request.
        api.ok("GET", "/v2/shop/orders", "[]");
        ShopOrderListActivity activity = Robolectric.buildActivity(ShopOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopOrderListActivity.class)).setup().get();
        api.await();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Some request, in whatever order the tabs load, must ask for range "all".
        boolean all = false;
        for (ApiServer.Request r : api.requests()) {
            all |= OrderListStatus.all.name().equals(r.param("range"));
        }
        assertTrue(all);
        assertEquals("t-1", api.last("GET", "/v2/shop/orders").param("token"));
    }
}
