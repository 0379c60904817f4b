/*
 * Screen that only inflates activity_brand, so everything it displays comes from that layout;
 * getPageName supplies the name this screen returns to StatActivity.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

/**
 * 全部品牌：BrandFragment 的品牌网格，点品牌进入该品牌的商品列表。
 */
public class BrandActivity extends StatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
    }

    @Override
    public String getPageName() {
        return "商城_品牌";
    }
}
