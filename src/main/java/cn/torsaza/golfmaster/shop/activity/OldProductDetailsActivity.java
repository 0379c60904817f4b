/*
 * Product detail screen that takes the product uuid from the intent extra, letting a uuid query
 * parameter on a launching link override it.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;

/**
 * 商品详情
 */

public class OldProductDetailsActivity extends ProductDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra("uuid");
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter("uuid") != null) {
            uuid = getIntent().getData().getQueryParameter("uuid");
        }

    }
}
