/*
 * Checks two after-sales paths with Robolectric. The first is RepairActivity, built straight from
 * an intent holding a service phone number and one product. The second is the order list opened on
 * its after-sales tab, with the orders request answered by the ApiServer rule. Rows are read after
 * ShopTesting.laidOut, skipping past any header views.
 */
package cn.torsaza.golfmaster.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.RepairActivity;
import cn.torsaza.golfmaster.shop.activity.ReturnRepairFragment;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.ShopOrderListActivity;
import cn.mastergolf.okgotool.utils.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After-sales service (售后): asking for it from an order's products, and the orders in it as the
 * order list's 返修/退换 tab shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void aProductAsksTheServiceNumberForAfterSales() {
        // One product parsed from JSON the way the server's data would be, passed with the phone
        // number as the screen's extras.
        ArrayList<Cart_styleBean> products = new ArrayList<>();
        products.add(GsonUtil.fromJson("{\"uuid\":\"p1\",\"title\":\"一号木\",\"quantity\":1}", Cart_styleBean.class));
        Intent intent = new Intent().putExtra(RepairActivity.PHONE, "400-000-0000").putExtra(RepairActivity.DATAS, products);
        RepairActivity activity = Robolectric.buildActivity(RepairActivity.class, intent).setup().get();
        ListView list = ShopTesting.laidOut((ListView) activity.findViewById(R.id.listView));
        TextView row = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_name1);
        assertEquals("一号木", row.getText().toString());
        // Tapping the first product row's tv_repair puts up a dialog whose title is the phone
        // number from the intent.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_repair).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-000-0000", shadowOf(call).getTitle().toString());
    }

    @Test
    public void theOrderListsAfterSalesTabListsTheOrdersInIt() {
        ShopTesting.signIn();
        api.ok("GET", "/v2/shop/orders", ReturnRepairActivityTest.ORDERS);
        // The type extra picks the tab the order list opens on.
        Intent intent = new Intent().putExtra("type", OrderListStatus.after_sale_services);
        ShopOrderListActivity activity = Robolectric.buildActivity(ShopOrderListActivity.class, intent).setup().get();
        // Runs whatever setup left on the main looper before waiting for the requests it sent.
        shadowOf(Looper.getMainLooper()).idle();
        api.await();
        // The after-sales tab is the fifth page, index 4, and its load asks for range
        // after_sale_services.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(api.requests().stream().anyMatch(r -> "after_sale_services".equals(r.param("range"))));
        ReturnRepairFragment fragment = null;
        // The list lives in the ReturnRepairFragment the activity holds; it is looked up by type
        // among the support fragments.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReturnRepairFragment) fragment = (ReturnRepairFragment) f;
        }
        ListView list = ShopTesting.laidOut((ListView) fragment.getView().findViewById(R.id.listView));
        // SO1001 is the first order in ReturnRepairActivityTest.ORDERS.
        assertEquals("SO1001", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_order)).getText().toString());
    }
}
