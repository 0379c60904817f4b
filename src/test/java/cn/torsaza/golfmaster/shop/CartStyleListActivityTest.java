/*
 * Builds the order's product list screen from an intent holding a count string and two parsed
 * products. It then checks the shown count and a row's style text. Last, it checks that tapping a
 * row opens ProductDetailsActivity with that product's uuid.
 */
package cn.torsaza.golfmaster.shop;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.CartStyleListActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.mastergolf.okgotool.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The products of an order (商品清单): their count and rows, and a row opening its product.
 */
@RunWith(RobolectricTestRunner.class)
public class CartStyleListActivityTest {

    @Test
    public void listsTheOrdersProductsAndOpensOne() {
        ArrayList<Cart_styleBean> products = new ArrayList<>();
        products.add(GsonUtil.fromJson("{\"uuid\":\"p1\",\"title\":\"一号木\",\"style_desc\":\"R\",\"quantity\":2,\"price\":\"¥1280.00\"}", Cart_styleBean.class));
        products.add(GsonUtil.fromJson("{\"uuid\":\"p2\",\"title\":\"推杆\",\"style_desc\":\"黑\",\"quantity\":1,\"price\":\"¥980.00\"}", Cart_styleBean.class));
        // The count is a separate string extra, and the screen shows it as given.
        Intent intent = new Intent().putExtra("count", "3").putExtra("data", products);
        CartStyleListActivity activity = Robolectric.buildActivity(CartStyleListActivity.class, intent).setup().get();
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        ListView list = ShopTesting.laidOut((ListView) activity.findViewById(R.id.listView));
        // Style text is style_desc, two spaces, X and the quantity: R and 2 give R  X2.
        assertEquals("R  X2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_style_desc)).getText().toString());

        // This list has no headers, so position 1 is the second product, p2.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p2", product.getStringExtra("uuid"));
    }
}
