/*
 * Shows the cart layout with the back button visible and the home button hidden; pressing back
 * returns RESULT_OK with the launching intent and closes.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

public class CartActivity extends StatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        findViewById(R.id.image_back).setVisibility(View.VISIBLE);
        findViewById(R.id.image_home).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Repeated key events, with a count above 0, fall through to super.onKeyDown.
                if (event.getRepeatCount() == 0) {// 屏蔽掉长按返回键时出现的多次调用的问题
                    // The caller receives its own launching intent back as the result data.
                    setResult(RESULT_OK, getIntent());
                    finish();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "购物车";
    }
}
