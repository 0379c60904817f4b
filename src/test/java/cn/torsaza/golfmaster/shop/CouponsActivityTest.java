/*
 * Checks CouponsActivity with Robolectric. After the coupon list loads, tapping a row sends a PUT
 * for that coupon and the list loads again. Back then returns RESULT_OK. A coupon the server
 * refuses shows a toast instead.
 */
package cn.torsaza.golfmaster.shop;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.CouponsActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupons an order can use: a tap uses one (or stops using it), and the order is told to
 * reload when the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Two coupons, neither in use, so the tap on c2 sends used=true.
     */
    private static final String COUPONS = "[{\"uuid\":\"c1\",\"title\":\"满100减20\",\"value\":\"20\",\"selected\":false},"
            + "{\"uuid\":\"c2\",\"title\":\"新人券\",\"value\":\"10\",\"selected\":false}]";

    /**
     * Measures with spec 0, which is UNSPECIFIED, and lays the list out at 1000 by 2000 so its
     * rows exist as children to read and tap.
     */
    private ListView list(CouponsActivity activity) {
        ListView list = activity.findViewById(R.id.lv_content);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void aTappedCouponIsUsedAndTheOrderReloads() {
        api.ok("GET", "/v10/shop/carts/coupons", COUPONS);
        api.ok("PUT", "/v3/shop/carts/coupon", "\"\"");
        CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        api.await();
        ListView list = list(activity);
        TextView title = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_title);
        assertEquals("满100减20", title.getText().toString());

        // Row index headers+1 is the second coupon, c2.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount() + 1), list.getHeaderViewsCount() + 1, 0);
        api.await();
        ApiServer.Request sent = api.last("PUT", "/v3/shop/carts/coupon");
        assertEquals("c2", sent.param("uuid"));
        assertEquals("true", sent.param("used"));
        // Two coupon loads: one at start and one after the PUT.
        assertEquals(2, api.requests().stream().filter(r -> r.path.equals("/v10/shop/carts/coupons")).count());

        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aCouponTheOrderCannotUseIsRefused() {
        api.ok("GET", "/v10/shop/carts/coupons", COUPONS);
        // A failure with code 20003 and no message, so the toast text comes from the screen
        // itself.
        api.failed("PUT", "/v3/shop/carts/coupon", 20003, null, null);
        CouponsActivity activity = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        api.await();
        ListView list = list(activity);
        // Taps the first coupon, c1.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        api.await();
        assertEquals("优惠券不可用", ShadowToast.getTextOfLatestToast());
    }
}
