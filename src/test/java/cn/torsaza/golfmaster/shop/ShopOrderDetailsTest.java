/*
 * Checks that ShowShopOrderDetailsActivity fetches an order by the uuid in its intent and shows
 * its status, remaining time, address, amounts and products, with its action area hidden. ORDER
 * has package access and ShopOrderDetailsActionsTest reuses it with the status swapped.
 */
package cn.torsaza.golfmaster.shop;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.ShowShopOrderDetailsActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A shop order as the server has it: status, address, products and amounts.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * remaining_time 1500 read as seconds is 1500 / 60 = 25 minutes, the figure the preview must
     * show; settlement_infos has two entries and products has one.
     */
    static final String ORDER = "{\"uuid\":\"o1\",\"number\":\"SO1001\",\"status\":\"waiting_to_pay\",\"status_desc\":\"等待付款\","
            + "\"remaining_time\":1500,\"settlement_price\":\"¥1280.00\",\"remark\":\"周末送货\","
            + "\"ship\":{\"name\":\"王五\",\"mobile\":\"13800000000\",\"province\":\"广东省\",\"city\":\"深圳市\",\"region\":\"南山区\",\"address\":\"科技园1号\"},"
            + "\"settlement_infos\":[{\"lable\":\"商品金额\",\"desc\":\"¥1280.00\"},{\"lable\":\"运费\",\"desc\":\"¥0.00\"}],"
            + "\"products\":[{\"uuid\":\"p1\",\"title\":\"一号木\",\"style_desc\":\"R 硬度\",\"quantity\":1,\"price\":\"¥1280.00\"}]}";

    /**
     * Reads the text of the TextView with the given id as a String.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cashier's preview of the order being paid: what it shows, with no actions. */
    @Test
    public void theCashiersPreviewShowsTheOrder() {
        // Stubbed before the build, since the activity fetches the order while being set up.
        api.ok("GET", "/v3/shop/orders/show", ORDER);
        Intent intent = new Intent().putExtra("uuid", "o1");
        ShowShopOrderDetailsActivity activity = Robolectric.buildActivity(ShowShopOrderDetailsActivity.class, intent).setup().get();
        api.await();
        assertEquals("o1", api.last("GET", "/v3/shop/orders/show").param("uuid"));
        assertEquals(LoadView.Status.successed, ((LoadView) activity.findViewById(R.id.loadview)).getStatus());
        assertEquals("等待付款", text(activity, R.id.tv_order_status));
        // 1500 seconds shown as 25 whole minutes in the pay-within notice.
        assertEquals("请在25分钟内完成付款", text(activity, R.id.tv_remaining_time));
        // Province, city and region are joined by spaces and the street follows the region
        // directly.
        assertEquals("广东省 深圳市 南山区科技园1号", text(activity, R.id.tv_address));
        assertEquals("¥1280.00", text(activity, R.id.tv_total_price));
        // One row per settlement_infos entry, so 2.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layout_amount)).getChildCount());
        assertEquals(1, ((android.widget.ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        // The preview has no actions, so the whole actions layout is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_actions).getVisibility());
    }
}
