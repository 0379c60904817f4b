/*
 * Shows a read-only list of cart items passed in by the caller, with a count line above it, and
 * opens a product's detail screen when a row is tapped. The caller must put a display string under
 * INTENT_COUNT and a serializable ArrayList of Cart_styleBean under INTENT_DATA. onCreate logs a
 * "shop" page event, reads both extras, binds the list to CartStyleListAdapter and registers the
 * activity as the row-click handler.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.shop.adapter.CartStyleListAdapter;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartStyleListActivity extends StatActivity implements AdapterView.OnItemClickListener {
    /**
     * Extra key for the text put into tv_count; it is shown verbatim and never parsed as a number.
     */
    public static final String INTENT_COUNT = "count";
    public static final String INTENT_DATA = "data";

    private String count;
    private ArrayList<Cart_styleBean> datas;

    private CartStyleListAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "shop", map, 1);
        setContentView(R.layout.activity_cart_style_list);
        count = getIntent().getStringExtra(INTENT_COUNT);
        // Unchecked cast: if the extra is missing, datas is null and is handed to the adapter as
        // null.
        datas = (ArrayList<Cart_styleBean>) getIntent().getSerializableExtra(INTENT_DATA);
        TextView tvCount = (TextView) findViewById(R.id.tv_count);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new CartStyleListAdapter(CartStyleListActivity.this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        tvCount.setText(count);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the back image is handled here; other ids go to StatActivity through super.onClick.
        if (id == R.id.image_back) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "商品清单";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the ListView's own adapter rather than from datas, and the
        // instanceof check skips any row that is not a Cart_styleBean.
        Object tag = parent.getAdapter().getItem(position);
        if (tag instanceof Cart_styleBean) {
            final Cart_styleBean data = (Cart_styleBean) tag;
            Intent intent = new Intent(CartStyleListActivity.this, ProductDetailsActivity.class);
            // The detail screen receives only the item's uuid under the "uuid" key, not the whole
            // bean.
            intent.putExtra("uuid", data.getUuid());
            startActivity(intent);
        }
    }
}
